package unnamed;

import java.awt.Dimension;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

// BifsScene - the scene of a BIFS stream as the player decodes it: the commands of its access units
// since the last ReplaceScene, read with the stream's BIFSConfig. It takes the command buffers that
// nodes hand on, to run or to print them.
//
public class BifsScene extends Ids implements Writer2
{
	private RouteConfig		config = new RouteConfig();
	private Hashtable		nodes = new Hashtable();
	// the commands and the decoding time of each
	private Vector			commands = new Vector(), times = new Vector();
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
	}

	// The commands of one access unit, each followed by a bit that says whether another follows.
	// A ReplaceScene drops the commands that came before it; the ids it defined stay, for its USEs
	// and for the commands after it (it cleared the table itself before it read them).
	public synchronized void decode(byte[] data, double time)
	{
		Vector read = read(data, nodes);
		for (int i = 0; i < read.size(); i++)
		{
			if (read.elementAt(i) instanceof ex)
			{
				commands.removeAllElements();
				times.removeAllElements();
			}
			commands.addElement(read.elementAt(i));
			times.addElement(new Double(time));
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

	// as XML: the node tree of each scene with its fields and routes; other commands as in XMT-A
	public synchronized void printDetails(PrintStream out)
	{
		for (int i = 0; i < commands.size(); i++)
		{
			SceneCommand command = (SceneCommand)commands.elementAt(i);
			Node2 node = command instanceof ex ? ((ex)command).getNode() : null;
			if (node == null)
			{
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
				public void handle(Node2 from, int kind, int value, Transform2 transform2, Transform transform, boolean visible, GroupNode group, Transform2 groupTransform)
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
			Node2 node = commands.elementAt(i) instanceof ex ? ((ex)commands.elementAt(i)).getNode() : null;
			if (node != null)
				node.applyFlags(new FlagHandler()
				{
					public void handle(Node2 timed, int kind, int value, Transform2 transform2, Transform transform, boolean visible, GroupNode group, Transform2 groupTransform)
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
