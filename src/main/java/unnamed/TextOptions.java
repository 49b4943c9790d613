package unnamed;

/**
 * Each text property has a getter for its value, one for its default, and a setter.
 */
public interface TextOptions extends Settings {

    String getInputFile ();

    String getDefaultInputFile ();

    String getOutputFile ();

    String getDefaultOutputFile ();

    void setInputFile (String file);

    void setOutputFile (String file);

}
