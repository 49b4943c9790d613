package unnamed;

/**
 * A mapping of scene time, such as the time base of a stream.
 */
public interface Transform {
    double apply(double time);

    /**
     * Makes this transform apply the given one after itself.
     */
    void combine(Transform next);
}
