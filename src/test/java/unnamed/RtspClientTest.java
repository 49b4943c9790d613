package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Test;

public class RtspClientTest
{
	private static final byte[] CONFIG = { 0, 0, 1, (byte) 0xb0, 1 };

	// a video track of ten samples, one of them split over three packets, and an audio track
	private static RtspServer.Track[] tracks()
	{
		RtspServer.Track video = new RtspServer.Track("video", 1000, 500, 4, 32, CONFIG);
		RtspServer.Track audio = new RtspServer.Track("audio", 8000, 4000, 5, 64, null);
		for (int i = 0; i < 10; i++)
			video.addSample(50 * i, sample(i == 3 ? 3000 : 100 + i, i));
		for (int i = 0; i < 4; i++)
			audio.addSample(1000 * i, sample(20, 100 + i));
		return new RtspServer.Track[] { video, audio };
	}

	private static byte[] sample(int size, int seed)
	{
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
			data[i] = (byte) (seed * 31 + i);
		return data;
	}

	@Test
	public void playsThroughHttpTunnelTcpInterleaveAndUdp() throws IOException
	{
		RtspServer.Track[] tracks = tracks();
		RtspServer server = new RtspServer(0, "test.mp4", tracks);
		try
		{
			for (int mode : new int[] { 3, 2, 1 })
			{
				RtspClient client = new RtspClient(server.getLocation(), mode, 2000);
				assertEquals(2, client.getTrackCount());
				assertEquals(0.5, client.getDuration(), 1e-9);
				assertEquals("video", client.getTrack(0).getMediaType());
				assertEquals(4, client.getTrack(0).getStreamType());
				assertEquals(32, client.getTrack(0).getObjectType());
				assertArrayEquals(CONFIG, client.getTrack(0).getConfig());
				assertEquals(5, client.getTrack(1).getStreamType());
				client.play(0);
				for (int t = 0; t < 2; t++)
				{
					int count = 0;
					MediaSample sample;
					while ((sample = client.nextSample(t)) != null)
					{
						assertArrayEquals((byte[]) tracks[t].data.elementAt(count), sample.data);
						assertEquals(((Long) tracks[t].times.elementAt(count)).longValue(),
								sample.startTime * tracks[t].timeScale, 1e-6);
						count++;
					}
					assertEquals(tracks[t].data.size(), count);
				}
				client.close();
			}
		}
		finally
		{
			server.close();
		}
	}

	@Test
	public void refusedLocationAndServerClosingMidStream() throws IOException
	{
		RtspServer server = new RtspServer(0, "test.mp4", tracks());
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
			server = new RtspServer(0, "test.mp4", tracks());
		}
		server.close();
	}
}
