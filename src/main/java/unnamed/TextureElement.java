package unnamed;

import java.util.Hashtable;

/**
 * The texture element: an image file that textures its parent, with its repeat and transform
 * attributes as given.
 */
public class TextureElement extends ExternalElementNode {

    private static final String[] names = {"repeatS", "repeatT", "center", "rotation", "scale",
	"translation"};

    private Hashtable values = new Hashtable();
    private String textureId = null;
    private String transformId = null;

    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	for (int i = 0; i < names.length; i++) {
	    if (names[i].equals(name)) {
		values.put(name, value);
		return true;
	    }
	}
	return false;
    }

    /**
     * A texture without a file makes no node.
     */
    public final boolean hasTextureContent() {
	return getSrc() != null && !getSrc().equals("");
    }

    public final String getTextureId() {
	if (textureId == null)
	    textureId = IdManager.getId(23);
	return textureId;
    }

    public final String getTransformId() {
	if (transformId == null)
	    transformId = IdManager.getId(34);
	return transformId;
    }

    public final String getRepeatS() {
	return (String)values.get("repeatS");
    }

    public final String getRepeatT() {
	return (String)values.get("repeatT");
    }

    public final String getCenter() {
	return (String)values.get("center");
    }

    public final String getRotation() {
	return (String)values.get("rotation");
    }

    public final String getScale() {
	return (String)values.get("scale");
    }

    public final String getTranslation() {
	return (String)values.get("translation");
    }
}
