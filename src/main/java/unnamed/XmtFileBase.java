package unnamed;

/**
 * The path is held as given. Null or empty means no file, and XmtFile then refuses to parse or
 * save.
 */
public class XmtFileBase extends EventSource
{
	// XMT file path - can be either file path on disk or network path (URL)
	private String filePath = null;
	
	
    //Get XMT file path
	public final String getFilePath()
      {
        return filePath;
      }
      
	//Set XMT file path
    public final void setFilePath(String filename)
      {
        filePath = filename;
      }
      
}
