/*
 * Declares platform settings: color depth, locales, MIME types, and a set of properties read as
 * primary and secondary values. It also carries two fixed lists of recognized architecture and
 * operating system names.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Vector;

public interface PlatformInfo extends Settings {
    /**
     * The names are lowercase and both lists end with an "unknown" entry.
     */
    public static final String[] knownArchitectures = new String[]
         {
             "alpha",
             "arm",
             "arm32",
             "hppa1.1",
             "m68k",
             "mips",
             "ppc",
             "rs6000",
             "vax",
             "x86",
             "unknown"
         };


    /**
     * ClientCapabilities.detectOsName yields lowercase names and maps Windows 2000 and XP to
     * "winnt", which is one of the entries here.
     */
    public static final String[] knownOperatingSystems = new String[]
        {
            "aix",
            "beos",
            "bsdi",
            "dgux",
            "freebsd",
            "hpux",
            "irix",
            "linux",
            "macos",
            "ncr",
            "nec",
            "netbsd",
            "nextstep",
            "nto",
            "openbsd",
            "openvms",
            "os2",
            "osf",
            "palmos",
            "qnx",
            "sinix",
            "rhapsody",
            "sco",
            "solaris",
            "sonly",
            "sunos",
            "unixware",
            "win16",
            "win32",
            "win9x",
            "winnt",
            "wince",
            "unknown"
        };



    int getColorDepth ();

    /**
     * The Vectors are untyped, so implementations decide the element types.
     */
    Vector getLocales ();

    Vector getMimeTypes ();

    /**
     * Most properties from here on have primary and secondary getters but only one setter below;
     * which value a setter changes is left to implementations.
     */
    boolean isPrimaryFlag ();

    boolean isSecondaryFlag ();

    String getPrimaryArch ();

    String getSecondaryArch ();

    boolean isPrimaryExtraFlag ();

    boolean isSecondaryExtraFlag ();

    Vector getPrimaryNames ();

    Vector getSecondaryNames ();

    Vector getPrimaryLanguages ();

    Vector getSecondaryLanguages ();

    String getPrimaryOsName ();

    String getSecondaryOsName ();

    boolean isPrimaryEnabledFlag ();

    boolean isSecondaryEnabledFlag ();

    Vector getPrimaryTags ();

    Vector getSecondaryTags ();

    /**
     * Screen depth has its own primary and secondary pair, separate from getColorDepth.
     */
    int getPrimaryScreenDepth ();

    int getSecondaryScreenDepth ();

    Dimension getPrimaryScreenSize ();

    Dimension getSecondaryScreenSize ();

    void setColorDepth (int c);

    void setLocales (Vector locales);

    void setMimeTypes (Vector mimeTypes);

    void setFlag (boolean flag);

    void setArch (String arch);

    void setExtraFlag (boolean extraFlag);

    void setNames (Vector names);

    void setLanguages (Vector languages);

    void setOsName (String osName);

    void setEnabledFlag (boolean enabledFlag);

    void setTags (Vector tags);

    void setScreenDepth (int screenDepth);

    void setScreenSize (Dimension screenSize);

}
