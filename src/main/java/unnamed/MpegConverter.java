package unnamed;

/**
 * Converter driven by NodeFactory input; progress arrives through onMessage, and getResult gives its
 * outcome.
 */
public interface MpegConverter{
        
    void onMessage(MessageListener pl);
    void cancel();
    void convert(NodeFactory doc, NodeFactory logDoc) throws Exception;

    int getResult();
    
    void setFlags(FlagRegistry reg) ;
    void setHandler(ClientCapabilities handler) ;
    void setInputPath( String path);
    void setOutputPath(String path);
       
}
