package unnamed;

/**
 * The body element: the outermost time container, whose children are inserted into the scene's
 * root group.
 */
public class BodyElement extends TimeContainerElement {

    public final String getNodeId(ElasReference ref) {
	for (TreeNode tn = getParent(); tn != null; tn = tn.getParent()) {
	    if (tn instanceof SceneRoot)
		return ((SceneRoot)tn).getRootName();
	}
	return "";
    }
}
