/*
 * Plain holder for one sample: its bytes with a valid length, start and end times, a key-frame
 * marker and a flags word.
 */
package unnamed;

public class MediaSample {

	public byte[] data;
	public int length;
	public double startTime;
	public double endTime;
	public boolean keyFrame;
	public int flags;

	/**
	 * Delegates with flags set to 0.
	 */
	public MediaSample(byte[] data, int length, double startTime, double endTime, boolean keyFrame) {
		this(data, length, startTime, endTime, keyFrame, 0);
	}

	public MediaSample(byte[] data, int length, double startTime, double endTime, boolean keyFrame, int flags) {
		this.data = data;
		this.length = length;
		this.startTime = startTime;
		this.endTime = endTime;
		this.keyFrame = keyFrame;
		this.flags = flags;
	}
}
