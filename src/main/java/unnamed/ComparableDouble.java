package unnamed;

/**
 * Marks the value objects of DoubleType.
 */
public interface ComparableDouble {
}
