package unnamed;

import java.io.PrintStream;

// Ids - the scene the player has decoded, as Tools > Dump scene prints it
//
public abstract class Ids
{
	// as VRML
	public abstract void printInfo(PrintStream out);

	// as XMT-A
	public abstract void printTree(PrintStream out);

	// as XML
	public abstract void printDetails(PrintStream out);
}
