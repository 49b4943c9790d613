package unnamed;

/**
 * Hands out the uids of the converter tree elements and the unique XML names of the generated
 * XMT-A nodes. reset starts both over; AlroFenConverter calls it at the start of each conversion.
 */
public class IdManager {

    private static int nextUid = 0;
    private static int nextName = 0;

    public static synchronized void reset() {
        nextUid = 0;
        nextName = 0;
    }

    public static synchronized Integer nextId() {
        return Integer.valueOf(nextUid++);
    }

    /**
     * The kind names what the node is (0 the object descriptor, 1 and 2 the ES descriptors, the
     * others DEF names of scene nodes) and goes into the name, so "ID5_12" is the twelfth name
     * given out, of kind 5. The names are XML IDs and never repeat until reset.
     */
    public static synchronized String getId(int kind) {
        return "ID" + kind + "_" + (nextName++);
    }
}
