package unnamed;

import java.io.PrintStream;

// Ids - the scene the player has decoded, as Tools > Dump scene prints it
//
public abstract class Ids
{
	// the event cycle the scene is in; each cycle sends a field's value once
	private static int cycleId;

	// starts a new event cycle
	public static synchronized int nextId()
	{
		return ++cycleId;
	}

	public static synchronized int currentCycleId()
	{
		return cycleId;
	}

	// as VRML
	public abstract void printInfo(PrintStream out);

	// as XMT-A
	public abstract void printTree(PrintStream out);

	// as XML
	public abstract void printDetails(PrintStream out);
}
