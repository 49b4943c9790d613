package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Vector;

//
// Hands the messages read by a transport's reader thread to the thread waiting for replies, in
// the order they came. An error is queued as a closing message.
//
public class RtspSessionHandler
{
	private final Vector messages = new Vector();

	public final synchronized void reset()
	{
		messages.removeAllElements();
	}

	public final synchronized RtspMessage nextMessage() throws IOException
	{
		while (messages.isEmpty())
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				throw new InterruptedIOException();
			}
		}
		RtspMessage message = (RtspMessage) messages.elementAt(0);
		messages.removeElementAt(0);
		return message;
	}

	public final synchronized void handleMessage(RtspMessage message)
	{
		messages.addElement(message);
		notifyAll();
	}

	public final void handleError(IOException error)
	{
		handleMessage(new RtspMessage(error));
	}
}
