/*
 * Folds a Replace command into the element it targets. When a Replace carries only atNode and an
 * atField naming one of five single-node fields, its first element child becomes the element of
 * that field on the element whose DEF matches atNode, and the Replace is removed. The inherited
 * walkTree uses isFoldCommand to spot Replace and shouldDescend to skip subtrees. Once a target
 * with the same start time is found, it calls hasValidAttributes and then doFold. fieldNames is a
 * static set built once, on first construction.
 */
package unnamed;

import java.util.Hashtable;

public class FoldFieldSFNode extends FoldOptimizer {

		/**
		 * Gates every log message and stack trace in this class.
		 */
		private static boolean traceEnabled 	= false;
	/**
	 * Field names a Replace may target, each mapped to itself as a set.
	 */
	private static Hashtable fieldNames		= null;
	
	/**
	 * Constructs a FoldFieldSFNode
	 */
	public FoldFieldSFNode() {
		initFieldNames();
	}
	
	/**
	 * Returns whether we should descend to find nested elements
	 * @param ElementNode the element to test whether to descend
	 * @return boolean whether to descend to find candidate fold nodes
	 */
	public final boolean shouldDescend(ElementNode node) {
		// Returning false keeps walkTree out of Insert, ObjectDescriptorUpdate, Header and Replace
		// subtrees, so Replace commands nested inside them are never folded.
		String elementName = node.getNodeName();
		if (elementName.equals("Insert") ||
		        elementName.equals("ObjectDescriptorUpdate") ||
		        elementName.equals("Header") ||
			node.getNodeName().equals("Replace")) {
			return false;
		}
		else {
			return true;
		}
	}
	/**
	 * Executes the actual folding command given the specified fold arguments.
	 * @param ElementNode the command node to fold at the 'atNode' node
	 * @param ElementNode the XMT node to fold the command into
	 */
	public final void doFold(ElementNode command, ElementNode atNodeElement) {
		if (traceEnabled) {
			logMessage(1,0, "XmtaOptFoldFieldSFNode.doFold()" +
				" - entered");
		}
		if ((command == null) || (atNodeElement == null)) {
			if (traceEnabled) {
				logMessage(1, 0, "XmtaOptFoldFieldSFNode." +
					"doFold() - exiting element or atNodeElement equals null");
			}
			return;
		}
		// An absent or empty atField leaves the command in place.
		String atField = command.getAttribute("atField");
		if ((atField == null) || atField.equals("")) {
			if (traceEnabled) {
				logMessage(1, 0, "XmtaOptFoldFieldSFNode." +
					"doFold() - exiting couldn't find atField for " +
					"<" + command.getNodeName() + "> " +
					"atNodeElement=<" + atNodeElement.getNodeName() + ">");
			}
			return;
		}
		// Finds the target's child named after the field, such as material, and appends a new
		// empty one when it is missing.
		ElementNode fieldElement =
			findOrCreateChild(atNodeElement, atField);
		if (fieldElement == null) {
			if (traceEnabled) {
				logMessage(1, 0, "XmtaOptFoldFieldSFNode." +
					"doFold() - exiting couldn't find field for " +
					"atNodeElement " +
					"<" + atNodeElement.getNodeName() + ">" +
					" element=<" + command.getNodeName() + ">");
			}
			return;
		}
		// Only the first element child of the Replace is moved; any later ones stay with the
		// command and leave the tree when it is removed.
		ElementNode newChild = firstChildElement(command);
		if (newChild == null) {
			if (traceEnabled) {
				logMessage(1, 0, "XmtaOptFoldFieldSFNode." +
				"doFold() - exiting couldn't find new child for " +
				"<" + command.getNodeName() + ">" +
				" atNodeElement=<" + atNodeElement.getNodeName() + ">");
			}
			return;
		}
		// Null when the field holds no element, in which case the new child is appended instead of
		// swapped in.
		ElementNode oldChild = firstChildElement(fieldElement);
		if (traceEnabled) {
			StringBuffer msg = new StringBuffer();
			msg.append("XmtaOptFoldFieldSFNode.doFold() - exiting replace completed");
			msg.append(" command=<" + command.getNodeName() + ">");
			String atNodeDef = atNodeElement.getAttribute("DEF");
			msg.append(" had element=<" + atNodeElement.getNodeName());
			if ((atNodeDef != null) && !atNodeDef.equals("")) {
				msg.append(" " + "DEF" + "=\"" + atNodeDef + "\"");
			}
			msg.append(">");
			msg.append(" fieldElement=<" + fieldElement.getNodeName() + ">");
			if (oldChild == null) {
				msg.append(" without a child element");
			} else {
				String oldDef = oldChild.getAttribute("DEF");
				msg.append(" with old child element=<" +
					oldChild.getNodeName());
				if ((oldDef != null) && !oldDef.equals("")) {
					msg.append(" " + "DEF" + "=\"" + oldDef + "\"");
				}
				msg.append(">");
			}
			String newDef = newChild.getAttribute("DEF");
			msg.append(" replaced by new child element=<" +
				newChild.getNodeName());
			if ((newDef != null) && !newDef.equals("")) {
				msg.append(" " + "DEF" + "=\"" + newDef + "\"");
			}
			msg.append(">");
			logMessage(1, 0, msg.toString());
		}
		// A failed append or replace returns before the command is removed, so the Replace stays
		// in the tree.
		try {
			if (oldChild == null) {
				fieldElement.appendChild(newChild);
			}
			else {
				fieldElement.replaceChild(newChild, oldChild);
			}
		}
		catch (Exception e) {
			if (traceEnabled) {
				logMessage(1, 0, "XmtaOptFoldFieldSFNode." +
					"doFold() - exiting exception replacing child " +
					"e=" + e);
				e.printStackTrace();
			}
			return;
		}
		// The command is detached last, after its first element child has moved into the field.
		command.getParentNode().removeChild(command);
		if (traceEnabled) {
			StringBuffer msg = new StringBuffer();
			msg.append("XmtaOptFoldFieldSFNode.doFold() - exiting replace completed");
			msg.append(" command=<" + command.getNodeName() + ">");
			String atNodeDef = atNodeElement.getAttribute("DEF");
			msg.append(" had element=<" + atNodeElement.getNodeName());
			if ((atNodeDef != null) && !atNodeDef.equals("")) {
				msg.append(" " + "DEF" + "=\"" + atNodeDef + "\"");
			}
			msg.append(">");
			msg.append(" fieldElement=<" + fieldElement.getNodeName() + ">");
			if (oldChild == null) {
				msg.append(" without a child element");
			} else {
				String oldDef = oldChild.getAttribute("DEF");
				msg.append(" with old child element=<" +
					oldChild.getNodeName());
				if ((oldDef != null) && !oldDef.equals("")) {
					msg.append(" " + "DEF" + "=\"" + oldDef + "\"");
				}
				msg.append(">");
			}
			String newDef = newChild.getAttribute("DEF");
			msg.append(" replaced by new child element=<" +
				newChild.getNodeName());
			if ((newDef != null) && !newDef.equals("")) {
				msg.append(" " + "DEF" + "=\"" + newDef + "\"");
			}
			msg.append(">");
			logMessage(1, 0, msg.toString());
		}
	}
	/**
	 * Returns the type of this optimizer
	 * @return int the type of this optimizer
	 */
	public final int getType() {
		// Fixed code for this optimizer.
		return 5;
	}
	/**
	 * The null guard means the set is built once and shared by every instance.
	 */
	private static void initFieldNames() {
		if (fieldNames != null)
			return;
		String[] nodes = new String[] {
			"material",
			"fontStyle",
			"lineProps",
			"texture",
			"textureTransform",
		};
		fieldNames = new Hashtable(89);
		for (int nindex = 0; nindex < nodes.length; nindex++) {
				fieldNames.put(nodes[nindex], nodes[nindex]);
		}
	}
	/**
	 * Check if this element is a fold command
	 * @param ElementNode an element to test
	 */
	public final boolean isFoldCommand(ElementNode node) {
		// Only Replace elements are fold commands; other elements are walked into when
		// shouldDescend allows.
		if (node.getNodeName().equals("Replace")) {
			return true;
		}
		return false;
	}
	/**
	 * Check if this element has valid attributes for folding
	 * @param ElementNode the node to test for attributes
	 */
	public final boolean hasValidAttributes(ElementNode node) {
		// A command qualifies only when its attributes are exactly atNode and an atField whose
		// value is in fieldNames. For example, atNode="A" atField="material" passes, while
		// atField="geometry", a missing atNode or any third attribute fails.
		NamedNodeMap attrs = node.getAttributes();
		if ((attrs == null) || (attrs.getLength() == 0)) {
			return false;
		}
		boolean foundField = false;
		boolean foundAtNode = false;
		for (int i = 0, max = attrs.getLength(); i < max; i++) {
			Node n = attrs.item(i);
			String name = n.getNodeName();
			if (name.equals("atNode")) {
				foundAtNode = true;
			}
			else if (name.equals("atField")) {
				String value = n.getNodeValue();
				if (fieldNames.get(value) == null) {
					return false;
				}
				foundField = true;
			}
			else {
				return false;
			}
		}
		if (foundField && foundAtNode) {
			return true;
		}
		else {
			return false;
		}
	}
	
}
