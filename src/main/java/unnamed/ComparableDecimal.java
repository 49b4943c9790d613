package unnamed;

/**
 * Marks the value objects of DecimalType.
 */
public interface ComparableDecimal {
}
