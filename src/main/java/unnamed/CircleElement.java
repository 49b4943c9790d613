package unnamed;

import java.util.Hashtable;

/**
 * The circle element: a Circle of the given radius; the radius can be animated.
 */
public class CircleElement extends GeometryBase implements AttributeSpec {

    private String radius = null;
    private Hashtable names = new Hashtable();

    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	if (name.equals("radius")) {
	    radius = value;
	    return true;
	}
	return false;
    }

    public final String getRadius() {
	return radius;
    }

    public final String getEventType(String name) {
	return "radius".equals(name) ? "radius" : null;
    }

    public final int getAttributeType(String name) {
	return "radius".equals(name) ? 3 : 0;
    }

    /**
     * One DEF name per reference for the Circle node; a non-empty id is appended after "_".
     */
    public final String getNameFor(String name, ElasReference ref) {
	String def = (String)names.get(ref);
	if (def == null) {
	    def = IdManager.getId(16);
	    if (getId() != null && !getId().equals(""))
		def += "_" + getId();
	    names.put(ref, def);
	}
	return def;
    }
}
