package unnamed;

/**
 * Base of the elements whose values fall back on the XMT-A defaults.
 */
public abstract class Defaults extends AbstractElement2 {

    /**
     * The width of LineProperties when none is given.
     */
    public static double getDefaultLineWidth() {
        return 1.0;
    }
}
