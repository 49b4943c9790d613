package unnamed;

/**
 * A sample description entry of a format the registry does not know ('jpeg', 'png ', 'DIVX'
 * ...): kept as read. Its first 8 bytes are the sample entry header, whose last two hold the data
 * reference index counted from 1.
 */
public class Mp4SampleDescriptionTableBox extends Mp4UnknownBox implements SampleDescription {

	public final String getSampleType() {
		return getName();
	}

	public final short getDataReferenceIndex() {
		if (data.length < 8)
			return 0;
		return (short) (((data[6] & 0xff) << 8 | data[7] & 0xff) - 1);
	}

	/**
	 * The bytes after the sample entry header.
	 */
	public final byte[] getDecoderSpecificInfo() {
		if (data.length <= 8)
			return null;
		byte[] info = new byte[data.length - 8];
		System.arraycopy(data, 8, info, 0, info.length);
		return info;
	}

	public final void setDecoderSpecificInfo(short referenceIndex, byte[] info, int length) {
		data = new byte[8 + length];
		data[6] = (byte) ((referenceIndex + 1) >> 8);
		data[7] = (byte) (referenceIndex + 1);
		System.arraycopy(info, 0, data, 8, length);
	}

	public final boolean isEncrypted() {
		return false;
	}

	public final boolean getFlagTwo() {
		return false;
	}

	public final int getBitsOne() {
		return 0;
	}

	public final int getBitsTwo() {
		return 0;
	}
}
