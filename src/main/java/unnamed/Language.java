package unnamed;

/**
 * A language with an optional country, as in a systemLanguage value such as "en-US".
 */
public class Language {

    private final String language;
    private final String country;

    public Language(String language, String country) {
        this.language = language;
        this.country = country;
    }

    /**
     * Splits a tag at its first '-' or '_': "en-US" is English for the US, "de" German alone.
     */
    public Language(String tag) {
        int sep = tag.indexOf('-') >= 0 ? tag.indexOf('-') : tag.indexOf('_');
        language = sep < 0 ? tag : tag.substring(0, sep);
        country = sep < 0 ? "" : tag.substring(sep + 1);
    }

    public final String getLanguage() {
        return language;
    }

    public final String getCountry() {
        return country;
    }

    public final String toString() {
        return country == null || country.equals("") ? language : language + "-" + country;
    }
}
