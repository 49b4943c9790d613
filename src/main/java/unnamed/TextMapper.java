package unnamed;

import java.util.Enumeration;

/**
 * Maps a string element into a Text node with its lines and the FontStyle of its fontStyle child.
 */
public class TextMapper extends AbstractConverter {

    private StringElement stringTree = null;

    public final boolean attachContent(ElementNode parentNode, ElasReference elasRecord) {
        ElementNode text = stringTree.getContext().createElement("Text");
        String lines = stringTree.getTextLines();
        if (lines != null)
            text.setAttribute("string", lines);
        for (Enumeration e = stringTree.getChildren().elements(); e.hasMoreElements();) {
            Object child = e.nextElement();
            if (child instanceof FontStyleElement) {
                FontStyleConverter font = new FontStyleConverter();
                try {
                    font.init(stringTree.getOutput(), (ElementBase) child);
                    ElementNode style = font.createAppearance();
                    // the FontStyle carries the name the fontStyle's animations route to
                    style.setAttribute("DEF", ((FontStyleElement) child).getNameFor(null, elasRecord));
                    text.appendChild(stringTree.getContext().createElement("fontStyle")).appendChild(style);
                } catch (Exception x) {
                    // not a fontStyle after all: the Text goes without one
                }
            }
        }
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
