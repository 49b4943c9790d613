package unnamed;

/**
 * Base of the elements that name an attribute of another element to animate. It takes the
 * target (targetElement) and the animation values and modes, which the mapper reads from the node.
 */
public abstract class XmlElementBase extends AnimationElement {

    private static final String[] animationNames = {"targetElement", "from", "to", "by", "values",
	"calcMode", "accumulate", "additive", "keyTimes", "keySplines"};

    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	for (int i = 0; i < animationNames.length; i++)
	    if (animationNames[i].equals(name))
		return true;
	return false;
    }

    /**
     * Checks the attribute name found valid; every name is accepted here.
     */
    public boolean validateAttributeName(String name) {
	return true;
    }
}
