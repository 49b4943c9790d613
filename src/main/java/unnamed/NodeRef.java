package unnamed;

/**
 * An element whose children are inserted into a named node of the XMT-A scene.
 */
public interface NodeRef {

    String getNodeId(ElasReference ref);
}
