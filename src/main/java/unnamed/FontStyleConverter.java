/*
 * Builds a FontStyle node from a font style element and wraps it under Shape > geometry > Text >
 * fontStyle, so the MediaNodeConverter base can insert it at the referenced geometry. init stores
 * the checked FontStyleElement that createShape and createAppearance read. Most values are copied
 * as plain strings, while family, justify and style are first parsed with ValueParser and
 * rewritten with ValueFormatter. The node is registered in the element's node map under its DEF
 * name.
 */
package unnamed;

import java.util.Hashtable;

public class FontStyleConverter extends MediaNodeConverter
{

    private static boolean traceEnabled = false;  
    /**
     * Null until init succeeds; both create methods dereference it.
     */
    private FontStyleElement treeFontStyle;


    public FontStyleConverter() { this.treeFontStyle = null; }


    public final ElementNode createShape()
    {
        NodeFactory factory = treeFontStyle.getContext();
        ElementNode xmtaShape =
            factory.createElement("Shape");
        // Each appendChild result is the parent for the next call, giving the nested chain down to
        // the FontStyle node.
        xmtaShape. appendChild((Node) (factory.createElement("geometry"))).
             appendChild((Node) (factory.createElement("Text"))).
               appendChild((Node) (factory.createElement("fontStyle"))).
                 appendChild((Node)createAppearance());
                 
        return xmtaShape;
    }



    public final ElementNode createAppearance()
    {
        // get elements from the context
        NodeFactory      factory; 
        Hashtable nodeMap;   

        factory = treeFontStyle.getContext();
        nodeMap = treeFontStyle.getNodeMap();

        String avdID = treeFontStyle.getDefName();
            
        /* create fontStyle node */
        ElementNode xmtaFontStyle = factory.createElement("FontStyle");
        xmtaFontStyle.setAttribute("DEF", avdID);
        // Hashtable.put throws on a null DEF name and replaces a node stored earlier under the
        // same name.
        nodeMap.put(avdID, xmtaFontStyle);

        /* create family attribute */
        String fontFamily = treeFontStyle.getFamily();
        if (fontFamily != null)
        {
            // The parsed family is wrapped in a one-element array, so quoteStrings formats exactly
            // one name.
            String fontStyleVal = ValueFormatter.quoteStrings(new String[] {
                    ValueParser.parseFontFamily(fontFamily)});

            String xmtaFontStyleVal = 
                    xmtaFontStyle.getAttribute("family");
            // This compare-then-set pattern, used for every attribute below, always leaves the
            // attribute equal to the computed value; a null source value leaves the attribute
            // unset.
            if ((xmtaFontStyleVal == null) ||
                (!xmtaFontStyleVal.equals(fontStyleVal)))
                xmtaFontStyle.setAttribute("family", fontStyleVal);
        }

        /* create horizontal attribute */
        String horizontal = treeFontStyle.getHorizontal();
        if (horizontal != null)
        {
            String xmtaHorizontal =
               xmtaFontStyle.getAttribute("horizontal");
            if ((xmtaHorizontal == null) ||
               (!xmtaHorizontal.equals(horizontal)))
                xmtaFontStyle.setAttribute("horizontal", horizontal);
        }

        /* create justify attribute */
        String justify = treeFontStyle.getJustify();
        if (justify != null)
        {
            // The same source string is parsed twice, once for the horizontal part and once for
            // the vertical part, and quotePair combines both results into one attribute value.
            justify = ValueFormatter.quotePair(
                    (ValueParser.parseJustifyH(justify)), 
                    (ValueParser.parseJustifyV(justify)));

            String xmtaJustify =
                xmtaFontStyle.getAttribute("justify");
            if ((xmtaJustify == null) ||
               (!xmtaJustify.equals(justify)))
                xmtaFontStyle.setAttribute("justify", justify);
        }

        /* create language attribute */
        String language = treeFontStyle.getLanguage();
        if (language != null)
        {
            String xmtaLanguage =
                xmtaFontStyle.getAttribute("language");
            if ((xmtaLanguage == null) ||
               (!xmtaLanguage.equals(language)))
                xmtaFontStyle.setAttribute("language", language);
        }

        /* create leftToRight attribute */
        String leftToRight = treeFontStyle.getLeftToRight();
        if (leftToRight != null)
        {
            String xmtaLeftToRight =  xmtaFontStyle.
                    getAttribute("leftToRight");
            if ((xmtaLeftToRight == null) ||
               (!xmtaLeftToRight.equals(leftToRight)))
                xmtaFontStyle.setAttribute("leftToRight",
                           leftToRight);
        }

        /* create size attribute */
        String size = treeFontStyle.getSize();
        if (size != null)
        {
            String xmtaSize = xmtaFontStyle.getAttribute("size");
            if ((xmtaSize == null) || (!xmtaSize.equals(size)))
                xmtaFontStyle.setAttribute("size", size);
        }

        /* create spacing attribute */
        String spacing = treeFontStyle.getSpacing();
        if (spacing != null)
        {
            String xmtaSpacing =
                xmtaFontStyle.getAttribute("spacing");
            if ((xmtaSpacing == null) || (!xmtaSpacing.equals(spacing)))
                xmtaFontStyle.setAttribute("spacing", spacing);
        }

        /* create style attribute */
        String style = treeFontStyle.getStyle();
        // Parsing happens before the null test. style is written only when the source string is
        // present and parseFontStyle returned a value, and it is then written as the formatted int
        // rather than the original text.
        Integer value = ValueParser.parseFontStyle(style);
        if ((style != null) && (value != null))
        {
            style = ValueFormatter.formatFontStyle(value.intValue());

            String xmtaStyle = xmtaFontStyle.getAttribute("style");
            if ((xmtaStyle == null) || (!xmtaStyle.equals(style)))
                xmtaFontStyle.setAttribute("style", style);
        }

        /* create topToBottom attribute */
        String topToBottom = treeFontStyle.getTopToBottom();
        if (topToBottom != null)
        {
            String xmtaTopToBottom =
                xmtaFontStyle.getAttribute("topToBottom");
            if ((xmtaTopToBottom == null) ||
                (!xmtaTopToBottom.equals(topToBottom)))
            xmtaFontStyle.setAttribute("topToBottom",
                    topToBottom);
        }

        return xmtaFontStyle;
    }



    public final void init(AlroFenConverter dcvtRefElement,
                             ElementBase nodeElement)
        throws Exception
    {
        // The base init must accept the element as an AppearanceBase first; a non-FontStyleElement
        // then throws an empty-message Exception below.
        super.init(dcvtRefElement, nodeElement);
        
        // Verify the element is the correct element
        if ((nodeElement instanceof FontStyleElement) == false)
        {
            if (traceEnabled == true)
            {  reportError(1, 0,
                    (new StringBuffer("XchFontStyle.init() - element=")).
                          append(nodeElement).
                          append(" is not an instance of fontStyle").toString());
            }

            throw new Exception("");
        }

        // Save the context
        this.treeFontStyle = ((FontStyleElement)nodeElement);
        
        if (traceEnabled == true)
        { reportError(1, 0,
                 (new StringBuffer("XchFontStyle.init() - treeFontStyle_=")).
                        append(this.treeFontStyle).
                           toString());
        }
    }


    public final String toString() 
    {
        StringBuffer  traceText;

        traceText = new StringBuffer("<XchFontStyle>");
        // For example, base text "X" yields "<XchFontStyle>X</XchFontStyle>".
        traceText.append(super.toString()).append("</XchFontStyle>");
        return traceText.toString(); 
    } 

}
