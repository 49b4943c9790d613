package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.Label;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

public class PlayerEngineTest implements PlaybackHost, ErrorListener
{
  private Vector states = new Vector(), errors = new Vector();

  public synchronized void updatePlayControls(int state)
  {
    states.addElement(new Integer(state));
    notifyAll();
  }

  public void setMuted(boolean muted)
  {
  }

  public void onPlaybackSizeChanged(int width, int height)
  {
  }

  public void onMediaLoaded(String location)
  {
  }

  public void onError(Exception error)
  {
    errors.addElement(error);
  }

  // Waits until the player has told the given state after the given number of reports.
  private synchronized void awaitState(int state, int after) throws InterruptedException
  {
    long end = System.currentTimeMillis() + 5000;
    while (!states.subList(Math.min(after, states.size()), states.size()).contains(new Integer(state)))
    {
      assertTrue("no state " + state + " in " + states, System.currentTimeMillis() < end);
      wait(100);
    }
  }

  private PlayerEngine open(String name) throws Exception
  {
    PlayerEngine engine = (PlayerEngine)MediaPlayerFactory.create();
    engine.addPlayerListener(this);
    engine.addErrorListener(this);
    engine.open(Mp4FileTest.path(name));
    return engine;
  }

  private static int frames(PlayerEngine engine)
  {
    return ((SceneRenderer)engine.getComponent()).getFrameCount();
  }

  @Test
  public void aFilePlaysToItsEndAndStops() throws Exception
  {
    PlayerEngine engine = open("small.mp4");
    assertEquals(1, engine.getState());
    assertFalse(engine.isSystemsContent());
    assertTrue(engine.hasElementaryStreams());
    assertEquals(2, engine.getStreamInfo().size());
    assertEquals(64, engine.getContentSize().width);
    assertEquals(48, engine.getContentSize().height);
    engine.setEndAction(1);
    long begin = System.currentTimeMillis();
    engine.start();
    awaitState(1, states.indexOf(new Integer(2)));
    // the clock took the file's second to play it
    assertTrue(System.currentTimeMillis() - begin >= 950);
    // the 10 frames (45 audio units), and the first again once back at the start
    assertEquals(11, frames(engine));
    assertTrue(engine.getStreamInfo().get(new Integer(2)).toString().indexOf("access units played 46") > 0);
    engine.close();
    assertEquals(0, engine.getState());
  }

  @Test
  public void atDurationRestartPlaysAgainAndAFrameRateDropsFrames() throws Exception
  {
    PlayerEngine engine = open("avc.mp4");
    engine.setEndAction(2);
    engine.setFrameRate(5);
    engine.start();
    long end = System.currentTimeMillis() + 5000;
    // 10 frames a second shown at 5: the sixth frame is the second run's
    while (frames(engine) < 6)
    {
      assertTrue(System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
    assertEquals(2, engine.getState());
    engine.stop();
    assertEquals(1, engine.getState());
  }

  @Test
  public void stopGoesBackToTheStartAndReplayPlaysAgain() throws Exception
  {
    PlayerEngine engine = open("avc.mp4");
    engine.setEndAction(1);
    engine.start();
    Thread.sleep(250);
    engine.pause();
    assertEquals(3, engine.getState());
    int shown = frames(engine);
    assertTrue(shown > 0 && shown < 10);
    Thread.sleep(200);
    assertEquals(shown, frames(engine));
    engine.resume();
    engine.stop();
    assertEquals(1, engine.getState());
    // back at the start, the first frame again
    assertEquals(shown + 1, frames(engine));
    try
    {
      engine.pause();
      fail();
    }
    catch (IllegalStateException expected)
    {
    }
    int reports = states.size();
    engine.rewind();
    engine.start();
    awaitState(1, reports + 2);
    // the first frame at the rewind, the 9 others, and the first again at the stop
    assertEquals(shown + 12, frames(engine));
  }

  @Test
  public void systemsContentGivesItsSceneAndTheObjectsOfItsOdStream() throws Exception
  {
    PlayerEngine engine = open("scene.mp4");
    assertTrue(engine.isSystemsContent());
    // the size and metrics of the BIFSConfig
    assertEquals(320, engine.getContentSize().width);
    assertEquals(240, engine.getContentSize().height);
    assertTrue(engine.isPixelMetrics());
    // ready, the OD update and the scene of time 0 are decoded
    assertEquals(1, engine.getStreamInfo().size());
    assertTrue(engine.getStreamInfo().get(new Integer(10)).toString().indexOf("ES_ID 3: stream type 4") > 0);
    String vrml = BifsSceneTest.dump(engine.getScene(), 0);
    assertTrue(vrml, vrml.indexOf("REPLACE SCENE BY") > 0);
    assertTrue(vrml, vrml.indexOf("translation 10.0 20.0") > 0);
    assertEquals(1, frames(engine));
    // at duration, continue: the clock runs on with nothing more to play
    engine.setEndAction(0);
    engine.start();
    Thread.sleep(400);
    assertEquals(2, engine.getState());
    assertEquals(1, frames(engine));
    engine.close();
  }

  // In a packed window the scene area of audio-only content has no height: the file opens and
  // offers no capture.
  @Test
  public void audioOnlyContentOpensInAPackedLayout() throws Exception
  {
    PlayerEngine engine = (PlayerEngine)MediaPlayerFactory.create();
    Frame frame = new Frame();
    frame.add("North", new Label("location"));
    frame.add("Center", engine.getComponent());
    frame.pack();
    try
    {
      engine.addPlayerListener(this);
      engine.addErrorListener(this);
      engine.open(Mp4FileTest.path("aac.mp4"));
      assertEquals(0, engine.getComponent().getSize().height);
      assertNull(engine.getCapture());
      assertTrue(errors.isEmpty());
      engine.close();
    }
    finally
    {
      frame.dispose();
    }
  }

  @Test
  public void aFileThatIsNotMp4ReachesTheErrorListener() throws Exception
  {
    try
    {
      open("shapes.wmf");
      fail();
    }
    catch (IOException expected)
    {
      assertEquals(1, errors.size());
      assertSame(expected, errors.elementAt(0));
    }
    assertEquals(new Integer(0), states.lastElement());
  }

  private PlayerEngine openRtsp(String location, int mode) throws Exception
  {
    PlayerEngine engine = (PlayerEngine)MediaPlayerFactory.create();
    engine.addPlayerListener(this);
    engine.addErrorListener(this);
    engine.setTimeout(300);
    engine.setTransport(mode);
    engine.open(location);
    return engine;
  }

  // The stand-in server serves small.mp4: through TCP interleave the engine plays its location to
  // the end and reports the tracks, durations and units of the local file (RtspClientTest takes
  // the HTTP tunnel).
  @Test
  public void anRtspLocationPlaysToItsEndAsTheLocalFile() throws Exception
  {
    String path = Mp4FileTest.path("small.mp4");
    RtspServer server = new RtspServer(0, "small.mp4", RtspServer.readTracks(path));
    try
    {
      Vector reports = new Vector();
      for (int mode : new int[] { -1, 2 })
      {
        PlayerEngine engine = mode < 0 ? open("small.mp4") : openRtsp(server.getLocation(), mode);
        engine.setEndAction(1);
        int begin = states.size();
        engine.start();
        awaitState(1, begin + 1);
        reports.addElement(engine.getStreamInfo().toString());
        assertEquals(11, frames(engine));
        engine.close();
      }
      assertEquals(reports.elementAt(0), reports.elementAt(1));
      assertTrue(errors.isEmpty());
    }
    finally
    {
      server.close();
    }
  }

  @Test
  public void aRefusedLocationAndTheServerClosingMidStreamReachTheErrorListener() throws Exception
  {
    String path = Mp4FileTest.path("small.mp4");
    RtspServer server = new RtspServer(0, "small.mp4", RtspServer.readTracks(path));
    try
    {
      openRtsp("rtsp://127.0.0.1:" + server.getPort() + "/other.mp4", 2);
      fail("404 expected");
    }
    catch (IOException expected)
    {
      assertTrue(expected.getMessage(), expected.getMessage().indexOf("404") >= 0);
      assertSame(expected, errors.elementAt(0));
    }
    PlayerEngine engine = openRtsp(server.getLocation(), 3);
    engine.start();
    Thread.sleep(200);
    server.close();
    long end = System.currentTimeMillis() + 5000;
    while (errors.size() < 2)
    {
      assertTrue(System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
    assertTrue(errors.elementAt(1) instanceof IOException);
    engine.close();
  }
}
