package unnamed;

/**
 * Marks the elements whose attributes the animation mappers may address. Each describes its
 * attributes by name (type, value, XMT-A field name, default and per-reference node names).
 */
public interface AttributeSpec {

    /**
     * The XMT-A field an attribute of that name sets, or null for a name not animated.
     */
    String getEventType(String name);

    /**
     * The type of the attribute of that name (2 colour, 3 float, 4 two numbers, ...), 0 for a name
     * not declared.
     */
    int getAttributeType(String name);

    /**
     * The DEF name of the node that holds the attribute's field for that reference.
     */
    String getNameFor(String name, ElasReference ref);
}
