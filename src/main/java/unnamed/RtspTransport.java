package unnamed;

import java.io.IOException;

//
// The connection an RTSP session talks over: requests go out with sendResponse, replies come
// back from nextResponse, interleaved channels go to their registered endpoints and sendData
// writes a packet on one.
//
public interface RtspTransport
{
	public void close() throws IOException;

	public RtspMessage nextResponse() throws IOException;

	public void sendResponse(RtspResponse response, int sequence) throws IOException;

	public void registerChannels(ChannelEndpoint[] channels, int channel0, int channel1)
			throws IOException;

	public void sendData(int channel, byte[] packet) throws IOException;
}
