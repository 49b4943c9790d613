/*
 * Builds a Material2D node from a material element and places it under Shape > appearance >
 * Appearance > material for insertion by the MediaNodeConverter base. Besides copying colour,
 * filled and transparency, createAppearance always adds a lineProps child. It fills that child
 * from the first child element that is a LineWidthProvider, converted through a reflectively
 * created OutlineConverter. Failures in that step are caught, so the material is still returned,
 * with an empty lineProps.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class MaterialConverter extends MediaNodeConverter
{

    private static boolean traceEnabled = false;  
    /**
     * Null until init succeeds; createShape and createAppearance both read it.
     */
    private Material2DElement treeMaterial;


    public MaterialConverter() { this.treeMaterial = null; }


    public final ElementNode createShape()
    {
        NodeFactory factory = treeMaterial.getContext();
            ElementNode xmtaShape = factory.createElement("Shape");
          xmtaShape. appendChild((Node)factory.createElement("appearance")).
                     appendChild((Node)factory.createElement("Appearance")).
                        appendChild((Node)factory.createElement("material")).
                          appendChild((Node)createAppearance());
                 
        return xmtaShape;
    }



    public final ElementNode createAppearance()
    {
        // get elements from the context
        NodeFactory factory; 
        Hashtable   nodeMap;   

        factory = this.treeMaterial.getContext();
        nodeMap = this.treeMaterial.getNodeMap();

        String avdID = treeMaterial.getDefName();
            
        /* create material node */
        ElementNode xmtaMaterial2D = factory.createElement("Material2D");
        xmtaMaterial2D.setAttribute("DEF", avdID);
        // Hashtable.put throws on a null DEF name and replaces a node stored earlier under that
        // name.
        nodeMap.put(avdID, xmtaMaterial2D);
        
        // The element's color value becomes emissiveColor. Like the other attributes, it is
        // skipped when null and otherwise always ends equal to the source value.
        String emissiveValue = treeMaterial.getColor();
        if (emissiveValue != null)
        {   
            /* create emissiveColor attribute */
            String  xtlEmissive = xmtaMaterial2D.
                getAttribute("emissiveColor");
            if ((xtlEmissive == null) || (!xtlEmissive.equals(emissiveValue)))
                xmtaMaterial2D.setAttribute("emissiveColor", emissiveValue);
        }
        
        /** create filled attribute */
        String filled = treeMaterial.getFilled();
        if(filled != null)
        {
            String xmtaFilled =  xmtaMaterial2D.
                getAttribute("filled");
            if ((xmtaFilled == null) || (!xmtaFilled.equals(filled)))
                xmtaMaterial2D.setAttribute("filled", filled);
        }
                 
        /** create transparency attribute */
        String transparency = treeMaterial.getTransparency();
        if (transparency != null)
        {  
            /* check if transparency is the same */
            String xmtaTransparency =  xmtaMaterial2D.
                getAttribute("transparency");
            if ((xmtaTransparency == null) || 
                (!xmtaTransparency.equals(transparency)))
                xmtaMaterial2D.setAttribute("transparency", transparency);
        }

        // lineProps is added even when no outline child exists, so it can be left empty.
        Node linePropsNode = factory.createElement("lineProps");
        xmtaMaterial2D.appendChild(linePropsNode);
        
        ElementBase eItem;
        Class outlineClass;


        // Class.forName throws rather than returning null when the class cannot be loaded, and the
        // exception lands in the catch below.
        try
        {
            // Create the new converter class
            outlineClass = Class.forName("unnamed.OutlineConverter");
            if (outlineClass != null)
            {
                for (Enumeration childElements = treeMaterial.getChildren().elements();
                    childElements.hasMoreElements() ;)
                {

                    // Each child is cast to ElementBase; a child of another type throws
                    // ClassCastException, which is caught below.
                    eItem = (ElementBase) childElements.nextElement();
                    if (eItem instanceof LineWidthProvider) 
                    {
                         // newInstance needs the public no-argument constructor that
                         // OutlineConverter has. Its init rejects a LineWidthProvider that is not
                         // an OutlineElement, and then nothing is appended.
                         MediaNodeConverter outline = 
                            (MediaNodeConverter)outlineClass.newInstance();
                         outline.init(this.treeMaterial.getOutput(), eItem);
                         // Only the LineProperties node from createAppearance is used, not the
                         // outline's Shape wrapper; the break stops after the first matching
                         // child.
                         linePropsNode.appendChild(outline.createAppearance());
                        break;
                    }
                }
            }
       } 
       catch (Exception e)
       {
           // Any exception is reported only when tracing is on, and the material is still
           // returned.
           if(traceEnabled == true)
           { treeMaterial.reportError(1, 0, 
                new StringBuffer("XchMaterial.setMaterial() - ").
                append("Unable to create class=").
                append("outline").append(" exception=").append(e).toString());
           }
        }

        return xmtaMaterial2D;
    }



    public final void init(AlroFenConverter dcvtRefElement,
                             ElementBase nodeElement)
        throws Exception
    {
        // The base init first requires an AppearanceBase; a non-Material2DElement then throws an
        // empty-message Exception.
        super.init(dcvtRefElement, nodeElement);
        
        // Verify the element is the correct element
        if ((nodeElement instanceof Material2DElement) == false)
        {
            if (traceEnabled == true)
            {  reportError(1, 0,
                    (new StringBuffer("XchMaterial.init() - element=")).
                           append(nodeElement).
                           append(" is not an instance of material").toString());
            }

            throw new Exception("");
        }

        // Save the context
        this.treeMaterial = ((Material2DElement)nodeElement);
        
        if (traceEnabled == true)
        {  reportError(1, 0,
                   (new StringBuffer("XchMaterial.init() - treeMaterial_=")).
                      append(this.treeMaterial).
                         toString());
        }
    }


    public final String toString() 
    {
        StringBuffer  traceText;

        traceText = new StringBuffer("<XchMaterial>");
        traceText.append(super.toString()).append("</XchMaterial>");
        return traceText.toString(); 
    } 

}
