/*
 * Resolves XML entities for XMT scenes to files on disk, with special lookup order for the XMT-A
 * and XMT-O schema files. All paths are normalized to '/' separators, with a drive-letter path
 * given a leading '/'. The constructor sets baseDir to the scene file's directory, made absolute
 * against user.dir when relative. For xmt-a.xsd or xmt-o.xsd, resolveEntity tries the
 * schemaLocation directory against baseDir, then the configured schema directory, then the bare
 * name in baseDir, then the fallback directory, and records the found file's directory in
 * currentDir. Other files are resolved relative to currentDir, so they depend on an earlier schema
 * lookup; null is returned whenever nothing is found.
 */
package unnamed;

import java.io.File;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SchemaResolver implements EntityResolver {
   private String baseDir="";
   private String currentDir="";
   private String xmtaDir="";
   private String xmtoDir="";
   private String xmtaFallbackDir="";
   private String xmtoFallbackDir="";

   public SchemaResolver(String aXmtFilePath, String aXmtaFallbackDir, String aXmtoFallbackDir, String aXmtaPath, String aXmtoPath) {
      aXmtFilePath=(aXmtFilePath==null?"":aXmtFilePath);
      aXmtFilePath=normalizePath(aXmtFilePath);
      // m is the index after the last '/', so 0 means the path has no directory and baseDir stays
      // "". Example: "C:\x\scene.xmt" on Windows normalizes to "/C:/x/scene.xmt", giving baseDir
      // "/C:/x/".
      int m=aXmtFilePath.lastIndexOf("/")+1;
      if (m!=0) {
         StringBuffer b=new StringBuffer();
         String dir1=aXmtFilePath.substring(0,m);
         // A directory with no ':' and no leading '/' is treated as relative and prefixed with
         // user.dir.
         if (dir1.indexOf(":")==-1&&!dir1.startsWith("/")) {
            String c=normalizePath(System.getProperty("user.dir"));
            b.append(c).append(c.endsWith("/")?"":"/");
         }
         b.append(dir1).append(dir1.endsWith("/")?"":"/");
         baseDir=b.toString();
      }
      xmtaFallbackDir=(aXmtaFallbackDir==null?"":normalizePath(aXmtaFallbackDir));
      xmtoFallbackDir=(aXmtoFallbackDir==null?"":normalizePath(aXmtoFallbackDir));
      xmtaDir=(aXmtaPath==null?"":normalizePath(aXmtaPath));
      xmtoDir=(aXmtoPath==null?"":normalizePath(aXmtoPath));
   }

   private final String normalizePath(String aPathName) {
      String path=aPathName.replace(File.separatorChar,'/');
      // Example: "c:/a" becomes "/c:/a"; the drive letter is upper-cased only for the A to Z
      // check, not in the result.
      if (path.length()>=2&&path.charAt(1)==':') {
         char drive=Character.toUpperCase(path.charAt(0));
         if (drive>='A'&&drive<='Z')
            path=new StringBuffer("/").append(path).toString();
      }
      return path;
   }

   private final InputSource findFile(String xmtDir, String fileDir, String fileName) {
      //Build the full path: absolute fileDir as is, otherwise relative to xmtDir or user.dir
      StringBuffer nameBuf= new StringBuffer();
      // A directory containing ':' or starting with '/' is used as is, ignoring xmtDir.
      if (fileDir.indexOf(":")!=-1||fileDir.startsWith("/")) {
         nameBuf.append(fileDir).append(fileDir.endsWith("/")?"":"/");
      } else {
         if (!xmtDir.equals("")) {
            nameBuf.append(xmtDir).append(xmtDir.endsWith("/")?"":"/") ;
         } else {
            // With no xmtDir given, a relative fileDir resolves against user.dir; an empty fileDir
            // then yields user.dir itself.
            String c=normalizePath(System.getProperty("user.dir"));
            nameBuf.append(c).append(c.endsWith("/")?"":"/") ;
         }
         // append the relative path, if any
         if (!fileDir.equals("")) {
            nameBuf.append(fileDir).append(fileDir.endsWith("/")?"":"/");
         }
      }
      nameBuf.append(fileName) ;

      try {
         File aFile=new File(nameBuf.toString());
         if (aFile.exists()) {
            // The system id is the built path string, and it is what callers split to set
            // currentDir.
            return new InputSource(nameBuf.toString());
         } else {
            return null;
         }
      } catch (Exception e) {
         return null;
      }
   }

   public final InputSource resolveEntity(String lookUpKey, String fileDir) {
      // Without a system id nothing can be located, so null is returned.
      if (fileDir==null||fileDir.length()==0) {
         return null;
      }
      InputSource result=null;
      fileDir=normalizePath(fileDir);
      int m=fileDir.lastIndexOf("/")+1;
      String fileName=fileDir.substring(m);
      String dir1=fileDir.substring(0,m);
      // Only the file name is compared, ignoring case, so a schema with either name under any
      // directory takes this branch.
      if (fileName.equalsIgnoreCase("xmt-o.xsd")||fileName.equalsIgnoreCase("xmt-a.xsd")) {

         //first check in the base dir
         if (m!=0) {
            result=findFile(baseDir,dir1,fileName);
            if (result!=null) {
               String b=result.getSystemId();
               currentDir=b.substring(0,b.lastIndexOf("/")+1);
               if (lookUpKey!=null) {
                  // The public id passed in is copied onto the returned source when present.
                  result.setPublicId(lookUpKey);
               }
               return result;
            }
         }
         //Next use the xmtaDir,xmtoDir that were passed in the ctor
         if (fileName.equalsIgnoreCase("xmt-o.xsd")) {
            // An empty xmtDir here makes a relative configured directory resolve against user.dir,
            // and an empty configured directory look in user.dir itself.
            result=findFile("",xmtoDir,fileName);
         } else {
            result=findFile("",xmtaDir,fileName);
         }
         if (result!=null) {
            String b=result.getSystemId();
            currentDir=b.substring(0,b.lastIndexOf("/")+1);
            if (lookUpKey!=null) {
               result.setPublicId(lookUpKey);
            }
            return result;
         }

         // if there was no dir in the schemaLocation check in the baseDir or the fallback Dirs
         if (m==0) {
            result=findFile(baseDir,"",fileName);
            if (result!=null) {
               String b=result.getSystemId();
               currentDir=(b.substring(0,b.lastIndexOf("/")+1));
               if (lookUpKey!=null) {
                  result.setPublicId(lookUpKey);
               }
               return result;
            }
         }

         if (fileName.equalsIgnoreCase("xmt-o.xsd")) {
            result=findFile("",xmtoFallbackDir,fileName);
         } else {
            result=findFile("",xmtaFallbackDir,fileName);
         }
         if (result!=null) {
            String b=result.getSystemId();
            currentDir=(b.substring(0,b.lastIndexOf("/")+1));
            if (lookUpKey!=null) {
               result.setPublicId(lookUpKey);
            }
            return result;
         }
         return null;
      } else { // not xmta schemas
         //look relative to the dir where the last xmt schema was found
         result=findFile(currentDir,dir1,fileName);
         if (result!=null) {
            return result;
         } else {
            return null;
         }
      }
   }
}
