package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import org.xml.sax.InputSource;

// Mp42XmtaConverter - the MP4 to XMT-A engine. The initial object descriptor of the MP4 file goes
// into the Header of the XMT-A document, the access units of its scene and object descriptor
// streams into the Body as commands, those of time 0 directly and later ones in a par that begins
// at their time. Scene commands are written as the player dumps them in XMT-A; an ES descriptor of
// a media stream names its track in the MP4 file as its StreamSource. Names are the numbers the
// streams carry.
//
public class Mp42XmtaConverter
{
	private Mp4File			file;
	private String			source;
	private NodeFactory		document;
	private BifsScene		scene;

	// Fills the Body and Header of the document's root (an empty XMT-A element) from the MP4 file.
	public final void convert(String mp4Path, NodeFactory xmta) throws IOException
	{
		file = new Mp4File(mp4Path);
		source = new File(mp4Path).getAbsolutePath();
		document = xmta;
		scene = null;
		try
		{
			MovieBox iod = file.loadMovieBox();
			if (iod == null)
				throw new IOException(mp4Path + ": no initial object descriptor with a scene");
			ElementNode root = xmta.getRoot();
			ElementNode header = add(root, "Header");
			ElementNode body = add(root, "Body");
			ElementNode initial = add(header, "InitialObjectDescriptor");
			initial.setAttribute("objectDescriptorID", Integer.toString(iod.getObjectDescriptorId()));
			ElementNode profiles = add(initial, "Profiles");
			String[] names = { "OD", "scene", "audio", "visual", "graphics" };
			for (int i = 0; i < names.length; i++)
				profiles.setAttribute(names[i] + "ProfileLevelIndication", Integer.toString(iod.getProfiles()[i] & 0xff));
			ElementNode descriptors = add(add(initial, "Descr"), "esDescr");
			// the access units of the scene and OD streams by time; at one time, in stream order
			TreeMap units = new TreeMap();
			for (int i = 0; i < iod.getBoxCount(); i++)
			{
				MediaTrack es = iod.getBox(i);
				addEsDescriptor(descriptors, es);
				int type = es.getStreamType();
				if (type != 1 && type != 3)
					continue;
				TrackInputStream in = file.openSampleReader(es.getTrackNumber());
				for (MediaSample au = in.nextSample(); au != null; au = in.nextSample())
				{
					Double time = new Double(au.endTime);
					if (!units.containsKey(time))
						units.put(time, new Vector());
					((Vector)units.get(time)).addElement(new Object[] { es, au.data });
				}
				in.close();
			}
			if (scene == null)
				throw new IOException(mp4Path + ": no scene description stream");
			for (Iterator t = units.keySet().iterator(); t.hasNext();)
			{
				Double time = (Double)t.next();
				ElementNode parent = body;
				if (time.doubleValue() > 0)
				{
					parent = add(body, "par");
					parent.setAttribute("begin", time.toString());
				}
				Vector at = (Vector)units.get(time);
				for (int i = 0; i < at.size(); i++)
				{
					Object[] unit = (Object[])at.elementAt(i);
					if (((MediaTrack)unit[0]).getStreamType() == 3)
						addSceneCommands(parent, (byte[])unit[1], time.doubleValue());
					else
						addObjectDescriptorCommands(parent, (byte[])unit[1], ((MediaTrack)unit[0]).getTrackNumber());
				}
			}
		}
		catch (BitStreamException e)
		{
			throw new IOException(mp4Path + ": " + e, e);
		}
		finally
		{
			file.close();
		}
	}

	private ElementNode add(ElementNode parent, String name)
	{
		ElementNode element = document.createElement(name);
		parent.appendChild(element);
		return element;
	}

	// The commands of a BIFS access unit, printed with the nodes defined so far, then decoded so
	// that later units find the nodes this one defines.
	private void addSceneCommands(ElementNode parent, byte[] data, double time) throws IOException
	{
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(text, true, "UTF-8");
		out.println("<commands>");
		scene.writeAlt(0, out, data);
		out.println("</commands>");
		scene.decode(data, time);
		XmlReader reader = new XmlReader();
		try
		{
			reader.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
			reader.parse(new InputSource(new StringReader(text.toString("UTF-8"))));
		}
		catch (org.xml.sax.SAXException e)
		{
			throw new IOException("scene commands at " + time + ": " + e, e);
		}
		ChildList commands = reader.getDocument().getRoot().getChildNodes();
		while (commands.getLength() > 0)
		{
			Node command = commands.item(0);
			if (command.getNodeType() == 1)
				parent.appendChild(command);
			else
				command.getParentNode().removeChild(command);
		}
	}

	// The commands of an OD access unit: object descriptor updates, their ES_ID_Refs replaced by
	// the ES descriptors of the tracks they name, and removes. Other commands are not written.
	private void addObjectDescriptorCommands(ElementNode parent, byte[] data, int trackId) throws IOException
	{
		BitStream bitStream = new BitStream(data);
		while (bitStream.bitsRemaining() >= 16)
		{
			Payload command = Payload.read(bitStream);
			if (command instanceof PayloadContainer)
			{
				PayloadContainer update = (PayloadContainer)command;
				ElementNode ods = add(add(parent, "ObjectDescriptorUpdate"), "OD");
				for (int i = 0; i < update.getCount(); i++)
				{
					ElementaryStreamGroup group = update.getGroup(i);
					ElementNode od = add(ods, "ObjectDescriptor");
					od.setAttribute("objectDescriptorID", Integer.toString(group.getObjectDescriptorId()));
					ElementNode descriptors = add(add(od, "Descr"), "esDescr");
					for (int j = 0; j < group.getSlotCount(); j++)
					{
						MediaTrack es = group.getStreamRef(j);
						if (es instanceof StreamReference)
							es = file.readSampleWithMeta(file.getObjectDescriptorRef(trackId, ((StreamReference)es).getRefId()));
						addEsDescriptor(descriptors, es);
					}
				}
			}
			else if (command instanceof TimedCommand && command.getTag() == 2)
			{
				// a list of 10-bit ODIDs
				BitStream ids = new BitStream(command.getBody());
				StringBuffer list = new StringBuffer();
				while (ids.bitsRemaining() >= 10)
					list.append(list.length() > 0 ? " " : "").append(ids.readBits(10));
				add(parent, "ObjectDescriptorRemove").setAttribute("objectDescriptorId", list.toString());
			}
		}
	}

	// An ES descriptor with its decoder configuration (the BIFSConfig of a scene stream, which
	// also starts the scene its commands build) and the SL configuration MP4 files use.
	private void addEsDescriptor(ElementNode parent, MediaTrack es)
	{
		ElementNode descriptor = add(parent, "ES_Descriptor");
		descriptor.setAttribute("ES_ID", Integer.toString(es.getTrackNumber()));
		TrackBox details = es.getDetails();
		ElementNode config = add(add(descriptor, "decConfigDescr"), "DecoderConfigDescriptor");
		config.setAttribute("objectTypeIndication", Integer.toString(details.getObjectType()));
		config.setAttribute("streamType", Integer.toString(details.getStreamType()));
		config.setAttribute("bufferSizeDB", Integer.toString(details.getMaxSampleSize()));
		config.setAttribute("maxBitrate", Integer.toString(details.getTimeScale()));
		config.setAttribute("avgBitrate", Integer.toString(details.getBitrate()));
		if (details.getStreamType() == 3 && scene == null)
		{
			scene = new BifsScene(details.getSampleEntry().getHeaderBytes(), details.getObjectType());
			ElementNode stream = add(add(add(config, "decSpecificInfo"), "BIFSConfig"), "commandStream");
			stream.setAttribute("pixelMetric", String.valueOf(scene.isPixelMetrics()));
			if (scene.getSize().width >= 0)
			{
				ElementNode size = add(stream, "size");
				size.setAttribute("pixelWidth", Integer.toString(scene.getSize().width));
				size.setAttribute("pixelHeight", Integer.toString(scene.getSize().height));
			}
		}
		add(add(add(descriptor, "slConfigDescr"), "SLConfigDescriptor"), "predefined").setAttribute("value", "2");
		if (details.getStreamType() != 1 && details.getStreamType() != 3)
			add(descriptor, "StreamSource").setAttribute("url", source + "#id(" + es.getTrackNumber() + ")");
	}
}
