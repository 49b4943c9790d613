package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Vector;

/**
 * Writes an MP4 file: the media data as it comes, then the movie box that Mp4File's authoring calls
 * built. writeHintTracks copies source tracks and gives them RTP hint tracks.
 */
public class MediaWriter {

	private static final int HINT = 0x68696E74;

	private String path;

	private RandomAccessFile file;

	private Mp4File movie;

	private int timeScale;

	private long mediaDataStart;

	private int nextTrackId = 1;

	private Vector results = new Vector();

	// the hint track being written along with its media track, 0 when none
	private int hintId;

	private Codec codec;

	private int packetSize;

	private int tsMultiplier;

	private int payloadType;

	private Mp4HintMediaHeaderBox hintHeader;

	private int sequence;

	private int maxPacket;

	private long packetBytes;

	private int packets;

	/**
	 * Creates the file (an old one is deleted) and starts its media data box.
	 */
	public MediaWriter(String path, int timeScale) throws IOException {
		new File(path).delete();
		this.path = path;
		file = new RandomAccessFile(path, "rw");
		this.timeScale = timeScale;
		movie = new Mp4File(path, false, false);
		Date now = new Date();
		movie.addMovieHeader(0, now, now, timeScale);
		mediaDataStart = file.getFilePointer();
		file.writeInt(0);
		file.writeInt(Mp4File.fourCcOf("mdat"));
	}

	/**
	 * As above, with a comment for the file: it goes into the movie's user data, in the copyright
	 * notice box, the one text box Mp4File writes there.
	 */
	public MediaWriter(String path, int timeScale, String comment) throws IOException {
		this(path, timeScale);
		if (comment != null) {
			byte[] text = Mp4File.toNullTerminated(comment);
			movie.addDescriptor((short) 0, text, text.length);
		}
	}

	/**
	 * Sets the initial object descriptor (tag 2, its ES descriptors in full, as Mp4File.getMetadata
	 * gives it). In the file it becomes an MP4 IOD (tag 16) whose ES descriptors are ES_ID_Inc.
	 */
	public final void setMetadata(byte[] iod, int length) throws IOException {
		if (iod == null || length == 0)
			return;
		BitStream bits = new BitStream(iod);
		bits.skipBits(8);
		int size = MediaTrack.readSize(bits);
		int pos = bits.getByteCount();
		int end = Math.min(pos + size, length);
		boolean hasUrl = (iod[pos + 1] & 32) != 0;
		int headerEnd = pos + 2 + (hasUrl ? 1 + (iod[pos + 2] & 255) : 5);
		byte[] body = new byte[length * 2 + 16];
		System.arraycopy(iod, pos, body, 0, headerEnd - pos);
		int bodyLength = headerEnd - pos;
		pos = headerEnd;
		while (pos < end) {
			bits.setPosition(8 * pos);
			int tag = bits.readBits(8);
			int count = MediaTrack.readSize(bits);
			pos = bits.getByteCount();
			LeafDescriptor descriptor = new LeafDescriptor(iod, pos, count, tag);
			descriptor.convertTo(this);
			bodyLength += descriptor.writeTo(body, bodyLength);
			pos += count;
		}
		byte[] out = new byte[bodyLength + 5];
		out[0] = 16;
		for (int i = 0; i < 3; i++)
			out[1 + i] = (byte) (128 | bodyLength >> 7 * (3 - i) & 127);
		out[4] = (byte) (bodyLength & 127);
		System.arraycopy(body, 0, out, 5, bodyLength);
		movie.addUserData(out, out.length, 0, 0);
	}

	/**
	 * The index (from 1) of the ES's track in the 'mpod' reference of the OD track, added when
	 * missing: an ES_ID_Ref in that track's samples names the ES by it. ES IDs are track IDs.
	 */
	public final int remap(int odTrack, int esId) throws BoxException, IOException {
		movie.getTrackBox(esId);
		Mp4ReferenceBox references = getReference(odTrack, "mpod");
		for (int i = 0; i < references.getCount(); i++) {
			if (references.getValue(i) == esId)
				return i + 1;
		}
		return references.addTrackId(esId);
	}

	private final Mp4ReferenceBox getReference(int trackId, String type) throws BoxException {
		Mp4TrackReferenceBox references = movie.getTrackBox(trackId).getSampleTable();
		for (int i = 0; references != null && i < references.getCount(); i++) {
			if (references.getReference(i).getName().equals(type))
				return references.getReference(i);
		}
		int index = movie.addTrackReference(trackId, type);
		return movie.getTrackBox(trackId).getSampleTable().getReference(index);
	}

	/**
	 * Copies each track and adds an RTP hint track for it, in the payload format of the hinting
	 * mode (0 standard, 1 AV, 2 ISMA, 3 3GPP) for the track's stream, with packets of at most
	 * packetSize bytes; modes other than 0 hint only audio and visual tracks. The hint timescale
	 * is the media timescale times tsMultiplier. The IOD comes through setMetadata; packets carry
	 * no two-byte length and tracks are written one after the other, so iod, twoBytePacketLength
	 * and interleave change nothing here.
	 */
	public final void writeHintTracks(FrameReader[] tracks, int trackCount, int mode, int packetSize, int tsMultiplier,
			byte[] iod, boolean twoBytePacketLength, boolean interleave) throws IOException {
		for (int i = 0; i < trackCount; i++)
			nextTrackId = Math.max(nextTrackId, tracks[i].getTrackIndex() + 1);
		for (int i = 0; i < trackCount; i++) {
			int streamType = tracks[i].getOwner().getCodecKind(tracks[i].getTrackIndex());
			writeHintTrack(tracks[i], mode == 0 || streamType == 4 || streamType == 5, mode, packetSize, tsMultiplier,
					96 + i);
		}
	}

	private final void writeHintTrack(FrameReader reader, boolean hint, int mode, int packetSize, int tsMultiplier,
			int payloadType) throws IOException {
		Mp4File source = reader.getOwner();
		int mediaId = reader.getTrackIndex();
		int mediaScale = source.getTimeScale(mediaId);
		copyEntry(source, mediaId, mediaId);
		// an OD track's fragment reader resolves its commands: the copy takes the samples as they are
		FrameReader samples = reader instanceof FragmentFrameReader ? new FrameReader(source, mediaId) : reader;

		int count = reader.getChunkCount();
		int maxSampleSize = 0;
		for (int i = 0; i < count; i++)
			maxSampleSize = Math.max(maxSampleSize, reader.getChunkLength(i));
		MediaTrack es = reader.getSampleEntry();
		byte[] info = es == null || es.getDetails().getSampleEntry() == null ? null
				: es.getDetails().getSampleEntry().getHeaderBytes();
		if (source.getSampleEntryAt(mediaId, 0) instanceof Mp4AvcSampleEntry) {
			Mp4AvcSampleEntry avc = (Mp4AvcSampleEntry) source.getSampleEntryAt(mediaId, 0);
			info = new AvcDecoderConfig(new SequenceParameterSet(avc.getSpsData(0), 0, avc.getSpsLength(0)),
					new PictureParameterSet(avc.getPpsData(0), 0, avc.getPpsLength(0))).getHeaderBytes();
		}
		if (hint)
			startHintTrack(mediaId, mediaScale, source.getSampleFormatId(mediaId), source.getCodecKind(mediaId),
					maxSampleSize, info, mode, packetSize, tsMultiplier, payloadType);
		for (int i = 0; i < count; i++) {
			AvcSample sample = samples.readNextFrame();
			writeSample(mediaId, sample.getData(), sample.getSize(), source.getSampleDelta(mediaId, i),
					sample.isKeyFrame(), i, getCompositionOffset(source, mediaId, i));
		}
		if (samples != reader)
			samples.close();
		finishTrack(mediaId);
		if (hint)
			finishHintTrack((double) source.getTrackDuration(mediaId) / mediaScale);
	}

	/**
	 * Starts a track as a copy of a source track, without its samples: media header, sample entry
	 * and track references.
	 */
	private final void copyEntry(Mp4File source, int mediaId, int trackId) throws BoxException {
		Mp4TrackBox sourceTrack = source.getTrackBox(mediaId);
		addTrack(trackId, source.getTimeScale(mediaId), sourceTrack.getMedia().getMediaHeader().getLanguage(),
				source.getHandlerType(mediaId));
		Mp4MediaInformationBox kind = sourceTrack.getMedia().getMediaInformation();
		setMediaHeader(trackId, kind.isVideo(), kind.isAudio());
		addEntry(trackId, source.getSampleEntryAt(mediaId, 0));
		Mp4TrackReferenceBox references = sourceTrack.getSampleTable();
		for (int i = 0; references != null && i < references.getCount(); i++) {
			Mp4ReferenceBox reference = references.getReference(i);
			for (int j = 0; j < reference.getCount(); j++)
				getReference(trackId, reference.getName()).addTrackId(reference.getValue(j));
		}
		copyEditList(source, mediaId, trackId);
	}

	/**
	 * Gives the track the edit list of the MP4 track that the source reads, if it has one: the
	 * samples keep their media times, so the edits keep the source's presentation times.
	 */
	public final void copyEditList(TrackReader source, int trackId) throws BoxException {
		if (source instanceof Mp4TrackReader) {
			TrackInputStream input = ((Mp4TrackReader) source).getSourceStream();
			copyEditList(input.getMovie(), input.getTrackIndex(), trackId);
		}
	}

	private final void copyEditList(Mp4File source, int mediaId, int trackId) throws BoxException {
		// getChunkCount, getRawLong, getSampleLongValue and getSampleDouble read the edit list;
		// setSampleToChunk starts one and addSampleWithDuration adds an edit, the track lasting its edits
		if (source.getChunkCount(mediaId) == 0)
			return;
		movie.setSampleToChunk(trackId, 0);
		for (int i = 0; i < source.getChunkCount(mediaId); i++)
			movie.addSampleWithDuration(trackId, source.getRawLong(mediaId, i) * timeScale / source.getMovieTimeScale(),
					(int) source.getSampleLongValue(mediaId, i), source.getSampleDouble(mediaId, i));
	}

	/**
	 * Copies a track of a source file, samples and all, as the track of the given ID.
	 */
	public final void copyTrack(Mp4File source, int mediaId, int trackId) throws IOException {
		copyEntry(source, mediaId, trackId);
		nextTrackId = Math.max(nextTrackId, trackId + 1);
		for (int i = 0; i < source.getSampleTableEntries(mediaId); i++) {
			byte[] data = source.readSampleBytes(mediaId, i);
			addSample(trackId, data, data.length, source.getSampleDelta(mediaId, i), source.isSyncSample(mediaId, i), i,
					getCompositionOffset(source, mediaId, i));
		}
		finishTrack(trackId);
	}

	/**
	 * The sample's composition offset in the source ('ctts'; 0 without one).
	 */
	private static int getCompositionOffset(Mp4File source, int trackId, int i) throws BoxException {
		return source.isTrackEnabled(trackId) ? source.getSampleSizeAt(trackId, i) : 0;
	}

	/**
	 * The media header of the track's kind: video, sound, or the null header of other streams.
	 */
	private final void setMediaHeader(int trackId, boolean video, boolean audio) throws BoxException {
		if (video)
			movie.setCompositionOffsets(trackId, 0);
		else if (audio)
			movie.setSyncSample(trackId, 0);
		else
			movie.setSampleGroup(trackId, 0, 0);
	}

	/**
	 * Starts the RTP hint track of the media track: writeSample then packetizes each sample into it,
	 * and finishHintTrack ends it.
	 */
	private final void startHintTrack(int mediaId, int mediaScale, int objectType, int streamType, int maxSampleSize,
			byte[] info, int mode, int packetSize, int tsMultiplier, int payloadType) throws IOException {
		hintId = nextTrackId++;
		this.packetSize = packetSize;
		this.tsMultiplier = tsMultiplier;
		this.payloadType = payloadType;
		int formatType = getFormatType(mode, objectType, streamType);
		codec = Codec.create(formatType, new CodecConfig(objectType, streamType, mediaScale * tsMultiplier,
				maxSampleSize, info));

		addTrack(hintId, mediaScale * tsMultiplier, (short) 0, HINT);
		hintHeader = new Mp4HintMediaHeaderBox();
		movie.getTrackBox(hintId).getMedia().getMediaInformation().setMediaHeader(hintHeader);
		getReference(hintId, "hint").addTrackId(mediaId);
		byte[] rtp = new byte[20];
		BitStream bits = new BitStream(rtp);
		bits.writeBits(1, 16);
		bits.writeBits(1, 16);
		bits.writeBits(packetSize, 32);
		bits.writeBits(12, 32);
		bits.writeBits(Mp4File.fourCcOf("tims"), 32);
		bits.writeBits(mediaScale * tsMultiplier, 32);
		movie.appendSample(hintId, 0, 1, new byte[0], 0);
		movie.addSampleEntry(hintId, (short) 0, rtp, rtp.length, "rtp ", 0, null);
		((Mp4RtpSampleDescriptionBox) movie.getSampleEntryAt(hintId, 0)).setFormatType(formatType);
		if (codec == null)
			throw new BoxException("No RTP payload format " + formatType + " for track " + mediaId);
		MediaFormat format = codec.getFormat(0);
		addSdp(hintId, format.toSdp(payloadType) + "a=control:trackID=" + hintId + "\r\n");
		sequence = 1;
		maxPacket = 0;
		packetBytes = 0;
		packets = 0;
	}

	/**
	 * Writes a sample of the media track and, while a hint track is started, its RTP packets,
	 * whose timestamps are the sample's composition time (an 'rtpo' offset from its decoding time).
	 */
	final void writeSample(int mediaId, byte[] data, int length, int delta, boolean sync, int i, int composition)
			throws IOException {
		addSample(mediaId, data, length, delta, sync, i, composition);
		if (hintId == 0)
			return;

		// the packet count is filled in last; each packet is written as soon as it is made,
		// while the packetizer still holds its marker bit
		long position = file.getFilePointer();
		file.writeInt(0);
		int packetCount = 0;
		for (int start = 0; start < length;) {
			int end = length;
			if (codec instanceof AvcPacketizer)
				end = start + 4 + ((data[start] & 255) << 24 | (data[start + 1] & 255) << 16
						| (data[start + 2] & 255) << 8 | data[start + 3] & 255);
			byte[] unit = new byte[length - start];
			System.arraycopy(data, start, unit, 0, unit.length);
			for (int offset = 0; offset < end - start;) {
				RtpPacketChunk chunk = new RtpPacketChunk(payloadType, sequence++, packetSize, codec,
						composition * tsMultiplier);
				int taken = chunk.appendSample(unit, offset, 0, start, i + 1, sync, 0L);
				if (taken <= 0)
					throw new BoxException("Maximum RTP packet size " + packetSize
							+ " leaves no room for the payload of track " + mediaId);
				chunk.fillDataEntries();
				chunk.write(file);
				packetCount++;
				int size = 12 + codec.getLength() + taken - (offset == 0 && codec instanceof AvcPacketizer
						? (((AvcPacketizer) codec).hasPrefixByte() ? 5 : 4) : 0);
				maxPacket = Math.max(maxPacket, size);
				packetBytes += size;
				offset += taken;
			}
			start = end;
		}
		long next = file.getFilePointer();
		file.seek(position);
		file.writeShort(packetCount);
		file.seek(next);
		packets += packetCount;
		int hintLength = (int) (file.getFilePointer() - position);
		addSample(hintId, null, hintLength, delta * tsMultiplier, sync, i, 0);
		movie.getTrackBox(hintId).getMedia().getMediaInformation().getSampleTable().getChunkOffsets()
				.addOffset(position, false, null);
	}

	/**
	 * Ends the hint track started last, whose media lasts the given seconds.
	 */
	private final void finishHintTrack(double seconds) throws BoxException {
		finishTrack(hintId);
		hintId = 0;
		int bitrate = seconds > 0 ? (int) (packetBytes * 8 / seconds) : 0;
		hintHeader.init(0, (short) maxPacket, (short) (packets > 0 ? packetBytes / packets : 0), bitrate, bitrate, 0);
	}

	/**
	 * Adds a media track for the ES descriptor, its id the ES_ID and its timescale the SL
	 * configuration's; samples are added through the TrackWriter returned.
	 */
	public final TrackWriter addTrack(MediaTrack track) throws IOException {
		int trackId = track.getTrackNumber();
		nextTrackId = Math.max(nextTrackId, trackId + 1);
		int streamType = track.getStreamType();
		String handler = streamType == 4 ? "vide" : streamType == 5 ? "soun" : streamType == 1 ? "odsm" : "sdsm";
		addTrack(trackId, track.getSettings().timeScale, (short) 0, Mp4File.fourCcOf(handler));
		setMediaHeader(trackId, streamType == 4, streamType == 5);
		movie.appendSample(trackId, 0, 1, new byte[0], 0);
		byte[] es = track.toByteArray();
		movie.addSampleEntry(trackId, (short) 0, es, es.length, null, 0, track);
		TrackWriter writer = new TrackWriter(this, trackId, track.getSettings().timeScale);
		writer.annexB = track.getFormatId() == 127;
		return writer;
	}

	/**
	 * The picture size in the sample entry of a visual track that addTrack added.
	 */
	public final void setDimensions(int trackId, int width, int height) throws BoxException {
		((Mp4VisualSampleEntry) movie.getSampleEntryAt(trackId, 0)).setDimensions(width, height);
	}

	/**
	 * The result of a track that its TrackWriter completed: the track duration is brought into
	 * the movie.
	 */
	public final TrackResult buildResult(int trackId) throws BoxException {
		finishTrack(trackId);
		return new TrackResult(trackId);
	}

	/**
	 * Writes each source as a media track with an RTP hint track in the payload format of the
	 * hinting mode (see writeHintTracks), packets of at most packetSize bytes; nextResult gives
	 * their results in source order. The ISMA profile the sources fit (ismaProfile, -1 for none)
	 * and the two flags change nothing in the file written.
	 */
	public final void writeSources(TrackReader[] sources, int count, int mode, int packetSize, int ismaProfile,
			boolean twoBytePacketLength, boolean interleave) throws IOException {
		for (int i = 0; i < count; i++) {
			TrackReader source = sources[i];
			MediaTrack track = source.getTrack();
			int scale = source.getTimescale() > 0 ? source.getTimescale() : 1000;
			track.setTrackId(nextTrackId);
			track.getSettings().timeScale = scale;
			TrackWriter writer = addTrack(track);
			copyEditList(source, track.getTrackNumber());
			SampleEntry info = track.getDetails().getSampleEntry();
			startHintTrack(track.getTrackNumber(), scale, track.getFormatId(), track.getStreamType(),
					source.getBufferSize(), info == null ? null : info.getHeaderBytes(), mode, packetSize, 1, 96 + i);
			int samples = 0;
			double start = 0;
			for (AdifFrame s = source.readSample(); s != null; s = source.readSample()) {
				start = s.stopTicks != -1 ? (double) s.stopTicks / scale : s.stopMillis / 1000;
				double composition = s.startTicks != -1 ? (double) s.startTicks / scale : s.startMillis / 1000;
				writer.addSample(new MediaSample(s.data, s.size, composition, start, s.flags, s.attributes));
				samples++;
			}
			writer.setDuration(samples > 1 ? start + start / (samples - 1) : start);
			int trackId = writer.complete();
			finishHintTrack(writer.getDuration());
			results.addElement(buildResult(trackId));
		}
	}

	/**
	 * The result of the next source written by writeSources.
	 */
	public final TrackResult nextResult() {
		return (TrackResult) results.remove(0);
	}

	/**
	 * Gives the file the initial object descriptor that includes the tracks of the results (an
	 * MP4 IOD, no profiles named); false when a result is missing. A track whose sample entry has
	 * no ES descriptor (avc1) is left out, as Mp4File reads an ES_ID_Inc only through one.
	 */
	public final boolean writeResults(TrackResult[] trackResults) throws IOException {
		int count = 0;
		for (int i = 0; i < trackResults.length; i++) {
			if (trackResults[i] == null)
				return false;
			if (movie.readSampleData(trackResults[i].getTrackId(), 0) != null)
				count++;
		}
		byte[] iod = new byte[9 + 6 * count];
		BitStream bits = new BitStream(iod);
		bits.writeBits(16, 8);
		MediaTrack.writeSize(bits, 7 + 6 * count);
		bits.writeBits(1, 10);
		bits.writeBits(0, 2);
		bits.writeBits(15, 4);
		for (int i = 0; i < 5; i++)
			bits.writeBits(255, 8);
		for (int i = 0; i < trackResults.length; i++) {
			if (movie.readSampleData(trackResults[i].getTrackId(), 0) == null)
				continue;
			bits.writeBits(14, 8);
			bits.writeBits(4, 8);
			bits.writeBits(trackResults[i].getTrackId(), 32);
		}
		movie.addUserData(iod, iod.length, 0, 0);
		return true;
	}

	/**
	 * Format types that Codec.create knows: 18 H.264, 1 RFC 3640 audio (ISMA), 2 LATM audio (AV,
	 * 3GPP), 3 MPEG-4 visual and other streams in those modes, 0 anything in the standard mode.
	 */
	private static int getFormatType(int mode, int objectType, int streamType) {
		if (objectType == 127)
			return 18;
		if (mode == 0)
			return 0;
		if (streamType == 5 && (objectType == 64 || objectType >= 102 && objectType <= 104))
			return mode == 2 ? 1 : 2;
		return 3;
	}

	private final void addTrack(int trackId, int scale, short language, int handler) throws BoxException {
		TrackInfo info = new TrackInfo(0);
		Date now = new Date();
		info.trackId = trackId;
		info.tkhdCreationTime = now;
		info.tkhdModificationTime = now;
		info.mdhdCreationTime = now;
		info.mdhdModificationTime = now;
		info.mdhdTimescale = scale;
		info.mdhdLanguage = language;
		info.hdlrComponentType = handler;
		info.hdlrName = Mp4File.toNullTerminated(Mp4File.intToFourCc(handler));
		info.hdlrLen = info.hdlrName.length;
		info.hasCtts = false;
		movie.addTrack(info);
	}

	private final void addEntry(int trackId, SampleDescription entry) throws BoxException {
		movie.appendSample(trackId, 0, 1, new byte[0], 0);
		movie.getTrackBox(trackId).getMedia().getMediaInformation().getSampleTable().getSampleDescription()
				.addEntry(entry);
	}

	/**
	 * The track-level SDP in the 'sdp ' box of the track's 'hnti' user data.
	 */
	private final void addSdp(int trackId, String sdp) throws BoxException {
		UserDataBox userData = new UserDataBox();
		Mp4HintInfoBox hintInfo = new Mp4HintInfoBox();
		userData.setMetaBox(hintInfo);
		Mp4UnknownBox text = new Mp4UnknownBox();
		text.addChild(hintInfo, "sdp ", null);
		text.data = sdp.getBytes();
		hintInfo.appendChild(text);
		movie.getTrackBox(trackId).addUserData(userData);
	}

	/**
	 * Adds a sample to the track's tables, one sample a chunk; data, when given, is written to the
	 * media data first. The track gets a composition offset table at its first offset other than 0.
	 */
	private final void addSample(int trackId, byte[] data, int length, int delta, boolean sync, int index, int offset)
			throws IOException {
		Mp4SampleTableBox table = movie.getTrackBox(trackId).getMedia().getMediaInformation().getSampleTable();
		if (data != null) {
			table.getChunkOffsets().addOffset(file.getFilePointer(), false, null);
			file.write(data, 0, length);
		}
		table.getSampleSizeBox().addSample(length);
		table.getTimeToSample().addSample(delta);
		if (offset != 0 && !table.hasCompositionOffsets()) {
			table.setCompositionOffsets(new CompositionOffsetBox());
			for (int i = 0; i < index; i++)
				table.getCompositionOffsets().addOffset(0);
		}
		if (table.hasCompositionOffsets())
			table.getCompositionOffsets().addOffset(offset);
		table.getSyncSamples().setSync(index, sync);
		if (index == 0)
			table.getSampleToChunk().addEntry(0, 0, 1);
		MediaHeaderBox header = movie.getTrackBox(trackId).getMedia().getMediaHeader();
		header.setDuration(header.getDuration() + delta);
	}

	/**
	 * The sample with its NAL units' start codes (3 or 4 bytes, Annex B) replaced by 4-byte lengths.
	 */
	static byte[] toLengthPrefixed(byte[] data, int length) {
		Vector units = new Vector();
		int start = -1;
		for (int i = 0; i + 2 < length; i++) {
			if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
				if (start >= 0)
					units.addElement(new int[] { start, data[i - 1] == 0 ? i - 1 : i });
				start = i + 3;
				i += 2;
			}
		}
		if (start < 0)
			return data;
		units.addElement(new int[] { start, length });
		int size = 0;
		for (int i = 0; i < units.size(); i++) {
			int[] unit = (int[]) units.elementAt(i);
			size += 4 + unit[1] - unit[0];
		}
		byte[] out = new byte[size];
		BitStream bits = new BitStream(out);
		for (int i = 0; i < units.size(); i++) {
			int[] unit = (int[]) units.elementAt(i);
			bits.writeBits(unit[1] - unit[0], 32);
			bits.writeBytes(data, unit[0], unit[1] - unit[0]);
		}
		return out;
	}

	/**
	 * Brings the track's duration into the movie: the media's, unless its edits give it.
	 */
	private final void finishTrack(int trackId) throws BoxException {
		if (!movie.hasEditList(trackId))
			movie.updateTrackDuration(trackId);
	}

	public final long getDuration() {
		return movie.getMovieDuration();
	}

	public final void setDuration(long duration) {
		movie.setMovieDuration(duration);
	}

	public final int getTimeScale() {
		return timeScale;
	}

	/**
	 * Closes the file unfinished and deletes it, for a write that failed.
	 */
	public final void discard() throws IOException {
		file.close();
		new File(path).delete();
	}

	/**
	 * Ends the media data box and writes the movie box after it.
	 */
	public final void close() throws IOException {
		long end = file.length();
		file.seek(mediaDataStart);
		file.writeInt((int) (end - mediaDataStart));
		movie.appendTo(file);
		file.close();
	}
}
