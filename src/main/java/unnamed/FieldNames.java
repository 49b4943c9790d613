package unnamed;

/**
 * The names of the BIFS node types and of their fields, by node type.
 */
public class FieldNames {
    static final String[] NODES = CodingTables.NODE_NAMES;

    /**
     * For each node type, the field names in field order.
     */
    static final String[][] FIELDS = CodingTables.FIELD_NAMES;

    public static String getName(int type) {
        return NODES[type];
    }

    public static String getName(int type, int field) {
        return FIELDS[type][field];
    }
}
