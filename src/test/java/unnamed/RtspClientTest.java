package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RtspClientTest
{
	// small.mp4: MPEG-4 video (one sample over 1400 bytes goes in two packets) and AAC audio
	@Test
	public void playsAnMp4FileThroughTheHttpTunnel() throws Exception
	{
		String path = Mp4FileTest.path("small.mp4");
		Mp4File file = new Mp4File(path, false);
		RtspServer server = new RtspServer(0, "small.mp4", RtspServer.readTracks(path));
		try
		{
			RtspClient client = new RtspClient(server.getLocation(), 3, 2000);
			assertEquals(file.countTracks(), client.getTrackCount());
			assertEquals((double) file.getMovieDuration() / file.getMovieTimeScale(), client.getDuration(), 1e-9);
			for (int t = 0; t < 2; t++)
			{
				MediaTrack entry = file.readSampleEntry(t + 1);
				assertEquals(entry.getStreamType(), client.getTrack(t).getStreamType());
				assertEquals(entry.getFormatId(), client.getTrack(t).getObjectType());
				assertArrayEquals(entry.getDetails().getSampleEntry().getHeaderBytes(), client.getTrack(t).getConfig());
			}
			client.play(0);
			for (int t = 0; t < 2; t++)
			{
				int count = 0;
				long time = 0;
				MediaSample sample;
				while ((sample = client.nextSample(t)) != null)
				{
					assertArrayEquals(file.readSampleBytes(t + 1, count), sample.data);
					assertEquals((double) time / file.getTimeScale(t + 1), sample.startTime, 1e-6);
					time += file.getSampleDelta(t + 1, count++);
				}
				assertEquals(file.getSampleTableEntries(t + 1), count);
			}
			client.close();
		}
		finally
		{
			server.close();
			file.close();
		}
	}
}
