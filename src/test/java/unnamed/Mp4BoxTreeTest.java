package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class Mp4BoxTreeTest
{
  private static byte[] smallMp4() throws Exception
  {
    try (InputStream in = Mp4BoxTreeTest.class.getResourceAsStream("/small.mp4"))
    {
      return in.readAllBytes();
    }
  }

  private static TrackTable parse(byte[] bytes) throws Exception
  {
    TrackTable root = new TrackTable();
    root.load(new DataInputStream(new ByteArrayInputStream(bytes)));
    return root;
  }

  /** The bytes that root writes to a file. */
  private static byte[] written(TrackTable root) throws Exception
  {
    File file = File.createTempFile("box", ".mp4");
    file.deleteOnExit();
    try (RandomAccessFile out = new RandomAccessFile(file, "rw"))
    {
      root.writeTo(out);
    }
    return Files.readAllBytes(file.toPath());
  }

  @Test
  public void aSmallMp4ParsesIntoItsTracks() throws Exception
  {
    MovieContainer movie = parse(smallMp4()).getMovie();
    assertEquals(2, movie.getTrackCount());
    assertEquals(1000, movie.getMovieHeader().getTimescale());
    assertEquals(1000, movie.getMovieHeader().getDuration());
    assertEquals(1, movie.nextTrack(0));
    assertEquals(2, movie.nextTrack(1));
    assertEquals(0, movie.nextTrack(2));

    Mp4MediaBox video = movie.getTrack(1).getMedia();
    assertEquals(1000, movie.getTrack(1).getTrackHeader().getDuration());
    assertEquals(0x76696465, video.getHandler().getComponentType());
    assertEquals(10240, video.getMediaHeader().getTimescale());
    assertEquals(10240, video.getMediaHeader().getDuration());
    assertTrue(video.getMediaInformation().isVideo());
    Mp4SampleTableBox videoSamples = video.getMediaInformation().getSampleTable();
    assertEquals(10, videoSamples.getSampleSizeBox().getSampleCount());
    assertEquals("mp4v", videoSamples.getSampleDescription().getEntry(0).getSampleType());

    Mp4MediaBox audio = movie.getTrack(2).getMedia();
    assertEquals(0x736f756e, audio.getHandler().getComponentType());
    assertEquals(44100, audio.getMediaHeader().getTimescale());
    assertEquals(45124, audio.getMediaHeader().getDuration());
    assertTrue(audio.getMediaInformation().isAudio());
    assertEquals(45, audio.getMediaInformation().getSampleTable().getSampleSizeBox().getSampleCount());
  }

  @Test
  public void samplesAreFoundThroughChunks() throws Exception
  {
    TrackTable root = parse(smallMp4());
    Mp4SampleTableBox audio = root.getMovie().getTrack(2).getMedia().getMediaInformation().getSampleTable();
    // the first chunk holds sample 0, the second samples 1 to 5
    assertEquals(1, audio.getChunkIndexOfSample(5));
    assertEquals(2078, audio.getSampleOffset(5));
    assertEquals(7925, audio.getSampleOffset(44));
    assertEquals(0, audio.getSampleDescriptionIndex(10));

    Mp4SampleTableBox video = root.getMovie().getTrack(1).getMedia().getMediaInformation().getSampleTable();
    long offset = video.getSampleOffset(0);
    byte[] start = root.readBytes(video.isInMemory(0), offset, 3);
    assertArrayEquals(new byte[] {0, 0, 1}, start);
  }

  @Test(expected = BoxException.class)
  public void aBufferedLoadSkipsTheMediaData() throws Exception
  {
    // samples are then read from the file: the movie after the media data is still read
    TrackTable root = new TrackTable();
    root.loadBuffered(new DataInputStream(new ByteArrayInputStream(smallMp4())));
    assertEquals(2, root.getMovie().getTrackCount());
    root.readBytes(false, root.getMovie().getTrack(1).getMedia().getMediaInformation().getSampleTable()
        .getSampleOffset(0), 3);
  }

  @Test
  public void anUnknownBoxIsKeptAndWrittenBack() throws Exception
  {
    byte[] bytes = {0, 0, 0, 12, 'z', 'z', 'z', 'z', 1, 2, 3, 4, 0, 0, 0, 8, 'f', 'r', 'e', 'e'};
    TrackTable root = parse(bytes);
    assertEquals(2, root.getChildCount());
    assertTrue(root.getChild(0) instanceof Mp4UnknownBox);
    assertEquals("zzzz", root.getChild(0).getName());

    assertArrayEquals(bytes, written(root));
  }

  @Test
  public void aSyncSampleTableIsWrittenBackAsRead() throws Exception
  {
    // samples 1 and 2 are sync, the ones after them are not
    byte[] bytes = {0, 0, 0, 24, 's', 't', 's', 's', 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 2};
    TrackTable root = parse(bytes);
    assertTrue(((SyncSampleBox) root.getChild(0)).isSync(1));
    assertTrue(!((SyncSampleBox) root.getChild(0)).isSync(2));

    assertArrayEquals(bytes, written(root));
  }

  @Test
  public void aVersionOneEditListIsReadWhole() throws Exception
  {
    // one 64-bit entry at rate 1.5, then a free box
    byte[] bytes = {0, 0, 0, 36, 'e', 'l', 's', 't', 1, 0, 0, 0, 0, 0, 0, 1,
        0, 0, 0, 0, 0, 0, 3, -24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, -128, 0,
        0, 0, 0, 8, 'f', 'r', 'e', 'e'};
    TrackTable root = parse(bytes);
    assertEquals(2, root.getChildCount());
    assertEquals("free", root.getChild(1).getName());
    EditListBox edits = (EditListBox) root.getChild(0);
    assertEquals(1000, edits.getSegmentDuration(0));
    assertEquals(1.5, edits.getRate(0), 0);
  }

  @Test(expected = BoxException.class)
  public void aTruncatedMovieIsRefused() throws Exception
  {
    // cut after the first track: the movie box declares more than the file holds
    File file = File.createTempFile("truncated", ".mp4");
    file.deleteOnExit();
    Files.write(file.toPath(), Arrays.copyOf(smallMp4(), 8761));
    try (RandomAccessFile in = new RandomAccessFile(file, "r"))
    {
      new TrackTable().readFrom(in);
    }
  }
}
