package unnamed;

/**
 * Marks the value objects of FloatType.
 */
public interface ComparableFloat {
}
