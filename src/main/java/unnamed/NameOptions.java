/*
 * Settings for title, description and comment text, each read as a primary and a secondary value
 * but written through one setter.
 */
package unnamed;

public interface NameOptions extends Settings {

    String getPrimaryTitle ();

    String getSecondaryTitle ();

    String getPrimaryDescription ();

    String getSecondaryDescription ();

    String getPrimaryComment ();

    String getSecondaryComment ();

    void setTitle (String title);

    void setDescription (String description);

    void setComment (String comment);

}
