package unnamed;

import java.util.Hashtable;

/**
 * Removes leaf elements whose name is listed in the table and whose attributes are all permitted.
 * It works bottom-up, so an element emptied by pruning can be pruned in turn.
 */
public class RedundantNodePruner extends Optimization {

  private static Hashtable elementAttributes	= null;

  /**
   * Constructs an optimizer that removes redundant nodes
   */
  public RedundantNodePruner() {
    initTables();
  }

	
  /**
   * Implements the specifics of the <code>Optimization</code> class by
   * walking the tree removing each listed element that has no children
   * and only permitted attributes and attribute values.
   */
  public final boolean execute(AlroFenConverter encoder,
                               NodeFactory nodeFactory, int[] params) {
    if (! super.execute(encoder, nodeFactory, params))
      return false; // needs to build a tree

    walkTree(getRoot());

    return true;
  }

  /**
   * Gets the type of this optimizer
   */
  public final int getType() {
    return 3;
  }

	
  private static void initTables() {
    if (elementAttributes != null)
      return;

    // Each row is {{element, attribute}, allowed values}. A null attribute only registers the
    // element. An empty value array accepts any value. For example, TouchSensor prunes only with
    // enabled="false", while Switch accepts any whichChoice.
    String[][][] elements = {
      {{"Appearance",	null},			new String[] {}},
      {{"appearance",	null},			new String[] {}},
      {{"children",	null},			new String[] {}},
      {{"choice",		null},			new String[] {}},
      {{"fontStyle",	null},			new String[] {}},
      {{"Group",		null},			new String[] {}},
      {{"ImageTexture",	null},			new String[] {}},
      {{"Layer2D",	null},			new String[] {}},
      {{"lineProps",	null},			new String[] {}},
      {{"material",	null},			new String[] {}},
      {{"Material2D",	null},			new String[] {}},
      {{"MaterialKey",	null},			new String[] {}},
      {{"OrderedGroup",	null},			new String[] {}},
      {{"Switch",		"whichChoice"},		new String[] {}},
      {{"texture",	null},			new String[] {}},
      {{"TextureTransform", null},		new String[] {}},
      {{"textureTransform", null},		new String[] {}},
      {{"TouchSensor",	"enabled"},		new String[] {"false"}},
      {{"TouchSensor",	null},			new String[] {}},
      {{"Transform2D",	null},			new String[] {}},
    };

    elementAttributes = new Hashtable(89);

    for (int e = 0; e < elements.length; e++) {
      Object obj = elementAttributes.get(elements[e][0][0]);
      Hashtable t;

      if (obj == null) {
        t = new Hashtable(89);
        elementAttributes.put(elements[e][0][0], t);
      }
      else {
        t = (Hashtable) obj;
      }

      if (elements[e][0][1] == null)
        continue;

      // When rows repeat an attribute, the first row wins.
      if (t.get(elements[e][0][1]) == null)
        t.put(elements[e][0][1], elements[e][1]);
    }
  }

  /**
   * Walks the tree removing each listed element that has no children
   * and only permitted attributes and attribute values.
   */
  public final void walkTree(ElementNode node) {
    ChildList list = node.getChildNodes();

    if (list != null) {
      // The index advances only when the child count is unchanged. If the recursive call removed
      // the child, the next sibling has shifted into slot c and is visited next.
      for (int c = 0, max = list.getLength(); c < max; ) {
        Node child = list.item(c);

        if (child instanceof ElementNode) {
          walkTree((ElementNode) child);
        }

        if (max == list.getLength()) {
          c++;
          continue;
        }

        // the child list changed, look again at the same index
        max = list.getLength();
      }
    }

    // The child list is re-read after the walk because pruning may have emptied this node.
    list = node.getChildNodes();

    // the node still has children, so don't remove it
    if ((list != null) && (list.getLength() != 0)) {
      return;
    }

    String elementName = node.getNodeName();

    Object obj = elementAttributes.get(elementName);

    // we don't have a match
    if (obj == null) {
      return;
    }

    Hashtable attributeList = (Hashtable) obj;
    NamedNodeMap attrMap = node.getAttributes();

    // map is empty
    if ((attrMap == null) || (attrMap.getLength() == 0)) {
      ; // no attributes
    }
    else { // map has entries in it
      for (int n = 0, numAttrs = attrMap.getLength(); n < numAttrs; n++) {
        Node attr = attrMap.item(n);

        String attrName = attr.getNodeName();
        String attrValue = attr.getNodeValue();

        obj = attributeList.get(attrName);

        // this attribute is not in the list, don't prune it
        if (obj == null) {
          // Any attribute missing from the table keeps the node.
          return;
        }

        String[] possibleValues = (String[]) obj;

        // no set list of possibleValues, that's OK
        if (possibleValues.length == 0) {
          continue;
        }

        boolean hasPossibleValue = false;

        for (int pv = 0; pv < possibleValues.length; pv++) {
          if (possibleValues[pv].equals(attrValue)) {
            hasPossibleValue = true;
            break;
          }
        }

        // we can't go on
        if (! hasPossibleValue) {
          return;
        }
      }
    }

    // if we get here, remove the node!
    node.getParentNode().removeChild(node);

  }

}
