package unnamed;

import java.io.File;

//////////////////////////////////////////////////////////////////
/**
 * Process file pathname information. At this point this class doesn't
 * do anything for the user.  It is just within the general framework
 * for argument processing.
 * 
 */
public class FilePathArgs extends ConversionOptions
{
    ////////////////////////////////////////////////////////
    // Variables
    //

    /** directory portion of pathname. */
    private String directory = null;

    /** filename portion of pathname. */
    private String fileName = null;

    //////////////////////////////////////////////////////////////
    // Constructor
    //

    /**
     * Constructor
     */
    public FilePathArgs()
    {
    } //end constructor

    //////////////////////////////////////////////////////////////
    // Accessor methods
    //

    /**
     * Copy constructor
     * 
     * @param other
     *            reference to the parent object to be copied
     */
    public FilePathArgs(FilePathArgs other)
    {
        super(other);
        
        // Both fields are Strings, which are immutable, so copying the references gives an
        // independent copy. Both are null if the source never had a path set.
        this.directory = other.getDirectory();
        this.fileName = other.getFileName();
    } // end copy constructor

    //////////////////////////////////////////////////////////////
    // Mutator methods
    //

    /**
     * Read user interface settings into this structure.
     * 
     * this class doesn't read anything from the user interface
     * settings
     * 
     * @param settings
     *            reference to the user interface settings.
     * @return true if the field was successfully read, false otherwise
     */
    final public boolean readFrom(Settings settings)
    {
        return true;
    } //end readFrom()

    /**
     * Apply this set of options to a user interface settings object.
     * 
     * since this class doesn't modify anything in the user interface
     * settings this method does nothing
     * 
     * @param settings reference to the user interface settings.
     * @return true if the field was successfully written, false otherwise
     */
    final public boolean applyTo(Settings settings)
    {
        return true;
    } //end applyTo()

    //////////////////////////////////////////////////////////////
    // Private methods
    //

    /**
     * Return the directory portion of a pathname.
     * 
     * @param fileName input file path.
     * @return The directory portion of the pathname.
     */
    final private String extractDirectory(String fileName)
    {
        if ((fileName == null) || fileName.equals(""))
        {
            return "";
        }
        else
        {
            // With no separator, lastIndexOf gives -1, so the result is the empty string. Example
            // with '/' as separator: a/b/c.mp4 gives a/b/, keeping the trailing separator.
            return fileName.substring(
                0, fileName.lastIndexOf(File.separatorChar) + 1);
        } //end if
    } //end extractDirectory()

    /**
     * Return the filename portion of a pathname.
     * 
     * @param fileName input file path.
     * @return The filename portion of the pathname.
     */
    final private String extractBaseName(String fileName)
    {
        if ((fileName == null) || fileName.equals(""))
        {
            return "";
        }
        else
        { 
            int dot;
            int slash;

            slash = fileName.lastIndexOf(File.separatorChar);
            dot = fileName.lastIndexOf('.');
            // A dot at or before the last separator lies in a directory name or does not exist
            // (both -1), so the name then runs to the end. Examples with '/': a/x.tar.gz gives
            // x.tar, and my.dir/file gives file.
            if (dot <= slash)
            {
                dot = fileName.length();
            }

            // A name starting with its only dot, such as .cfg with no directory, gives the empty
            // string.
            return fileName.substring(slash + 1, dot);
        } //end if
    } //end extractBaseName()

    //////////////////////////////////////////////////////////////
    // External methods
    //

    /**
     * Set the pathname.
     * 
     * @param path
     *            input path to extract the directory and filename portions
     *            from. A null or empty path is ignored.
     */
    final public void setPath(String path)
    {
        // A null or empty path leaves the earlier directory and file name as they were; it does
        // not clear them.
        if ((path == null) || path.equals(""))
        {
            return;
        } //end if

        directory = extractDirectory(path);
        fileName = extractBaseName(path);
    } //end setPath()

    /**
     * Return the directory for this set of options variables
     */
    final public String getDirectory()
    {
        // Null until setPath receives a non-empty path. Otherwise empty or ending in the platform
        // separator.
        return this.directory;
    } //getDirectory
    
    /**
     * Return the filename for this set of options variables
     */
    final public String getFileName()
    {
        return this.fileName;
    } //getFileName

} //end class FilePathArgs
