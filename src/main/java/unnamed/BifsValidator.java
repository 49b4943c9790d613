/*
 * Builds the documents for an XMT-A scene and runs two conversion passes over them, returning
 * whether both succeeded. validate first clears passCount and cancelled, then parses two fixed XML
 * strings: an empty mp4file document, and an mp4bifs document whose bifsConfig has nodeIdBits and
 * routeIdBits set to 0. Xmta2DomConverter fills both documents from the XMT-A tree, then
 * Dom2Mp4Converter writes them to fullResultPath. passCount ends at 0 if setup or the first pass
 * throws, 1 if the run stopped after the first pass, and 2 on success. cancel can come from
 * another thread and is checked only between the passes.
 */
package unnamed;

import java.io.File;
import java.io.StringReader;
import org.xml.sax.InputSource;

/**
 * Runs the XMT-A to MP4 engine's two passes over freshly built mp4file and mp4bifs DOMs:
 * Xmta2DomConverter, then Dom2Mp4Converter writing fullResultPath. passCount tells how many
 * passes succeeded.
 */
public class BifsValidator implements Validator{
   
   private int minVersion=2;
   private int passCount=0;
   /**
    * volatile so a cancel() from another thread is seen by validate(); it is read once, after the
    * first pass, so a cancel during a pass takes effect only at that point.
    */
   private volatile boolean cancelled=false;
   
   public BifsValidator(){
   }
   
   public final void cancel(){
     cancelled=true;  
   }
   public final boolean validate(String fileName, NodeFactory xmtaTree, String fullSrcPath, String fullResultPath) throws SecurityException{
      // Both fields are reset at the start of every call, so a cancel() made before validate()
      // begins is discarded.
      passCount=0;
      cancelled=false;      
      //generate an empty mp4file DOM
      NodeFactory domDoc = null;
      try{         
         XmlReader x=new XmlReader();
         // The parser continues after fatal errors, performs no DTD or schema validation, and
         // leaves ignorable whitespace out of the DOM.
         x.setFeature("http://apache.org/xml/features/continue-after-fatal-error",true); 
         x.setFeature("http://apache.org/xml/features/allow-java-encodings",true);     
         x.setFeature("http://xml.org/sax/features/validation",false);       
         x.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace",false);       
        
         StringBuffer sb=new StringBuffer();
         sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
         sb.append("<mp4file/>");

         String xmlBuffer=sb.toString();
         x.parse(new InputSource(new StringReader(xmlBuffer)));
         domDoc= x.getDocument();

      }catch(Exception x){
        System.out.println("Exception: "+x.getMessage());
        return false;
      }            
      //generate an empty bifs DOM
      NodeFactory bifsDoc= null;
      try{         
        XmlReader x=new XmlReader(); 
        x.setFeature("http://apache.org/xml/features/continue-after-fatal-error",true); 
        x.setFeature("http://apache.org/xml/features/allow-java-encodings",true);           
        x.setFeature("http://xml.org/sax/features/validation",false);               
        x.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace",false);               
         StringBuffer sb=new StringBuffer();
         sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
         sb.append("<mp4bifs><bifsConfig nodeIdBits=\"0\" routeIdBits=\"0\"/></mp4bifs>");

         String xmlBuffer=sb.toString();
         x.parse(new InputSource(new StringReader(xmlBuffer)));
         bifsDoc= x.getDocument();
      }catch(Exception x){
         System.out.println("Exception: "+x.getMessage());
         return false;
      }
      try{
        // The base directory is the parent of the absolute source path, e.g. a relative
        // "scenes/a.xmt" resolves against user.dir and passes "<user.dir>/scenes".
        new Xmta2DomConverter().convert(xmtaTree,domDoc,bifsDoc,new File(fullSrcPath).getAbsoluteFile().getParent());
      }catch(Exception x){
        System.out.println("Exception: "+x.getMessage());
        return false;
      }
      passCount++;
      // An exception in the first pass returns false before this increment, so passCount 1 means
      // the first pass finished.
      if(cancelled){
        return false;
      }
      // A non-zero return code from the second pass counts as failure and leaves passCount at 1.
      if(new Dom2Mp4Converter().convert(domDoc,bifsDoc,fullResultPath)!=0){
          return false;
      }
      passCount++;
      return true;
   }
   
  public final int getPassCount(){
     return passCount;
  }

}
