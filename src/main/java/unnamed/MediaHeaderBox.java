/*
 * Reads and writes the media header fields: creation and modification times, timescale, duration
 * and a language code, followed by a reserved 16-bit zero. Version 0 stores the times and duration
 * in 32 bits and other versions in 64, so the payload is 20 bytes or 12 more. initialize sets the
 * version and every field when a header is built for writing.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaHeaderBox extends FullBox {

	private long creationTime; 	
	private long modificationTime; 	
	private int timescale; 		
	private long duration; 		
	private short language; 	

	public MediaHeaderBox() throws BoxException {
		addChild(null, "mdhd", null);
	}

	public final long getDuration() {
		return duration;
	}

	public final short getLanguage() {
		return language;
	}

	public final int getTimescale() {
		return timescale;
	}

	public final long getDataSize() {
		// 4+4+4+4+2+2 = 20 bytes in version 0; the two times and the duration each take 4 more
		// bytes otherwise.
		return super.getDataSize() + 20L + (getVersion() == 0 ? 0 : 12);
	}

	public final long readFrom(DataInput inputstream, long seek, long l)
			throws IOException, BoxException {
		long i = super.readFrom(inputstream, seek, l);
		// Fails before reading anything if the box is shorter than the fixed payload for its
		// version.
		if (l - i < 20 + (getVersion() == 0 ? 0 : 12)) {
			throw new IOException();
		}
		if (getVersion() == 0) {
			// 32-bit values are masked so they stay unsigned in the long, and 0xFFFFFFFF reads as
			// 4294967295 rather than -1.
			creationTime = inputstream.readInt() & 0xffffffffL; 
			modificationTime = inputstream.readInt() & 0xffffffffL;
		} else {
			creationTime = inputstream.readLong(); 
			modificationTime = inputstream.readLong(); 
		}
		timescale = inputstream.readInt(); 
		if (getVersion() == 0) {
			duration = inputstream.readInt() & 0xffffffffL; 
		} else {
			duration = inputstream.readLong(); 
		}
		language = inputstream.readShort(); 
		// The reserved field is read and dropped; writeTo emits 0 in its place.
		inputstream.readShort(); 
		return i + 20L + (getVersion() == 0 ? 0 : 12);
	}

	public final void initialize(int version, long ctime, long mtime, int ts,
			long dur, short lang) {
		// Flags are set to 0.
		super.init(version, 0); 
		creationTime = ctime;
		modificationTime = mtime;
		timescale = ts;
		duration = dur;
		language = lang;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final void setLanguage(short language) {
		this.language = language;
	}

	public final String toString() {
		return new StringBuffer("MediaHeader ").append(super.toString())
				.append(" Creation: ").append(creationTime)
				.append(" Modification: ").append(modificationTime)
				.append(" Timescale: ").append(timescale)
				.append(" Duration: ").append(duration)
				.append(" Language: ").append(language).toString();
	}

	public final void writeTo(RandomAccessFile d) throws IOException,
			BoxException {
		super.writeTo(d);
		if (getVersion() == 0) {
			// Version 0 keeps only the low 32 bits.
			d.writeInt((int) creationTime);
			d.writeInt((int) modificationTime);
		} else {
			d.writeLong(creationTime);
			d.writeLong(modificationTime);
		}
		d.writeInt(timescale);
		if (getVersion() == 0) {
			d.writeInt((int) duration);
		} else {
			d.writeLong(duration);
		}
		d.writeShort(language);
		d.writeShort(0);
	}

}
