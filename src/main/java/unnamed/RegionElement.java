package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The region element of a layout: an area of the scene, in pixels from the top left corner, that
 * media naming it are shown in, centred. Its node is a Transform2D moved to the area's centre.
 */
public class RegionElement extends AbstractElement2 implements NodeRef {

    private static ResourceBundle messages =
	ResourceBundle.getBundle("alrofen.resources.AlroFenRes", Locale.getDefault());

    private static final String[] names = {"left", "top", "width", "height"};

    private double[] bounds = {0, 0, 0, 0};
    private String nodeName = null;

    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	for (int i = 0; i < names.length; i++) {
	    if (names[i].equals(name)) {
		try {
		    bounds[i] = Double.parseDouble(value.endsWith("px") ? value.substring(0, value.length() - 2) : value);
		} catch (NumberFormatException e) {
		    reportError(3, 0, MessageFormat.format(messages.getString("g"),
			new Object[] {getNode().getNodeName(), name, value}), getNode(), name);
		}
		return true;
	    }
	}
	return false;
    }

    public final String getNodeId(ElasReference ref) {
	if (nodeName == null) {
	    nodeName = IdManager.getId(6);
	    if (getId() != null && !getId().equals(""))
		nodeName += "_" + getId();
	}
	return nodeName;
    }

    /**
     * The translation of the area's centre from the scene's centre, y up, in a scene of that size.
     */
    public final Vector2D getCenter(Vector2D sceneSize) {
	return new Vector2D(bounds[0] + bounds[2] / 2 - sceneSize.getX() / 2,
			    sceneSize.getY() / 2 - bounds[1] - bounds[3] / 2);
    }
}
