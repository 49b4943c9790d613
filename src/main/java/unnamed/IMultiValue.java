package unnamed;

/**
 * Marks a field that holds a list of values.
 */
public interface IMultiValue extends Context {
}
