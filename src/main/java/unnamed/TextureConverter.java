/*
 * Maps a texture element onto two parts of the output. The first is the object descriptor update
 * built by ExternalElementConverter. The second is a body entry that inserts a textured Shape, at
 * time zero, at the node the parent references. doMapping calls doTimingMapping, which runs
 * mapExternalElement only for elements with texture content. mapExternalElement lets the base add
 * the descriptors, then builds the Shape through createAppearance, which uses createImageTexture
 * and createTextureTransform. The texture node type depends on the media type of the lazily built
 * decoder configuration; unsupported types detach the element and produce no Insert.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class TextureConverter extends ExternalElementConverter
{
    private static boolean traceEnabled = false; 
    /**
     * Loaded when the class initialises; getBundle throws MissingResourceException if the bundle
     * is absent, and class initialisation then fails.
     */
    private static ResourceBundle resources = ResourceBundle.getBundle(
                "alrofen.resources.XchTextureRes", Locale.getDefault());  
    /**
     * Null until init. It holds the same element the base stores, so both read the same object
     * descriptor id.
     */
    private TextureElement treeTexture;


    public TextureConverter() { this.treeTexture = null; }


    public final boolean mapExternalElement()
    {
        // The base adds its descriptor par node through addHeadItem before any check below, and
        // nothing below removes it, even when this method then returns false.
        boolean rc = super.mapExternalElement();
        if (rc == false)
        { return rc; }

        // get elements from the context
        NodeFactory factory; 
        TreeNode    treeParent; 

        factory = this.treeTexture.getContext();
        treeParent  = this.treeTexture.getParent();
        rc = false;
        
        // The do/while(false) lets each failed check break out with rc still false.
        do
        {
            // Ignore this element if it has no content
            if (treeTexture.hasTextureContent() == false ) 
            {  break; }
            
            // Verify the parent element to this element
            if ((treeParent instanceof NodeRef) == false)
            {  break; }

            // The parent's node id becomes the atNode target; for example, an id "geom1" gives
            // atNode="geom1".
            String urlGeom = ((NodeRef)treeParent).getNodeId(null);

            // Create the appearance and child nodes
            ElementNode xmtaShape = createAppearance();
            // createAppearance runs before the par node is made, so an unsupported media type,
            // which returns null, leaves no par or Insert in the body.
            if (xmtaShape == null)
            {  break; }
           
            /* Create the par node */
            ElementNode xchTimeParent = 
                factory.createElement("par");
            // Unlike the descriptors, which the base adds through addHeadItem, this par node is
            // added through addBodyItem.
            treeTexture.addBodyItem((Node) xchTimeParent); 
                      
            // set begin attribute  
            xchTimeParent.setAttribute("begin", 
                     ValueFormatter.formatSeconds(0L));
    
            /* Create insert node */
            ElementNode xmtaInsert = factory.createElement("Insert");
            // set atNode attribute
            xmtaInsert.setAttribute("atNode", urlGeom);
            xchTimeParent.appendChild((Node) xmtaInsert);

            xmtaInsert.appendChild((Node)xmtaShape);

            // rc is true only once the Insert with its Shape has been attached.
            rc = true;
            break;
        }
        while (false);

        return rc;
    }
    

    public final ElementNode createAppearance()
    {
        // getFactory from the context
        NodeFactory nodeFactory = treeTexture.getContext();
        Node      appearance;
        Node      apperTexture;

        // Create shape node
        ElementNode xmtaShape =
            nodeFactory.createElement("Shape");
       // appearance holds the Appearance node, so texture and textureTransform both become its
       // children.
       appearance = xmtaShape. appendChild((Node)(nodeFactory.createElement("appearance"))).
            appendChild((Node)(nodeFactory.createElement("Appearance")));
        
        // Create the texture node 
        /* create Texture child node */
        apperTexture = appearance.    
            appendChild((Node)(nodeFactory.createElement("texture")));
        ElementNode xmtaImageTexture = createImageTexture(treeTexture.getTextureId(),
            treeTexture.getObjectDescriptorId());
        // A null image texture drops the partly built Shape, and the caller then adds nothing.
        if (xmtaImageTexture == null)
        { return null; }
        apperTexture.appendChild((Node)xmtaImageTexture);
        
        // Create the TextureTransform node
        /* create Texture child node */
        apperTexture = appearance.    
            appendChild((Node)(nodeFactory.createElement("textureTransform")));
        // The transform's DEF comes from the element's transform id.
        apperTexture.appendChild((Node)createTextureTransform(treeTexture.getTransformId()));
        
        return xmtaShape;
    }


    /* Creates the MovieTexture or ImageTexture node for the media type */
    public final ElementNode createImageTexture(String imageTextureID,
        String ocrURL)
    {
        // get elements from the context
        NodeFactory factory; 
        Hashtable   nodeMap;   

        factory = treeTexture.getContext();
        nodeMap = treeTexture.getNodeMap();

        ElementNode xmtaImageTexture = null;
        // The media type comes from the decoder configuration that the base creates once from the
        // element's media format and then reuses.
        switch (getDecoderConfig().getMediaType())
        {
            case 1:
                xmtaImageTexture = factory.createElement("MovieTexture"); break;
            case 3:
                xmtaImageTexture = factory.createElement("ImageTexture"); break;
            default:
                // Any other media type is reported at level 2, using the resource pattern under
                // key "a", with the node description as argument 0 and the src text as argument 1.
                String  nodeName = null;

                nodeName = "a";
                MessageFormat msgFmt = new MessageFormat(resources.getString(nodeName));

                StringBuffer xmtoNode = new StringBuffer();
                xmtoNode.append(treeTexture.getNode().getNodeName());

                // For example, id "t1" and src "a.png" give the node name followed by id="t1",
                // plus src="a.png"; a null or empty id adds nothing.
                String attr = treeTexture.getId();
                if ((attr != null) && (!attr.equals("")))
                    xmtoNode.append(" ").append("id").append("=").
                         append("\"").append(attr).append("\"");

                StringBuffer usedValue = new StringBuffer();
                usedValue.append("src").append("=").
                 append("\"").append(treeTexture.getSrc()).append("\"");

                reportError(2, 0, 
                    msgFmt.format(new Object[] {xmtoNode, usedValue}),
                                treeTexture.getNode());

                // The element is detached so it is not mapped further, and returning null tells
                // createAppearance to abandon the Shape.
                treeTexture.detach();

                if (traceEnabled == true)
                { reportError(1, 0,
                        "XchTexture.createXmtaMappingTexture() - exiting");
                }
                return null;
        }
            
        xmtaImageTexture.setAttribute("url", "od://"+ocrURL);
        xmtaImageTexture.setAttribute("DEF", imageTextureID);
        // Hashtable.put throws on a null id and replaces a node stored under the same id.
        nodeMap.put(imageTextureID, xmtaImageTexture);

         /* create repeatS attribute */
        String repeatS = treeTexture.getRepeatS();
        if (repeatS != null)
        { 
            /* check if repeat_S is the same */
            String xmtaRepeatS = xmtaImageTexture.
                    getAttribute("repeatS");
            // repeatS and repeatT are copied only when present, and each always ends equal to its
            // source value.
            if ((xmtaRepeatS == null) || (!xmtaRepeatS.equals(repeatS)))
                xmtaImageTexture.setAttribute("repeatS", repeatS);
        }
                
        /** create repeatT attribute */
        String repeatT = treeTexture.getRepeatT();
        if (repeatT != null)
        {   
            /* check if repeatT is the same */
            String xmtaRepeatT =  xmtaImageTexture.
                getAttribute("repeatT");
            if ((xmtaRepeatT == null) || (!xmtaRepeatT.equals(repeatT)))
                xmtaImageTexture.setAttribute("repeatT", repeatT);
        }

        return xmtaImageTexture;
    }
    

     /* Creates the TextureTransform node */
    public final ElementNode createTextureTransform(String xchTextID)
    {
        // get elements from the context
        NodeFactory factory; 
        Hashtable   nodeMap;   

        factory = treeTexture.getContext();
        nodeMap = treeTexture.getNodeMap();

        ElementNode xmtaTextTransform = factory.createElement("TextureTransform");
        xmtaTextTransform.setAttribute("DEF", xchTextID);
        // The TextureTransform is registered under its DEF id. center, rotation, scale and
        // translation follow the same copy-when-present rule.
        nodeMap.put(xchTextID, xmtaTextTransform);
            
        /* create center attribute */
        String center = treeTexture.getCenter();
        if (center != null)
        {   
            String xmtaCenter = xmtaTextTransform.getAttribute("center");
            if ((xmtaCenter == null) || (!xmtaCenter.equals(center)))
                xmtaTextTransform.setAttribute("center", center);
        }
            
        /* create rotation attribute */ 
        String rotation = treeTexture.getRotation();
        if (rotation != null)
        {
            String xmtaRotation = xmtaTextTransform.
                getAttribute("rotation");
            if ((xmtaRotation == null) || (!xmtaRotation.equals(rotation)))
                xmtaTextTransform.setAttribute("rotation", rotation);
        }
                
        /** create scale attribute */
        String scale = treeTexture.getScale();
        if (scale != null)
        {   
            String xmtaScale = xmtaTextTransform.getAttribute("scale");
            if ((xmtaScale == null) || (!xmtaScale.equals(scale)) )
                xmtaTextTransform.setAttribute("scale", scale);
        }

        /** create translation attribute */
        String translation = treeTexture.getTranslation();
        if (translation != null)
        {   
            String xmtaTranslation = xmtaTextTransform.getAttribute("translation");
            if ((xmtaTranslation == null) || (!xmtaTranslation.equals(translation)) )
                xmtaTextTransform.setAttribute("translation", translation);
        }

        return xmtaTextTransform;
    }


    /** Maps the texture element 
     *
     */
    public final void doMapping()
    {
        if (traceEnabled == true)
        { reportError(1, 0,
            (new StringBuffer("XchTexture.doMapping() - entered convertElement=")).
                append(getConvertElement()).
                    toString());
        }

        boolean rc;
        rc = false;

        // The result of doTimingMapping only feeds the exit trace; doMapping itself returns
        // nothing.
        do
        {
            // Map the MPEG-4 Life Timing
            rc = doTimingMapping();
            break;
        }
        while (false);
        
        if (traceEnabled == true)
        { reportError(1, 0,
             (new StringBuffer("XchTexture.doMapping() - exiting success=")).
                    append(rc).
                        toString());
        }
    }



    private final boolean doTimingMapping()
    {

        if (traceEnabled == true)
        { reportError(1, 0,
                "XchTexture.doTimingMapping() - entered",
                   getConvertElement().getNode());
        }

        // Only process if there are child elements to the timingElement 
        if (treeTexture.hasTextureContent() == true)
        { // Generate the MPEG-4 data at a fixed time
            // Checking content here keeps the base from emitting descriptors for an empty texture,
            // because mapExternalElement's own content check runs only after those descriptors are
            // added. Its return value is ignored, and true is returned either way.
            mapExternalElement();
            if (traceEnabled == true)
            { reportError(1, 0,
                    "XchTexture.doTimingMapping() - exiting success=true");
            }
            return true;
        }
        else
        {   // If there are no child elements then no XMT-A data is generated 
            if (traceEnabled == true)
            { reportError(1, 0,
                "XchTexture.doTimingMapping() - exiting success=true");
            }
            // Without texture content nothing is generated, and the result is still true.
            return true;
        }
    }


    /**  Initializes the mapper with the TextureElement 
     *         
     *      
     * @param dcvtRefElement  - The reference to the converter
     * @param nodeElement     - The element to be mapped
     *
     */
    public final void init(AlroFenConverter dcvtRefElement,
                             ElementBase nodeElement)
        throws Exception
    {
        // The base init requires an ExternalElementNode and stores it as externalElement. This
        // check further requires a TextureElement, so an accepted element satisfies both.
        super.init(dcvtRefElement, nodeElement);

        // Verify the element is the correct element
        if ((nodeElement instanceof TextureElement) == false)
        {
            if (traceEnabled == true)
            { reportError(1, 0,
                      (new StringBuffer("XchTexture.init() - element=")).
                        append(nodeElement).
                            append(" is not an instance of texture").
                                toString());
            }

            // A rejected element causes an empty-message Exception, and treeTexture stays null.
            throw new Exception("");
        }

        // Save the context
        this.treeTexture = ((TextureElement)nodeElement);
        
        if (traceEnabled == true)
        { reportError(1, 0,
                (new StringBuffer("XchTexture.init() - treeTexture_=")).
                     append(this.treeTexture).
                         toString());
        }
    }

}
