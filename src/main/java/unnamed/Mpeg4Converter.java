/*
 * Contract for converting a document to an MPEG-4 file, with abort and pass count.
 */
package unnamed;

import java.io.IOException;

public interface Mpeg4Converter{    
    void abort();
    void convert(NodeFactory doc, String fullPath) throws IOException; 
    int getConvertCount();
    void setBasePath(String path);  
}
