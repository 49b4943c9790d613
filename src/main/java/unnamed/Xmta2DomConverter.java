package unnamed;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads an XMT-A document into the mp4file document: one stream element per ES descriptor, in ES_ID
 * order, the scene and object descriptor streams holding their commands in au elements by time,
 * the media streams naming their file. The XMT-A names (DEF, ROUTE, objectDescriptorID, ES_ID) are
 * numbered from 1 in document order, and the copies carry those numbers. nodeIdBits and routeIdBits
 * of the bifsConfig document are set to hold the largest of them.
 */
public class Xmta2DomConverter {
    /**
     * The stream types by name, from 1.
     */
    private static final String STREAM_TYPES = "- ObjectDescriptor ClockReference SceneDescription Visual Audio MPEG7 IPMP OCI MPEGJ ";

    private Hashtable nodeIds = new Hashtable();
    private Hashtable routeIds = new Hashtable();
    private Hashtable odIds = new Hashtable();
    private Hashtable esIds = new Hashtable();
    private NodeFactory target;
    private ElementNode sceneStream;
    private ElementNode odStream;

    public final void convert(NodeFactory xmta, NodeFactory mp4File, NodeFactory bifsConfig,
                              String basePath) throws Exception {
        target = mp4File;
        ElementNode root = xmta.getRoot();
        ElementNode header = child(root, "Header");
        ElementNode body = child(root, "Body");
        if (header == null || body == null)
            throw new ParseException("no Header or Body in " + root.getTagName());
        number(root);
        ElementNode iod = child(header, "InitialObjectDescriptor");
        if (iod == null)
            throw new ParseException("no InitialObjectDescriptor");
        ElementNode config = (ElementNode) bifsConfig.getRoot().getElementsByTagName("bifsConfig").item(0);
        ChildList es = root.getElementsByTagName("*");
        Vector streams = new Vector();
        for (int i = 0; i < es.getLength(); i++) {
            ElementNode e = (ElementNode) es.item(i);
            if (!e.getLocalName().equals("ES_Descriptor"))
                continue;
            ElementNode stream = target.createElement("stream");
            stream.setAttribute("esId", number(esIds, e.getAttribute("ES_ID")));
            ElementNode dcd = descendant(e, "DecoderConfigDescriptor");
            String type = dcd == null ? "" : dcd.getAttribute("streamType");
            int kind = STREAM_TYPES.indexOf(" " + type + " ");
            type = kind > 0 ? Integer.toString(STREAM_TYPES.substring(0, kind).split(" ").length) : type;
            stream.setAttribute("streamType", type);
            stream.setAttribute("objectType", dcd == null ? "" : dcd.getAttribute("objectTypeIndication"));
            if (type.equals("3")) {
                sceneStream = stream;
                readBifsConfig(descendant(e, "BIFSConfig"), config);
            } else if (type.equals("1"))
                odStream = stream;
            if (isBelow(e, iod))
                stream.setAttribute("iod", "true");
            ElementNode source = descendant(e, "StreamSource");
            if (source != null) {
                String url = source.getAttribute("url");
                String path = url;
                if (basePath != null && !new File(url).isAbsolute())
                    path = new File(basePath, url).getPath();
                stream.setAttribute("src", path);
            }
            streams.addElement(stream);
        }
        if (sceneStream == null)
            throw new ParseException("no scene description stream in the InitialObjectDescriptor");
        ElementNode out = target.getRoot();
        ElementNode iodCopy = target.createElement("iod");
        iodCopy.setAttribute("objectDescriptorID", number(odIds, iod.getAttribute("objectDescriptorID")));
        out.appendChild(iodCopy);
        for (int i = 0; i < streams.size(); i++)
            out.appendChild((ElementNode) streams.elementAt(i));
        readCommands(body, 0);
        config.setAttribute("nodeIdBits", Integer.toString(CodingTables.bits(nodeIds.size())));
        config.setAttribute("routeIdBits", Integer.toString(CodingTables.bits(routeIds.size())));
    }

    /**
     * The pixel metric and size of the scene, from the BIFSConfig's commandStream.
     */
    private final void readBifsConfig(ElementNode xmtaConfig, ElementNode config) {
        ElementNode stream = xmtaConfig == null ? null : child(xmtaConfig, "commandStream");
        if (stream == null)
            return;
        config.setAttribute("pixelMetric", stream.getAttribute("pixelMetric"));
        ElementNode size = child(stream, "size");
        if (size != null) {
            config.setAttribute("pixelWidth", size.getAttribute("pixelWidth"));
            config.setAttribute("pixelHeight", size.getAttribute("pixelHeight"));
        }
    }

    /**
     * Numbers the names in document order: node DEFs, ROUTEs (each gets an ID, DEF or not), object
     * descriptors and ES descriptors.
     */
    private final void number(ElementNode element) {
        String name = element.getLocalName();
        if (name.equals("ROUTE") && element.getAttribute("DEF").length() > 0)
            number(routeIds, element.getAttribute("DEF"));
        else if (name.equals("ROUTE"))
            routeIds.put(element, new Integer(routeIds.size() + 1));
        else if (element.getAttribute("DEF").length() > 0)
            number(nodeIds, element.getAttribute("DEF"));
        if (name.equals("ObjectDescriptor") || name.equals("InitialObjectDescriptor"))
            number(odIds, element.getAttribute("objectDescriptorID"));
        ChildList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
            if (children.item(i) instanceof ElementNode)
                number((ElementNode) children.item(i));
    }

    private static String number(Hashtable ids, String name) {
        if (!ids.containsKey(name))
            ids.put(name, new Integer(ids.size() + 1));
        return ids.get(name).toString();
    }

    /**
     * Commands below the Body or a par, a par's begin (seconds) adding to the time.
     */
    private final void readCommands(ElementNode parent, double time) {
        ChildList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (!(children.item(i) instanceof ElementNode))
                continue;
            ElementNode command = (ElementNode) children.item(i);
            String name = command.getLocalName();
            if (name.equals("par")) {
                String begin = command.getAttribute("begin");
                readCommands(command, time + (begin.length() > 0 ? ValueFormatter.parseClockValue(begin) / 1000.0 : 0));
                continue;
            }
            ElementNode stream = name.startsWith("ObjectDescriptor") || name.startsWith("ES_Descriptor")
                    ? odStream : sceneStream;
            if (stream == null)
                throw new ParseException(name + " needs an ObjectDescriptor stream");
            accessUnit(stream, time).appendChild(copy(command));
        }
    }

    /**
     * The au element of a stream at a time, made in time order when missing.
     */
    private final ElementNode accessUnit(ElementNode stream, double time) {
        ChildList units = stream.getChildNodes();
        int i = 0;
        for (; i < units.getLength(); i++) {
            double t = Double.parseDouble(((ElementNode) units.item(i)).getAttribute("time"));
            if (t == time)
                return (ElementNode) units.item(i);
            if (t > time)
                break;
        }
        ElementNode unit = target.createElement("au");
        unit.setAttribute("time", Double.toString(time));
        if (i == units.getLength())
            stream.appendChild(unit);
        else {
            // insert before the later unit: move it and those after it to the end
            Vector later = new Vector();
            for (int j = i; j < units.getLength(); j++)
                later.addElement(units.item(j));
            stream.appendChild(unit);
            for (int j = 0; j < later.size(); j++)
                stream.appendChild((Node) later.elementAt(j));
        }
        return unit;
    }

    /**
     * A copy into the mp4file document, names replaced by their numbers.
     */
    private final ElementNode copy(ElementNode element) {
        ElementNode copy = target.createElement(element.getLocalName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            AttributeNode a = (AttributeNode) attributes.item(i);
            String name = a.getName();
            String value = a.getValue2();
            if (name.equals("DEF") && element.getLocalName().equals("ROUTE"))
                value = routeIds.get(value).toString();
            else if (name.equals("DEF") || name.equals("USE") || name.equals("fromNode") || name.equals("toNode")
                    || name.equals("atNode"))
                value = lookUp(nodeIds, value);
            else if (name.equals("atRoute"))
                value = lookUp(routeIds, value);
            else if (name.equals("objectDescriptorID") || name.equals("ODID"))
                value = lookUp(odIds, value);
            else if (name.equals("ES_ID") || name.equals("ES_ID_Ref"))
                value = lookUp(esIds, value);
            else if (name.equals("url"))
                value = odUrls(value);
            copy.setAttribute(name, value);
        }
        if (element.getLocalName().equals("ROUTE") && element.getAttribute("DEF").length() == 0)
            copy.setAttribute("DEF", routeIds.get(element).toString());
        ChildList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
            if (children.item(i) instanceof ElementNode)
                copy.appendChild(copy((ElementNode) children.item(i)));
        return copy;
    }

    private static String lookUp(Hashtable ids, String name) {
        Object id = ids.get(name);
        if (id == null)
            throw new ParseException("unknown name " + name);
        return id.toString();
    }

    /**
     * Object descriptor URLs ("od:name" or "od://name") with the number of the name.
     */
    private final String odUrls(String value) {
        StringBuffer result = new StringBuffer();
        int from = 0;
        for (int at = value.indexOf("od:", from); at >= 0; at = value.indexOf("od:", from)) {
            int start = value.startsWith("od://", at) ? at + 5 : at + 3;
            int end = start;
            while (end < value.length() && value.charAt(end) != '"' && value.charAt(end) != ' ')
                end++;
            result.append(value.substring(from, at)).append("od:").append(lookUp(odIds, value.substring(start, end)));
            from = end;
        }
        return result.append(value.substring(from)).toString();
    }

    private static ElementNode child(ElementNode parent, String name) {
        ChildList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
            if (children.item(i) instanceof ElementNode && children.item(i).getLocalName().equals(name))
                return (ElementNode) children.item(i);
        return null;
    }

    private static ElementNode descendant(ElementNode parent, String name) {
        ChildList all = parent.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++)
            if (all.item(i).getLocalName().equals(name))
                return (ElementNode) all.item(i);
        return null;
    }

    private static boolean isBelow(Node node, Node ancestor) {
        for (Node n = node; n != null; n = n.getParentNode())
            if (n == ancestor)
                return true;
        return false;
    }
}
