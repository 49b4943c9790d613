package unnamed;

/**
 * Maps a circle element into a Circle node with the element's radius.
 */
public class CircleMapper extends AbstractConverter {

    private CircleElement circleTree = null;

    public final boolean attachContent(ElementNode parentNode, ElasReference elasRecord) {
        ElementNode circle = circleTree.getContext().createElement("Circle");
        String name = circleTree.getNameFor("radius", elasRecord);
        circle.setAttribute("DEF", name);
        circleTree.getNodeMap().put(name, circle);
        if (circleTree.getRadius() != null)
            circle.setAttribute("radius", circleTree.getRadius());
        parentNode.appendChild(circle);
        return true;
    }

    public final void init(AlroFenConverter converter, ElementBase element) throws Exception {
        super.init(converter, element);
        if (!(element instanceof CircleElement))
            throw new Exception("");
        circleTree = (CircleElement) element;
    }
}
