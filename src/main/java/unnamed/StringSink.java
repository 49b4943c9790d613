package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// StringSink - callback that writes a string to an output stream
//
public abstract interface StringSink
{
	/**
	 * Writes str to the given stream; failures surface as IOException.
	 */
	public abstract void writeString(String str, OutputStream to) throws IOException;
}
