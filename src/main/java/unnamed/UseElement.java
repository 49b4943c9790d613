package unnamed;

/**
 * The use element: shows, for its own timed intervals, the element its href names ("#id").
 */
public class UseElement extends AnimationElement {

    private String href = null;

    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	if (name.equals("href") || name.equals("xlink:href")) {
	    href = value;
	    return true;
	}
	return false;
    }

    /**
     * The element named, or null.
     */
    public final ElementBase getTarget() {
	if (href == null)
	    return null;
	return (ElementBase)getIdMap().get(href.startsWith("#") ? href.substring(1) : href);
    }
}
