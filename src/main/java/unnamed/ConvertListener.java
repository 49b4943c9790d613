/*
 * Callback contract for a conversion run: error messages arrive through reportError, and
 * handleResult receives the output document, paths and pass counts.
 */
package unnamed;

public interface ConvertListener {
   public void reportError(MessageListener message);

   public boolean handleResult(String s1, NodeFactory domDoc, String mp4Dir, String mp4File,
                               int scenesCount, boolean mp4Mode, int validityCheckPassCnt, int mp4Pass,
                               int xmtaPass);
}
