package unnamed;

import java.util.Hashtable;

/**
 * Base class for XMT optimizers that fold commands into the nodes
 * they target
 */
public abstract class FoldOptimizer extends Optimization {
	private static boolean traceEnabled 		= false;
	// Hashtable indexing DEF nodes
	private Hashtable defNodes			= null;
	/**
	 * Returns whether we should descend to find nested elements
	 * @param ElementNode the element to test whether to descend
	 * @return boolean whether to descend to find candidate fold nodes
	 */
	public abstract boolean shouldDescend(ElementNode element);
	/**
	 * Executes the actual folding command given the specified fold arguments.
	 * @param ElementNode the command node to fold at the 'atNode' node
	 * @param ElementNode the node to fold the command into
	 */
	public abstract void doFold(ElementNode command,
			ElementNode atNodeElement);
	/**
	 * Implements the specifics of the <code>Optimization</code> class by
	 * walking the tree and folding the commands found into the nodes
	 * they target.
	 */
	public final boolean execute(AlroFenConverter encoder,
                                 NodeFactory nodeFactory,
                                 int[] params) {
		// needs to build a tree
		if (! super.execute(encoder, nodeFactory, params))
			return false;
		// Cleared per run so the index reflects the tree as it is now. It is built only when a
		// first fold command needs it.
		defNodes = null;
		walkTree(getRoot());
		return true;
	}
	/**
	 * Finds the 'atNode' node for a fold
	 * @param ElementNode the command to fold at the 'atNode' node
	 * @return ElementNode the element to fold into or null if none found
	 */
	private final ElementNode findAtNode(ElementNode targetElement) {
		if (targetElement == null) {
			return null;
		}
		String atNodeName = targetElement.getAttribute("atNode");
		if ((atNodeName == null) || atNodeName.equals("")) {
			return null;
		}
		if (defNodes == null)
			buildDefIndex();
		// The index is not refreshed after folds within a run. Returns null when no element
		// carries that DEF.
		return (ElementNode) defNodes.get(atNodeName);
	}
	/**
	 * Find the XMT child for an element, creating it if it is missing
	 * @param ElementNode the atNode element that we need to find
	 *  a child for
	 * @param String the name for the child element to find
	 * @return ElementNode the existing or newly appended child element
	 */
	public final ElementNode findOrCreateChild(ElementNode targetNode, String fieldName) {
		ElementNode fieldElement = null;
		ChildList list = targetNode.getChildNodes();
		if (list != null) {
			for (int i = 0, max = list.getLength(); i < max; i++) {
				Node n = list.item(i);
				if (!(n instanceof ElementNode))
					continue;
				if (n.getNodeName().equals(fieldName)) {
					return (ElementNode) n;
				}
			}
		}
		fieldElement = getContext().createElement(fieldName);
		targetNode.appendChild(fieldElement);
		return fieldElement;
	}
	/**
	 * Find the XMT child for an element
	 * @param ElementNode the atNode element that we need to find
	 *  a child for
	 * @return ElementNode the firstChild found or null if none
	 */
	public final ElementNode firstChildElement(ElementNode targetNode) {
		ChildList list = targetNode.getChildNodes();
		if (list != null) {
			for (int i = 0, max = list.getLength(); i < max; i++) {
				Node n = list.item(i);
				if (!(n instanceof ElementNode))
					continue;
				return (ElementNode) n;
			}
			return null;
		}
		else {
			return null;
		}
	}
	/**
	 * Computes the time of the accumulated parents of a node
	 * @param ElementNode the element to compute the startTime for
	 * @return long the startTime of the node given our current parents
	 */
	private final long computeStartTime(ElementNode node) {
		if (node == null) {
			return 0;
		}
		long startTime = 0;
		Node parentNode = node.getParentNode();
		while ((parentNode != null) &&
			!(parentNode instanceof ElementNode)) {
				parentNode = parentNode.getParentNode();
			}
		if ((parentNode != null) &&
			(parentNode instanceof ElementNode)) {
			startTime = computeStartTime((ElementNode) parentNode);
		}
		// a par element adds its begin offset
		long delta = 0;
		if (node.getNodeName().equals("par")) {
			String beginText = node.getAttribute("begin");
			if ((beginText != null) && !beginText.equals("")) {
				delta = ValueFormatter.parseClockValue(beginText);
			}
		}
		return startTime + delta;
	}
	/**
	 * Builds the table of DEF nodes used for deferencing nodes
	 */
	private final void buildDefIndex() {
		defNodes = new Hashtable(89);
		indexDefNodes(getContext().getRoot());
	}
	/**
	 * Indexes the current node and all its children for elements
	 * with a DEF attribute
	 * @param node the first node of the tree to index
	 */
	private final void indexDefNodes(ElementNode node) {
		if (node == null) {
			return;
		}
		String defName = node.getAttribute("DEF");
		if ((defName != null) && !defName.equals("")) {
			// If DEF names repeat, a later element in pre-order overwrites an earlier one.
			defNodes.put(defName, node);
		}
		ChildList list = node.getChildNodes();
		if (list != null) {
			for (int c = 0, max = list.getLength(); c < max; c++) {
				Node child = list.item(c);
				if (child instanceof ElementNode) {
					indexDefNodes((ElementNode) child);
				}
			}
		}
	}
	/**
	 * Check whether we here is a fold command
	 * @param ElementNode the element to check for fold
	 * @return boolean whether the element is a fold command
	 */
	public abstract boolean isFoldCommand(ElementNode targetElement);
	/**
	 * Check whether we here are valid attributes
	 * @param ElementNode the element whose attributes to
	 *  check for fold
	 * @return boolean whether the element has valid fold attributes
	 */
	public abstract boolean hasValidAttributes(ElementNode targetElement);
	/**
	 * Walks the raw tree looking for valid folds and folding
	 *  them into the tree if the conditions are met
	 */
	public final void walkTree(ElementNode node) {
		if (traceEnabled) {
			logMessage(1, 0, "XmtaOptFold.walkTree()" +
			" - entered element=<" + node.getNodeName() + ">");
		}
		// Fold commands are never descended into. Other elements are descended into only when
		// shouldDescend allows.
		if (! isFoldCommand(node)) {
			if (shouldDescend(node)) {
				ChildList list = node.getChildNodes();
				if (list != null) {
					for (int c = 0, max = list.getLength();
							c < max; ) {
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
			}
			return;
		}
		ElementNode atNodeElement = findAtNode(node);
		if (atNodeElement == null) {
			return;
		}
		if (traceEnabled) {
			logMessage(1, 0, "XmtaOptFold.walkTree() - " +
				"fold <" + node.getNodeName() + "> " +
				"into <" + atNodeElement.getNodeName() +
				" DEF=\"" + atNodeElement.getAttribute("DEF") +
				"\">");
		}
		long nodeStartTime = computeStartTime(node);
		long atNodeElementStartTime = computeStartTime(atNodeElement);
		if (traceEnabled) {
			logMessage(1, 0, "XmtaOptFold.walkTree() - " +
				"elementTime=" + nodeStartTime +
					" atNodeElementTime=" + atNodeElementStartTime);
		}
		// A command folds only when it and its target resolve to the same accumulated start time.
		// Otherwise the command stays as it is.
		if (nodeStartTime != atNodeElementStartTime) {
			return;
		}
		// Attributes are checked last, after the target lookup and the timing check.
		if (! hasValidAttributes(node)) {
			return;
		}
		if (traceEnabled) {
			logMessage(1, 0, "XmtaOptFold.walkTree() - " +
				"attributes are valid for folding");
		}
		doFold(node, atNodeElement);
	}
	
}
