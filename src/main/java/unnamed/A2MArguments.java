package unnamed;

/**
 * The XMT-A to MP4 step: the XMT-A file it reads, and whether its MP4 output is a temporary
 * container that the later steps read and the job then deletes.
 */
public class A2MArguments extends BaseOptions
{
  private String inputFile = null;
  private boolean tempOutput = false;

  public A2MArguments() {}

  public A2MArguments(A2MArguments pOptions)
  {
    super(pOptions);
    inputFile = pOptions.inputFile;
    tempOutput = pOptions.isTempOutput();
  }

  public void setInputFile(String pFile)
  {
    inputFile = pFile;
  }

  public boolean isTempOutput()
  {
    return tempOutput;
  }

  public void setTempOutput(boolean pTemp)
  {
    tempOutput = pTemp;
  }
}
