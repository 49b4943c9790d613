package unnamed;

//
// Receives the packets of one interleaved channel, one whole packet a call.
//
public interface ChannelEndpoint
{
	public void onData(byte[] data);
}
