package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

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
			RtspClient client = new RtspClient(server.getLocation(), 3, 2000, 0);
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

	// The player's streaming controls: without a session a QoS value is refused; in one it goes to
	// the server as a SET_PARAMETER, and the bandwidth set before the open as a Bandwidth header.
	@Test
	public void theStreamingControlsReachTheServerInASession() throws Exception
	{
		String path = Mp4FileTest.path("small.mp4");
		RtspServer server = new RtspServer(0, "small.mp4", RtspServer.readTracks(path));
		PlayerEngine engine = (PlayerEngine) MediaPlayerFactory.create();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try
		{
			engine.setBandwidth(64000);
			try
			{
				engine.setQosParameter("5");
				fail();
			}
			catch (IOException expected)
			{
				assertEquals("No streaming session", expected.getMessage());
			}
			System.setOut(new PrintStream(printed, true));
			engine.setTransport(2);
			engine.open(server.getLocation());
			engine.setQosParameter("5");
			engine.close();
		}
		finally
		{
			System.setOut(out);
			server.close();
		}
		assertTrue(printed.toString(), printed.toString().indexOf("Bandwidth: 64000 (DESCRIBE)") >= 0);
		assertTrue(printed.toString(), printed.toString().indexOf("SET_PARAMETER body: Qos: 5\r\n") >= 0);
	}

	// A thread waiting for a reply does not keep the tunnel from closing: the close ends the wait
	// with an error.
	@Test
	public void closingTheTunnelEndsAWaitForAReply() throws Exception
	{
		String path = Mp4FileTest.path("small.mp4");
		RtspServer server = new RtspServer(0, "small.mp4", RtspServer.readTracks(path));
		try
		{
			final RtspSocketHttp tunnel = new RtspSocketHttp("127.0.0.1", server.getPort(), "/small.mp4");
			final Object[] result = new Object[1];
			Thread waiter = new Thread()
			{
				public void run()
				{
					try
					{
						result[0] = tunnel.nextResponse();
					}
					catch (IOException expected)
					{
						result[0] = expected;
					}
				}
			};
			waiter.setDaemon(true);
			waiter.start();
			long end = System.currentTimeMillis() + 5000;
			while (waiter.getState() != Thread.State.WAITING)
			{
				assertTrue(System.currentTimeMillis() < end);
				Thread.sleep(10);
			}
			Thread closer = new Thread()
			{
				public void run()
				{
					try
					{
						tunnel.close();
					}
					catch (IOException ignored)
					{
					}
				}
			};
			closer.setDaemon(true);
			closer.start();
			closer.join(5000);
			waiter.join(5000);
			assertFalse("close hangs", closer.isAlive());
			assertTrue(String.valueOf(result[0]), result[0] instanceof IOException);
		}
		finally
		{
			server.close();
		}
	}
}
