package unnamed;

/**
 * Marks the classes that code field and node indices.
 */
public interface FieldCodingSpec {
}
