package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import javax.swing.ImageIcon;

import org.jcodec.codecs.mpeg4.MPEG4Decoder;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

// The MPEG-4 video decoder that MediaTrackFile asks for a track's first frame, where the track's
// decoder header holds no video object layer and so no frame size. It hands the work on to jcodec's
// MPEG4Decoder (org.jcodec:jcodec), which reads the video object layer that comes with the frame and
// decodes the frame. On some streams that ffmpeg decodes cleanly, jcodec 0.2.5 logs "invalid run or
// index" and leaves damaged blocks in the picture; the size is right all the same.
//
public class Mpeg4FrameDecoder
{
	// The first frame of the stream (decoder header, then the first chunk) as its size (Dimension)
	// and its picture (ImageIcon); null where jcodec finds no video object layer or decodes no frame.
	public static Object[] decodeFirstFrame(ByteArrayInputStream in)
	{
		byte[] ba = new byte[in.available()];
		in.read(ba, 0, ba.length);
		MPEG4Decoder dec = new MPEG4Decoder();
		VideoCodecMeta meta = dec.getCodecMeta(ByteBuffer.wrap(ba));
		if (meta == null)
			return null;
		int w = meta.getSize().getWidth();
		int h = meta.getSize().getHeight();
		// jcodec decodes whole macroblocks of 16x16 into the planes it is given
		Picture yuv = dec.decodeFrame(ByteBuffer.wrap(ba),
			Picture.create((w + 15) & ~15, (h + 15) & ~15, ColorSpace.YUV420).getData());
		if (yuv == null)
			return null;
		Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
		ColorUtil.getTransform(ColorSpace.YUV420, ColorSpace.RGB).transform(yuv, rgb);
		// jcodec keeps each sample as a signed byte, 128 below its value
		byte[] px = rgb.getPlaneData(0);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int i = 3 * (y * rgb.getWidth() + x);
				img.setRGB(x, y, ((px[i] + 128) << 16) | ((px[i + 1] + 128) << 8) | (px[i + 2] + 128));
				}
		return new Object[] { new Dimension(w, h), new ImageIcon(img) };
	}
}
