/*
 * Builds a LineProperties node from an outline element's color, style and width. createShape nests
 * it under Shape > appearance > Appearance > material > Material2D > lineProps for insertion by
 * the MediaNodeConverter base. MaterialConverter instead calls createAppearance directly to place
 * the node inside its own Material2D. init must first store the checked OutlineElement that both
 * methods read.
 */
package unnamed;

import java.util.Hashtable;

public class OutlineConverter extends MediaNodeConverter
{

    private static boolean traceEnabled = false;  
    private OutlineElement treeOutline;


    /**
     * A public no-argument constructor is what MaterialConverter's reflective newInstance call
     * requires.
     */
    public OutlineConverter() { this.treeOutline = null; }


    public final ElementNode createShape()
    {
        NodeFactory factory = treeOutline.getContext();
        ElementNode xmtaShape =
           factory.createElement("Shape");

        // The Material2D built in this chain carries no DEF or attributes; only the innermost
        // LineProperties is registered in the node map.
        xmtaShape.
           appendChild((Node)factory.createElement("appearance")).
               appendChild((Node)factory.createElement("Appearance")).
                  appendChild((Node)factory.createElement("material")).
                     appendChild((Node)factory.createElement("Material2D")).
                         appendChild((Node)factory.createElement("lineProps")).
                            appendChild((Node)createAppearance());
                 
        return xmtaShape;
    }


    public final ElementNode createAppearance()
    {
        // get elements from the context
        NodeFactory factory; 
        Hashtable   nodeMap;

        factory = treeOutline.getContext();
        nodeMap = treeOutline.getNodeMap();

        String avdID = treeOutline.getDefName();
         
        /* create properties node */
        ElementNode xmtaLineProps = factory.createElement("LineProperties");
        xmtaLineProps.setAttribute("DEF", avdID);
        // Hashtable.put throws on a null DEF name and replaces any node stored under the same
        // name.
        nodeMap.put(avdID, xmtaLineProps);

        /* create linecolor attribute */
        String lineColor = treeOutline.getColor();
        // The element's color maps to lineColor and its style maps to lineStyle. Each attribute is
        // skipped when its value is null and otherwise ends equal to that value.
        if (lineColor != null)
        {   
            String xmtaLineColor = xmtaLineProps.
                getAttribute("lineColor");
            if (xmtaLineColor == null || !xmtaLineColor.equals(lineColor))
                xmtaLineProps.setAttribute("lineColor", lineColor);
        }

        /** create linestyle attribute */
        String lineStyle = treeOutline.getStyle();
        if (lineStyle != null)
        {
            String xmtaLineStyle =  xmtaLineProps.
                getAttribute("lineStyle");
            if ((xmtaLineStyle == null) ||
               (!xmtaLineStyle.equals(lineStyle)))
                xmtaLineProps.setAttribute("lineStyle", lineStyle);
        }
        
        /** create width attribute */
        String width = treeOutline.getWidth();
        if (width != null)
        {  
            /* check if width is the same */
            String xmtaWidth =  xmtaLineProps.
                getAttribute("width");
            if ((xmtaWidth == null) || (!xmtaWidth.equals(width)))
                xmtaLineProps.setAttribute("width", width);
        }

        return xmtaLineProps;
    }



    public final void init(AlroFenConverter dcvtRefElement,
                             ElementBase nodeElement)
        throws Exception
    {
        // The base init requires an AppearanceBase. This check then narrows to OutlineElement and
        // throws an empty-message Exception on any other type, which MaterialConverter's catch
        // absorbs.
        super.init(dcvtRefElement, nodeElement);
        
        // Verify the element is the correct element
        if ((nodeElement instanceof OutlineElement) == false)
        {
            if (traceEnabled == true)
            {  reportError(1, 0,
                    (new StringBuffer("XchOutline.init() - element=")).
                       append(nodeElement).
                          append(" is not an instance of outline").
                             toString());
            }

            throw new Exception("");
        }

        // Save the context
        this.treeOutline = ((OutlineElement)nodeElement);
        
        if (traceEnabled == true)
        {  reportError(1, 0,
               (new StringBuffer("XchOutline.init() - treeOutline_=")).
                  append(this.treeOutline).
                     toString());
        }

    }


    public final String toString() 
    {
        StringBuffer  traceText;

        traceText = new StringBuffer("<XchOutline>");
        // For example, base text "X" yields "<XchOutline>X</XchOutline>".
        traceText.append(super.toString()).append("</XchOutline>");
        return traceText.toString(); 
    } 

}
