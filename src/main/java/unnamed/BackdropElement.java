package unnamed;

import java.util.Hashtable;

/**
 * The backdrop element: the scene's background, a color (backColor, kept as an XMT-A color) or
 * an image file (src), bound for the element's timed intervals. Each reference to an interval
 * gets its own Background2D, object descriptor and stream names.
 */
public class BackdropElement extends AnimationElement implements HasObjectDescriptor {

    private String backColor = null;
    private String url = null;
    private Hashtable nodeDefs = new Hashtable();
    private Hashtable descriptorIds = new Hashtable();
    private Hashtable streamIds = new Hashtable();

    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	if (name.equals("backColor")) {
	    java.awt.Color color = ValueParser.parseColor(value);
	    if (color != null)
		backColor = ValueFormatter.formatColor(color);
	    return true;
	}
	if (name.equals("src")) {
	    url = value;
	    return true;
	}
	return false;
    }

    public final String getBackColor() {
	return backColor;
    }

    public final String getUrl() {
	return url;
    }

    /**
     * What the media format is read from: the file, a relative name taken from the input
     * document's directory.
     */
    public final String getCodecInfo() {
	if (url == null || PathUtil.isAbsolutePath(url))
	    return url;
	return getOutput().getRootPath() + url;
    }

    public final boolean hasOD() {
	return url != null && !url.equals("");
    }

    public final String getNodeDef(ElasReference ref) {
	return nameFor(nodeDefs, ref, 9);
    }

    public final String getObjectDescriptorId(ElasReference ref) {
	return nameFor(descriptorIds, ref, 0);
    }

    public final String getStreamId(ElasReference ref) {
	return nameFor(streamIds, ref, 1);
    }
}
