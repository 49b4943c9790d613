package unnamed;

/**
 * Each text property has primary and secondary getters but one setter.
 */
public interface TextOptions extends Settings {

    String getPrimaryTextLanguage ();

    String getSecondaryTextLanguage ();

    String getPrimaryTextEncoding ();

    String getSecondaryTextEncoding ();

    void setTextLanguage (String language);

    void setTextEncoding (String encoding);

}
