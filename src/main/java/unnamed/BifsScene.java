package unnamed;

import java.awt.Dimension;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

// BifsScene - the scene of a BIFS stream as the player decodes it: the commands of its access units
// since the last ReplaceScene, read with the stream's BIFSConfig, and the scene they make as they
// run on the ReplaceScene's tree. It takes the command buffers that nodes hand on, to run or to
// print them.
//
public class BifsScene extends Ids implements CommandBufferHandler
{
	private RouteConfig		config = new RouteConfig();
	private Hashtable		nodes = new Hashtable();
	// the commands and the decoding time of each
	private Vector			commands = new Vector(), times = new Vector();
	// the routes of the running scene that have ids, by their ids
	private Hashtable		routes = new Hashtable();
	private boolean			pixelMetrics;
	private int				width = -1, height = -1;

	// Reads the BIFSConfig (the decoder specific info); object type 1 is version 1, others version 2.
	public BifsScene(byte[] bifsConfig, int objectType)
	{
		BitStream bs = new BitStream(bifsConfig);
		if (objectType != 1)
			bs.readBits(2);		// use3DMeshCoding, usePredictiveMFField
		config.nodeIdBits = bs.readBits(5);
		config.routeIdBits = bs.readBits(5);
		if (objectType != 1)
			bs.readBits(5);		// PROTOIDbits
		if (bs.readBit())		// isCommandStream
		{
			pixelMetrics = bs.readBit();
			if (bs.readBit())
			{
				width = bs.readBits(16);
				height = bs.readBits(16);
			}
		}
	}

	public boolean isPixelMetrics()
	{
		return pixelMetrics;
	}

	// -1 when the stream gives no size
	public Dimension getSize()
	{
		return new Dimension(width, height);
	}

	public synchronized void clear()
	{
		commands.removeAllElements();
		times.removeAllElements();
		nodes.clear();
		routes.clear();
	}

	// The commands of one access unit, each followed by a bit that says whether another follows.
	// A ReplaceScene drops the commands that came before it; the ids it defined stay, for its USEs
	// and for the commands after it (it cleared the table itself before it read them). Each command
	// runs on the running scene as it comes.
	public synchronized void decode(byte[] data, double time)
	{
		Vector read = read(data, nodes);
		for (int i = 0; i < read.size(); i++)
		{
			if (read.elementAt(i) instanceof SceneReplace)
			{
				commands.removeAllElements();
				times.removeAllElements();
				routes.clear();
			}
			commands.addElement(read.elementAt(i));
			times.addElement(new Double(time));
			apply((SceneCommand)read.elementAt(i));
		}
	}

	// the running scene: the tree of the ReplaceScene the commands follow, null before one
	private Node2 scene()
	{
		return commands.isEmpty() || !(commands.firstElement() instanceof SceneReplace) ? null : ((SceneReplace)commands.firstElement()).getNode();
	}

	// Runs a command on the running scene. Commands name nodes by the ids they were defined under,
	// as the scene's routes do; a command that names no node or field of the scene changes nothing.
	// The scene's nodes that send command buffers send them here.
	private void apply(SceneCommand command)
	{
		Node2 top = scene();
		if (top == null)
			return;
		try
		{
			if (command instanceof SceneReplace)
			{
				Route[] scene = ((SceneReplace)command).getRoutes();
				for (int i = 0; scene != null && i < scene.length; i++)
					route(top, scene[i], true);
			}
			else if (command instanceof NodeInsertion)
			{
				// a node goes into the children of a node, as a node of their type
				NodeInsertion insert = (NodeInsertion)command;
				Node2 parent = find(top, insert.getNodeId());
				int children = 0;
				while (!"children".equals(((Field)parent.fields.elementAt(children)).getName()))
					children++;
				Field field = (Field)parent.fields.elementAt(children);
				insert.getSceneNode().setParent(null, FieldCodec.fieldBits(parent.getSize() - 1, children));
				setValue(field, insert.getPosition(), insert.getIndex(), insert.getSceneNode(), false);
				field.reset();
			}
			else if (command instanceof NodeDeletion)
				replace(top, ((NodeDeletion)command).getNodeId(), null);
			else if (command instanceof NodeReplacement)
				replace(top, ((NodeReplacement)command).getNodeId(), ((NodeReplacement)command).getSceneNode());
			else if (command instanceof FieldCommand)
			{
				FieldCommand change = (FieldCommand)command;
				Field field = (Field)find(top, change.getNodeId()).fields.elementAt(change.field);
				if (command instanceof FieldReplacement)
					field.configure(change.value);
				else
					setValue(field, change.position, change.index, change.value, command instanceof IndexedValueReplacement);
				field.reset();
			}
			else if (command instanceof RouteInsertion)
				route(top, ((RouteInsertion)command).getRoute(), true);
			else if (command instanceof RouteDeletion)
				route(top, (Route)routes.remove(new Integer(((RouteDeletion)command).getRouteId())), false);
			else if (command instanceof RouteReplacement)
			{
				route(top, (Route)routes.remove(new Integer(((RouteReplacement)command).getRouteId())), false);
				route(top, ((RouteReplacement)command).getRoute(), true);
			}
		}
		catch (RuntimeException e)
		{
		}
		top.applyFlags(new WriterAdapter(this), 0x0200, 16, 0, null, null, true, null, 0L, null, null);
	}

	// The first node of the running scene decoded under an id, null when there is none.
	private static Node2 find(Node2 top, final int id)
	{
		final Vector found = new Vector();
		top.applyFlags(new FlagHandler()
		{
			public void handle(Node2 node, int kind, int value, SpatialTransform transform2, Transform transform, boolean visible, GroupNode group, SpatialTransform groupTransform)
			{
				if (node.getRoot().getNodeId() == id)
					found.addElement(node);
			}
		}, 8192, 0x80, 0, null, null, true, null, 0L, null, null);
		return found.isEmpty() ? null : (Node2)found.firstElement();
	}

	// Each place of the node with an id (its DEF and USEs in node fields and lists) takes another
	// node, or loses it (null); the node that was there stops, and the routes to it with it.
	private static void replace(Node2 top, final int id, final SceneNode by)
	{
		top.applyFlags(new FlagHandler()
		{
			public void handle(Node2 node, int kind, int value, SpatialTransform transform2, Transform transform, boolean visible, GroupNode group, SpatialTransform groupTransform)
			{
				for (int i = 0; i < node.fields.size(); i++)
				{
					Object field = node.fields.elementAt(i);
					Vector places = field instanceof ArrayField ? ((ArrayField)field).getValues() : new Vector();
					if (field instanceof ChildNodeBase)
						places.addElement(field);
					for (int j = places.size() - 1; j >= 0; j--)
					{
						ChildNodeBase place = (ChildNodeBase)places.elementAt(j);
						if (place.getNodeId() != id)
							continue;
						if (place.getNode() != null)
							place.getNode().release();
						if (by == null && field instanceof ArrayField)
							places.removeElementAt(j);
						else
							place.configure(by);
					}
				}
			}
		}, 8192, 0x80, 0, null, null, true, null, 0L, null, null);
	}

	// A value of a list field at a position (0 at the index, 2 first, 3 last) goes in before the
	// one there, or in its place (replace); without a value, the one there goes. The field makes
	// the new value as it makes its own.
	private static void setValue(Field field, int position, int index, EncodedField value, boolean replace)
	{
		Vector values = (Vector)values(field).clone();
		if (value != null)
			field.configure(new ListField((FieldBase)value));
		boolean out = value == null || replace;
		int at = position == 0 ? index : position == 2 ? 0 : values.size() - (out ? 1 : 0);
		if (out)
			values.removeElementAt(at);
		if (value != null)
			values.insertElementAt(values(field).firstElement(), at);
		values(field).removeAllElements();
		values(field).addAll(values);
	}

	// the live list of a list field's values
	private static Vector values(Field field)
	{
		if (field instanceof ArrayField)
			return ((ArrayField)field).getValues();
		if (field instanceof UrlField)
			return ((UrlField)field).getValues();
		if (field instanceof MultiField)
			return ((MultiField)field).getValueList();
		return ((FloatArrayField)field).getValueList();
	}

	// A route joins the fields it names, or parts them; the scene keeps a route with an id by it.
	// A route to a node the scene does not hold (one with no class) joins nothing.
	private void route(Node2 top, Route route, boolean join)
	{
		Node2 from = find(top, route.getFromNode());
		Node2 to = find(top, route.getToNode());
		if (from == null || to == null)
			return;
		if (!join)
			from.disconnect(route.getFromFieldIndex(), to, route.getToFieldIndex(), route.getHasDef(), route.getRecordId());
		else
		{
			from.connect(route.getFromFieldIndex(), to, route.getToFieldIndex(), route.getHasDef(), route.getRecordId());
			if (route.getHasDef())
				routes.put(new Integer(route.getRecordId()), route);
		}
	}

	private Vector read(byte[] data, Hashtable table)
	{
		Vector read = new Vector();
		BitStream bs = new BitStream(data);
		do
			read.addElement(SceneCommand.readCommand(bs, config, table));
		while (bs.bitsRemaining() > 0 && bs.readBit());
		return read;
	}

	// as VRML
	public synchronized void printInfo(PrintStream out)
	{
		for (int i = 0; i < commands.size(); i++)
			((SceneCommand)commands.elementAt(i)).printVrml(0, out, this);
	}

	// as XMT-A: the commands of each time in a par
	public synchronized void printTree(PrintStream out)
	{
		out.println("<XMT-A>");
		out.println("  <Body>");
		for (int i = 0; i < commands.size(); i++)
		{
			if (i == 0 || !times.elementAt(i).equals(times.elementAt(i - 1)))
			{
				if (i > 0)
					out.println("    </par>");
				out.println("    <par begin=\"" + times.elementAt(i) + "\">");
			}
			((SceneCommand)commands.elementAt(i)).printX3d(4, out, this);
		}
		if (!commands.isEmpty())
			out.println("    </par>");
		out.println("  </Body>");
		out.println("</XMT-A>");
	}

	// as XML: the running scene's tree with its fields and routes, which shows the commands after
	// the ReplaceScene as they ran; commands without a scene as in XMT-A
	public synchronized void printDetails(PrintStream out)
	{
		for (int i = 0; i < commands.size(); i++)
		{
			SceneCommand command = (SceneCommand)commands.elementAt(i);
			Node2 node = command instanceof SceneReplace ? ((SceneReplace)command).getNode() : null;
			if (node == null)
			{
				if (scene() == null)
					command.printX3d(0, out, this);
				continue;
			}
			int id = node.getRoot().getNodeId();
			out.println("<node name=\"" + node.getTypeName() + "\"" + (id == -1 ? "" : " def-id=\"" + id + "\"") + ">");
			node.printFieldXml(0, out);
			// the routes from every node of the scene
			final PrintStream routes = out;
			node.applyFlags(new FlagHandler()
			{
				public void handle(Node2 from, int kind, int value, SpatialTransform transform2, Transform transform, boolean visible, GroupNode group, SpatialTransform groupTransform)
				{
					from.printFieldList(2, routes);
				}
			}, 8192, 0x80, 0, null, null, true, null, 0L, null, null);
			out.println("</node>");
		}
	}

	// A tick of the player's clock (media time in seconds): the time sensors of each scene send
	// their events; a scene's nodes count their times from the time it was decoded.
	public synchronized void advance(final double time)
	{
		for (int i = 0; i < commands.size(); i++)
		{
			Node2 node = commands.elementAt(i) instanceof SceneReplace ? ((SceneReplace)commands.elementAt(i)).getNode() : null;
			if (node != null)
				node.applyFlags(new FlagHandler()
				{
					public void handle(Node2 timed, int kind, int value, SpatialTransform transform2, Transform transform, boolean visible, GroupNode group, SpatialTransform groupTransform)
					{
						if (timed instanceof TimeSensor)
							((TimeSensor)timed).onTimeTick(time);
					}
				}, 0x20, 0x88, 0, null, null, true, null, Math.round(((Double)times.elementAt(i)).doubleValue() * 1000), null, null);
		}
	}

	// A node's command buffer runs: its commands join the scene.
	public void write(byte[] bytes)
	{
		decode(bytes, times.isEmpty() ? 0 : ((Double)times.lastElement()).doubleValue());
	}

	public void writeTo(int index, PrintStream out, byte[] data)
	{
		Vector read = read(data, (Hashtable)nodes.clone());
		for (int i = 0; i < read.size(); i++)
			((SceneCommand)read.elementAt(i)).printVrml(index, out, this);
	}

	public void writeAlt(int index, PrintStream out, byte[] data)
	{
		Vector read = read(data, (Hashtable)nodes.clone());
		for (int i = 0; i < read.size(); i++)
			((SceneCommand)read.elementAt(i)).printX3d(index, out, this);
	}
}
