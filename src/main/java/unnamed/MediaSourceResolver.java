package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

//
// Factory for MediaSource objects - help create the right specialist
//
public class MediaSourceResolver
           implements MediaSourceFactory
{
   /**
    * True when basePath starts with a slash, a backslash or a drive letter; set by setSource.
    */
   private boolean baseIsAbsolute;
   private String basePath;
   /**
    * Recorded source up to and including its last separator, with the scheme kept.
    */
   private String baseUrl;
   private String source;
   /**
    * Scheme of the recorded source, or null; normalizeSource prefixes it onto names that have no
    * scheme.
    */
   private String protocol;

   public MediaSourceResolver()
   {
   }
   /**
    * Instantiates theClass through its no-argument constructor and opens it on filePath. A null
    * class returns null without error. Both IOException types pass through unchanged, while any
    * other failure, such as a missing constructor or a class that is not a MediaSource, becomes a
    * plain IOException with no message.
    */
   private final MediaSource createSource (Class theClass, String filePath)
               throws IOException, MalformedURLException
   {
      MediaSource source = null;
      if (theClass != null)
      {
         try
         {
            source = (MediaSource) theClass.newInstance();
            source.openSource(filePath);
         }
         catch (MalformedURLException e)
         {
            throw e;
         }
         catch (IOException e)
         {
            throw e;
         }
         catch (Exception e2)
         {
            throw new IOException();
         }
      }
      return source;
   }
   /**
    * Same as the path form, but opens the new instance on a URL.
    */
   private final MediaSource createSource (Class theClass, URL url)
               throws IOException, MalformedURLException
   {
      MediaSource source = null;
      if (theClass != null)
      {
         try
         {
            source = (MediaSource) theClass.newInstance();
            source.openUrl(url);
         }
         catch (MalformedURLException e)
         {
            throw e;
         }
         catch (IOException e)
         {
            throw e;
         }
         catch (Exception e2)
         {
            throw new IOException();
         }
      }
      return source;
   }
   /**
    * Loads the class named by the string and returns null if it cannot be loaded; the other class
    * getters that use Class.forName work the same way.
    */
   private static final Class getAviClass()
   {
      Class theClass = null;
      try
      {
         theClass = Class.forName("ac7");
      }
      catch (Exception e)
      {
      }
      return theClass;
   }
   /**
    * Opens a file: URL by extension. MP4-family names are turned into local paths by toFilePath,
    * which rejects a URL with a host. A .m4v is opened and prepared with the MP4 class; if that
    * fails, the partly opened source is closed and the default class is tried on the URL instead.
    * Other MP4-family names, and unknown extensions with the default class, are opened by path
    * first, while the remaining listed extensions are opened by URL.
    */
   private final MediaSource openFileUrl (String urlString)
               throws IOException, MalformedURLException
   {
      MediaSource source = null;
      Class theClass = null;
      boolean fallback = false;
      String ext = getExtension(urlString);
      if (ext.equals(".mp4") ||
          ext.equals(".m4a") ||
          ext.equals(".mov") ||
          ext.equals(".3gp") ||
          ext.equals(".3g2") ||
          ext.equals(".m4v"))
      {
         String filePath = toFilePath(urlString);
         theClass = getMp4Class();
         if (ext.equals(".m4v"))
         {
            if (theClass != null)
            {
               try
               {
                  source = (MediaSource) theClass.newInstance();
                  source.openSource(filePath);
                  source.prepare();
                  return source;
               }
               catch (Exception e)
               {
                  closeQuietly(source);
                  theClass = getDefaultClass();
                  fallback = true;
               }
            }
            else
            {
               theClass = getDefaultClass();
               fallback = true;
            }
         }
         // After an .m4v fallback the path attempt is skipped, so control reaches the URL attempt
         // below with the default class.
         if (fallback == false)
         {
            source = createSource(theClass, filePath);
            if (source != null)
            {
               return source;
            }
         }
      }
      else if (ext.equals(".tri") ||
          ext.equals(".trif") ||
          ext.equals(".m4x"))
      {
         theClass = getTriClass();
      }
      else if (ext.equals(".mvr") ||
               urlString.endsWith(".mv4"))
      {
         theClass = getMvrClass();
      }
      else if (ext.equals(".avi"))
      {
         theClass = getAviClass();
      }
      else if (ext.equals(".sdp"))
      {
         theClass = getSdpClass();
      }
      else if (ext.equals(".pls"))
      {
         theClass = getPlsClass();
      }
      else
      {
         String filePath = toFilePath(urlString);
         theClass = getDefaultClass();
         source = createSource(theClass, filePath);
         if (source != null)
         {
            return source;
          }
      }
      // Reached by the listed non-MP4 extensions, by the .m4v fallback, and after a path attempt
      // returned null; in that last case theClass is still null, so this also returns null and
      // ends in the exception.
      source = createSource(theClass, new URL(urlString));

      if (source != null)
      {
         return source;
      }
      else
      {
         throw new MalformedURLException("Unrecognized extension of file URL: "+urlString);
      }
   }
   private final MediaSource openIcy(String s)
                throws IOException, MalformedURLException
   {
     // The whole icy string, scheme included, is opened as a path string with the class from
     // getPlsClass.
     MediaSource source = createSource(getPlsClass(),  s);

     if (source != null) {
        return source;
     }

     throw(new MalformedURLException("Failed to get icy service: "+ s));
   }

   private static final Class getTriClass()
   {
      Class theClass = null;
      try
      {
         theClass = Class.forName("ac6");
      }
      catch (Exception e)
      {
      }
      return theClass;
   }
   /**
    * Uses the same extension table as openFileUrl, but every candidate is opened on the plain
    * path. A failed .m4v open falls back to the default class, which then gets a second attempt on
    * the same path.
    */
   private final MediaSource openFilePath (String filePath)
               throws IOException, MalformedURLException
   {
      MediaSource source = null;
      Class theClass = null;

      String ext = getExtension(filePath);
      if (ext.equals(".mp4") ||
          ext.equals(".m4a") ||
          ext.equals(".mov") ||
          ext.equals(".3gp") ||
          ext.equals(".3g2") ||
          ext.equals(".m4v"))
      {
        theClass = getMp4Class();
        if (ext.equals(".m4v"))
        {
          if (theClass != null)
          {
            try
            {
              source = (MediaSource) theClass.newInstance();
              source.openSource(filePath);
              source.prepare();
              return source;
            }
            catch (Exception e)
            {
              closeQuietly(source);
              theClass = getDefaultClass();
            }
          }
          else
          {
            theClass = getDefaultClass();
          }
        }
      }
      else if (ext.equals(".tri") ||
               ext.equals(".trif") ||
               ext.equals(".m4x"))
      {
         theClass = getTriClass();
      }
      else if (ext.equals(".mvr") ||
               ext.equals(".mv4"))
      {
         theClass = getMvrClass();
      }
      else if (ext.equals(".avi"))
      {
         theClass = getAviClass();
      }
      else if (ext.equals(".sdp"))
      {
         theClass = getSdpClass();
      }
      else if (ext.equals(".pls"))
      {
         theClass = getPlsClass();
      }
      else
      {
         theClass = getDefaultClass();
      }

      source = createSource(theClass, filePath);
      if (source != null)
      {
         return source;
      }
      else
      {
         throw new MalformedURLException("Unrecognized extension of file: "+filePath);
      }
   }
   private final MediaSource openRtsp(String pathOrUrlString)
               throws IOException, MalformedURLException
   {
      // The rtsp string goes unchanged to the class from getSdpClass and is opened as a path
      // string rather than a URL.
      MediaSource source = createSource(getSdpClass(), pathOrUrlString);

      if (source != null)
      {
         return source;
      }

      throw(new MalformedURLException("Failed to get rtsp service: "+
                                      pathOrUrlString));
    }
   /**
    * Opens non-file URLs. There is no MP4 branch, so MP4-family extensions go to the default
    * class, and every candidate is opened on a java.net.URL built from the string; that
    * constructor throws MalformedURLException for a protocol it does not know.
    */
   private final MediaSource openUrl(String urlString)
               throws IOException, MalformedURLException
   {
      MediaSource source = null;
      Class theClass = null;
      String ext = getExtension(urlString);


      if (ext.equals(".tri") ||
          ext.equals(".trif") ||
          ext.equals(".m4x"))
      {
         theClass = getTriClass();
      }
      else if (ext.equals(".mvr") || ext.equals(".mv4"))
      {
         theClass = getMvrClass();
      }
      else if (ext.equals(".avi"))
      {
         theClass = getAviClass();
      }
      else if (ext.equals(".sdp"))
      {
         theClass = getSdpClass();
      }
      else if (ext.equals(".pls"))
      {
         theClass = getPlsClass();
      }
      else
      {
         theClass = getDefaultClass();
      }

      source = createSource(theClass, new URL(urlString));

      if (source != null)
      {
         return source;
      }
      else
      {
         throw new MalformedURLException("Unrecognized extension for URL: "+urlString);
      }
   }
   private final MediaSource openVctp(String pathOrUrlString)
               throws IOException, MalformedURLException
   {
      // getVctpClass returns null, so createSource returns null and control reaches the
      // MalformedURLException.
      MediaSource source = createSource(getVctpClass(), pathOrUrlString);

      if (source != null)
      {
         return source;
      }

      throw(new MalformedURLException("Failed to get vctp service: "+
                                      pathOrUrlString));
    }

   //
   // Get lowercase file extension, including the dot; a "#" fragment (a track) is not part of it
   //
   public static String getExtension(String urlString)
   {
      // Example: "clip.MP4#2" is cut to "clip.MP4" and gives ".mp4"; a name with no dot gives an
      // empty string.
      if (urlString.indexOf('#') != -1)
      {
         urlString = urlString.substring(0, urlString.indexOf('#'));
      }
      int index = urlString.lastIndexOf('.');
      if (index == -1)
      {
         return "";
      }
      return urlString.toLowerCase().substring(index);
   }
   private static String toFilePath(String urlString)
           throws MalformedURLException
   {
      URL url = new URL(urlString);
      if (url.getHost().length() > 0)
      {
         throw new MalformedURLException("Host not supported in mp4 file URL: "+
                                         urlString);
      }
      String file = url.getFile();
      // A length above 3 keeps the charAt(2) and charAt(3) checks below in range.
      if (file.length() > 3)
      {
         // Env checking for /c: which should be c:
         String temp = file.substring(1);
         File noroot = new File(file);
         File smallroot = new File(temp);
         // Drops the leading slash of "/c:/..." only when the form without it counts as absolute
         // on this platform and the form with it does not.
         if (!noroot.isAbsolute() &&
             smallroot.isAbsolute() &&
             file.charAt(0) == '/' &&
             file.charAt(2) == ':' && file.charAt(3) == '/')
         {
            file = temp;
         }
      }
      String ref = url.getRef();
      if (ref != null && ref.length() > 0)
      {
         file = file+"#"+ref;
      }
      return file;
   }
   private static final Class getPlsClass()
   {
      Class theClass = null;
      try
      {
         theClass = Class.forName("ac8");
      }
      catch (Exception e)
      {
      }
      return theClass;
   }
   /**
   * Get scheme for URL or file path.
   *
   * @param pathOrUrlString URL string or file path
   * @return scheme for pathOrUrlString or null if it has no "://"
   */

  private final String getScheme(String pathOrUrlString)
  {
    String scheme = null;
    int index = pathOrUrlString.indexOf("://");

    if (index ==  -1)
    {
      scheme = null;
    }
    else
    {
      scheme = pathOrUrlString.substring(0, index);
    }
    return scheme;
  }
  private static final Class getMp4Class()
   {
      Class theClass = null;
      try
      {
         theClass = Class.forName("unnamed.Mp4Source");
      }
      catch (Exception e)
      {
      }
      return theClass;
   }
   private static final Class getSdpClass()
   {
      Class theClass = null;

      try
      {
         theClass = Class.forName("unnamed.RtspSource");
      }
      catch (Exception e)
      {
      }
      return theClass;
   }
   private static final Class getMvrClass()
   {
       return null;
   }
   private static final Class getDefaultClass()
   {
      Class theClass = null;
      try
      {
         theClass = Class.forName("ac5");
      }
      catch (Exception e)
      {
      }
      return theClass;
   }
   private static final Class getVctpClass()
   {
      return null;
   }
   private static final void closeQuietly(MediaSource source)
   {
      try
      {
         if (source != null)
            source.close();
      }
      catch (Exception e)
      {
      }
   }
   /**
    * Treats a leading slash or backslash, or a letter followed by a colon such as "c:", as
    * absolute; the rest of the string is not examined.
    */
   private final boolean isAbsolutePath(String path)
   {
      if (path.startsWith("/") || path.startsWith("\\"))
         return true;

      if (path.length() > 1 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0)))
         return true;

      return false;
   }
   /**
    * Mode 0 records the string unchanged as the new base. Mode 1 resolves it against the recorded
    * base and then records the result, mode 2 resolves it without recording, and any other mode
    * returns it untouched. Resolution only changes the string once an earlier setSource has set
    * basePath or protocol.
    */
   private final String normalizeSource(String pathOrUrlString, int initialOp)
   {
      String newPathOrUrlString1;

      newPathOrUrlString1 = pathOrUrlString;

      switch (initialOp)
      {
      case 0:
        setSource(newPathOrUrlString1);
        break;
      case 1:
      case 2:
        // With a scheme, only the part after "://" is resolved, and only when that part is longer
        // than one character and not absolute.
        if (getScheme(newPathOrUrlString1) != null)
        {
          int pathIndex = (newPathOrUrlString1.indexOf("://") + 3);

          if ((basePath != null) &&
              (pathIndex < newPathOrUrlString1.length() - 1) &&
              (!(isAbsolutePath(newPathOrUrlString1.substring(pathIndex)))))
          {
            newPathOrUrlString1 =
                            newPathOrUrlString1.substring(0, pathIndex) +
                            resolvePath(basePath, newPathOrUrlString1.substring(pathIndex));
          }

        }
        else if (isAbsolutePath(newPathOrUrlString1))
        {
          // An absolute path only gains the recorded scheme.
          if (protocol != null)
          {
            newPathOrUrlString1 = protocol + "://" + newPathOrUrlString1;
          }

        }
        else
        {
          if (basePath != null)
          {
            newPathOrUrlString1 = resolvePath(basePath, newPathOrUrlString1);
          }

          if (protocol != null)
          {
            newPathOrUrlString1 = protocol + "://" + newPathOrUrlString1;
          }

        }

        if ((initialOp == 1))
        {
          setSource(newPathOrUrlString1);
        }
        break;
      default:
        break;
      }

      return newPathOrUrlString1;
   }
  //
  // Resolve a relative path against the base path, consuming
  // leading "./" and "../" parts of the path
  //
  private final String resolvePath(String basePath, String path)
  {
    if (isAbsolutePath(path))
    {
      return path;
    }

    // Each pass strips leading "./" parts and then, if a "../" follows, removes the last directory
    // of basePath and three characters of path. Example: base "host/dir/" with "../c.mp4" goes to
    // base "host/" and "c.mp4", giving "host/c.mp4". Paths of three characters or fewer skip this
    // loop.
    outer:
    while ((basePath.length() > 1) && (path.length() > 3))
    {
      while ((path.startsWith("./")) || (path.startsWith(".\\")))
      {
        path = path.substring(2);
      }

      if ((path.length() < 3) || ((!path.startsWith("../")) && (!path.startsWith("..\\"))))
      {
        break;
      }

      String parent = basePath;

      if (basePath.endsWith("/") || basePath.endsWith("\\"))
        parent = basePath.substring(0, basePath.length() - 1);

      while (true)
      {
        int separatorIndex = parent.lastIndexOf('/');

        if (separatorIndex == -1)
        {
          separatorIndex = parent.lastIndexOf('\\');
        }

        if (separatorIndex == -1)
        {
          break;
        }

        String lastName = parent.substring(separatorIndex + 1);

        // A "." directory is dropped and the search moves one level further up.
        if (lastName.equals("."))
        {
          parent = parent.substring(0, separatorIndex);
        }
        else
        {
          // A ".." directory cannot be cancelled, so the remaining path is appended as it is.
          if (lastName.equals(".."))
          {
            break outer;
          }
          basePath = parent.substring(0, separatorIndex + 1);
          path = path.substring(3);
          continue outer;
        }

        if (parent.length() <= 0)
        {
          break outer;
        }
      }

      // With no separator left, a plain relative base name is consumed by the "../" and the rest
      // of path is returned alone; for example, base "dir/" with "../c.mp4" gives "c.mp4".
      if (!parent.equals("..") && !parent.equals(".") && !isAbsolutePath(parent))
      {
        return path.substring(3);
      }
      break;
    }

    // A separator is added when the base lacks one, so "host/dir" and "x" join as "host/dir/x".
    if ((!basePath.endsWith("/")) && (!basePath.endsWith("\\")))
      basePath = basePath + "/";

    return basePath + path;
  }

  private final void setSource(String sourceString)
  {
    this.source = sourceString;

    if (sourceString != null)
    {
      this.protocol = getScheme(sourceString);
      this.baseIsAbsolute = false;
      this.basePath = null;

      // The offset points just past "://" when there is a scheme, so basePath excludes the scheme;
      // otherwise it is 0.
      int lastSeparator = this.protocol != null ?  (sourceString.indexOf("://") + 3) : 0;





      int startOfFile;

      // Uses the last forward slash, and looks for a backslash only when there is none; with
      // neither, basePath stays null, so later relative names only gain the scheme.
      startOfFile = sourceString.lastIndexOf('/');

      if (startOfFile == -1)
      {
        startOfFile = sourceString.lastIndexOf('\\');
      }

      if (startOfFile != -1)
      {
        this.basePath = sourceString.substring(lastSeparator, startOfFile + 1);
        this.baseUrl = sourceString.substring(0, startOfFile + 1);
        this.baseIsAbsolute = isAbsolutePath(this.basePath);
      }
    }
  }

  public final MediaSource open(String pathOrUrlString, int openModeType) throws IOException, MalformedURLException
  {
    MediaSource source = null;

    // Surrounding double quotes are removed only when something lies between them.
    if ((pathOrUrlString.startsWith("\"")) && (pathOrUrlString.endsWith("\"")) && (pathOrUrlString.length() > 2))
      pathOrUrlString = pathOrUrlString.substring(1, pathOrUrlString.length() - 1);

    if ((pathOrUrlString.toLowerCase().startsWith("file:")) && (!(pathOrUrlString.toLowerCase().startsWith("file://"))))
    {
      String filePart = pathOrUrlString.substring("file:".length());
      pathOrUrlString = "file://" + filePart;
    }

    String normalized = normalizeSource(pathOrUrlString, openModeType);
    String scheme = getScheme(normalized);

    // No scheme means a plain path. Only the exact lowercase "file" goes to openFileUrl; the other
    // schemes are matched ignoring case, and any unlisted scheme goes to openUrl.
    if (scheme == null)
    {
      source = openFilePath(normalized);
    }
    else if (scheme.equals("file"))
    {
      source = openFileUrl(normalized);
    }
    else if (scheme.equalsIgnoreCase("rtsp"))
    {
      source = openRtsp(normalized);
    }
    else if (scheme.equalsIgnoreCase("vctp"))
    {
      source = openVctp(normalized);
    }
    else if (scheme.equalsIgnoreCase("icy"))
    {
      source = openIcy(normalized);
    }
    else
    {
      source = openUrl(normalized);
    }

    return source;
  }
}
