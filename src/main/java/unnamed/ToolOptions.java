package unnamed;

/**
 * Each property has a primary and a secondary getter but only one setter.
 */
public interface ToolOptions extends Settings {

    public boolean isPrimaryToolFlag ();

    boolean isSecondaryToolFlag ();

    String getPrimaryToolName ();

    String getSecondaryToolName ();

    String getPrimaryToolVersion ();

    String getSecondaryToolVersion ();

    String getPrimaryToolPath ();

    String getSecondaryToolPath ();

    boolean isPrimaryToolOption ();

    boolean isSecondaryToolOption ();

    void setToolFlag (boolean flag);

    void setToolName (String name);

    void setToolVersion (String version);

    void setToolPath (String path);

    void setToolOption (boolean option);

}
