package unnamed;

/**
 * Base of the elements that describe how their parent looks (material, outline, fontStyle,
 * chromakey). Their converters insert the node they make into the parent's group at time 0.
 */
public abstract class AppearanceBase extends AbstractElement2 {

    private String defName;

    /**
     * An element without attributes or child elements sets nothing and makes no node.
     */
    public final boolean hasContent() {
        return getNode().getAttributes().getLength() > 0 || !getChildren().isEmpty();
    }

    /**
     * Queues a timed par for the body of the scene.
     */
    public final void addTimingNode(Node node) {
        addBodyItem(node);
    }

    /**
     * The DEF name of the node made for this element, given out once; a non-empty id is appended
     * after "_".
     */
    public final String getDefName() {
        if (defName == null) {
            defName = IdManager.getId(3);
            if (getId() != null)
                defName += "_" + getId();
        }
        return defName;
    }
}
