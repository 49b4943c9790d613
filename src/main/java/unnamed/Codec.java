/*
 * Base type for payload encoders. The static factories turn a numeric format type into an instance
 * by loading a class by name and calling its no-argument constructor, then set it up from either a
 * CodecConfig or a sample description box. link and bind do nothing unless overridden.
 */
package unnamed;

public abstract class Codec {

    public Codec() {
	}

    public abstract int encode(byte src[], int srcOffset, int srcLen,
			  int maxOutSize, long timestamp);

	public abstract int decode(byte src[], int srcOffset, int srcLen);

    public void link(Codec head, boolean segmentStart) {
    }

    public abstract byte[] getData();

    public abstract int getLength();

    public abstract int getSampleSize();

    public abstract int getFlags();

    public void bind(Mp4RtpSampleDescriptionBox box) {
	}

    public abstract MediaFormat getFormat(int index);

	/**
	 * Types 0, 3, 12, 13 and 14 share one class, as do 9, 15, 16 and 17. An unknown type, a class
	 * that cannot be loaded or a failed instantiation all end in null, because every Throwable
	 * here is swallowed.
	 */
	private static Codec forType(int formatType) {
		Codec instance = null;
		Class clazz = null;
		try {
			switch (formatType) {
			case 0:
			case 3:
			case 12:
			case 13:
			case 14:
				clazz = Class.forName("unnamed.RtpPacketizer");
				break;

			case 1:
				clazz = Class.forName("unnamed.IsmaAudioPacketizer");
				break;

			case 2:
				clazz = Class.forName("unnamed.LatmPacketizer");
				break;

			case 8:
				clazz = Class.forName("eb");
				break;

			case 9:
				clazz = Class.forName("ec");
				break;

			case 10:
				clazz = Class.forName("ed");
				break;

			case 15:
				clazz = Class.forName("ec");
				break;

			case 16:
				clazz = Class.forName("ec");
				break;

			case 17:
				clazz = Class.forName("ec");
				break;

			case 18:
				clazz = Class.forName("unnamed.AvcPacketizer");
				break;
            default:
			}
		} catch (Throwable ex) {
		}
		if (clazz != null)
			try {
				instance = (Codec) clazz.newInstance();
			} catch (Exception ex) {
			}
		return instance;
	}

	public abstract void configure(int formatType, CodecConfig data);

	public abstract void readFrom(Mp4RtpSampleDescriptionBox box);

	public abstract int getSampleCount();

	public abstract Codec getSource();

	public static Codec create(int formatType, CodecConfig data) {
		Codec codec = forType(formatType);
		// A null codec is returned without being configured, so callers must check for null.
		if (codec != null)
			codec.configure(formatType, data);
		return codec;
	}

	public static Codec fromBox(Mp4RtpSampleDescriptionBox box) {
		Codec codec = forType(box.getFormatType());
		if (codec != null)
			codec.readFrom(box);
		return codec;
	}
}
