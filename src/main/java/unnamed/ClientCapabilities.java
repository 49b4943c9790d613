package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/// @short The ClientCapabilities class detects and keeps system related parameters needed
/// for feature selection.
public class ClientCapabilities {


    // cache for autodetect system info

    private static String cachedArch = null;
    /**
     * Detected values are filled on first call and never reset, so later property changes are not
     * seen.
     */
    private static Language cachedLocale = null;
    private static String cachedOsName = null;
    private static Integer cachedColorDepth = null;
    private static Dimension cachedScreenSize = null;




    /// Constructor which calls the detect methods to get default values
    /// for client capabilities.
    public ClientCapabilities() {
        // Large enough that hasMinimumWidth passes for any realistic width until setMinWidth
        // lowers it.
        minWidth = 5000000;
        // Keys are stored as given; Hashtable rejects null, so adding a null name or tag throws
        // NullPointerException.
        names = new Hashtable(89);
        arch = detectArch();
        // Stays empty unless addLocale is called; matchesLocale then compares against the detected
        // JVM locale instead.
        locales = new Hashtable(89);
        osName = detectOsName();
        enabledFlag = true;
        tags = new Hashtable(89);
        // Color depth and screen size fall back to 24 and 640x480 when isGraphicsAvailable is
        // false.
        minDepth = detectColorDepth();
        minScreen = detectScreenSize();
    }


    ///
    /// public methods are used to add items to the list of supported items.
    ///


    /// Add name to the options list.
    public final void addName (String s) {
        names.put(s, s);
    }


    /// Add language to the locale list.
    public final void addLocale (Language locale) {
        // Keys are lower-cased so matchesLocale can look them up case-insensitively.
        locales.put(locale.toString().toLowerCase(), locale);
    }


    /// Add tag to the option list.
    public final void addTag (String s) {
        tags.put(s, s);
    }


    private static int[] readVersionParts()
    {
        int[] retVal = new int[3];
        for(int i = 0;i < retVal.length; i++)
        {
            retVal[i] = 0;
        }
        String langStr = null;
        if(langStr != null)
        {
            StringBuffer seps = new StringBuffer();
            for(int i = 0;i < langStr.length();i++)
            {
                char c = langStr.charAt(i);
                if(!Character.isDigit(c))
                {
                    seps.append(c);
                }
            }
            StringTokenizer tok = new StringTokenizer(langStr, seps.toString());
            int partCount = retVal.length;
            if(partCount > tok.countTokens())
            {
                partCount = tok.countTokens();
            }
            for(int i = 0;i < partCount;i++)
            {
                try
                {
                    retVal[i] = Integer.parseInt(tok.nextToken());
                }
                catch(Exception ignored)
                {
                }
            }
            return retVal;
        }
        return retVal;
    }



    ///
    /// Static detect methods provide auto detection for jvm parameters
    /// like architecture, language, screen size...
    ///


    /// Autodetect system architecture and return it.
    public static String detectArch () {
        if (cachedArch == null) {
            cachedArch = System.getProperty("os.arch");
        }
        return cachedArch;
    }


    /// Autodetect current locale and return it.
    public static Language detectLocale () {
        if (cachedLocale == null) {
            String country = System.getProperty("user.country");
            if (country != null) { country = country.toLowerCase(); }
            String language = System.getProperty("user.language");
            if (language != null) {
                language = language.toLowerCase();
            }
            else {
                language = "en";
            }
            cachedLocale = new Language(language, country);
        }
        return cachedLocale;
    }


    /// Autodetect os name (Windows, Linux...) and return it. Use this only to compare
    /// if not equal to a specified name.
    public static String detectOsName () {
        if (cachedOsName == null) {
            // Spaces are removed after upper-casing, so "Windows XP" becomes "WINDOWSXP", matches
            // "windowsXP" and maps to "winnt"; "Mac OS X" becomes "macosx".
            String name = System.getProperty("os.name").toUpperCase();
            StringTokenizer parts = new StringTokenizer(name);
            StringBuffer newname = new StringBuffer();
            while (parts.hasMoreTokens()) {
                newname.append(parts.nextToken());
            }
            name = newname.toString();
            if (name.equalsIgnoreCase("windows2000") || name.equalsIgnoreCase("windowsXP")) {
                name = "winnt";
            }
            cachedOsName = name.toLowerCase();
        }
        return cachedOsName;
    }


    /// Autodetect maximum color bit depth and return it.
    public static int detectColorDepth () {
        if (cachedColorDepth == null) {
            if (isGraphicsAvailable()) {
                ColorModel currentcm = Toolkit.getDefaultToolkit().getColorModel();
                cachedColorDepth = new Integer(currentcm.getPixelSize());
            }
            else {
                cachedColorDepth = new Integer(24);
            }
        }
        return cachedColorDepth;
    }


    /// Autodetect maximum visible screen resolution.
    public static Dimension detectScreenSize () {
        if (cachedScreenSize == null) {
            if (isGraphicsAvailable()) {
                Toolkit tk = Toolkit.getDefaultToolkit();
                Dimension dScreenSize = tk.getScreenSize();
                cachedScreenSize = dScreenSize;
            }
            else {
                cachedScreenSize = new Dimension(640, 480);
            }
        }
        return cachedScreenSize;
    }


    /// Autodetect whether graphics is possible.
    public static boolean isGraphicsAvailable() {
        int[] aiverparts = readVersionParts();
        boolean gApresent = false;
        // True when the first part is above 1, or when it is 1 and the second is above 3; {1,4,0}
        // gives true.
        if(aiverparts[0] > 1) {
            gApresent = true;
        }
        if(aiverparts[0] == 1 && aiverparts[1] > 3) {
            gApresent = true;
        }
        return gApresent;
    }



    ///
    /// final methods for comparing this ClientCapabilities with passed values
    ///


    /// Returns true, if this ClientCapabilities has set
    /// flag to passed flag.
    public final boolean isFlagSet (boolean flag) {
        // Tests equality, not truth: with the default false flag, isFlagSet(false) returns true.
        return this.flag == flag;
    }


    /// Returns true, if the width of this ClientCapabilities is
    /// at least the passed width.
    public final boolean hasMinimumWidth (int minWidth) {
        return this.minWidth >= minWidth;
    }


    /// Returns true, if this ClientCapabilities matches the
    /// passed architecture.
    public final boolean matchesArch (String arch) {
        // An empty or null requested architecture never matches, even though the stored value is
        // kept.
        if (arch == null || arch.equals("")) {
            return false;
        }
        return this.arch.equalsIgnoreCase(arch);
    }


    /// Returns true, if this ClientCapabilities has set
    /// extraFlag to passed flag.
    public final boolean isExtraFlagSet (boolean extraFlag) {
        return this.extraFlag == extraFlag;
    }


    /// Returns true, if the color depth of this ClientCapabilities is
    /// at least the passed depth.
    public final boolean hasMinimumDepth (int minDepth) {
        return this.minDepth >= minDepth;
    }


    /// Returns true, if this ClientCapabilities matches the
    /// passed os name.
    public final boolean matchesOsName (String osName) {
        if (osName == null || osName.equals("")) {
            return false;
        }
        return this.osName.equalsIgnoreCase(osName);
    }


    /// Returns true, if this ClientCapabilities has set
    /// enabledFlag to passed flag.
    public final boolean isEnabledFlagSet (boolean enabledFlag) {
        return this.enabledFlag == enabledFlag;
    }


    /// Returns true, if this ClientCapabilities contains
    /// all of the tags in the tag list.
    public final boolean matchesAllTags (String tagList) {
        // An empty request and an empty tag table both give false, so "all of nothing" does not
        // match.
        if (tagList == null || tagList.equals("")) {
            return false;
        }
        if (tags.isEmpty()) {
            return false;
        }
        // Whitespace-separated; "a b" needs both a and b in tags.
        StringTokenizer st = new StringTokenizer(tagList, " \t\r\n");
        while (st.hasMoreTokens()) if (!tags.containsKey(st.nextToken().trim())) {
            return false;
        }
        return true;
    }


    /// Returns true, if this ClientCapabilities matches
    /// one of the names contained in tag list.
    public final boolean matchesTag (String tagList) {
        // Checks the names table, not tags; one matching token is enough.
        if (tagList == null || tagList.equals("")) {
            return false;
        }
        if (names.isEmpty()) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(tagList, " \t\r\n");
        while (st.hasMoreTokens()) if (names.containsKey(st.nextToken().trim())) {
            return true;
        }
        return false;
    }


    /// Returns true, if this ClientCapabilities matches
    /// one of the locales contained in locale list.
    public final boolean matchesLocale (String l) {
        if (l == null || l.trim().equals("")) {
            return false;
        }
        // The list is comma-separated, for example "de, fr"; the first matching entry returns
        // true.
        StringTokenizer st = new StringTokenizer(l, ",");
        while (st.hasMoreTokens()) {
            Language lang = new Language(st.nextToken().trim());
            if (locales.isEmpty()) {
                if (localeMatches(detectLocale(), lang)) {
                    return true;
                }
            }
            else {

                // check for full match

                if (locales.containsKey(lang.toString().toLowerCase())) {
                    return true;
                }

                // check first part

                if (locales.containsKey(lang.getLanguage().toLowerCase())) {
                    return true;
                }

                // no country given, iterate over all languages and compare language only

                if (lang.getCountry() == null || lang.getCountry().equals("")) {
                    for (Enumeration e = locales.elements(); e.hasMoreElements();) {
                        if (localeMatches((Language) e.nextElement(), lang)) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }


    /// Helper method. Compares two languages and returns true, if they match.
    private final boolean localeMatches (Language l1, Language l2) {

        // get full language + country strings

        String s1 = l1.toString();
        String s2 = l2.toString();

        // check full string compare

        if (s1.equalsIgnoreCase(s2)) {
            return true;
        }

        // get strings splitted

        String lang1 = l1.getLanguage();
        String lang2 = l2.getLanguage();
        String country1 = l1.getCountry();
        String country2 = l2.getCountry();

        // if no country is given or keep empty, check language only

        if (country1 == null || country1.equals("")) {
            if (lang1.equalsIgnoreCase(lang2)) {
                return true;
            }
        }
        if (country2 == null || country2.equals("")) {
            if (lang1.equalsIgnoreCase(lang2)) {
                return true;
            }
        }

        return false;
    }


    /// Returns true, if the screen size of this ClientCapabilities is
    /// at least the passed screen size.
    public final boolean hasMinimumScreen (Dimension screenSize) {
        if (screenSize == null) {
            return false;
        }
        // Both dimensions must fit; a wider but shorter screen fails.
        return minScreen.width >= screenSize.width && minScreen.height >= screenSize.height;
    }


    ///
    /// public set methods are used to set the client capabilities
    ///


    public final void setFlag (boolean flag) {
        this.flag = flag;
    }


    public final void setMinWidth (int minWidth) {
        this.minWidth = minWidth;
    }


    public final void setArch (String arch) {
        // Null or empty values are ignored, so the detected architecture stays in place.
        if (arch != null && !arch.equals("")) {
            this.arch = arch;
        }
    }


    public final void setExtraFlag (boolean extraFlag) {
        this.extraFlag = extraFlag;
    }


    public final void setOsName (String osName) {
        // Null or empty values are ignored, keeping the detected OS name.
        if (osName != null && !osName.equals("")) {
            this.osName = osName;
        }
    }


    public final void setEnabledFlag (boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }


    public final void setMinDepth (int minDepth) {
        this.minDepth = minDepth;
    }


    public final void setMinScreen (Dimension minScreen) {
        // A null size is ignored, so hasMinimumScreen always has a screen to compare.
        if (minScreen != null) {
            this.minScreen = minScreen;
        }
    }








    /// indicates some flag
    private boolean flag;


    /// width value, defaults to 5000000
    private int minWidth;


    /// architecture
    private String arch;


    /// extra flag
    private boolean extraFlag;


    /// names matched by matchesTag
    private Hashtable names;


    /// languages (a hashtable of Language objects which are supported)
    private Hashtable locales;


    /// OS name
    private String osName;


    /// enabled flag, defaults to true
    private boolean enabledFlag;


    /// tags matched by matchesAllTags
    private Hashtable tags;


    /// color depth (pixel bit depth)
    private int minDepth;


    /// visible screen size
    private Dimension minScreen;

}
