/*
 * Reads, holds and writes a box that contains other boxes. readFrom walks its data range; readBox
 * parses each child header; readBoxBody picks the child class from the static registry, lets the
 * child read its own body and skips whatever the child leaves unread. Parsed children are kept in
 * read order in a Vector, whose lengths getDataSize sums and which writeTo writes back after this
 * box's header. Types with no registered class become Mp4UnknownBox, or
 * Mp4SampleDescriptionTableBox when the reading container is named stsd.
 */
package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Mp4Container extends Mpeg4Box {
	/**
	 * Children in the order they were read or appended; getDataSize, children() and writeTo all
	 * walk them in that order.
	 */
	private final Vector children = new Vector();
	/**
	 * Maps a lookup name to the class to instantiate. Keys are four-character types, type-parent
	 * names such as "rtp -hnti" for types whose class depends on the enclosing box, and
	 * uuid:<usertype text> for uuid boxes. Several keys share one class, e.g. stco and co64.
	 */
	private static final Hashtable boxRegistry = new Hashtable();

	static {
		// Each class is loaded by name in its own try block. A class that fails to load leaves
		// only its key unregistered, and that type then falls back to the generic box instead of
		// stopping the static initializer.
		Class clazz = null;

		try {
			clazz = Class.forName("ar4");
			boxRegistry.put("alis", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.ChunkOffsetBox");
			boxRegistry.put("co64", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.CopyrightBox");
			boxRegistry.put("cprt", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.CompositionOffsetBox");
			boxRegistry.put("ctts", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4ReferenceBox");
			boxRegistry.put("dpnd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.DataInformationBox");
			boxRegistry.put("dinf", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.DataReferenceBox");
			boxRegistry.put("dref", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.EditBox");
			boxRegistry.put("edts", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.EditListBox");
			boxRegistry.put("elst", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4EsDescriptorBox");
			boxRegistry.put("esds", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("ar5");
			boxRegistry.put("free", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("ch");
			boxRegistry.put("ftyp", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.HandlerBox");
			boxRegistry.put("hdlr", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4ReferenceBox");
			boxRegistry.put("hint", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4HintInfoBox");
			boxRegistry.put("hnti", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4HintStatisticsBox");
			boxRegistry.put("hinf", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("d7");
			boxRegistry.put("maxr", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4HintMediaHeaderBox");
			boxRegistry.put("hmhd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4IodHeaderBox");
			boxRegistry.put("iodh", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4IodsBox");
			boxRegistry.put("iods", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4ReferenceBox");
			boxRegistry.put("ipir", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.MediaDataBox");
			boxRegistry.put("mdat", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4MediaBox");
			boxRegistry.put("mdia", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.MediaHeaderBox");
			boxRegistry.put("mdhd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4MediaInformationBox");
			boxRegistry.put("minf", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.MovieContainer");
			boxRegistry.put("moov", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4AudioSampleEntry");
			boxRegistry.put("mp4a", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4AudioSampleEntry");
			boxRegistry.put("enca", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4SubtitleSampleEntry");
			boxRegistry.put("mp4s", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("bn");
			boxRegistry.put("avcC", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4BitrateBox");
			boxRegistry.put("btrt", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("ar7");
			boxRegistry.put("href", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4AvcSampleEntry");
			boxRegistry.put("avc1", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4AvcSampleEntry");
			boxRegistry.put("enc1", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4VisualSampleEntry");
			boxRegistry.put("mp4v", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4VisualSampleEntry");
			boxRegistry.put("encv", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4H263SampleEntryS");
			boxRegistry.put("s263", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4H263SampleEntry");
			boxRegistry.put("h263", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("ar8");
			boxRegistry.put("samr", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4ReferenceBox");
			boxRegistry.put("mpod", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.MovieHeaderBox");
			boxRegistry.put("mvhd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4NullMediaHeaderBox");
			boxRegistry.put("nmhd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("yj");
			// Qualified keys are found only by the parent-name retry in readBoxBody: an "rtp " box
			// gets this class inside hnti and the next one inside stsd.
			boxRegistry.put("rtp -hnti", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4RtpSampleDescriptionBox");
			boxRegistry.put("rtp -stsd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("ei");
			boxRegistry.put("sdp ", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("ar5");
			boxRegistry.put("skip", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4SampleTableBox");
			boxRegistry.put("stbl", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.ChunkOffsetBox");
			boxRegistry.put("stco", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.DegradationPriorityBox");
			boxRegistry.put("stdp", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.SampleToChunkBox");
			boxRegistry.put("stsc", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4SampleDescriptionBox");
			boxRegistry.put("stsd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.SampleSizeBox");
			boxRegistry.put("stsz", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.ShadowSyncBox");
			boxRegistry.put("stsh", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4SoundMediaHeaderBox");
			boxRegistry.put("smhd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.SyncSampleBox");
			boxRegistry.put("stss", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.TimeToSampleBox");
			boxRegistry.put("stts", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4ReferenceBox");
			boxRegistry.put("sync", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4TrackHeaderBox");
			boxRegistry.put("tkhd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4TrackBox");
			boxRegistry.put("trak", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4TrackReferenceBox");
			boxRegistry.put("tref", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.UserDataBox");
			boxRegistry.put("udta", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.DataEntryUrnBox");
			boxRegistry.put("urn ", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.DataEntryUrlBox");
			boxRegistry.put("url ", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4UuidBox");
			// Matches a uuid box whose 16 usertype bytes, turned into text by boxTypeName, read
			// AssemblyToolInfo.
			boxRegistry.put("uuid:AssemblyToolInfo", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4VideoMediaHeaderBox");
			boxRegistry.put("vmhd", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4WaveBox");
			boxRegistry.put("wave", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4ProtectionSchemeInfoBox");
			boxRegistry.put("sinf", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("c6");
			boxRegistry.put("frma", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("c7");
			boxRegistry.put("schm", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("c8");
			boxRegistry.put("schi", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("c9");
			boxRegistry.put("iKMS", clazz);
		} catch (Exception ignored) {
		}

		try {
			clazz = Class.forName("unnamed.Mp4SfmBox");
			boxRegistry.put("iSFM", clazz);
		} catch (Exception ignored) {
		}
	}

	/**
	 * readFrom calls this for every parsed child; nothing is checked, so duplicates are stored as
	 * given.
	 */
	public final void appendChild(ArchiveEntry child) {
		children.addElement(child);
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
	 * getChildCount() - 1.
	 */
	public final ArchiveEntry getChild(int index) {
		return (ArchiveEntry) children.elementAt(index);
	}

	public final Enumeration children() {
		return children.elements();
	}

	public final int getChildCount() {
		return children.size();
	}

	/**
	 * Only a uuid box with a usertype gets a longer key: uuid, a colon, then the usertype bytes as
	 * text. Every other type comes back unchanged, so a null usertype is allowed.
	 */
	private static final String boxTypeName(String typeName, byte[] usertype) {
		if (usertype != null && typeName.equals("uuid"))
			return new StringBuffer(String.valueOf(typeName))
					.append(":")
					.append(new String(usertype))
					.toString();
		return typeName;
	}

	/**
	 * Hook that readBoxBody calls after each child is read. It does nothing here; the child is
	 * stored by readFrom through appendChild.
	 */
	public void addChild(ArchiveEntry child) throws BoxException {
	}

	public final void removeChildren() {
		children.removeAllElements();
	}

	/**
	 * Compares the first four bytes with the first four chars of s, so both must hold at least
	 * four; longer inputs match on their prefix.
	 */
	public static boolean matchesFourCc(byte[] usertype, String s) {
		boolean matches = false;
		if (usertype[0] == s.charAt(0) && usertype[1] == s.charAt(1) && usertype[2] == s.charAt(2)
				&& usertype[3] == s.charAt(3))
			matches = true;
		return matches;
	}

	@Override
	public long getDataSize() {
		// The body size is the sum of the children's getLength values, which is 0 when there are
		// no children.
		long size = 0L;
		for (final Enumeration e = children(); e.hasMoreElements();)
			size += ((ArchiveEntry) e.nextElement()).getLength();
		return size;
	}

	@Override
	public long readFrom(DataInput in, long dataPosition, long dataLength) throws IOException,
			BoxException {
		// The whole range is reported as read, even when a zero-length box ends the loop early.
		long bytesRead = dataLength;
		final ArchiveEntry[] child = new ArchiveEntry[1];
		long childLength = 0L;
		// Each pass consumes one whole child, header plus body, and moves the position on by its
		// length. For example, 100 bytes holding boxes of 40 and 60 bytes take two passes and end
		// at 0.
		while (dataLength > 0L) {
			childLength = readBox(in, dataPosition, child);
			// readBox returns 0 both for a size field of 0 and at end of input. In the first case
			// its 4 size bytes are already consumed, hence dataLength - 4.
			if (childLength == 0L) {
				// zero-length box: skip the rest of the input
				if (dataLength > 4L)
					in.skipBytes((int) (dataLength - 4L));
				dataLength = 0L;
				continue;
			}

			dataLength -= childLength;
			dataPosition += childLength;
			appendChild(child[0]);
		}

		// A child longer than the space left drives the counter below 0. That is reported as a
		// BoxException, after the child has already been appended.
		if (dataLength < 0L)
			throw new BoxException();
		return bytesRead;
	}

	public final long readBox(DataInput in, long boxOffset, ArchiveEntry[] child)
			throws IOException, BoxException {
		// Worked example: size field 1, type mdat, 64-bit size 1000000 gives a header of 4 + 4 + 8
		// = 16, so the body is 999984 bytes starting at boxOffset + 16.
		int childHeaderLength = 0;

		// read 4 byte value: size of box
		childHeaderLength += 4;
		long childLength;
		try {
			// The size field is unsigned, so it is masked into a long. End of input before it
			// means there are no more boxes, reported as 0.
			childLength = in.readInt() & 0xffffffffL;
		} catch (EOFException e) {
			return 0L;
		}

		if (childLength == 0L)
			return 0L;

		// read 4 byte value: box type
		byte[] typeBytes = new byte[4];
		childHeaderLength += 4;
		in.readFully(typeBytes);

		// read 8 byte value if size==1: 64 bit size
		if (childLength == 1L) {
			childHeaderLength += 8;
			childLength = in.readLong();
		}

		// read 16 byte value if type==usertype: type is uuid
		byte[] userTypeBytes = null;
		if (matchesFourCc(typeBytes, "uuid")) {
			childHeaderLength += 16;
			userTypeBytes = new byte[16];
			in.readFully(userTypeBytes);
		}

		// The declared size includes the header, so a size smaller than the header bytes already
		// read is rejected.
		if (childLength < childHeaderLength)
			throw new BoxException();

		// Type bytes are decoded as ISO-8859-1, one char per byte, so registry keys compare byte
		// for byte with the file.
		String boxtypename = new String(typeBytes, "8859_1");
		long childDataLength = readBoxBody(in,
				this,
				boxtypename,
				userTypeBytes,
				childLength - childHeaderLength,
				boxOffset + childHeaderLength,
				child);
		// readBoxBody always returns the body length it was given, so this equals the declared
		// childLength.
		return childDataLength + childHeaderLength;
	}

	public final long readBoxBody(DataInput in, ArchiveEntry parent, String typeName,
			byte[] userType, long dataLength, long dataOffset, ArchiveEntry[] child)
			throws IOException, BoxException {
		String childTypeName = boxTypeName(typeName, userType);
		// Example: an "rtp " box read by a container named stsd misses, then is retried as "rtp
		// -stsd", which is registered. Each further miss appends the name of the next ancestor.
		ArchiveEntry node = this;
		Class boxClass;
		// look up the type, qualifying it with ancestor names until a track table is reached
		while ((boxClass = (Class) boxRegistry.get(childTypeName)) == null
				&& !(node instanceof TrackTable)) {
			childTypeName = new StringBuffer(String.valueOf(childTypeName))
					.append("-")
					.append(node.getName())
					.toString();
			ArchiveEntry ascendant = node.getParent();
			node = ascendant;
		}

		// Unregistered types get the generic box, except that any unknown entry read by a
		// container named stsd (in any case) becomes a sample description entry.
		if (boxClass == null) {
			if (!getName().equalsIgnoreCase("stsd"))
				child[0] = new Mp4UnknownBox();
			else
				child[0] = new Mp4SampleDescriptionTableBox();
		} else {
			try {
				// A registered class that cannot be instantiated, such as one without an
				// accessible no-argument constructor, also falls back to Mp4UnknownBox.
				child[0] = (ArchiveEntry) boxClass.newInstance();
			} catch (Exception ignored) {
				child[0] = new Mp4UnknownBox();
			}
		}

		// The child receives its parent and the raw type and usertype before reading, not the
		// qualified lookup key.
		child[0].addChild(parent, typeName, userType);
		long childDataLength = child[0].readFrom(in, dataOffset, dataLength);
		// Body bytes the child did not consume are skipped, so the stream stays aligned with the
		// next sibling; a 20-byte body read as 12 skips 8.
		if (childDataLength < dataLength)
			in.skipBytes((int) (dataLength - childDataLength));
		addChild(child[0]);
		// The declared body length is returned whatever the child read, so readBox can advance by
		// the exact box size.
		return dataLength;
	}

	@Override
	public String toString() {
		return new StringBuffer("Container ").append(children.toString()).toString();
	}

	/**
	 * Children are written in the order they are held, directly after this box's header.
	 */
	public void writeTo(RandomAccessFile f) throws IOException, BoxException {
		writeHeader(f);
		for (final Enumeration e = children(); e.hasMoreElements();)
			((ArchiveEntry) e.nextElement()).writeTo(f);
	}
}
