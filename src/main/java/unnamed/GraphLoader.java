package unnamed;

/**
 * init may throw any Exception, which callers must handle.
 */
public interface GraphLoader {

    void doMapping();
    void init(AlroFenConverter host,
                ElementBase document) throws Exception;
}
