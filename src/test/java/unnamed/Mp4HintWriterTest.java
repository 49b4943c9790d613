package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Mp4HintWriterTest {

	private static final int HINT = 0x68696E74;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String hint(String resource, int mode, int packetSize) throws Exception {
		String out = folder.newFile().getPath();
		Mp4HintWriter writer = new Mp4HintWriter();
		writer.open(new File("src/test/resources/" + resource).getPath());
		try {
			writer.addHintTrack(out, mode, packetSize);
		} finally {
			writer.close();
		}
		return out;
	}

	/**
	 * Every packet of the hint track: no larger than packetSize, its sample constructors inside
	 * the media sample they name. Returns the media bytes the packets carry.
	 */
	private static long checkPackets(Mp4File file, int hintTrack, int mediaTrack, int packetSize) throws IOException {
		long carried = 0;
		for (int i = 0; i < file.getSampleTableEntries(hintTrack); i++) {
			BitStream sample = new BitStream(file.readSampleBytes(hintTrack, i));
			int packets = sample.readBits(16);
			sample.readBits(16);
			assertTrue(packets > 0);
			for (int p = 0; p < packets; p++) {
				sample.readBits(32);
				sample.readBits(32);
				int flags = sample.readBits(16);
				int entries = sample.readBits(16);
				// the only extra information: the media sample's composition offset, as an 'rtpo' offset
				int composition = file.isTrackEnabled(mediaTrack) ? file.getSampleSizeAt(mediaTrack, i) : 0;
				assertEquals(composition == 0 ? 0 : 4, flags);
				if (composition != 0) {
					sample.skipBits(64);
					assertEquals(0x7274706F, sample.readBits(32));
					assertEquals(composition, sample.readBits(32));
				}
				int size = 12;
				for (int e = 0; e < entries; e++) {
					int type = sample.readBits(8);
					if (type == 1) {
						size += sample.readBits(8);
						sample.readBits(14 * 8);
					} else {
						assertEquals(2, type);
						assertEquals(0, sample.readBits(8));
						int length = sample.readBits(16);
						assertEquals(i + 1, sample.readBits(32));
						int offset = sample.readBits(32);
						sample.readBits(32);
						assertTrue(offset + length <= file.getSampleLength(mediaTrack, i));
						size += length;
						carried += length;
					}
				}
				assertTrue("packet of " + size + " bytes", size <= packetSize);
			}
		}
		return carried;
	}

	/**
	 * The file has a hint track for each media track: one hint sample a media sample, its packets
	 * carrying all the media bytes.
	 */
	private static void checkHintTracks(Mp4File file, int packetSize) throws IOException {
		assertEquals(2, file.countVideoTracks());
		assertEquals(2, file.countOtherTracks());
		int track = 0;
		while ((track = file.getNextTrack(track)) != 0) {
			if (file.getHandlerType(track) != HINT)
				continue;
			assertEquals("rtp ", file.getSampleType(track));
			int media = file.getTrackReferenceTrack(track, 0, 0);
			assertTrue(file.getHandlerType(media) != HINT);
			assertEquals(file.getSampleTableEntries(media), file.getSampleTableEntries(track));
			long mediaBytes = 0;
			for (int i = 0; i < file.getSampleTableEntries(media); i++)
				mediaBytes += file.getSampleLength(media, i);
			assertEquals(mediaBytes, checkPackets(file, track, media, packetSize));
		}
	}

	@Test
	public void hintsEachMediaTrackInEveryMode() throws Exception {
		for (int mode = 0; mode < 4; mode++) {
			Mp4File file = new Mp4File(hint("small.mp4", mode, 300), false);
			checkHintTracks(file, 300);
			file.close();
		}
		// H.264: NAL units without their lengths, split into FU-A fragments
		Mp4File file = new Mp4File(hint("avc.mp4", 0, 100), false);
		assertEquals(1, file.countVideoTracks());
		assertTrue(checkPackets(file, 2, 1, 100) > 0);
		file.close();
	}

	/**
	 * The M2H job on a systems file: its OD track is copied as it is (ES_ID_Refs, not the ES
	 * descriptors they name), and the ISMA mode hints the visual track alone, in packets of -b bytes.
	 */
	@Test
	public void hintingKeepsTheObjectDescriptorTrack() throws Exception {
		Mp4File source = new Mp4File("src/test/resources/scene.mp4", false);
		String out = folder.newFile().getPath();
		assertEquals(0, MainBatch.run(new String[] { "src/test/resources/scene.mp4", "-hint", out, "-isma", "-b", "20" }));
		Mp4File file = new Mp4File(out, false);
		assertEquals(1, file.countVideoTracks());
		assertEquals(3, file.getTrackReferenceTrack(4, 0, 0));
		assertTrue(checkPackets(file, 4, 3, 20) > 0);
		assertEquals(source.getSampleTableEntries(2), file.getSampleTableEntries(2));
		for (int i = 0; i < source.getSampleTableEntries(2); i++)
			assertArrayEquals(source.readSampleBytes(2, i), file.readSampleBytes(2, i));
		file.close();
		source.close();
	}

	@Test
	public void packetSizeMustLeaveRoomForPayload() throws Exception {
		int[][] cases = { { 0, 12 }, { 2, 16 } };
		for (int i = 0; i < cases.length; i++) {
			try {
				hint("small.mp4", cases[i][0], cases[i][1]);
				fail("packet size " + cases[i][1]);
			} catch (BoxException expected) {
				assertTrue(expected.getMessage().startsWith("Maximum RTP packet size " + cases[i][1]));
			}
		}
		try {
			hint("small.mp4", 0, 0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void fileWithoutMediaTracks() throws Exception {
		File empty = folder.newFile("empty.mp4");
		new MediaWriter(empty.getPath(), 600).close();
		String out = folder.newFile().getPath();
		Mp4HintWriter writer = new Mp4HintWriter();
		writer.open(empty.getPath());
		assertEquals(0, writer.getTrackCount());
		try {
			writer.addHintTrack(out, 2, 1024);
			fail("ISMA needs audio or visual tracks");
		} catch (BoxException expected) {
		}
		writer.addHintTrack(out, 0, 1024);
		writer.close();
		Mp4File file = new Mp4File(out, false);
		assertEquals(0, file.countTracks());
		file.close();
	}
}
