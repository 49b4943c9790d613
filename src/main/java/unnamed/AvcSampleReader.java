/*
 * Splits an H.264 byte stream in start-code form into samples. open checks for a leading start
 * code, then reads SPS and PPS units until the first unit of another type, which stays in
 * nalBuffer. Each readSample joins that unit and the ones after it until a slice whose first
 * Exp-Golomb value is zero starts the next picture. The NAL reader and the bit reader share
 * nalBuffer and the cursor fields, so readSample needs open to run first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class AvcSampleReader extends TrackReader {
	public static final byte[] START_CODE = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01};
	private final static String SLICE_TYPE_NAMES[] = { "P", "B", "I", "SP", "SI", "P", "B", "I", "SP", "SI"};
	private double frameRate = 29.97D;
	private long frameNumber = 0L;
	private byte accessUnitBuffer[] = new byte[0x80000];
	private int accessUnitLength;
	/**
	 * Bytes 0 to 3 keep the start code read by open, and each NAL unit is stored from index 4 with
	 * its header byte first.
	 */
	private byte nalBuffer[] = new byte[0x80000];
	private int nalLength;
	private int nalType;
	private SequenceParameterSet sps;
	private PictureParameterSet pps;
	private InputStream input;
	private AvcDecoderConfig sampleEntry;
	private byte rbspData[] = null;
	private int rbspBytePos = -1;
	private int rbspBitPos = 0;

	public AvcSampleReader() {
	}

	/**
	 * Decodes an unsigned Exp-Golomb value: k leading zeros, a one, then k bits added to 2^k - 1.
	 * For bits 00111, k is 2 and the result is 3 + 2 + 1 = 6.
	 */
	private final int readExpGolomb() {
		int k;
		for (k = 0; readBit() == 0; k++)
			;
		int res = (1 << k) - 1;
		for (int i = k - 1; i >= 0; i--)
			res += readBit() << i;

		return res;
	}

	private final boolean atEndOfStream() throws java.io.IOException {
		if (input.read(nalBuffer, 0, 4) != 4)
			return true;
		if (!isStartCode(nalBuffer, 0))
			return true;
		else
			return false;
	}

	// Length from off up to the next start code after off, or up to len if none follows.
	public static int findStartCodeOffset(byte buf[], int off, int len) {
		int index = off + 4;
		if (index >= len)
			return 0;
		while (index < len) {
			index++;
			if (isStartCode(buf, index - 4)) {
				index -= 4;
				break;
			}
		}
		return index - off;
	}


	private final void setRbspData(byte data[], int offset) {
		rbspData = data;
		rbspBitPos = 0;
		// The position starts one below offset because readBit moves to the next byte before it
		// reads; a bit position of 0 makes that first read start at bit 7.
		rbspBytePos = offset - 1;
	}

	public static boolean isStartCode(byte data[], int offset) {
		return data[offset] == START_CODE[0] && data[offset + 1] == START_CODE[1] && data[offset + 2] == START_CODE[2] && data[offset + 3] == START_CODE[3];
	}

	// Reads NAL units of type 7 (SPS) and 8 (PPS) until another type is found.
	private final void parseNalUnits() throws java.io.IOException {
		do {
			do {
				readNalUnit();
				if (nalType != 7)
					break;
				sps = new SequenceParameterSet(nalBuffer, 4, nalLength - 4);
			} while (true);
			if (nalType != 8)
				break;
			pps = new PictureParameterSet(nalBuffer, 4, nalLength - 4);
		} while (true);
		sampleEntry = new AvcDecoderConfig(sps, pps);
	}

	private final int readBit() {
		if (--rbspBitPos < 0) {
			rbspBitPos = 7;
			rbspBytePos++;
		}
		return rbspData[rbspBytePos] >> rbspBitPos & 1;
	}

	private final void readNalUnit() throws java.io.IOException {
		int pos = 4;
		do {
			if (pos == nalBuffer.length)
				throw new IOException("Maximum Access Unit Size 524288 exceeded...");
			if (input.read(nalBuffer, pos, 1) != 1) {
				nalLength = pos > 4 ? pos : 0;
				nalType = pos > 4 ? nalBuffer[4] & 0x1f : 0;
				return;
			}
			// Tests the last four bytes held. On a match the new start code is left out of the
			// length, and since it equals bytes 0 to 3, the next call can overwrite from index 4.
			if (isStartCode(nalBuffer, ++pos - 4)) {
				nalLength = pos - 4;
				nalType = nalBuffer[4] & 0x1f;
				return;
			}
		} while (true);
	}

	@Override
	public final AdifFrame readSample() throws java.io.IOException {
		if (nalLength == 0)
			return null;
		accessUnitLength = 0;
		// Offset 5 skips the start code and the header byte. The first value read, the slice's
		// first macroblock number, is discarded before slice_type.
		setRbspData(nalBuffer, 5);
		readExpGolomb();
		int sliceType = readExpGolomb();
		do {
			if (nalLength <= 0)
				break;
			if (accessUnitLength + nalLength > accessUnitBuffer.length)
				throw new IOException("Maximum Access Unit Size 524288 exceeded...");
			System.arraycopy(nalBuffer, 0, accessUnitBuffer, accessUnitLength, nalLength);
			accessUnitLength += nalLength;
			readNalUnit();
			setRbspData(nalBuffer, 5);
			// A zero first macroblock number marks the next picture, and that unit stays buffered
			// for the next call. At end of stream nalLength drops to 0, so the next call returns
			// null.
			if (readExpGolomb() == 0)
				break;
		} while (true);
		byte data[] = new byte[accessUnitLength];
		System.arraycopy(accessUnitBuffer, 0, data, 0, accessUnitLength);
		// Milliseconds from the frame count: frame 30 at 29.97 gives 1001.0, which is truncated to
		// 1001. dts is the same as pts.
		long pts = (long) ((double) frameNumber / frameRate * 1000D);
		long dts = (long) ((double) frameNumber / frameRate * 1000D);
		// I and SI slices mark a sync sample
		boolean sync = sliceType == 2 || sliceType == 7 || sliceType == 4 || sliceType == 9;
		frameNumber++;
		return new AdifFrame(data, accessUnitLength, pts, dts, sync);
	}

	@Override
	public final int getBufferSize() {
		return 0x80000;
	}

	@Override
	public final SampleEntry getSampleEntry() {
		return sampleEntry;
	}

	@Override
	public final int getStreamLevel() {
		return 127;
	}

	public final int getStreamType() {
		return 4;
	}

	@Override
	public final int getTimescale() {
		return 0x15f90;
	}

	public final int getNalLengthSize() {
		return 4;
	}

	public final void open(int timescale, InputStream stream) throws java.io.IOException {
		super.open(timescale, stream);
		input = getInputStream();
		if (atEndOfStream())
			throw new IOException("No AVC start code found");
		parseNalUnits();
	}
}
