package unnamed;

/**
 * <p>
 * An abstract class for mapping logic. This subclass is used
 * primarily for encapsulation of the logic for different converters.
 */
public abstract class BaseStrMapper extends AbstractMapper {
}
