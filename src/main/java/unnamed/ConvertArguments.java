package unnamed;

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
