package unnamed;

/**
 * load may throw any Exception, which callers must handle.
 */
public interface GraphLoader {

    void reset();
    void load(AlroFenConverter host,
                ElementBase document) throws Exception;
}
