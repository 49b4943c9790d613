package unnamed;

/**
 * Marks the elements that set the scene's metrics.
 */
public interface MetricsSource {
}
