package unnamed;

import java.io.StringReader;
import org.xml.sax.InputSource;

/**
 * Runs two passes over freshly built empty mp4file and mp4bifs DOMs. passCount tells how many
 * passes succeeded.
 */
public class BifsValidator implements Validator{
   
   private int minVersion=2;
   private int passCount=0;
   private boolean cancelled=false;
   
   public BifsValidator(){
   }
   
   public final void cancel(){
     cancelled=true;  
   }
   public final boolean validate(String fileName, NodeFactory xmtaTree, String fullSrcPath, String fullResultPath) throws SecurityException{
      passCount=0;
      // Reset here, so a cancel before validate has no effect.
      cancelled=false;      
      //generate an empty mp4file DOM
      NodeFactory domDoc = null;
      try{         
         XmlReader x=new XmlReader();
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
         sb.append("<mp4bifs/>");

         String xmlBuffer=sb.toString();
         x.parse(new InputSource(new StringReader(xmlBuffer)));
         bifsDoc= x.getDocument();
      }catch(Exception x){
         System.out.println("Exception: "+x.getMessage());
         return false;
      }
      Pass1 pass1= new Pass1(fullSrcPath, fullResultPath, 1024);
      if(pass1.run(fileName,domDoc,bifsDoc)!=0){
          return false;
      }
      passCount++;
      // Cancel is checked only between the passes, so a running pass always finishes.
      if(cancelled){
        return false;
      }
      Pass2 pass2= new Pass2();
      if(pass2.run(domDoc,bifsDoc,xmtaTree)!=0){
          return false;
      }
      passCount++;
      return true;
   }
   
  public final int getPassCount(){
     return passCount;
  }

}
