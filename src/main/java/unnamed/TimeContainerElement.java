package unnamed;

/**
 * The par and seq elements: timed containers with no node of their own in the XMT-A scene. Their
 * children's times come from the time graph, and they are inserted into the node the nearest
 * containing element names.
 */
public class TimeContainerElement extends AnimationElement implements NodeRef {

    public String getNodeId(ElasReference ref) {
	for (TreeNode tn = getParent(); tn != null; tn = tn.getParent()) {
	    if (tn instanceof NodeRef)
		return ((NodeRef)tn).getNodeId(ref);
	}
	return "";
    }
}
