package unnamed;

/**
 * Each property has a getter for its value, one for its default, and a setter.
 */
public interface ToolOptions extends Settings {

    public boolean isScaleMode ();

    boolean isDefaultScaleMode ();

    String getScaleText ();

    String getDefaultScaleText ();

    String getOutputDir ();

    String getDefaultOutputDir ();

    String getWorkingDir ();

    String getDefaultWorkingDir ();

    boolean isForceWidth ();

    boolean isDefaultForceWidth ();

    void setScaleMode (boolean meter);

    void setScaleText (String scale);

    void setOutputDir (String dir);

    void setWorkingDir (String dir);

    void setForceWidth (boolean bmp);

}
