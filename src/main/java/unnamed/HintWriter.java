/*
 * Contract for adding hint tracks: open a source, add tracks, then close.
 */
package unnamed;

import java.io.IOException;

public interface HintWriter{
        
    //convenience method
    void addHintTrack(String resultPath, int formatType,int packetSzie) throws IOException;    
    void open(String sourcePath) throws IOException;
    void close() throws IOException;
}
