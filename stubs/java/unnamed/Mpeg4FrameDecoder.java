package unnamed;

import java.io.ByteArrayInputStream;

// Stand-in for the MPEG-4 video decoder, which the project does not hold (DESIGN.md, "Hosts and
// stand-ins"): it decodes no frame. MediaTrackFile then keeps no frame size or icon for a track
// whose decoder header has no video object layer.
//
public class Mpeg4FrameDecoder
{
	// The first frame of the stream (decoder header, then the first chunk) as its size (Dimension)
	// and its picture (ImageIcon); null, as there is no decoder here.
	public static Object[] decodeFirstFrame(ByteArrayInputStream in)
	{
		return null;
	}
}
