package unnamed;

import java.util.Hashtable;

/**
 * The img element: an image file shown as the texture of a Bitmap. Each reference to an active
 * interval gets its own DEF names for the texture and the appearance.
 */
public class ImageTree extends ExternalElementNode implements IdProvider {

    private Hashtable defNames = new Hashtable();
    private Hashtable uniqueNames = new Hashtable();

    /**
     * The object descriptor that carries the image.
     */
    public final String getUrlName(ElasReference ref) {
	return getObjectDescriptorId();
    }

    public final String getDefName(ElasReference ref) {
	return name(defNames, ref, 23);
    }

    public final String getUniqueName(ElasReference ref) {
	return name(uniqueNames, ref, 24);
    }

    private final String name(Hashtable names, ElasReference ref, int kind) {
	String name = (String)names.get(ref);
	if (name == null) {
	    name = IdManager.getId(kind);
	    if (getId() != null && !getId().equals(""))
		name += "_" + getId();
	    names.put(ref, name);
	}
	return name;
    }
}
