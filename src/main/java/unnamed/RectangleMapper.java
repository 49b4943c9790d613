package unnamed;

/**
 * Maps a rectangle element into a Rectangle node with the element's size.
 */
public class RectangleMapper extends AbstractConverter {

    private Rectangle2D rectangleTree = null;

    public final boolean attachContent(ElementNode parentNode, ElasReference elasRecord) {
        NodeFactory factory = rectangleTree.getContext();
        String name = rectangleTree.getSizeVariable(elasRecord);
        ElementNode rectangle = factory.createElement("Rectangle");
        rectangle.setAttribute("DEF", name);
        rectangleTree.getNodeMap().put(name, rectangle);
        String size = rectangleTree.getDefaultValue("size");
        if (size != null)
            rectangle.setAttribute("size", size);
        parentNode.appendChild(rectangle);
        return true;
    }

    public final void init(AlroFenConverter converter, ElementBase element) throws Exception {
        super.init(converter, element);
        if (!(element instanceof Rectangle2D))
            throw new Exception("");
        rectangleTree = (Rectangle2D) element;
    }
}
