/*
 * Converts an XMT-A document tree into an MPEG-4 file at mp4Path in two passes. convert builds an
 * mp4bifs document with a bifsConfig whose id bit counts are 0 and an empty mp4file document.
 * Xmta2DomConverter then fills both from the XMT-A tree using basePath, and Dom2Mp4Converter
 * writes them out. convertCount reports the passes finished (0, 1 or 2). Failures while building
 * the documents or in the first pass are printed and end the call quietly, while a non-zero code
 * from the second pass is thrown as IOException. Timing lines are printed only when debug is set.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import org.xml.sax.InputSource;

public class Xmta2Mpeg4Converter implements Mpeg4Converter{
    private static boolean debug=false;
    private int maxErrors=2;
    private int convertCount=0; 
    private String basePath=null;
    private boolean aborted=false;
        
    public Xmta2Mpeg4Converter(){
    }
    
    public final void abort(){
      aborted=true;
    }

    public final void convert( NodeFactory xmtDoc, String mp4Path)  throws IOException   {
      convertCount=0;   
      NodeFactory bifsConfig = null;
      // Cleared at the start of each call, so an abort() made before convert() is discarded; it is
      // checked only between the two passes.
      aborted=false;
      try{         
         XmlReader x=new XmlReader();
         x.setFeature("http://xml.org/sax/features/validation",false);           
         x.setFeature("http://apache.org/xml/features/continue-after-fatal-error",true); 
         x.setFeature("http://apache.org/xml/features/allow-java-encodings",true);  
         x.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace",false);                               
  
         StringBuffer sb=new StringBuffer();
         sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
         sb.append("<mp4bifs>\n")
           .append("<bifsConfig nodeIdBits=\"0\" routeIdBits=\"0\"/>\n")
           .append("</mp4bifs>\n");
   
         x.parse(new InputSource(new StringReader(sb.toString())));
         bifsConfig= x.getDocument();
      }
      catch(Exception x){
         System.out.println("Exception: "+x.getMessage());
         return;
      }
      NodeFactory mp4File = null;
      try{         
         XmlReader x=new XmlReader();
         x.setFeature("http://xml.org/sax/features/validation",false);             
         // Unlike the parser for the bifs document, this one stops at fatal errors.
         x.setFeature("http://apache.org/xml/features/continue-after-fatal-error",false);           
         x.setFeature("http://apache.org/xml/features/allow-java-encodings",true);    
         x.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace",false);   
         StringBuffer sb=new StringBuffer();
         sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
         sb.append("<mp4file>\n")
           .append("</mp4file>\n");
         
        x.parse(new InputSource(new StringReader(sb.toString())));
        mp4File=x.getDocument();
        
        //Generate the domDoc/NodeFactory from the xmtaDoc/DocumentTree
        Xmta2DomConverter xmta2Dom=new Xmta2DomConverter();
        long t1=System.currentTimeMillis();
        // basePath is null unless setBasePath was called before convert.
        xmta2Dom.convert(xmtDoc,mp4File,bifsConfig,basePath);
        long t2=System.currentTimeMillis();
        if(debug) System.out.println("Xmta2Mpeg4.convert() - time to generate Convert xmta->dom took="+TimeFormat.formatElapsed(t2,t1));
      }catch(Exception x){
        System.out.println("Exception: "+x.getMessage());
        return;
      }
      // Reached only when the first pass did not throw, so a count of 1 means it finished.
      convertCount++;
      if(aborted){
         return;
      }
      
      //Generate the mp4File from the mp4Doc/Document(Tree)
      Dom2Mp4Converter dom2Mp4=new Dom2Mp4Converter();
      long t1=System.currentTimeMillis();
      int rc=dom2Mp4.convert(mp4File,bifsConfig,mp4Path);
      long t2=System.currentTimeMillis();
      if(debug) System.out.println("Xmta2Mpeg4.convert() - time to generate Convert dom->mp4 took="+TimeFormat.formatElapsed(t2,t1));
      // The error code becomes an IOException, and convertCount stays at 1.
      if(rc!=0){
        throw new IOException("Dom2Mp4 conversion error. error code="+rc);
      }
      convertCount++;
   }
      
   public final int getConvertCount(){
     return convertCount;
   }
   
   public final void setBasePath(String path){
     basePath=path;
   }
}
