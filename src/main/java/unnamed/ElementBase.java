package unnamed;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base of converted elements. It ties an XML ElementNode to the shared id, node and uid registries
 * and to the output converter. It also queues nodes until they are appended to the parts of the
 * enclosing SceneRoot.
 */
public abstract class ElementBase extends TreeNode {
	private static ResourceBundle conversionMessages =
		ResourceBundle.getBundle(
			"alrofen.resources.AlroFenRes",
			Locale.getDefault());

	private String elementId;
	private Integer uid;
	private ElementNode node;
	private Hashtable idMap;
	private Hashtable nodeMap;
	private Hashtable uidMap;
	private NodeFactory context;
	private AlroFenConverter output;

	// Used to store Nodes for the various parts of the document 
	// until they are attached
	private Vector headItems;
	private Vector footItems;
	private Vector bodyItems;
	private Vector endItems;
	private Vector deferredItems;

	/** Add a Node to the local store. This Node will be resolved during
	 *  the attachChildren() method.
	 */
	public final void addHeadItem(Node node) {
		// The lists are created on the first add. A null list means nothing was queued, and the
		// attach methods skip it.
		if (headItems == null) {
			headItems = new Vector();
		}
		headItems.add(node);
	}

	public final void addDeferredItem(Node node) {
		if (deferredItems == null) {
			deferredItems = new Vector();
		}
		deferredItems.add(node);
	}

	public final void addFootItem(Node node) {
		if (footItems == null) {
			footItems = new Vector();
		}
		footItems.add(node);
	}

	public final void addBodyItem(Node node) {
		if (bodyItems == null) {
			bodyItems = new Vector();
		}
		bodyItems.add(node);
	}

	public final void addEndItem(Node node) {
		if (endItems == null) {
			endItems = new Vector();
		}
		endItems.add(node);
	}

	/** Indicates whether this node may have any children.
	 */
	public boolean allowsChildren() {
		return true;
	}

	/* Helper function to report error */
	public final void reportError(int severity, int code, String text) {
		reportError(severity, code, text, null, null);
	}

	/* Helper function to report error */
	public final void reportError(
		int severity,
		int code,
		String text,
		ElementNode element) {
		reportError(severity, code, text, element, null);
	}

	/* Helper function to report error */
	public final void reportError(
		int severity,
		int code,
		String text,
		ElementNode element,
		String attr) {
		// initialize must have run first, because output is only set there.
		output.fireMessage(
			new TypedNodeMessage(
				output,
				severity,
				code,
				text,
				element,
				attr));
	}

	/** return the uid -> Node Hash table.
	 */
	public final Hashtable getRegistry() {
		return uidMap;
	}

	/** return the Unique ID (uid) that was given to this Node.
	 */
	public final Integer getUid() {
		return uid;
	}

	/** return the NodeFactory context of this Node.
	 */
	public final NodeFactory getContext() {
		return context;
	}

	/** Return the nodeMap hashtable
	 */
	public final Hashtable getNodeMap() {
		return nodeMap;
	}

	/** Return the output converter
	 */
	public final AlroFenConverter getOutput() {
		return output;
	}

	/** return the default ID of this node, taken from the XML "id"
	 *  attribute.
	 *  @return the String value of the id.
	 */
	public final String getId() {
		return elementId;
	}

	/** return the XML ElementNode this Node was initialized with.
	 */
	public final ElementNode getNode() {
		return node;
	}

	/** return the map of "id" values to Nodes.
	 */
	public final Hashtable getIdMap() {
		return idMap;
	}

	/** 
	 *  Appends the stored head, body, end and foot items to the
	 *  matching parts of the enclosing SceneRoot. Reports an error and
	 *  detaches this element when no SceneRoot provides all of them.
	 */
	public final boolean attachChildren() {
		Node head = null;
		Node body = null;
		Node end = null;
		Node foot = null;

		// Correct Node types for this tag
		TreeNode node = this;
		// The search starts at this element itself and stops at the nearest SceneRoot ancestor.
		while (node != null) {
			if (node instanceof SceneRoot) {
				head = ((SceneRoot) node).getPar2();
				body = ((SceneRoot) node).getPar5();
				end = ((SceneRoot) node).getPar6();
				foot = ((SceneRoot) node).getPar4();
				break;
			} else {
				node = node.getParent();
			}
		}

		// Ensure that all the appropriate parents exist
		if (head == null
			|| body == null
			|| end == null
			|| foot == null) {

			// Nothing queued is appended when any one of the four parts is missing.
			Format format =
				new MessageFormat(conversionMessages.getString("c"));
			StringBuffer user = new StringBuffer();
			user.append(getNode().getNodeName());
			String id = getId();
			if (id != null && !id.equals("")) {
				user.append(" ").append("id").append("=\"").append(id).append(
					"\"");
			}
			reportError(
				3,
				0,
				format.format(new Object[] { user }),
				getNode());
			// After the report the element and its children leave the tree and the registries, so
			// the caller must not use them further.
			detach();
			return false;
		}

		// The parts are filled in the order head, body, end, foot. Each list keeps the order of
		// its add calls.
		if (headItems != null) {
			for (Enumeration e = headItems.elements();
			e.hasMoreElements();
			) {
				head.appendChild((Node) e.nextElement());
			}
		}
		if (bodyItems != null) {
			for (Enumeration e = bodyItems.elements();
			e.hasMoreElements();
			) {
				body.appendChild((Node) e.nextElement());
			}
		}
		if (endItems != null) {
			for (Enumeration e = endItems.elements();
			e.hasMoreElements();
			) {
				end.appendChild((Node) e.nextElement());
			}
		}
		if (footItems != null) {
			for (Enumeration e = footItems.elements();
			e.hasMoreElements();
			) {
				foot.appendChild((Node) e.nextElement());
			}
		}
		return true;
	}

	/** 
	 *  Appends the stored deferred items to the deferred part of the
	 *  enclosing SceneRoot. Reports an error and detaches this element
	 *  when no SceneRoot provides it.
	 */
	public final boolean attachDeferredChildren() {
		Node deferred = null;

		// Correct Node types for this tag
		TreeNode node = this;
		// Deferred items are attached in a separate pass from attachChildren and only need the
		// deferred part.
		while (node != null) {
			if (node instanceof SceneRoot) {
				deferred = ((SceneRoot) node).getPar3();
				break;
			} else {
				node = node.getParent();
			}
		}

		// Ensure that all the appropriate parents exist
		if (deferred == null) {
			Format format =
				new MessageFormat(conversionMessages.getString("c"));
			StringBuffer user = new StringBuffer();
			user.append(getNode().getNodeName());
			String id = getId();
			if (id != null && !id.equals("")) {
				user.append(" ").append("id").append("=\"").append(id).append(
					"\"");
			}
			reportError(
				3,
				0,
				format.format(new Object[] { user }),
				getNode());
			detach();
			return false;
		}

		if (deferredItems != null) {
			for (Enumeration e = deferredItems.elements();
			e.hasMoreElements();
			) {
				deferred.appendChild((Node) e.nextElement());
			}
		}
		return true;
	}

	/** Detaches this ElementBase and its children from the Tree and
	    from the registries.
	*/
	public final void detach() {
		// Children are detached first, so the whole subtree leaves the registries. Every child
		// must be an ElementBase, and this element needs a parent for the removal at the end.
		for (Enumeration e = getChildren().elements();
			e.hasMoreElements();
			) {
			((ElementBase) e.nextElement()).detach();
		}

		uidMap.remove(uid);

		if (elementId != null) {
			idMap.remove(elementId);
		}
		getParent().removeChild(this);
	}

	/** Turn this Node into an XML String
	 *  @return the String value of the Node as XML.
	 */
	public final String toString() {
		// Only the id attribute is written. The children's text from TreeNode.toString goes
		// between the tags.
		String tagName = getNode().getNodeName();
		String id = getId();
		StringBuffer buf = new StringBuffer();
		buf.append("<").append(tagName);
		if (id != null && !id.equals("")) {
			buf.append(" ").append("id").append("=\"").append(id).append("\"");
		}
		buf.append(">");
		buf.append(super.toString());
		buf.append("</").append(tagName).append(">");

		return buf.toString();
	}

	/** 
	 *  Applies all attributes of the XML node and reports those that
	 *  are not accepted.
	 */
	public boolean validate() {
		NamedNodeMap atts = getNode().getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			Node node = atts.item(i);
			// only attribute nodes (type 2) are processed
			if (node.getNodeType() == 2) {
				String local = node.getNodeName();
				String value = node.getNodeValue();
				// An empty name or value is counted as rejected without calling setAttribute. An
				// empty id therefore gets the "not accepted" message, not the one from
				// setAttribute.
				boolean status = false;
				if (local == null
					|| value == null
					|| local.equals("")
					|| value.equals("")) {
					status = false;
				} else {
					status = setAttribute(local, value);
				}

				// The specified attribute is deemed not valid. Check the
				// 'specified' member to determine the proper error course.
				if (status == false) {
					// if any attribute was not 'specified', do not log an error.
					if (node instanceof AttributeNode) {
						// Rejected attributes that were not specified in the document are passed
						// over silently.
						status = !((AttributeNode) node).getSpecified();
					}

					if (status == false) {
						Format format =
							new MessageFormat(
								conversionMessages.getString("e"));
						StringBuffer user = new StringBuffer();
						user.append(getNode().getNodeName());

						// The id is read from the XML node, not from elementId.
						String id = getNode().getAttribute("id");
						if (id != null && !id.equals("")) {
							user.append(" ").append("id").append("=\"").append(
								id).append(
								"\"");
						}
						StringBuffer avUser = new StringBuffer();
						avUser.append(local);
						if (value != null && !value.equals("")) {
							avUser.append("=\"").append(value).append("\"");
						}
						reportError(
							2,
							0,
							format.format(
								new Object[] {
									user.toString(),
									avUser.toString()}),
							getNode(),
							local);
					}
				}
			}
		}
		// Rejected attributes only produce messages, so this always returns true.
		return true;
	}

	/** Implementation of the generic attribute setting method.
	 * This method is implemented in the specific sub-class
	 * @param name the XML name of the Attribute (multi-part)
	 * @param value the value (as a String)
	 */
	public boolean setAttribute(String name, String value) {
		// Subclasses call this first and treat false as an unknown name. An empty id returns true
		// after its own report, and elementId is left unchanged.
		if ("id".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				elementId = value;
			}
			return true;
		} else {
			return false; // indicate problem
		}
	}

	/** Initialize the ElementBase Class with the maps and context
	 *  @param nnode the ElementNode of this ElementBase.
	 *  @param idmap the map of "id" values to Nodes.
	 *  @param nodemap the node map
	 *  @param uidmap the map of uids to Nodes
	 *  @param ctx the NodeFactory context
	 *  @param output the output converter
	 */
	public void initialize(
		ElementNode nnode,
		Hashtable idmap,
		Hashtable nodemap,
		Hashtable uidmap,
		NodeFactory ctx,
		AlroFenConverter output) {
		this.node = nnode;
		this.idMap = idmap;
		this.nodeMap = nodemap;
		this.context = ctx;
		this.output = output;
		this.uidMap = uidmap;
		// The uid comes from IdManager, and the element is registered under it before the id is
		// examined.
		this.uid = IdManager.nextId();
		this.uidMap.put(uid, this);

		// Pre-bind the internal ID value
		elementId = nnode.getAttribute("id");
		if (elementId != null) {
			// An empty id becomes null, so getId returns either null or a non-empty string. A
			// repeated id replaces the earlier element in idmap.
			if (!elementId.equals("")) {
				// Register the 'id' with the 'idMap' object.
				idmap.put(elementId, this);
			} else { // !id.equals("")
				elementId = null;
			}
		}
	}
}
