package unnamed;

import java.io.UnsupportedEncodingException;

// HintTrack - the header fields of one track of a server hint file (see Mp4Writer)
//
public class HintTrack
{
	public int trackId;
	public int trackType;
	public int trackSubtype;
	public int dataSize;
	public int startTime;
	public int reserved;
	public String handlerName;
	// UTF-8 byte count of handlerName, 0 when there is none
	public int handlerNameLength;

	public HintTrack(int trackId, int trackType, int trackSubtype, int dataSize, int startTime, int reserved, String handlerName) throws UnsupportedEncodingException
	{
		this.trackId = trackId;
		this.trackType = trackType;
		this.trackSubtype = trackSubtype;
		this.dataSize = dataSize;
		this.startTime = startTime;
		this.reserved = reserved;
		this.handlerName = handlerName;
		handlerNameLength = handlerName == null ? 0 : handlerName.getBytes("UTF8").length;
	}
}
