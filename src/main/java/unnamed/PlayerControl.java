package unnamed;

import java.io.IOException;
import java.util.Hashtable;

// PlayerControl - the player's content queries and its controls of a streaming session
//
public interface PlayerControl
{
	// the tools offered: bit 1 scene dump, bit 2 OD browse, bit 4 thread state
	public int getToolFlags();
	public Ids getScene();
	// the OdidView of each stream, by Integer ODID
	public Hashtable getStreamInfo();
	public boolean isSystemsContent();
	public boolean hasElementaryStreams();

	public void setBandwidth(long bps) throws IOException;
	public void setRrRate(int ms) throws IOException;
	public void setConnectionState(boolean up, String value) throws IOException;
	public void setQosParameter(String value) throws IOException;
	public void setArmsLoss(boolean video, boolean audio, int percent) throws IOException;
}
