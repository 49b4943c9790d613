/*
 * Computes directory prefixes for file paths and URLs, and tests whether a path is absolute.
 * relativePath tries several strategies in turn: an existing file, a reachable URL, paths sharing
 * a first segment, and finally a plain split at the last separator. For the first and third it
 * hands both parent directories to commonPrefixRelative, which rewrites one directory relative to
 * the other using ".." steps. Both public methods probe the file system, and opening a URL may
 * touch the network.
 */
package unnamed;

import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

public class PathUtil {


    /// Returns the directory part of the specified path, relative to the
    /// directory of absolutePath where possible.
    public static String relativePath(String path, String absolutePath) {
        // if no path is set, early return
        if(path == null) {
            return "";
        }

        // if file exists, return directory relative to absolutePath
        File fp = new File(path);
        // Only an existing file takes this branch. Canonical paths are used when absolutePath also
        // exists; if canonicalizing fails, the absolute paths are kept.
        if(fp.exists() && absolutePath != null) {
            String storedPath = fp.getAbsolutePath();
            File fabs = new File(absolutePath);
            String absPath = fabs.getAbsolutePath();
            try {
                if (fabs.exists()) {
                    storedPath = fp.getCanonicalPath();
                    absPath = fabs.getCanonicalPath();
                }
            } catch (Exception e) { }
            // Everything from the last separator on is dropped, so both file paths become their
            // parent directories before comparison.
            return commonPrefixRelative( storedPath.substring(0, storedPath.lastIndexOf (File.separator)),
                                        absPath.substring(0, absPath.lastIndexOf (File.separator)), File.separator);
        }

        // if Url is given, return its part up to the last slash
        try {
            URL url = new URL(path);
            url.openStream().close();
            return path.substring(0, path.lastIndexOf("/") + 1);
        } catch(Exception e) { }

        // if Unix path is given, return local rel path
        if(absolutePath != null) {
            int nPos1 = path.indexOf (File.separator);
            int nPos2 = absolutePath.indexOf (File.separator);
            if(nPos1 >= 0 && nPos2 >= 0) {
                // The text before the first separator must match, such as the empty root of two
                // "/"-rooted paths. For example, "/a/b/f.xml" against "/a/c/g.xml" gives "../b/".
                if(path.substring (0, nPos1).equals(absolutePath.substring (0, nPos2))) {
                    return commonPrefixRelative (path.substring (0, path.lastIndexOf (File.separator)),
                            absolutePath.substring (0, absolutePath.lastIndexOf (File.separator)), File.separator);
                }
            }

            // if Windows path is given, return local rel path
            nPos1 = path.indexOf ("\\");
            nPos2 = absolutePath.indexOf ("\\");
            if(nPos1 >= 0 && nPos2 >= 0) {
                if(path.substring (0, nPos1).equals(absolutePath.substring (0, nPos2))) {
                    return commonPrefixRelative (path.substring (0, path.lastIndexOf ("\\")),
                            absolutePath.substring (0, absolutePath.lastIndexOf ("\\")), "\\");
                }
            }

            // if URL path is given, return local rel path
            nPos1 = path.indexOf ("/");
            nPos2 = absolutePath.indexOf ("/");
            if(nPos1 >= 0 && nPos2 >= 0) {
                if(path.substring (0, nPos1).equals(absolutePath.substring (0, nPos2))) {
                    return commonPrefixRelative (path.substring (0, path.lastIndexOf ("/")),
                            absolutePath.substring (0, absolutePath.lastIndexOf ("/")), "/");
                }
            }
        }

        // otherwise return the part up to the last separator of any kind
        int pos1 = path.lastIndexOf(File.separator);
        int pos2 = path.lastIndexOf("/");
        int pos3 = path.lastIndexOf("\\");
        int pos = pos1;
        if(pos < pos2) { pos = pos2; }
        if(pos < pos3) { pos = pos3; }
        // With no separator of any kind, pos stays -1 and "" is returned; "dir\f.txt" gives
        // "dir\".
        return path.substring(0, pos + 1);
    }



    /**
     * Returns a path for directory a as seen from directory b, ending in sep, or "" when they are
     * equal. If the first segments differ, a itself is returned with a trailing sep. If a or b has
     * no segments, a is returned unchanged.
     */
    private static String commonPrefixRelative (String a, String b, String sep) {
        if (a.equals(b)) {
            return "";
        }
        StringTokenizer aToks = new StringTokenizer (a, sep);
        StringTokenizer bToks = new StringTokenizer (b, sep);

        if (!aToks.hasMoreElements() || !bToks.hasMoreElements()) {
            return a;
        }

        String aElem = aToks.nextToken();
        String bElem = bToks.nextToken();

        if (!aElem.equals(bElem)) {
            String relPath = a;
            if (!relPath.endsWith(sep)) {
                relPath = relPath + sep;
            }
            return relPath;
        }

        // Skips the shared leading segments. Afterwards aElem and bElem hold the first pair that
        // differs, or the last pair read if one side ran out.
        while (aToks.hasMoreElements() && bToks.hasMoreElements() && aElem.equals(bElem)) {
            aElem = aToks.nextToken();
            bElem = bToks.nextToken();
        }

        StringBuffer result = new StringBuffer();
        if (!aToks.hasMoreElements() && !bToks.hasMoreElements()) {
            if (!aElem.equals(bElem)) {
                result.append("..").append(sep);
                result.append(aElem).append(sep);
                return result.toString();
            }
        }

        if (!aToks.hasMoreElements()) {
            boolean dirs = !aElem.equals(bElem);
            if (dirs) {
                result.append("..").append(sep);
            }
            while (bToks.hasMoreElements()) {
                bToks.nextToken();
                result.append("..").append(sep);
            }
            if (dirs) {
                result.append(aElem).append(sep);
            }
            return result.toString();
        }

        // Here b has run out while a has not. For example, a "/x/y/z" seen from b "/x/w" gives
        // "../y/z/", and from "/x/y" gives "z/".
        if (!bToks.hasMoreElements()) {
            if (!aElem.equals(bElem)) {
                result.append("..").append(sep);
                result.append(aElem).append(sep);
            }
            while (aToks.hasMoreElements()) {
                aElem = aToks.nextToken();
                result.append(aElem).append(sep);
            }
            return result.toString();
        }

        // Both sides still have segments. One ".." is added for bElem and one for each remaining b
        // segment, then the rest of a follows; "/x/y/z" seen from "/x/w/v" gives "../../y/z/".
        result.append("..").append(sep);

        while (bToks.hasMoreElements()) {
            bToks.nextToken();
            result.append("..").append(sep);
        }

        result.append(aElem).append(sep);

        while (aToks.hasMoreElements()) {
            aElem = aToks.nextToken();
            result.append(aElem).append(sep);
        }

        return result.toString();
    }


    /**
     * Null or empty input is false. An existing file answers by File.isAbsolute; a reachable URL,
     * or any text containing "://", counts as absolute; anything else falls back to
     * File.isAbsolute.
     */
    public static boolean isAbsolutePath(String fpath) {
        if(fpath == null || fpath.equals("")) {
            return false;
        }
        File f = new File(fpath);
        if (f.exists()) {
            return f.isAbsolute();
        }
        try {
            URL url = new URL(fpath);
            url.openStream().close();
            return true;
        }
        catch (Exception e) {

            // a path containing a protocol separator counts as absolute
            if (fpath.indexOf("://") >= 0) {
                return true;
            }
            return f.isAbsolute();
        }
    }

}
