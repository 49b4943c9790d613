/*
 * Removes redundant grouping wrappers from the tree. A Group, OrderedGroup, Transform2D, Layer2D
 * or Switch is replaced in its parent by its single grandchild element when four conditions hold:
 * the parent is Insert, children or choice; it has exactly one wrapper child (children, or choice
 * for Switch); that wrapper holds one element; and its attributes are allowed. execute builds the
 * tree through the superclass, then walkTree recurses post-order and runs the four table checks on
 * each node before rewriting it. The four tables are static, built once and shared by every
 * instance. For example, Insert > Group > children > Transform2D becomes Insert > Transform2D.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CollapseNesting extends Optimization {

  /**
   * Gates every logMessage call in this class; the checks and the rewrite run the same either way.
   */
  private static boolean traceEnabled			= false;

  /**
   * Each collapsible name is mapped to itself, so containsKey acts as set membership.
   */
  private static Hashtable elementTable		= null;  
  /**
   * Maps an element name to a Hashtable of attribute name to allowed values. An element missing
   * here may be collapsed only when it has no attributes.
   */
  private static Hashtable requiredAttributesTable= null;
  /**
   * Maps an element name to a Vector of the parent names under which the element may be collapsed.
   */
  private static Hashtable parentElementTable	= null;
  /**
   * Maps an element name to the name of the wrapper child whose lone element is lifted into the
   * element's place.
   */
  private static Hashtable childElementTable	= null;
	
  /**
   * Constructs an optimizer that optimizes for collapsing nested same nodes
   */
  public CollapseNesting() {
    initTables();
  }

	
  /**
   * Accepts the node only when exactly one element child has the wrapper name and that child holds
   * at most one element; text children are ignored. A Switch with two choice children fails. An
   * empty children wrapper still passes, but walkTree then finds no grandchild and keeps the node.
   */
  private final boolean checkChildElementTable(ElementNode node) {
    Object obj = childElementTable.get(node.getNodeName());

    // node is not in our list
    if (obj == null)
      return false;

    String requiredChildName = (String) obj;

    ChildList nodes = node.getChildNodes();

    if (nodes == null) {
      return false; // no kids
    }

    boolean childExists = false;
    Node grandChild = null;

    for (int c = 0, max = nodes.getLength(); c < max; c++) {
      Node child = nodes.item(c);
        	
      if ((! (child instanceof ElementNode)) ||
          (! child.getNodeName().equals(requiredChildName)))
        continue;

      // more than one child node
      if (childExists)
        return false;
        	
      ChildList grandChildren = child.getChildNodes();
      boolean grandChildExists = false;

      for (int c2 = 0, max2 = grandChildren.getLength(); c2 < max2; c2++) {
        grandChild = grandChildren.item(c2);

        // Only ElementNode grandchildren are counted, so whitespace text beside the single element
        // does not block the collapse.
        if (grandChild instanceof ElementNode) {
            if (grandChildExists)
        	    return false; // more than one grandchild element

            grandChildExists = true;
        }
      }

      childExists = true;
    }

    if (traceEnabled && childExists) {
      String gcStr = "";

      if (grandChild != null) {
        gcStr = grandChild.getNodeName();
      }

      logMessage(1, 0, "XmtaOptCollapseNesting." +
                 "checkChildElementTable() - found possible optimization node=" +
                 node.getNodeName() +
                 " childNode=" + requiredChildName +
                 " grandChildNode=" + gcStr);
    }

    return childExists;
  }
	
  private final boolean checkElementTable(ElementNode node) {
    String elementName = node.getNodeName();
    boolean valid = elementTable.containsKey(elementName);

    if (traceEnabled && valid) {
      logMessage(1, 0, "XmtaOptCollapseNesting." +
                 "checkElementTable() - found possible optimization node=" +
                 elementName);
    }

    return valid; 
  }
	
  /**
   * A name with no entry is rejected. A Group directly under another Group fails, while a Group
   * under children passes.
   */
  private final boolean checkParentElementTable(ElementNode node) {
    Object obj = parentElementTable.get(node.getNodeName());

    if (obj == null) {
      return false;
    }

    Vector parents = (Vector) obj;

    String parentName = node.getParentNode().getNodeName();

    boolean exists = parents.contains(parentName);

    if (traceEnabled && exists) {
      logMessage(1, 0, "XmtaOptCollapseNesting." +
                 "checkParentElementTable() - found possible optimization node=" +
                 node.getNodeName() + " parentNode=" + parentName);
    }

    return exists;
  }
	
  /**
   * With no table entry, the node must have no attributes. With an entry, each present attribute
   * must be listed with an allowed value, and each listed attribute must be present. For example,
   * Switch whichChoice="0" passes, while whichChoice="1", a missing whichChoice or an extra
   * attribute fails.
   */
  private final boolean checkRequiredAttributesTable(ElementNode node) {
    String nodeName = node.getNodeName();
    Object obj = requiredAttributesTable.get(nodeName);
    NamedNodeMap attrList = node.getAttributes();

    if (obj == null) {
      if ((attrList == null) || (attrList.getLength() == 0)) {
        if (traceEnabled) {
          logMessage(1, 0, "XmtaOptCollapseNesting." +
                     "checkRequiredAttributesTable() - found possible optimization (no attributes) node=" +
                     nodeName);
        }

        return true;
      }
				
      return false;
    }
    else {
      Hashtable t = (Hashtable) obj;

      for (int i = 0, max = attrList.getLength(); i < max; i++) {
        Node n = attrList.item(i);

        String attrName = n.getNodeName();
        String attrValue = n.getNodeValue();

        obj = t.get(attrName);

        if (obj == null) {
          // the attribute didn't exist in the table
          return false;
        }

        String[] possibleValues = (String[]) obj;

        boolean match = false;

        for (int pv = 0, pvMax = possibleValues.length; pv < pvMax; pv++) {
          if (possibleValues[pv].equals(attrValue)) {
            match = true;
            break;
          }
        }

        // no possible values match
        if (! match) {
          return false;
        }
      }

      // all the attributes are checked, make sure none of the required ones is missing

      for (Enumeration e = t.keys(); e.hasMoreElements(); ) {
        // The first loop cannot see absent attributes, so this pass looks up each table key in the
        // node's attribute map.
        String key = (String) e.nextElement();
        Node n = attrList.getNamedItem(key);

        // we were missing an attribute
        if (n == null) {
          return false;
        }
      }

      if (traceEnabled) {
        logMessage(1, 0, "XmtaOptCollapseNesting." +
                   "checkRequiredAttributesTable() - found possible optimization (all attributes checked) node=" +
                   nodeName);
      }
        	
      return true;
    }
  }
	
	
  /**
   * Implements the specifics of the <code>Optimization</code> class by
   * walking the tree searching for nodes that can be collapsed.
   */
  public final boolean execute(AlroFenConverter encoder,
                               NodeFactory nodeFactory, int[] params) {
    // The superclass builds the tree; if that fails, nothing is walked and false is returned.
    if (! super.execute(encoder, nodeFactory, params))
      return false; // needs to build a tree
    
    walkTree(getRoot());

    return true;
  }
	
  /**
   * Returns the type of this optimizer.
   * @return the type of this optimizer
   */
  public final int getType() {
    // Fixed code for this optimizer; the other optimizers shown return 3 and 5.
    return 4;
  }
	
  /**
   * Each table is built only while null, and the duplicate guards keep the first entry for a
   * repeated name.
   */
  private final void initTables() {
    if (elementTable == null) {
      String[] valid = new String[] {
        "Group",
        "OrderedGroup",
        "Transform2D",
        "Layer2D",
        "Switch",
      };

      Hashtable t = new Hashtable(89);
      elementTable = t;

      for (int v = 0; v < valid.length; v++) {
        if (t.get(valid[v]) == null) {
          t.put(valid[v], valid[v]);
        }
      }
    }

    if (requiredAttributesTable == null) {
      // Each row is {{element, attribute}, allowedValues}; rows for the same element share one
      // inner Hashtable.
      String[][][] valid = new String[][][] {
        {{"Switch",	"whichChoice"},	new String[] {"0"}},
      };

      Hashtable t = new Hashtable(89);
      requiredAttributesTable = t;

      for (int v = 0; v < valid.length; v++) {
        Object obj = t.get(valid[v][0][0]);
        Hashtable t2;

        if (obj == null) {
          t2 = new Hashtable(89);
          t.put(valid[v][0][0], t2);
        }
        else {
          t2 = (Hashtable) obj;
        }

        if (t2.get(valid[v][0][1]) == null) {
          t2.put(valid[v][0][1], valid[v][1]);
        }
      }
    }

    if (parentElementTable == null) {
      // Column 0 is the element and the remaining columns are its allowed parents, merged into one
      // Vector without duplicates.
      String[][] validRequiredParents = new String[][] {
        {"Group",		"Insert",		"children","choice"},
        {"OrderedGroup",	"Insert",		"children","choice"},
        {"Transform2D",	"Insert",		"children","choice"},
        {"Layer2D",		"Insert",		"children","choice"},
        {"Switch",		"Insert",		"children","choice"},
      };

      Hashtable t = new Hashtable(89);
      parentElementTable = t;

      for (int v = 0; v < validRequiredParents.length; v++) {
        Object obj = t.get(validRequiredParents[v][0]);
        Vector vec;

        if (obj == null) {
          vec = new Vector();
          t.put(validRequiredParents[v][0], vec);
        }
        else {
          vec = (Vector) obj;
        }

        // add the parents in for this element
        for (int p = 1; p < validRequiredParents[v].length; p++) {
          if (! vec.contains(validRequiredParents[v][p])) {
            vec.add(validRequiredParents[v][p]);
          }
        }

      }
    }

    if (childElementTable == null) {
      String[][] validRequiredChildren = new String[][] {
        {"Group",		"children"},
        {"OrderedGroup",	"children"},
        {"Transform2D",	"children"},
        {"Layer2D",		"children"},
        {"Switch",		"choice"},
      };

      Hashtable t = new Hashtable(89);
      childElementTable = t;

      for (int v = 0; v < validRequiredChildren.length; v++) {
        if (t.get(validRequiredChildren[v][0]) == null) {
          t.put(validRequiredChildren[v][0], validRequiredChildren[v][1]);
        }
      }
    }
  }

  /**
   * Walks the raw tree collapsing nested extraneous nodes
   */
  public final void walkTree(ElementNode node) {
    // Children are handled first, so nested chains collapse bottom up. Under Insert, Group >
    // children > Group > children > X first loses its inner Group and then its outer one, leaving
    // X.
    ChildList list = node.getChildNodes();

    if (list != null) {
      for (int c = 0, max = list.getLength(); c < max; ) {
        Node child = list.item(c);

        if (child instanceof ElementNode) {
          walkTree((ElementNode) child);
        }

        // When a recursive call changes the child count, the index stays put so the element now at
        // c is not skipped. A collapse swaps one child for another and keeps the count, so the
        // loop then moves on.
        if (max == list.getLength()) {
          c++;
          continue;
        }

        // the child list changed, look again at the same index
        max = list.getLength();
      }
    }
    // Any failed check leaves the node unchanged.
    if (! checkElementTable(node)) {
      return;
    }
    if (! checkParentElementTable(node)) {
      return;
    }
    if (! checkChildElementTable(node)) {
      return;
    }
    if (! checkRequiredAttributesTable(node)) {
      return;
    }

    // OK, if we get here then we know we can collapse the node
    Node grandChild = null;

    list = node.getChildNodes();

    // Takes the first element grandchild under the required wrapper child.
    for (int i = 0, max = list.getLength(); i < max; i++) {
      Node child = list.item(i);

      if ((child instanceof ElementNode) &&
          child.getNodeName().equals(childElementTable.get(node.getNodeName()))) {
        ChildList nodes = child.getChildNodes();

        for (int c2 = 0, max2 = nodes.getLength(); c2 < max2; c2++) {
          child = nodes.item(c2);

          if (child instanceof ElementNode) {
            grandChild = child;
            break;
          }
        }

        break;
      }
    }

    // Reached when the wrapper holds no element; the node is kept.
    if (grandChild == null) {
      return;
    }

    Node parent = node.getParentNode();

    if (traceEnabled) {
      logMessage(1, 0, "XmtaOptCollapseNesting.walkTree() - " +
                 "Replace element=" + node.getNodeName() +
                 " from parent=" + parent.getNodeName() +
                 " with grandChild=" + grandChild.getNodeName());
    }

    // grandChild takes node's place in parent, so node and its wrapper child leave the tree, along
    // with any text around grandChild.
    parent.replaceChild(grandChild, node);

  }

}
