package unnamed;

/**
 * Marks a node that handles its field events in process.
 */
public interface FieldHandler {
}
