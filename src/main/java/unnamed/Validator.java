/*
 * Contract for a cancellable check reporting how many passes completed.
 */
package unnamed;

public interface Validator{
        
    void cancel();
    boolean validate( String fileName, NodeFactory xmtaTree, String fullSrcPath, String fullResultPath) throws SecurityException;
    int getPassCount();
}
