/*
 * Keeps the application's options as a singleton backed by two Properties tables: built-in
 * defaults, and a user profile chained to them so that a key missing from the profile reads its
 * default. The constructor fills the defaults, loads the profile file over them and validates the
 * result. Getters read the profile and parse numbers, falling back to defaults on bad text. Each
 * setter ignores invalid or unchanged values; otherwise it stores the new text, rewrites the whole
 * profile file and then notifies every registered OptionsListener with an event code for that
 * option.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.event.EventListenerList;

public class OptionsModel implements Mv4Target, ProfileOptions,
  HintOptions, GeneralOptions {

  /** Developer's debugging flag. */
  private static boolean debug = false;

  /** Collection of object listening for option changes. */
  private EventListenerList listeners =
    new EventListenerList();

  /** The set of default values for the supported properties. */
  private Properties defaults = new Properties();

  /** The currently active set of user preferences. */
  private Properties profile = null;

  /** Path to the key file holding the preference values. */
  private String profilePath = new StringBuffer(
    String.valueOf(Platform.getBaseDirectory())).append(
    "AVgen.ini").toString();

  /** Profile comment. */
  private String profileComment = bundle.getString("a");

  /** The singleton OptionsModel instance. */
  private static OptionsModel instance = null;

  /** The bundle for internationalized strings. */
  private static ResourceBundle bundle =
    ResourceBundle.getBundle(
    "avgen.resources.OptionsModelRes",
    Locale.getDefault());

  /** Cached class of the options listener type. */
  public static Class listenerClass;

  /**
   * Creates a new OptionsModel instance.
   */
  private OptionsModel() {

    /*
     * Load the default values, then try to load an user options
     * profile on top of those defaults.
     */
    loadDefaults();
    // Chaining means that removing a key from profile reveals the default rather than losing the
    // option. The defaults must already be filled, because validateProfile drops every profile key
    // that has no default.
    profile = new Properties(defaults);

    FileInputStream in = null;

    // Any failure, including a missing file, is swallowed, and validateProfile runs only when load
    // succeeds. Lookups then read whatever was loaded, falling back to defaults.
    try {
      in =
        new FileInputStream(profilePath);

      profile.load(in);
      in.close();
      validateProfile();
    } catch (Exception e) {
    } finally {
      // Closes the stream when load or validation threw before the close above.
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {}
      }
    }
  }

  /**
   * Loads a class by its full name and rethrows ClassNotFoundException as NoClassDefFoundError.
   * fireOptionEvent uses it to fill listenerClass once.
   */
  public static Class class$(String fqcn) {
    try {
      return Class.forName(fqcn);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Adds a listener that is told of every option change.
   */
  public final void addOptionsListener(OptionsListener listener) {
    // Listeners are stored under the OptionsListener class key, which is the key fireOptionEvent
    // matches on.
    listeners.add(OptionsListener.class, listener);
  }

  private final void fireOptionEvent(OptionsEvent evt) {
    // The list alternates class and listener, so pairs are walked from the last one backwards in
    // steps of two. With two listeners the array has length 4 and i takes 2, then 0, so the most
    // recently added listener is told first.
    Object listeners[] = this.listeners.getListenerList();

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // listenerClass is resolved on the first event and reused on later ones.
      if ((listenerClass != null ?
        listenerClass :
        (listenerClass =
        class$("unnamed.OptionsListener"))) == listeners[i]) {
        ((OptionsListener) listeners[i + 1]).optionChanged(
          evt);
      }
    }
  }

  public final int getBitRate() {
    int property = 0;

    try {
      // Text that does not parse as an int, such as "fast", is removed from the profile so the
      // default shows through, and the default is returned.
      property = new Integer(profile.getProperty("BitRate")).intValue();
    } catch (Exception e) {
      profile.remove("BitRate");
      property = getDefaultBitRate();
    }

    return property;
  }

  public final int getDefaultBitRate() {
    return 0x900000;
  }

  public final String getCopyright() {
    return profile.getProperty("Copyright");
  }

  public final String getAudioDirectory() {
    return profile.getProperty("AudioDirectory");
  }

  public final String getOutputDirectory() {
    return profile.getProperty("OutputDirectory");
  }

  public final String getVideoDirectory() {
    return profile.getProperty("VideoDirectory");
  }

  public final boolean isFilePreviewerAutoPreview() {
    // Boolean yields true only for "true" in any letter case; any other text, including null,
    // gives false.
    return (new Boolean(profile.getProperty(
      "FilePreviewerAutoPreviewContent"))).booleanValue();
  }

  public final String getHelpBrowser() {
    return profile.getProperty("HelpBrowser");
  }

  /**
   * The default getters read the defaults table and ignore the user's profile.
   */
  public final String getDefaultHelpBrowser() {
    return defaults.getProperty("HelpBrowser");
  }

  public final String getHelpDirectory() {
    return profile.getProperty("HelpDirectory");
  }

  public final String getDefaultHelpDirectory() {
    return defaults.getProperty("HelpDirectory");
  }

  public final String getHelpFileMain() {
    return profile.getProperty("HelpFileMain");
  }

  public final String getDefaultHelpFileMain() {
    return defaults.getProperty("HelpFileMain");
  }

  public final String getHelpWebPage() {
    return profile.getProperty("HelpWebPage");
  }

  public final int getHintFormat() {
    int property = 0;

    try {
      // Follows the same parse-or-reset pattern as getBitRate.
      property = new Integer(profile.getProperty("HintFormat")).intValue();
    } catch (Exception e) {
      profile.remove("HintFormat");
      property = getDefaultHintFormat();
    }

    return property;
  }

  public final int getDefaultHintFormat() {
    return 0;
  }

  public final int getHintPacketSize() {
    int property = 0;

    try {
      property =
        new Integer(profile.getProperty("HintPacketSize")).intValue();
    } catch (Exception e) {
      profile.remove("HintPacketSize");
      property = getDefaultHintPacketSize();
    }

    return property;
  }

  public final int getDefaultHintPacketSize() {
    // 0x5b4 equals 1460, the value loadDefaults stores as text for HintPacketSize.
    return 0x5b4;
  }

  public final boolean isInsertCopyright() {
    return (new Boolean(profile.getProperty("InsertCopyright"))).booleanValue();
  }

  public final String getMvrBufferSizeLimit() {
    return profile.getProperty("MvrBufferSizeLimit");
  }

  public final String getDefaultMvrBufferSizeLimit() {
    return "min 5.0 700K";
  }

  /**
   * Creates the model on the first call and returns that same instance afterwards. The first call
   * reads the profile file.
   */
  public static OptionsModel getInstance() {
    if (instance == null) {
      instance = new OptionsModel();
    }

    return instance;
  }

  public final String getOutputFileType() {
    return profile.getProperty("OutputFileType");
  }

  private final void loadDefaults() {
    // The video, audio and output directories all default to the working directory the JVM started
    // in.
    String userDir = System.getProperty("user.dir");

    defaults.put("VideoDirectory", userDir);
    defaults.put("AudioDirectory", userDir);
    defaults.put("OutputDirectory", userDir);
    defaults.put("OutputFileType", "");
    defaults.put("Copyright", "");
    defaults.put("InsertCopyright",
      Boolean.FALSE.toString());
    defaults.put("HintPacketSize", "1460");
    defaults.put("HintFormat", "0");
    defaults.put(
      "BitRate",
      String.valueOf(getDefaultBitRate()));
    defaults.put("MvrBufferSizeLimit",
      getDefaultMvrBufferSizeLimit());
    defaults.put("FilePreviewerAutoPreviewContent",
      "true");

    /*
     * Add the default location of the help file directory and the
     * main help files. These are set based on information included in
     * the properties bundle, but are then placed in the map in a
     * more platform specific format.
     */
    String helpDir = userDir;

    // Adds a trailing separator so that the relative help path appends as a child. For example, a
    // working directory of /work and a relative path of help give /work/help/ on a system whose
    // separator is /.
    if (!helpDir.endsWith(File.separator)) {
      helpDir = new StringBuffer(String.valueOf(helpDir)).append(
        File.separator).toString();
    }

    String relativePath = bundle.getString("d");

    // An empty relative path leaves the help directory as the working directory plus its trailing
    // separator.
    if (relativePath != null && !relativePath.equals("")) {
      helpDir =
        new StringBuffer(String.valueOf(helpDir)).append(
        relativePath).append(File.separator).toString();
    }

    defaults.put("HelpDirectory", helpDir);

    String helpBrowser = HelpBrowser.findBrowser();

    // A browser that cannot be found is stored as an empty string, so this default is never null.
    if (helpBrowser == null) {
      helpBrowser = "";
    }

    defaults.put("HelpBrowser", helpBrowser);
    defaults.put("HelpFileMain",
      bundle.getString("c"));
    defaults.put("HelpWebPage",
      bundle.getString("e"));
  }

  /**
   * Properties.store writes only the entries held in profile itself, not the chained defaults, so
   * keys the profile lacks stay out of the file. A failure is dropped silently unless debug is on.
   */
  public final void saveProfile() {
    FileOutputStream out = null;

    try {
      out = new FileOutputStream(profilePath);

      profile.store(out, profileComment);
      out.close();
    } catch (Exception e) {
      if (debug) {
        System.out.println(
          new StringBuffer(
          "OptionsModel.saveProfile() - unable to save the profile ").append(
          profilePath).append(
          " with the exception=").append(e).toString());

        e.printStackTrace();
      }
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (Exception e) {}
      }
    }
  }

  /**
   * Negative rates and the rate already in effect are ignored, with no file write and no event.
   * Otherwise the order is store, save, notify, so listeners reading the model see the new value.
   */
  public final void setBitRate(int m) {
    if (m < 0) {
      return;
    } else if (m == getBitRate()) {
      return;
    }

    profile.put("BitRate", String.valueOf(m));
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 110));
  }

  public final void setCopyright(String p_str) {
    String oldStr = profile.getProperty("Copyright");

    // p_str must not be null, because equals is called on it. An equal value skips saving and
    // notification.
    if (p_str.equals(oldStr)) {
      return;
    }

    profile.put("Copyright", p_str);
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 108));
  }

  public final void setAudioDirectory(String p_str) {
    String oldStr = profile.getProperty("AudioDirectory");

    if (p_str.equals(oldStr)) {
      return;
    }

    profile.put("AudioDirectory", p_str);
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 101));
  }

  public final void setOutputDirectory(String p_str) {
    String oldStr = profile.getProperty("OutputDirectory");

    if (p_str.equals(oldStr)) {
      return;
    }

    profile.put("OutputDirectory", p_str);
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 102));
  }

  public final void setVideoDirectory(String p_str) {
    String oldStr = profile.getProperty("VideoDirectory");

    if (p_str.equals(oldStr)) {
      return;
    }

    profile.put("VideoDirectory", p_str);
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 100));
  }

  public final void setFilePreviewerAutoPreview(boolean flag) {
    // Compares against the parsed current flag, so stored text such as "TRUE" counts as true, and
    // setting true then does nothing.
    if (flag == (new Boolean(profile.getProperty("FilePreviewerAutoPreviewContent"))).booleanValue()) {
      return;
    }

    profile.put("FilePreviewerAutoPreviewContent", String.valueOf(flag));
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 114));
  }

  public final void setHelpBrowser(String p_str) {
    String oldStr = profile.getProperty("HelpBrowser");

    if (p_str.equals(oldStr)) {
      return;
    }

    profile.put("HelpBrowser", p_str);
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 104));
  }

  public final void setHelpDirectory(String p_str) {
    String oldStr = profile.getProperty("HelpDirectory");

    if (p_str.equals(oldStr)) {
      return;
    }

    profile.put("HelpDirectory", p_str);
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 103));
  }

  public final void setHelpFileMain(String p_str) {
    String oldStr = profile.getProperty("HelpFileMain");

    if (p_str.equals(oldStr)) {
      return;
    }

    profile.put("HelpFileMain", p_str);
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 105));
  }

  public final void setHintFormat(int p_int) {
    // Only formats 0 through 3 are accepted; for example, 4 or -1 is ignored.
    if (p_int < 0 || p_int >= 4) {
      return;
    } else if (p_int == getHintFormat()) {
      return;
    }

    profile.put("HintFormat", String.valueOf(p_int));
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 113));
  }

  public final void setHintPacketSize(int p_int) {
    // Zero is accepted; only negative sizes are rejected.
    if (p_int < 0) {
      return;
    } else if (p_int == getHintPacketSize()) {
      return;
    }

    profile.put("HintPacketSize", String.valueOf(p_int));
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 109));
  }

  public final void setInsertCopyright(boolean p_insert) {
    if (p_insert == (new Boolean(profile.getProperty("InsertCopyright"))).booleanValue()) {
      return;
    }

    profile.put("InsertCopyright", String.valueOf(p_insert));
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 107));
  }

  /**
   * A limit that CacheSetting cannot parse is silently ignored and the stored value stays.
   */
  public final void setMvrBufferSizeLimit(String p_str) {
    String oldStr = profile.getProperty("MvrBufferSizeLimit");
    CacheSetting writer;

    if (p_str.equals(oldStr)) {
      return;
    } else if (!(writer = new CacheSetting()).parseSetting(
      p_str)) {
      if (debug) {
        System.out.println(
          new StringBuffer(
          "OptionsModel.setMvrBufferSizeLimit() - invalid MVR buffer size limit=").append(
          p_str).toString());
      }

      return;
    }

    profile.put("MvrBufferSizeLimit", p_str);
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 111));
  }

  public final void setOutputFileType(String p_str) {
    String oldStr = profile.getProperty("OutputFileType");

    if (p_str.equals(oldStr)) {
      return;
    }

    profile.put("OutputFileType", p_str);
    saveProfile();
    fireOptionEvent(new OptionsEvent(this, 106));
  }

  private final void validateProfile() {
    String names[] = {"BitRate", "HintPacketSize",
      "HintFormat"};

    // A key missing from profile parses its default through the chain, so only a key whose own
    // text fails to parse is removed, which lets the default apply.
    for (int i = 0; i < names.length; i++) {
      try {
        (new Integer(profile.getProperty(names[i]))).intValue();
      } catch (Exception e) {
        if (debug) {
          System.out.println(
            new StringBuffer(
            "OptionsModel.validateUserProfile() - invalid profile item for ").append(
            names[i]).toString());

          e.printStackTrace();
        }

        profile.remove(names[i]);
      }
    }

    String value =
      profile.getProperty("MvrBufferSizeLimit");
    CacheSetting writer = new CacheSetting();

    // A limit that CacheSetting rejects is removed, so the default applies.
    if (!writer.parseSetting(value)) {
      if (debug) {
        System.out.println(
          "OptionsModel.validateUserProfile() - invalid profile item for KEY_MVR_BUFFER_SIZE_LIMIT");
      }

      profile.remove("MvrBufferSizeLimit");
    }

    // keys() lists only the entries held in profile itself. Each one with no matching default is
    // dropped, so a later save does not write it back.
    Enumeration keys = profile.keys();

    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();

      if (!defaults.containsKey(key)) {
        if (debug) {
          System.out.println(
            new StringBuffer(
            "OptionsModel.validateUserProfile() - removing key='").append(
            key).append(
            "' with value of='").append(
            profile.get(key)).append(
            "'").toString());
        }

        profile.remove(key);
      }
    }
  }
}
