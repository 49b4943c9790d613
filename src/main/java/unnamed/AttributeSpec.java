package unnamed;

/**
 * Marks the elements whose attributes the animation mappers may address. Each describes its
 * attributes by name (type, value, XMT-A field name, default and per-reference node names).
 */
public interface AttributeSpec {
}
