package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import org.junit.Test;

public class RtspClientTest
{
	private static String path() throws Exception
	{
		return new File(RtspClientTest.class.getResource("/small.mp4").toURI()).getPath();
	}

	// small.mp4: MPEG-4 video (one sample over 1400 bytes goes in two packets) and AAC audio
	@Test
	public void playsAnMp4FileThroughHttpTunnelTcpInterleaveAndUdp() throws Exception
	{
		Mp4File file = new Mp4File(path(), false);
		RtspServer server = new RtspServer(0, "small.mp4", RtspServer.readTracks(path()));
		try
		{
			for (int mode : new int[] { 3, 2, 1 })
			{
				RtspClient client = new RtspClient(server.getLocation(), mode, 2000);
				assertEquals(file.countTracks(), client.getTrackCount());
				assertEquals(Math.max((double) file.getTrackDuration(1) / file.getTimeScale(1),
						(double) file.getTrackDuration(2) / file.getTimeScale(2)), client.getDuration(), 1e-9);
				for (int t = 0; t < 2; t++)
				{
					MediaTrack entry = file.readSampleEntry(t + 1);
					assertEquals(entry.getStreamType(), client.getTrack(t).getStreamType());
					assertEquals(entry.getFormatId(), client.getTrack(t).getObjectType());
					assertArrayEquals(entry.getDetails().getSampleEntry().getHeaderBytes(), client.getTrack(t).getConfig());
				}
				assertEquals("video", client.getTrack(0).getMediaType());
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
		}
		finally
		{
			server.close();
			file.close();
		}
	}

	@Test
	public void refusedLocationAndServerClosingMidStream() throws Exception
	{
		RtspServer server = new RtspServer(0, "small.mp4", RtspServer.readTracks(path()));
		try
		{
			new RtspClient("rtsp://127.0.0.1:" + server.getPort() + "/other.mp4", 3, 2000);
			fail("404 expected");
		}
		catch (IOException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("404"));
		}
		for (int mode : new int[] { 3, 2 })
		{
			RtspClient client = new RtspClient(server.getLocation(), mode, 300);
			client.play(0);
			assertNotNull(client.nextSample(0));
			server.close();
			try
			{
				while (client.nextSample(0) != null)
					;
				fail("the stream should fail");
			}
			catch (IOException e)
			{
			}
			server = new RtspServer(0, "small.mp4", RtspServer.readTracks(path()));
		}
		server.close();
	}
}
