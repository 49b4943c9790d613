package unnamed;

/**
 * The node coding tables of BIFS: for each node type its fields, and for each
 * version the node data types (NDT) with the node types they hold.
 */
public class CodingTables {
    /**
     * Field kinds, as bits of the modes a field is coded in: 0 DEF, 1 IN, 2 OUT.
     */
    public static final int FIELD = 1, EVENT_IN = 2, EVENT_OUT = 4, EXPOSED_FIELD = 7;

    /**
     * Value types, as FieldBase.readValue reads them.
     */
    public static final int SFBOOL = 1, SFVEC2F = 2, SFFLOAT = 3, SFCOMMANDBUFFER = 5,
            SFCOLOR = 6, SFSTRING = 7, SFNODE = 8, SFURL = 9, SFSCRIPT = 10, SFINT32 = 11,
            SFIMAGE = 12, SFVEC3F = 13, SFROTATION = 14, SFTIME = 15;

    /**
     * A field of a list type (MF) is coded as a ListField.
     */
    public static final int LIST = 1 << 13;

    /**
     * For each node type, one entry per field in field order: kind | type << 3 | ndt << 7,
     * plus LIST for a list; ndt is the node data type of a node field.
     */
    static final int[][] FIELDS = {};

    /**
     * For each version, for each NDT, the node types it holds; the local code of a
     * type is its index + 1, code 0 escapes to the next version.
     */
    static final int[][][] NDTS = {};

    /**
     * For each version, the first node type that is not in it.
     */
    static final int[] VERSION_END = {};

    public static int encodedSize(int type, int field) {
        return FIELDS[type][field] >> 7 & 63;
    }

    /**
     * The code of a field in a mode (0 DEF, 1 IN, 2 OUT), or -1 if it has none.
     */
    public static int encodedSizeOf(int type, int field, int mode) {
        if ((FIELDS[type][field] >> mode & 1) == 0)
            return -1;
        int code = 0;
        for (int i = 0; i < field; i++)
            code += FIELDS[type][i] >> mode & 1;
        return code;
    }

    public static int bitCount(int type, int field) {
        return FIELDS[type][field] >> 3 & 15;
    }

    /**
     * The field that has the given code in a mode.
     */
    public static int bitAt(int type, int code, int mode) {
        for (int i = 0, n = 0; i < FIELDS[type].length; i++)
            if ((FIELDS[type][i] >> mode & 1) != 0 && n++ == code)
                return i;
        throw new ParseException("no field " + code + " in node type " + type);
    }

    /**
     * The width of the field codes of a mode.
     */
    public static int fieldSlot(int type, int mode) {
        int count = 0;
        for (int i = 0; i < FIELDS[type].length; i++)
            count += FIELDS[type][i] >> mode & 1;
        return bits(count - 1);
    }

    public static int fieldCount(int type) {
        return FIELDS[type].length;
    }

    public static boolean isFieldCoded(int type, int field) {
        return (FIELDS[type][field] & LIST) == 0;
    }

    /**
     * The local code of a node type in an NDT, or -1 if the NDT does not hold it.
     */
    public static int valueBits(int ndt, int type) {
        for (int v = 0; v < NDTS.length; v++)
            for (int i = 0; ndt < NDTS[v].length && i < NDTS[v][ndt].length; i++)
                if (NDTS[v][ndt][i] == type)
                    return i + 1;
        return -1;
    }

    public static int valueAt(int version, int ndt, int code) {
        return NDTS[version - 1][ndt][code - 1];
    }

    /**
     * The width of the local codes of an NDT, escape code 0 included.
     */
    public static int fieldValueBits(int version, int ndt) {
        return bits(NDTS[version - 1][ndt].length);
    }

    public static int fieldValueAt(int version, int ndt) {
        return NDTS[version - 1][ndt].length;
    }

    public static int typeCount(int version) {
        return NDTS[version - 1].length;
    }

    public static int typeIndexBits(int version) {
        return VERSION_END[version - 1];
    }

    public static int maxDepth() {
        return NDTS.length;
    }

    /**
     * The number of bits that hold the values 0 to max.
     */
    private static int bits(int max) {
        return 32 - Integer.numberOfLeadingZeros(Math.max(max, 0));
    }
}
