/*
 * Settings for source, target and base paths, each read as a primary and a secondary value but
 * written through one setter.
 */
package unnamed;

public interface PathOptions extends Settings {

    String getPrimarySourcePath ();

    String getSecondarySourcePath ();

    String getPrimaryTargetPath ();

    String getSecondaryTargetPath ();

    String getPrimaryBasePath ();

    String getSecondaryBasePath ();

    void setSourcePath (String sourcePath);

    void setTargetPath (String targetPath);

    void setBasePath (String basePath);

}
