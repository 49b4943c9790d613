/*
 * Builds a MaterialKey node from a chromakey element and wraps it in a Shape, so the
 * MediaNodeConverter base can insert it at the referenced geometry. init must run first: it checks
 * that the element is a ChromakeyElement and stores it. createShape and createAppearance read
 * every value from that stored element. createShape nests the result of createAppearance under
 * Shape > appearance > Appearance > material, and createAppearance registers the new node in the
 * element's node map under its DEF name.
 */
package unnamed;

import java.util.Hashtable;

public class ChromakeyConverter extends MediaNodeConverter
{

    /**
     * Trace reports in init are written only while this flag is true, and nothing in this class
     * sets it.
     */
    private static boolean traceEnabled = false;  
    /**
     * Stays null until init succeeds, so calling createShape or createAppearance earlier fails
     * with a NullPointerException.
     */
    private ChromakeyElement treeChromakey;


    public ChromakeyConverter() { this.treeChromakey = null; }


    public final ElementNode createShape()
    {
        // Create the material node and childs
        NodeFactory factory = treeChromakey.getContext();
        ElementNode xmtaShape =
             factory.createElement("Shape");
          // Each appendChild result becomes the parent for the next call, so the chain yields
          // Shape > appearance > Appearance > material > MaterialKey.
          xmtaShape.appendChild((Node)(factory.createElement("appearance"))).
                   appendChild((Node)(factory.createElement("Appearance"))).
                       appendChild((Node)(factory.createElement("material"))).
                            appendChild((Node)createAppearance());
 
        return xmtaShape;
    }


    public final ElementNode createAppearance()
    {
        // get elements from the context
        NodeFactory factory;
        Hashtable   nodeMap;

        factory = this.treeChromakey.getContext();
        nodeMap = this.treeChromakey.getNodeMap();
    
        String avdID = treeChromakey.getDefName();
            
        /* create materialKey node */
        ElementNode xmtaMaterialKey = factory.createElement("MaterialKey");
        xmtaMaterialKey.setAttribute("DEF", avdID);
        // Hashtable rejects a null key, so a null DEF name throws here; a repeated name replaces
        // the node stored earlier under it.
        nodeMap.put(avdID, xmtaMaterialKey);
        
        /* create keyColor attribute */
        String keyColor = treeChromakey.getKeyColor();
        // Each optional value is copied as the same string when present and skipped when null. The
        // equals test writes only when the current attribute is null or differs, so in every case
        // the attribute ends equal to the source value.
        if (keyColor != null)
        {   
            String xmtaKeyColor = xmtaMaterialKey.
                getAttribute("keyColor");
            if ((xmtaKeyColor == null) || (!xmtaKeyColor.equals(keyColor)))
                xmtaMaterialKey.setAttribute("keyColor", keyColor);
        }
        
        /** create isKeyed attribute */
        String isKeyed = treeChromakey.getIsKeyed();
        if(isKeyed != null)
        {
            String xmtaIsKeyed = xmtaMaterialKey.
                getAttribute("isKeyed");
            if ((xmtaIsKeyed == null) || (!xmtaIsKeyed.equals(isKeyed)))
                xmtaMaterialKey.setAttribute("isKeyed", isKeyed);
        }

        /** create isRGB attribute */
        String isRgb = treeChromakey.getIsRgb();
        if(isRgb != null)
        {
            // The value comes from getIsRgb but is written under the attribute name isRGB.
            String xmtaIsRgb = xmtaMaterialKey.
                getAttribute("isRGB");
            if ((xmtaIsRgb == null) || (!xmtaIsRgb.equals(isRgb)))
                xmtaMaterialKey.setAttribute("isRGB", isRgb);
        }

        /** create lowThreshold attribute */
        String lowThreshold = treeChromakey.getLowThreshold();
        if(lowThreshold != null)
        {
            String xmtaLowThreshold = xmtaMaterialKey.
                getAttribute("lowThreshold");
            if ((xmtaLowThreshold == null) || 
                (!xmtaLowThreshold.equals(lowThreshold)))
                xmtaMaterialKey.
                    setAttribute("lowThreshold", lowThreshold);
        }

        /** create highThreshold attribute */
        String highThreshold = treeChromakey.getHighThreshold();
        if(highThreshold != null)
        {
            String xmtaHighThreshold = xmtaMaterialKey.
                getAttribute("highThreshold");
            if ((xmtaHighThreshold == null) || 
                         (!xmtaHighThreshold.equals(highThreshold)))
                xmtaMaterialKey.
                    setAttribute("highThreshold", highThreshold);
        }

        /** create transparency attribute */
        String transparency = treeChromakey.getTransparency();
        if (transparency != null)
        {  
            /* check if transparency is the same */
            String xmtaTransparency = xmtaMaterialKey.
                getAttribute("transparency");
            if ((xmtaTransparency == null) ||
                (!xmtaTransparency.equals(transparency)))
                    xmtaMaterialKey.setAttribute("transparency", 
                                        transparency);
        }

        return xmtaMaterialKey;
    }



    public final void init(AlroFenConverter dcvtRefElement,
                             ElementBase nodeElement)
        throws Exception
    {
        // The base init must accept the element as an AppearanceBase first; it stores the element
        // for addInsertNode and throws on any other type.
        super.init(dcvtRefElement, nodeElement);

        // Verify the element is the correct element
        if ((nodeElement instanceof ChromakeyElement) == false)
        {
            if (traceEnabled == true)
            {  reportError(1, 0,
                    (new StringBuffer("XchChromakey.init() - element=")).
                        append(nodeElement).
                            append(" is not an instance of chromakey").toString());
            }

            // Any element that is not a ChromakeyElement aborts init with an empty-message
            // Exception, and treeChromakey stays null.
            throw new Exception("");
        }

        // Save the context
        this.treeChromakey = ((ChromakeyElement)nodeElement);
        
        if (traceEnabled == true)
        { reportError(1, 0,
               (new StringBuffer("XchChromakey.init() - treeChromakey_=")).
                     append(this.treeChromakey).
                        toString());
        }
    }
  
     
    public final String toString() 
    {
        StringBuffer  traceText;

        traceText = new StringBuffer("<XchChromakey>");
        // Wraps the base description in tags; for example, base text "X" gives
        // "<XchChromakey>X</XchChromakey>".
        traceText.append(super.toString()).append("</XchChromakey>");
        return traceText.toString(); 
    } 

}
