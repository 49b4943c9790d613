package unnamed;

/**
 * The audio and video elements: media files played for their timed intervals.
 */
public class StreamElement extends ExternalElementNode {

    /**
     * true for video, which is shown, false for audio, which is heard.
     */
    public final boolean isVisual() {
	return getNode().getNodeName().equals("video");
    }
}
