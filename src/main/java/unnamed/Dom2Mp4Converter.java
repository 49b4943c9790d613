package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the mp4file document that Xmta2DomConverter made as an MP4 file: the scene stream's
 * commands coded as BIFS access units, the object descriptor stream's commands as OD access units,
 * and the media streams copied from the files they name. convert answers 0 when the file is
 * written, 1 when a command cannot be coded, 2 when a media file cannot be read, 3 when the file
 * cannot be written.
 */
public class Dom2Mp4Converter {
    private RouteConfig config = new RouteConfig();
    private Hashtable nodes = new Hashtable();

    public final int convert(NodeFactory mp4File, NodeFactory bifsConfig, String mp4Path) {
        ElementNode bifs = (ElementNode) bifsConfig.getRoot().getElementsByTagName("bifsConfig").item(0);
        config.nodeIdBits = Integer.parseInt(bifs.getAttribute("nodeIdBits"));
        config.routeIdBits = Integer.parseInt(bifs.getAttribute("routeIdBits"));
        ChildList streams = mp4File.getRoot().getElementsByTagName("stream");
        int count = streams.getLength();
        byte[][][] units = new byte[count][][];
        Mp4File[] sources = new Mp4File[count];
        int[] tracks = new int[count];
        MediaTrack[] images = new MediaTrack[count];
        byte[][] samples = new byte[count][];
        Hashtable esDescriptors = new Hashtable();
        // the scene first: a command that cannot be coded ends the job before any file is read
        try {
            for (int i = 0; i < count; i++) {
                ChildList aus = streams.item(i).getChildNodes();
                if (((ElementNode) streams.item(i)).getAttribute("streamType").equals("3")) {
                    units[i] = new byte[aus.getLength()][];
                    for (int j = 0; j < units[i].length; j++)
                        units[i][j] = encodeBifs((ElementNode) aus.item(j));
                }
            }
        } catch (RuntimeException e) {
            System.out.println("Exception: " + e.getMessage());
            return 1;
        }
        // the media: the track the URL names, or the first of the stream's kind; a file that is not
        // an MP4 file is read by MediaTranscoder, as the stream and object type of its ES descriptor say
        for (int i = 0; i < count; i++) {
            ElementNode stream = (ElementNode) streams.item(i);
            String src = stream.getAttribute("src");
            if (src.length() == 0)
                continue;
            String type = stream.getAttribute("streamType");
            try {
                if (!Mp4File.isMp4Filename(src)) {
                    int objectType = Integer.parseInt(stream.getAttribute("objectType"));
                    samples[i] = readSample(src, Integer.parseInt(type), objectType);
                    images[i] = new MediaTrack(Integer.parseInt(stream.getAttribute("esId")),
                            new TrackBox(objectType, Integer.parseInt(type), samples[i].length, null),
                            new TrackSettings());
                    images[i].getSettings().timeScale = 1000;
                    esDescriptors.put(stream.getAttribute("esId"), images[i].toByteArray());
                    continue;
                }
                sources[i] = new Mp4File(Mp4File.stripFragmentSuffix(src), false);
                tracks[i] = sources[i].parseTrackSpecifier(src.indexOf('#') >= 0 ? src
                        : src + (type.equals("4") ? "#video" : type.equals("5") ? "#audio" : ""));
                byte[] es = sources[i].readSampleEntry(tracks[i]).toByteArray();
                int esId = Integer.parseInt(stream.getAttribute("esId"));
                esDescriptors.put(stream.getAttribute("esId"), new MediaTrack(esId, es, es.length).toByteArray());
            } catch (Exception e) {
                System.out.println("Exception: cannot read the media " + src + ": " + e);
                closeSources(sources);
                return 2;
            }
        }
        MediaWriter writer = null;
        try {
            writer = new MediaWriter(mp4Path, 1000);
            for (int i = 0; i < count; i++)
                if (sources[i] != null) {
                    writer.copyTrack(sources[i], tracks[i],
                            Integer.parseInt(((ElementNode) streams.item(i)).getAttribute("esId")));
                    sources[i].close();
                    sources[i] = null;
                } else if (images[i] != null) {
                    TrackWriter track = writer.addTrack(images[i]);
                    if (images[i].getFormatId() == 108) {
                        // a JPEG's track is at the image's size
                        JpegSizeReader jpeg = new JpegSizeReader();
                        jpeg.readSamples(new File(((ElementNode) streams.item(i)).getAttribute("src")), 0, null, null, null);
                        writer.setDimensions(images[i].getTrackNumber(), jpeg.getWidth(), jpeg.getHeight());
                    }
                    track.addSample(new MediaSample(samples[i], samples[i].length, 0, 0, true));
                    writer.buildResult(track.complete());
                }
            ByteArrayOutputStream iod = new ByteArrayOutputStream();
            int iodId = Integer.parseInt(((ElementNode) mp4File.getRoot().getElementsByTagName("iod").item(0))
                    .getAttribute("objectDescriptorID"));
            iod.write(new byte[] {(byte) (iodId >> 2), (byte) ((iodId & 3) << 6 | 0x0f), -1, -1, -1, -1, -1});
            for (int i = 0; i < count; i++) {
                ElementNode stream = (ElementNode) streams.item(i);
                int esId = Integer.parseInt(stream.getAttribute("esId"));
                MediaTrack es;
                TrackWriter track;
                if (units[i] != null) {
                    int size = 0;
                    for (int j = 0; j < units[i].length; j++)
                        size = Math.max(size, units[i][j].length);
                    es = new MediaTrack(esId, new TrackBox(2, 3, size, new SampleEntry(bifsConfig(bifs))),
                            new TrackSettings());
                    es.getSettings().timeScale = 1000;
                    track = writer.addTrack(es);
                } else if (stream.getAttribute("streamType").equals("1")
                        && stream.getChildNodes().getLength() > 0) {
                    // an OD stream with no commands is left out: a track with no samples can't be played
                    es = new MediaTrack(esId, new TrackBox(1, 1, 0, null), new TrackSettings());
                    es.getSettings().timeScale = 1000;
                    track = writer.addTrack(es);
                    ChildList aus = stream.getChildNodes();
                    units[i] = new byte[aus.getLength()][];
                    for (int j = 0; j < units[i].length; j++)
                        units[i][j] = encodeOd((ElementNode) aus.item(j), esDescriptors, esId, writer);
                } else
                    continue;
                // each access unit lasts until the next, the last one until the stream's last time
                ChildList aus = stream.getChildNodes();
                for (int j = 0; j < units[i].length; j++) {
                    double time = Double.parseDouble(((ElementNode) aus.item(j)).getAttribute("time"));
                    track.addSample(new MediaSample(units[i][j], units[i][j].length, time, time, true));
                    track.setDuration(time);
                }
                writer.buildResult(track.complete());
                if (stream.getAttribute("iod").equals("true"))
                    iod.write(es.toByteArray());
            }
            byte[] descriptor = descriptor(2, iod.toByteArray());
            writer.setMetadata(descriptor, descriptor.length);
            writer.close();
        } catch (Exception e) {
            System.out.println("Exception: " + e.getMessage());
            closeSources(sources);
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // the file goes anyway
                }
            new File(mp4Path).delete();
            return e instanceof ParseException ? 1 : 3;
        }
        return 0;
    }

    /**
     * The one sample of a media file that is not an MP4 file: where MediaTranscoder's reader for the
     * stream and object type finds it, the whole file when no reader has the type.
     */
    private static byte[] readSample(String path, int streamType, int objectType) throws IOException {
        MediaTranscoder transcoder = new MediaTranscoder();
        transcoder.setFormat(streamType, objectType, 0);
        int[] offsets = new int[1];
        int[] sizes = new int[1];
        if (transcoder.readSamples(new File(path), 1, offsets, sizes, new int[1]) != 0)
            throw new IOException("no sample found");
        byte[] sample = new byte[sizes[0]];
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            file.seek(offsets[0]);
            file.readFully(sample);
        } finally {
            file.close();
        }
        return sample;
    }

    // ----- BIFS

    /**
     * The BIFSv2Config (object type 2) of the scene stream: no mesh coding or predictive fields,
     * the ID widths, no PROTO IDs, a command stream with the pixel metric and size.
     */
    private final byte[] bifsConfig(ElementNode bifs) {
        boolean hasSize = bifs.getAttribute("pixelWidth").length() > 0;
        BitStream bs = new BitStream(new byte[hasSize ? 7 : 3]);
        bs.writeBits(0, 2);
        bs.writeBits(config.nodeIdBits, 5);
        bs.writeBits(config.routeIdBits, 5);
        bs.writeBits(0, 5);
        bs.writeBit(true);
        bs.writeBit(!bifs.getAttribute("pixelMetric").equals("false"));
        bs.writeBit(hasSize);
        if (hasSize) {
            bs.writeBits(Integer.parseInt(bifs.getAttribute("pixelWidth")), 16);
            bs.writeBits(Integer.parseInt(bifs.getAttribute("pixelHeight")), 16);
        }
        bs.flush();
        return toBytes(bs, bs.getByteCount());
    }

    /**
     * One access unit of the scene stream: each command of the au element, each followed by a bit
     * that says whether another follows.
     */
    private final byte[] encodeBifs(ElementNode au) {
        for (int size = 4096;; size *= 2) {
            BitStream bs = new BitStream(new byte[size]);
            try {
                ChildList commands = au.getChildNodes();
                for (int i = 0; i < commands.getLength(); i++) {
                    Vector coded = commands((ElementNode) commands.item(i));
                    for (int j = 0; j < coded.size(); j++) {
                        if (i + j > 0)
                            bs.writeBit(true);
                        ((SceneCommand) coded.elementAt(j)).write(bs, config, nodes);
                    }
                }
                bs.writeBit(false);
                bs.flush();
                return toBytes(bs, bs.getByteCount());
            } catch (ArrayIndexOutOfBoundsException full) {
                // too small: again with twice the room
            }
        }
    }

    /**
     * The commands of an XMT-A command element: the whole scene replaced; a node inserted into the
     * children of another (at the end unless the position is BEGIN or an index), replaced or
     * deleted; a field of a node replaced, or a value inserted into, replaced in or deleted from a
     * list field at a position; a route inserted, replaced or deleted. An Insert codes one command
     * for each of its nodes or ROUTEs.
     */
    private final Vector commands(ElementNode command) {
        Vector commands = new Vector();
        ElementNode scene = firstChild(command);
        String tag = command.getTagName();
        String at = command.getAttribute("atNode");
        String atRoute = command.getAttribute("atRoute");
        String position = command.getAttribute("position");
        int index = position(position) == 0 ? Integer.parseInt(position) : 0;
        if (tag.equals("Delete") && atRoute.length() > 0)
            commands.addElement(new RouteDeletion(Integer.parseInt(atRoute)));
        else if (tag.equals("Replace") && atRoute.length() > 0 && scene != null)
            commands.addElement(new RouteReplacement(Integer.parseInt(atRoute), route(scene)));
        else if (at.length() > 0 && command.getAttribute("atField").length() > 0) {
            int id = Integer.parseInt(at);
            int type = typeOf(id);
            int field = field(type, command.getAttribute("atField"));
            if (tag.equals("Delete"))
                commands.addElement(new IndexedValueDeletion(id, field, position(position), index));
            else if (tag.equals("Insert"))
                commands.addElement(new IndexedValueInsertion(id, field, position(position), index, value(command, type, field, true)));
            else if (tag.equals("Replace") && position.length() > 0)
                commands.addElement(new IndexedValueReplacement(id, field, position(position), index, value(command, type, field, true)));
            else if (tag.equals("Replace"))
                commands.addElement(new FieldReplacement(id, field, value(command, type, field, false)));
        } else if (tag.equals("Delete") && scene == null && at.length() > 0)
            commands.addElement(new NodeDeletion(Integer.parseInt(at)));
        else if (tag.equals("Replace") && scene != null && at.length() > 0)
            commands.addElement(new NodeReplacement(Integer.parseInt(at), node(scene)));
        else if (tag.equals("Insert") && scene != null) {
            int inserted = 0;
            int where = position(position);
            for (int i = 0; i < command.getChildNodes().getLength(); i++) {
                ElementNode child = (ElementNode) command.getChildNodes().item(i);
                if (child.getTagName().equals("ROUTE"))
                    commands.addElement(new RouteInsertion(route(child)));
                else if (at.length() > 0)
                    commands.addElement(new NodeInsertion(Integer.parseInt(at), inserted > 0 && where == 2 ? 0 : where,
                            where == 3 ? index : index + inserted++, node(child)));
            }
        }
        if (!commands.isEmpty())
            return commands;
        if (!tag.equals("Replace") || scene == null || !scene.getTagName().equals("Scene"))
            throw new ParseException("cannot code the command " + tag
                    + (scene == null ? "" : " " + scene.getTagName()));
        nodes.clear();
        SceneNode top = null;
        Vector routes = new Vector();
        ChildList children = scene.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            ElementNode e = (ElementNode) children.item(i);
            if (e.getTagName().equals("ROUTE"))
                routes.addElement(e);
            else if (top == null)
                top = node(e);
        }
        if (top == null)
            throw new ParseException("a Scene without a node");
        Route[] list = new Route[routes.size()];
        for (int i = 0; i < list.length; i++)
            list[i] = route((ElementNode) routes.elementAt(i));
        commands.addElement(list.length == 0 ? new SceneReplace(top) : new SceneReplace(top, new RouteList(list)));
        return commands;
    }

    private final Route route(ElementNode e) {
        int from = Integer.parseInt(e.getAttribute("fromNode"));
        int to = Integer.parseInt(e.getAttribute("toNode"));
        return new Route(from, field(typeOf(from), e.getAttribute("fromField")), to,
                field(typeOf(to), e.getAttribute("toField")), Integer.parseInt(e.getAttribute("DEF")));
    }

    private final int typeOf(int id) {
        SceneNode node = (SceneNode) nodes.get(new Integer(id));
        if (node == null)
            throw new ParseException("no node " + id);
        return node.getFieldMask();
    }

    /**
     * BEGIN 2, END or none 3, an index 0.
     */
    private static int position(String position) {
        return position.length() == 0 || position.equals("END") ? 3 : position.equals("BEGIN") ? 2 : 0;
    }

    /**
     * The value of a field command: its value attribute or its nodes; one value when single.
     */
    private final EncodedField value(ElementNode command, int type, int field, boolean single) {
        EncodedField value;
        if (command.getAttributes().getNamedItem("value") != null || firstChild(command) == null)
            value = value(type, field, command.getAttribute("value"));
        else {
            ListField list = new ListField();
            ChildList children = command.getChildNodes();
            for (int i = 0; i < children.getLength(); i++)
                list.add(node((ElementNode) children.item(i)));
            value = list;
        }
        if (!(value instanceof ListField) || !single && !CodingTables.isFieldCoded(type, field))
            return value;
        if (((ListField) value).size() != 1)
            throw new ParseException("not one value for " + FieldNames.getName(type, field));
        return ((ListField) value).get(0);
    }

    /**
     * A node element: a USE reference, or a node of the type its name gives, with the fields its
     * attributes and child elements give.
     */
    private final SceneNode node(ElementNode e) {
        if (e.getAttribute("USE").length() > 0)
            return new SceneNode(Integer.parseInt(e.getAttribute("USE")), config, nodes, null, 0);
        int type = Arrays.asList(FieldNames.NODES).indexOf(e.getTagName());
        if (type < 0)
            throw new ParseException("unknown node " + e.getTagName());
        SceneNode node = e.getAttribute("DEF").length() > 0
                ? new SceneNode(type, null, Integer.parseInt(e.getAttribute("DEF")), config, nodes)
                : new SceneNode(type, null);
        NamedNodeMap attributes = e.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            AttributeNode a = (AttributeNode) attributes.item(i);
            if (!a.getName().equals("DEF"))
                node.fields[field(type, a.getName())] = value(type, field(type, a.getName()), a.getValue2());
        }
        ChildList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            ElementNode f = (ElementNode) children.item(i);
            int field = field(type, f.getTagName());
            ChildList values = f.getChildNodes();
            if (CodingTables.isFieldCoded(type, field)) {
                if (values.getLength() > 0)
                    node.fields[field] = node((ElementNode) values.item(0));
                continue;
            }
            ListField list = new ListField();
            for (int j = 0; j < values.getLength(); j++)
                list.add(node((ElementNode) values.item(j)));
            node.fields[field] = list;
        }
        return node;
    }

    /**
     * The index of a field by name; an event name (set_x, x_changed) stands for its field.
     */
    private static int field(int type, String name) {
        List names = Arrays.asList(CodingTables.FIELD_NAMES[type]);
        int field = names.indexOf(name);
        if (field < 0 && name.startsWith("set_"))
            field = names.indexOf(name.substring(4));
        if (field < 0 && name.endsWith("_changed"))
            field = names.indexOf(name.substring(0, name.length() - 8));
        if (field < 0)
            throw new ParseException("no field " + name + " in " + FieldNames.getName(type));
        return field;
    }

    /**
     * A field value from its XMT-A text: numbers apart by spaces or commas, strings in quotes;
     * a list field holds as many values as the text gives.
     */
    private static EncodedField value(int type, int field, String text) {
        int kind = CodingTables.bitCount(type, field);
        String[] items;
        if (kind == CodingTables.SFSTRING || kind == CodingTables.SFURL) {
            Vector quoted = new Vector();
            Matcher string = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
            while (string.find())
                quoted.addElement(string.group(1).replaceAll("\\\\([\"\\\\])", "$1"));
            // a text with no quotes is one string; an empty one is none in a list field
            if (quoted.isEmpty() && (text.length() > 0 || CodingTables.isFieldCoded(type, field)))
                quoted.addElement(text);
            items = new String[quoted.size()];
            quoted.copyInto(items);
        } else {
            String trimmed = text.trim();
            items = trimmed.length() == 0 ? new String[0] : trimmed.split("[\\s,]+");
        }
        int arity = kind == CodingTables.SFVEC2F ? 2 : kind == CodingTables.SFCOLOR
                || kind == CodingTables.SFVEC3F ? 3 : kind == CodingTables.SFROTATION ? 4 : 1;
        if (CodingTables.isFieldCoded(type, field)) {
            if (items.length != arity)
                throw new ParseException("bad value \"" + text + "\" of " + FieldNames.getName(type, field));
            return value(kind, items, 0);
        }
        ListField list = new ListField();
        for (int i = 0; i + arity <= items.length; i += arity)
            list.add(value(kind, items, i));
        return list;
    }

    private static FieldBase value(int kind, String[] items, int at) {
        switch (kind) {
        case CodingTables.SFBOOL:
            return new BoolValue(items[at].equalsIgnoreCase("true"));
        case CodingTables.SFFLOAT:
            return new FloatValue(Float.parseFloat(items[at]));
        case CodingTables.SFINT32:
            return new IntValue(Integer.parseInt(items[at]));
        case CodingTables.SFTIME:
            return new DoubleValue(Double.parseDouble(items[at]));
        case CodingTables.SFSTRING:
            return new StringValue(items[at]);
        case CodingTables.SFURL:
            return items[at].startsWith("od:") ? new ChoiceField(Integer.parseInt(items[at].substring(3)))
                    : new ChoiceField(items[at]);
        case CodingTables.SFVEC2F:
            return new FloatPairValue(Float.parseFloat(items[at]), Float.parseFloat(items[at + 1]));
        case CodingTables.SFCOLOR:
        case CodingTables.SFVEC3F:
        case CodingTables.SFROTATION:
            float[] values = new float[kind == CodingTables.SFROTATION ? 4 : 3];
            for (int i = 0; i < values.length; i++)
                values[i] = Float.parseFloat(items[at + i]);
            return kind == CodingTables.SFROTATION ? (FieldBase) new EncodedRotation(values) : new EncodedVec3(values);
        default:
            throw new ParseException("cannot code a value of type " + kind);
        }
    }

    // ----- object descriptors

    /**
     * One access unit of the object descriptor stream, first as sent (each object descriptor
     * holding the ES descriptors of its streams), then in file form: prepare turns each ES
     * descriptor into an ES_ID_Ref to the stream's place in the OD track's 'mpod' reference.
     */
    private final byte[] encodeOd(ElementNode au, Hashtable esDescriptors, int odTrack, MediaWriter writer)
            throws IOException {
        ByteArrayOutputStream commands = new ByteArrayOutputStream();
        ChildList updates = au.getChildNodes();
        for (int i = 0; i < updates.getLength(); i++) {
            ElementNode update = (ElementNode) updates.item(i);
            if (!update.getTagName().equals("ObjectDescriptorUpdate"))
                throw new ParseException("cannot code the command " + update.getTagName());
            ByteArrayOutputStream ods = new ByteArrayOutputStream();
            ChildList list = update.getElementsByTagName("ObjectDescriptor");
            for (int j = 0; j < list.getLength(); j++) {
                int id = Integer.parseInt(((ElementNode) list.item(j)).getAttribute("objectDescriptorID"));
                ByteArrayOutputStream od = new ByteArrayOutputStream();
                od.write(id >> 2);
                od.write((id & 3) << 6 | 0x1f);
                ChildList streams = ((ElementNode) list.item(j)).getElementsByTagName("ES_Descriptor");
                for (int k = 0; k < streams.getLength(); k++)
                    od.write((byte[]) esDescriptors.get(((ElementNode) streams.item(k)).getAttribute("ES_ID")));
                ods.write(descriptor(1, od.toByteArray()));
            }
            commands.write(descriptor(1, ods.toByteArray()));
        }
        byte[] sent = commands.toByteArray();
        return new ContainerDescriptor(sent, 0, sent.length).prepare(odTrack, writer);
    }

    /**
     * A descriptor: its tag, the size of its body, the body.
     */
    private static byte[] descriptor(int tag, byte[] body) {
        byte[] bytes = new byte[1 + MediaTrack.sizeOfSize(body.length) + body.length];
        BitStream bs = new BitStream(bytes);
        bs.writeBits(tag, 8);
        MediaTrack.writeSize(bs, body.length);
        bs.writeBytes(body, 0, body.length);
        return bytes;
    }

    private static byte[] toBytes(BitStream bs, int count) {
        byte[] bytes = new byte[count];
        bs.setPosition(0);
        bs.readBytes(bytes, 0, count);
        return bytes;
    }

    private static ElementNode firstChild(ElementNode e) {
        return e.getChildNodes().getLength() == 0 ? null : (ElementNode) e.getChildNodes().item(0);
    }

    private static void closeSources(Mp4File[] sources) {
        for (int i = 0; i < sources.length; i++)
            if (sources[i] != null)
                try {
                    sources[i].close();
                } catch (Exception ignored) {
                    // nothing more to do with it
                }
    }
}
