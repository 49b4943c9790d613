package unnamed;

/**
 * Maps a string element into a Text node with its lines.
 */
public class TextMapper extends AbstractConverter {

    private StringElement stringTree = null;

    public final boolean attachContent(ElementNode parentNode, ElasReference elasRecord) {
        ElementNode text = stringTree.getContext().createElement("Text");
        String lines = stringTree.getTextLines();
        if (lines != null)
            text.setAttribute("string", lines);
        parentNode.appendChild(text);
        return true;
    }

    public final void init(AlroFenConverter converter, ElementBase element) throws Exception {
        super.init(converter, element);
        if (!(element instanceof StringElement))
            throw new Exception("");
        stringTree = (StringElement) element;
    }
}
