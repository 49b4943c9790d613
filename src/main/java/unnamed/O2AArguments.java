package unnamed;

import java.io.File;

/**
 * The files of the XMT-O to XMT-A step: the XMT-O it reads and the XMT-A it writes.
 */
public class O2AArguments extends BaseOptions
{
  private String xmtoFile = null;
  private String xmtaFile = null;
  /** Name made up by getXmtaFile while no XMT-A file is set; cleared with a new XMT-O file. */
  private String tempXmtaFile = null;

  public O2AArguments() {}

  public O2AArguments(O2AArguments pOptions)
  {
    super(pOptions);
    xmtoFile = pOptions.xmtoFile;
    xmtaFile = pOptions.xmtaFile;
    tempXmtaFile = pOptions.tempXmtaFile;
  }

  public void setXmtoFile(String pFile)
  {
    xmtoFile = pFile;
    tempXmtaFile = null;
  }

  public String getXmtoFile()
  {
    return xmtoFile;
  }

  public void setXmtaFile(String pFile)
  {
    xmtaFile = pFile;
  }

  /**
   * The XMT-A file, or when none is set an auto-generated temporary filename beside the XMT-O
   * file: in.xml gives intmp0.xml, or the first of intmp1.xml, intmp2.xml ... that does not exist.
   */
  public String getXmtaFile()
  {
    if (xmtaFile != null && !xmtaFile.equals(""))
      return xmtaFile;
    if (tempXmtaFile == null)
    {
      String base = (xmtoFile == null) ? "xmta" : xmtoFile;
      int dot = base.lastIndexOf('.');
      if (dot > base.lastIndexOf(File.separatorChar))
        base = base.substring(0, dot);
      int n = 0;
      while (new File(base + "tmp" + n + ".xml").exists())
        n++;
      tempXmtaFile = base + "tmp" + n + ".xml";
    }
    return tempXmtaFile;
  }
}
