package unnamed;

/**
 * Base of the elements that name an attribute of another element to animate.
 */
public abstract class XmlElementBase extends AnimationElement {

    /**
     * Checks the attribute name found valid; every name is accepted here.
     */
    public boolean validateAttributeName(String name) {
        return true;
    }
}
