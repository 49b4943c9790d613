package unnamed;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base for converters of elements that refer to an external stream. It emits a par holding an
 * ObjectDescriptorUpdate whose ES descriptor points at the element's src.
 */
public abstract class ExternalElementConverter extends AbstractMapper
{

    private static boolean traceEnabled = false;  
    private static ResourceBundle resources = ResourceBundle.getBundle(
        "alrofen.resources.ExternalElementRes",Locale.getDefault()); 
    private ExternalElementNode externalElement;
    private CoordinateParser decoderConfig;


    /** Maps the descriptors of this XchXmediaChildrenExternalElement
     *
     *      
     * @return true when the descriptors were mapped
     *
     */
    public boolean mapExternalElement()
    {
        // Zero is the only start time passed to mapDescriptors, which treats zero specially and
        // reports a level-2 message for it.
        TimingValue  startTime;  
        String      objectDescrID;
        String      esID;

        // Setup start time
        startTime = new TimingValue(0);
         
        // Get the object descriptor ID
        objectDescrID = externalElement.getObjectDescriptorId();

        // Get ES ID
        esID = externalElement.getEsId();
        
        // Map the MPEG-4 mapping descriptors
        return mapDescriptors(startTime, objectDescrID, esID);
    }


     /** Processes the descriptors for the XchXmediaChildrenExternalElement
     *
     *      
     * @param startTime       - The start time for the temporal mapping
     * @param objectDescrID   - The object descriptor ID
     * @param esID            - The ES ID
     * @return true
     *
     */
    private final boolean mapDescriptors(TimingValue startTime,
                    String objectDescrID, String esID)
    {
        // Builds par, ObjectDescriptorUpdate, OD, ObjectDescriptor, Descr, esDescr and
        // ES_Descriptor, the last with decoder config, SL config and StreamSource children. Always
        // returns true.
        NodeFactory factory; 
        Hashtable   nodeMap;   

        // Get references to the factory and node map
        factory = externalElement.getContext();
        nodeMap = externalElement.getNodeMap();

        // Create a xchTimeParent node
        ElementNode xchTimeParent = factory.createElement("par");

        // Populate the xchTimeParent node
         /** create begin attribute */
        if(startTime.equalsTime(0L) == true)
        {
           // set begin attribute
            xchTimeParent.setAttribute("begin", 
                ValueFormatter.formatSeconds(0L));

            MessageFormat msgFmt = new MessageFormat(resources.getString("b"));
            StringBuffer xmtoNode = new StringBuffer();
            // For example, node name video with id v1 gives <video id="v1">. The id is left out
            // when it is null or empty.
            xmtoNode.append("<").append(externalElement.getNode().getNodeName());

            String attr = externalElement.getId();
            if ((attr != null) && (!attr.equals("")))
                xmtoNode.append(" ").append("id").append("=").
                    append("\"").append(attr).append("\"");
            xmtoNode.append(">");
            reportError(2, 0, 
                    msgFmt.format(new Object[] {xmtoNode}),
                        externalElement.getNode());
        }
        // set begin attribute
        else  xchTimeParent.setAttribute("begin",
                 ValueFormatter.formatSeconds(startTime.getMillis())); 

        // Add the xchTimeParent node to the tree
        externalElement.addHeadItem(xchTimeParent);
        
        // Create  odUpdate node
        Node odUpdate = xchTimeParent.appendChild(
               factory.createElement("ObjectDescriptorUpdate"));
              
        // Create  OD node
        Node odNode = odUpdate.appendChild(factory.createElement("OD"));

        // Create ObjectDescriptor node
        ElementNode objectDescriptor = factory.createElement("ObjectDescriptor");
        objectDescriptor.setAttribute("objectDescriptorID", objectDescrID);
        // Hashtable.put throws on null, so the object descriptor ID and ES ID must be set. They
        // share the map with DEF names, and an equal key replaces the earlier node.
        nodeMap.put(objectDescrID, objectDescriptor);

        // add ObjectDescriptor node 
        odNode.appendChild(objectDescriptor);
 
        // Create  Descr node
        Node descr = objectDescriptor.appendChild(factory.createElement("Descr"));

        // Create  esDescr node
        Node esDescriptor = descr.appendChild(factory.createElement("esDescr"));

        // Create ES_Descriptor node
        ElementNode esDescrNode = factory.createElement("ES_Descriptor");
        esDescrNode.setAttribute("ES_ID", esID);

        // register ES_Descriptor node in the node map
        nodeMap.put(esID, esDescrNode);

        // add ES_Descriptor node 
        esDescriptor.appendChild(esDescrNode);

        // Create decConfigDescr node
        Node xchDecConfigDescr =  esDescrNode.appendChild(
                 factory.createElement("decConfigDescr"));

        // create DecoderConfigDescriptor node
        ElementNode decoderConfig = factory.createElement("DecoderConfigDescriptor");

        // set bufferSizeDB  attribute
        decoderConfig.setAttribute("bufferSizeDB", "auto");
            
        // set objectTypeIndication attribute
        CoordinateParser tempDecoderConfig = getDecoderConfig();
        // Both values come from the cached decoder config, so they reflect the media format read
        // on first use.
        decoderConfig.setAttribute("objectTypeIndication",
              Integer.toString(tempDecoderConfig.getObjectTypeIndication()));
              
        // set streamType attribute
        decoderConfig.setAttribute("streamType",
              Integer.toString(tempDecoderConfig.getStreamType()));
        
        xchDecConfigDescr.appendChild(decoderConfig);
      

        // Create decSpecificDescr node
        Node decSpecificDescr = decoderConfig.appendChild(
             factory.createElement("decSpecificInfo"));

        // Create DecoderSpecificInfo node
        ElementNode decoderSpecificInfoNode = factory.createElement("DecoderSpecificInfo");
        decoderSpecificInfoNode.setAttribute("type", "auto");
        decSpecificDescr.appendChild(decoderSpecificInfoNode);
 
        // Create slConfigDescr node
        Node slConfigDescr = esDescrNode.appendChild(
             factory.createElement("slConfigDescr"));

        // Create SLConfigDescriptor node
        Node slConfigDescrNode = factory.createElement("SLConfigDescriptor");
        slConfigDescr.appendChild(slConfigDescrNode);

        // Create  custom node
        ElementNode customNode =
            factory.createElement("custom");

        // set useAccessUnitStartFlag 
        customNode.setAttribute("useAccessUnitStartFlag", "true");

        // set timeStampResolution
        customNode.setAttribute("timeStampResolution", "auto");
    
        // set timeStampLength
        customNode.setAttribute("timeStampLength", "auto");

        // add custom node 
        slConfigDescrNode.appendChild(customNode);
        
        // Create  StreamSource node
        ElementNode streamSource = factory.createElement("StreamSource");
        // A relative src gets the output root path prepended with no separator added, so the root
        // path must end in one. Backslashes then become slashes, so root "out\" and src "a\b.mp4"
        // give "out/a/b.mp4".
        String rootPath = "";
        String originalName = externalElement.getSrc();
        if (PathUtil.isAbsolutePath(originalName) == false)
        {
            // add the root path if the path is not absolute
            rootPath += externalElement.getOutput().getRootPath();
        }
        // set url attribute
        streamSource.setAttribute("url", (rootPath + originalName).replace('\\','/'));

        // add StreamSource node 
        esDescrNode.appendChild(streamSource);

        return true;
    }


    /** Returns the decoder configuration, created on first use
     *
     *      
     * @return CoordinateParser
     *
     */
    public final CoordinateParser getDecoderConfig()
    {
        // Built once per converter from the element's media format, so later changes to the format
        // are not seen. Needs init first, because externalElement is null until then.
        if (this.decoderConfig != null)
        {   return this.decoderConfig;
        }
        else
        {   this.decoderConfig =
                new CoordinateParser(externalElement.getMediaFormat());
        }

        return this.decoderConfig;
    }


    /** Initializes the mapper with the XchXmediaChildrenExternalElement 
     *         
     *      
     * @param dcvtRefElement  - The reference to the converter
     * @param nodeElement     - The element to be mapped
     *
     */
    public void init(AlroFenConverter dcvtRefElement,
                             ElementBase nodeElement)
        throws Exception
    {
        // Runs before the type check. On failure an Exception with an empty message is thrown and
        // externalElement stays null.
        super.init(dcvtRefElement, nodeElement);

        // Verify the element is the correct element
        if ((nodeElement instanceof ExternalElementNode) == false)
        {
            if (traceEnabled == true)
            {  reportError(1, 0,
                     (new StringBuffer("XchXmediaChildrenExternalElement.init() - element=")).
                        append(nodeElement).
                          append(" is not an instance of XmediaChildrenExternalElement").
                             toString());
            }
            throw new Exception("");
        }
        // Save the context
        this.externalElement = ((ExternalElementNode)nodeElement);
        if (traceEnabled == true)
        {  reportError(1, 0,
             (new StringBuffer("XchXmediaChildrenExternalElement.init() - treeXmediaChildExtElement_=")).
                   append(this.externalElement).
                      toString());
        }
    }
}
