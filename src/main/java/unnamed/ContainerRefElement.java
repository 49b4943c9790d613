/*
 * Node reference with a fixed zero offset that is never excluded, and whose node id comes from its
 * nearest SceneRoot ancestor.
 */
package unnamed;

public class ContainerRefElement extends AbstractElement2
									implements NodeRef {

	public final int getOffset( ElasReference ref ) {
		return 0;
	}

	public final String getNodeId( ElasReference ref ) {

		TreeNode tn = getParent();
		while (tn != null) {
			if ( tn instanceof SceneRoot ) {
				SceneRoot root = (SceneRoot) tn;
				return root.getSubNodeName();
			}
			tn = tn.getParent();
		}
		// With no SceneRoot above this element, the id is an empty string.
		return "";
	}

	public final boolean isExcluded() {
		return false;
	}
}
