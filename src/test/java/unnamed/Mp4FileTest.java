package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

public class Mp4FileTest
{
  static String path(String name) throws Exception
  {
    return new File(Mp4FileTest.class.getResource("/" + name).toURI()).getPath();
  }

  @Test
  public void tracksAreListedAndPickedBySpecifier() throws Exception
  {
    String small = path("small.mp4");
    Mp4File file = new Mp4File(small);
    assertEquals(2, file.countTracks());
    assertEquals(1, file.parseTrackSpecifier(small + "#video(1)"));
    assertEquals(2, file.parseTrackSpecifier(small + "#audio(1)"));
    assertEquals(2, file.parseTrackSpecifier(small + "#2"));
    String[] noTrack = { "#video(2)", "#image(1)", "#id(3)", "#video(1", "#sound(1)" };
    for (int i = 0; i < noTrack.length; i++)
    {
      try
      {
        file.parseTrackSpecifier(small + noTrack[i]);
        fail(noTrack[i]);
      }
      catch (IllegalArgumentException expected)
      {
      }
    }
  }

  @Test
  public void theEsDescriptorOfEachTrackIsRead() throws Exception
  {
    Mp4File file = new Mp4File(path("small.mp4"));
    MediaTrack video = file.readSampleEntry(1);
    assertEquals(1, video.getTrackNumber());
    assertEquals(32, video.getFormatId());
    assertEquals(4, video.getStreamType());
    MediaTrack audio = file.readSampleEntry(2);
    assertEquals(2, audio.getTrackNumber());
    assertEquals(64, audio.getFormatId());
    assertEquals(5, audio.getStreamType());
    // AAC LC: the audio object type is the first 5 bits of the decoder specific info
    assertEquals(2, (audio.getDetails().getSampleEntry().getHeaderBytes()[0] & 0xff) >> 3);
    byte[] bytes = video.toByteArray();
    assertArrayEquals(bytes, new MediaTrack(bytes, bytes.length).toByteArray());
    assertEquals(64, file.getTrackDimensions(1).getWidth());
    assertEquals(48, file.getTrackDimensions(1).getHeight());
  }

  @Test
  public void theInitialObjectDescriptorHasItsTracksResolved() throws Exception
  {
    Mp4File file = new Mp4File(path("small.mp4"));
    assertNull(file.loadMovieBox());
    // MP4_IOD, OD ID 1, five profile bytes, ES_ID_Inc of tracks 1 and 2
    byte[] iod = { 0x10, 19, 0x00, 0x4f, -1, -1, 0x29, 0x01, -1, 0x0e, 4, 0, 0, 0, 1, 0x0e, 4, 0, 0, 0, 2 };
    file.addUserData(iod, iod.length, 0, 0);
    MovieBox movie = file.loadMovieBox();
    assertEquals(2, movie.getBoxCount());
    assertEquals(32, movie.getBox(0).getFormatId());
    assertEquals(2, movie.getBox(1).getTrackNumber());
    byte[] resolved = movie.getBytes();
    assertEquals(2, resolved[0]);
    MovieBox again = new MovieBox(resolved);
    assertEquals(64, again.getBox(1).getFormatId());
    assertArrayEquals(resolved, again.getBytes());
  }

  @Test
  public void samplesAreReadInOrderAndAtRandom() throws Exception
  {
    Mp4File file = new Mp4File(path("avc.mp4"), false);
    int track = file.parseTrackSpecifier(path("avc.mp4") + "#video(1)");
    assertEquals("avc1", file.getSampleType(track));
    assertEquals(10, file.getSampleTableEntries(track));
    TrackInputStream in = file.openTrackReader(track);
    int scale = file.getTimeScale(track);
    for (int i = 0; i < 10; i++)
    {
      MediaSample sample = in.nextSample();
      assertEquals(file.getSampleLength(track, i), sample.length);
      assertEquals(sample.length, file.readSampleBytes(track, i).length);
      assertEquals(i * 0.1, sample.endTime, 1e-9);
      assertEquals(i * 0.1 + (double) file.getSampleSizeAt(track, i) / scale, sample.startTime, 1e-9);
      assertEquals(i == 0 || i == 5, sample.keyFrame);
      // each NAL unit starts with a start code in place of its length
      assertArrayEquals(new byte[] { 0, 0, 0, 1 }, new byte[] { sample.data[0], sample.data[1], sample.data[2], sample.data[3] });
    }
    assertNull(in.nextSample());
    in.close();
    byte[] ninth = file.readSampleBytes(track, 9);
    assertEquals(58, ninth.length);
    try
    {
      file.readSampleBytes(track, 10);
      fail();
    }
    catch (BoxException expected)
    {
    }
  }

  @Test
  public void aTrackReadToItsEndReadsAgainFromItsMark() throws Exception
  {
    Mp4File file = new Mp4File(path("small.mp4"));
    TrackInputStream in = file.openTrackReader(1);
    in.mark(0);
    MediaSample first = in.nextSample();
    while (in.nextSample() != null)
      ;
    in.reset();
    MediaSample again = in.nextSample();
    assertArrayEquals(first.data, again.data);
    in.close();
  }

  @Test
  public void theFrameReaderReadsSamplesFromTheFile() throws Exception
  {
    Mp4File file = new Mp4File(path("small.mp4"));
    FrameReader reader = file.openFragmentReader(2);
    int count = 0;
    for (AvcSample frame = reader.readNextFrame(); frame != null; frame = reader.readNextFrame())
    {
      assertEquals(file.getSampleLength(2, count), frame.getData().length);
      assertEquals(count * 1024 / 44100.0, frame.getFrameRate(), 1e-9);
      count++;
    }
    assertEquals(45, count);
    reader.close();
  }

  @Test
  public void aTrackReaderOpensAnMp4TrackByUrl() throws Exception
  {
    TrackReader reader = TrackReader.open(path("avc.mp4") + "#video(1)");
    MediaTrack track = reader.getTrack();
    assertEquals(127, track.getFormatId());
    // the descriptor carries the H.264 configuration: it reads back as written
    byte[] bytes = track.toByteArray();
    assertArrayEquals(bytes, new MediaTrack(bytes, bytes.length).toByteArray());
    AdifFrame first = reader.readSample();
    assertEquals(1311, first.size);
    assertEquals(0, first.stopTicks);
    assertEquals(2048, first.startTicks);
    assertTrue(first.flags);
    int count = 1;
    while (reader.readSample() != null)
      count++;
    assertEquals(10, count);
    reader.close();
  }

  @Test
  public void aTrackReaderReadsEveryFrameOfARawH264File() throws Exception
  {
    // the frames of avc.mp4 (the reader gives them with start codes) after its SPS and PPS
    String mp4 = path("avc.mp4");
    Mp4File file = new Mp4File(mp4);
    Mp4AvcSampleEntry avc = (Mp4AvcSampleEntry) file.getSampleEntryAt(1, 0);
    file.close();
    java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
    raw.write(AvcSampleReader.START_CODE);
    raw.write(avc.getSpsData(0), 0, avc.getSpsLength(0));
    raw.write(AvcSampleReader.START_CODE);
    raw.write(avc.getPpsData(0), 0, avc.getPpsLength(0));
    int header = raw.size();
    TrackReader frames = TrackReader.open(mp4 + "#video(1)");
    byte[] last = null;
    for (AdifFrame f = frames.readSample(); f != null; f = frames.readSample())
    {
      last = java.util.Arrays.copyOf(f.data, f.size);
      raw.write(last);
    }
    frames.close();
    File h264 = File.createTempFile("avc", ".264");
    h264.deleteOnExit();
    java.nio.file.Files.write(h264.toPath(), raw.toByteArray());

    TrackReader reader = TrackReader.open(h264.getPath());
    int bytes = 0;
    AdifFrame sample = null;
    for (AdifFrame f = reader.readSample(); f != null; f = reader.readSample())
    {
      sample = f;
      bytes += f.size;
    }
    reader.close();
    assertEquals(raw.size() - header, bytes);
    assertArrayEquals(last, java.util.Arrays.copyOf(sample.data, sample.size));
  }
}
