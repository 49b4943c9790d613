package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * The job of one conversion: the input file, the output of each step (empty or null when the step
 * is not wanted), the schema folders and schema check switches, and the schema locations written
 * into generated documents.
 */
public class ConvertArguments extends BaseOptions
{
  private String inputPath = null;
  /** Folder of the XMT-O schema. */
  private String validationSchema = null;
  /** Folder of the XMT-A schema. */
  private String validationLevel = null;
  private boolean xmtoSchemaCheck = false;
  private boolean xmtaSchemaCheck = false;
  /** Schema locations written as xsi:schemaLocation of generated documents. */
  private String xmtoValidatorOptions = "xmt-o.xsd";
  private String xmtaValidatorOptions = "xmt-a.xsd";
  private String xmtoOutputPath = null;
  private String xmtaOutputPath = null;
  private String mp4OutputPath = null;
  private String m2hOutputPath = null;
  private String m2vOutputPath = null;
  private String m2tOutputPath = null;
  /** False when the input is only validated. */
  private boolean conversionEnabled = true;

  public ConvertArguments() {}

  public ConvertArguments(ConvertArguments pOptions)
  {
    super(pOptions);
    inputPath = pOptions.getInputPath();
    validationSchema = pOptions.getValidationSchema();
    validationLevel = pOptions.getValidationLevel();
    xmtoSchemaCheck = pOptions.isXmtoSchemaCheck();
    xmtaSchemaCheck = pOptions.isXmtaSchemaCheck();
    xmtoValidatorOptions = pOptions.getXmtoValidatorOptions();
    xmtaValidatorOptions = pOptions.getXmtaValidatorOptions();
    xmtoOutputPath = pOptions.getXmtoOutputPath();
    xmtaOutputPath = pOptions.getXmtaOutputPath();
    mp4OutputPath = pOptions.getMp4OutputPath();
    m2hOutputPath = pOptions.getM2hOutputPath();
    m2vOutputPath = pOptions.getM2vOutputPath();
    m2tOutputPath = pOptions.getM2tOutputPath();
    conversionEnabled = pOptions.isConversionEnabled();
  }

  /**
   * args[0] is the input. The word options take the next argument as their value, and are matched
   * in any case; a value missing at the end stops parsing. When no output is asked for, the job
   * writes the input's name with the extension changed as the usage text says: .mp4 input to .xml
   * (XMT-A), any other input to .mp4.
   * @return the Integer indices of the arguments used
   */
  public Vector parseArgs(String args[])
  {
    Vector handledArgs = new Vector();
    if (args.length == 0)
      return handledArgs;
    inputPath = args[0];
    int index = 1;
    while (index < args.length)
    {
      String arg = args[index];
      if (arg.equalsIgnoreCase("-validate"))
      {
        conversionEnabled = false;
        xmtoSchemaCheck = true;
        xmtaSchemaCheck = true;
        handledArgs.add(new Integer(index));
      }
      else if (arg.equalsIgnoreCase("-check"))
      {
        xmtoSchemaCheck = true;
        xmtaSchemaCheck = true;
        handledArgs.add(new Integer(index));
      }
      else if (arg.equalsIgnoreCase("-xmto") || arg.equalsIgnoreCase("-xmta")
          || arg.equalsIgnoreCase("-mp4") || arg.equalsIgnoreCase("-hint")
          || arg.equalsIgnoreCase("-mv4") || arg.equalsIgnoreCase("-m4x")
          || arg.equalsIgnoreCase("-xmtoSchema") || arg.equalsIgnoreCase("-xmtaSchema"))
      {
        if ((index + 1) >= args.length)
          break;
        String value = args[index + 1];
        if (arg.equalsIgnoreCase("-xmto")) xmtoOutputPath = value;
        else if (arg.equalsIgnoreCase("-xmta")) xmtaOutputPath = value;
        else if (arg.equalsIgnoreCase("-mp4")) mp4OutputPath = value;
        else if (arg.equalsIgnoreCase("-hint")) m2hOutputPath = value;
        else if (arg.equalsIgnoreCase("-mv4")) m2vOutputPath = value;
        else if (arg.equalsIgnoreCase("-m4x")) m2tOutputPath = value;
        else if (arg.equalsIgnoreCase("-xmtoSchema")) validationSchema = value;
        else validationLevel = value;
        handledArgs.add(new Integer(index));
        index++;
        handledArgs.add(new Integer(index));
      }
      index++;
    }
    if (conversionEnabled && xmtoOutputPath == null && xmtaOutputPath == null
        && mp4OutputPath == null && m2hOutputPath == null && m2vOutputPath == null
        && m2tOutputPath == null)
    {
      int dot = inputPath.lastIndexOf('.');
      String base = (dot > inputPath.lastIndexOf(File.separatorChar))
          ? inputPath.substring(0, dot) : inputPath;
      if (inputPath.toLowerCase().endsWith(".mp4"))
        xmtaOutputPath = base + ".xml";
      else
        mp4OutputPath = base + ".mp4";
    }
    return handledArgs;
  }

  public void printUsage()
  {
    System.out.println(" -xmto <file>   - XMT-O output file (WMF or RAP input).");
    System.out.println(" -xmta <file>   - XMT-A output file.");
    System.out.println(" -mp4 <file>    - MPEG-4 output file.");
    System.out.println(" -hint <file>   - MPEG-4 hinted output file for RTP.");
    System.out.println(" -mv4 <file>    - MPEG-4 MVR output file.");
    System.out.println(" -m4x <file>    - MPEG-4 Multiplex output file.");
    System.out.println(" -validate      - only validate the input file against its schema.");
    System.out.println(" -check         - validate the XMT files against their schemas.");
    System.out.println(" -xmtoSchema <dir>, -xmtaSchema <dir> - folders of xmt-o.xsd and xmt-a.xsd.");
  }

  public String getInputPath() { return inputPath; }
  public String getValidationSchema() { return validationSchema; }
  public String getValidationLevel() { return validationLevel; }
  public boolean isXmtoSchemaCheck() { return xmtoSchemaCheck; }
  public boolean isXmtaSchemaCheck() { return xmtaSchemaCheck; }
  public String getXmtoValidatorOptions() { return xmtoValidatorOptions; }
  public String getXmtaValidatorOptions() { return xmtaValidatorOptions; }
  public String getXmtoOutputPath() { return xmtoOutputPath; }
  public String getXmtaOutputPath() { return xmtaOutputPath; }
  public String getMp4OutputPath() { return mp4OutputPath; }
  public String getM2hOutputPath() { return m2hOutputPath; }
  public String getM2vOutputPath() { return m2vOutputPath; }
  public String getM2tOutputPath() { return m2tOutputPath; }
  public boolean isConversionEnabled() { return conversionEnabled; }
}
