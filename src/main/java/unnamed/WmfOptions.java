/*
 * Parses scaling, width and directory switches for a conversion and moves them to and from a
 * ToolOptions. Scale mode, scale text and force width each have a flag that their setter raises,
 * so applyTo pushes only values that were given or loaded. The two directories are pushed whenever
 * they are non-null. Long switch names and all usage text come from a message bundle loaded when
 * the class is initialized, so parsing depends on that bundle's keys.
 */
package unnamed;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class WmfOptions extends ConversionOptions
{
  public WmfOptions() {}

  /**
   * Flags are copied with their values. The directories go through the getters, so a null working
   * directory becomes the current directory with a trailing separator and a null output directory
   * becomes the empty string.
   */
  public WmfOptions(WmfOptions pOptions)
  {
    super(pOptions);
    scaleMode     = pOptions.getScaleMode() ;
    hasScaleMode  = pOptions.isScaleModeSet() ;
    scaleText     = pOptions.getScaleText() ;
    hasScaleText  = pOptions.isScaleTextSet() ;
    forceWidth    = pOptions.getForceWidth() ;
    hasForceWidth = pOptions.isForceWidthSet() ;
    workingDir    = pOptions.getWorkingDir() ;
    outputDir     = pOptions.getOutputDir() ;
  }


  /**
   * Each flag turns true once its setter runs, telling applyTo which values to push.
   */
  private boolean hasScaleMode = false ;
  private boolean hasScaleText = false ;
  private boolean hasForceWidth = false ;

  /**
   * Defaults used until a setter runs; "100%" is also the scale named in the error message when a
   * scale argument fails to parse.
   */
  private boolean scaleMode = true ;
  private String scaleText = "100%" ;
  private boolean forceWidth = false ;
  private String workingDir = null ;
  private String outputDir = null ;


  /**
   * Writes only flagged values and non-null directories into a ToolOptions; any other Settings is
   * left alone, and the result is always true.
   */
  public boolean applyTo(Settings pSettings)
  {
    if (pSettings instanceof ToolOptions)
    {
      if (hasScaleMode)
      {
        ((ToolOptions)pSettings).setScaleMode(scaleMode);
      }
      if (hasForceWidth)
      {
        ((ToolOptions)pSettings).setForceWidth(forceWidth);
      }
      if (hasScaleText)
      {
        ((ToolOptions)pSettings).setScaleText(scaleText);
      }
      if (workingDir != null)
      {
        ((ToolOptions)pSettings).setWorkingDir(workingDir);
      }
      if (outputDir != null)
      {
        ((ToolOptions)pSettings).setOutputDir(outputDir);
      }
    }
    return true;
  }

  /**
   * Falls back to the current directory with a separator added when missing, e.g. "/work" with
   * separator "/" gives "/work/".
   */
  public String getWorkingDir()
  {
    if (workingDir == null)
    {
      String curDir = System.getProperty("user.dir");
      if (!curDir.endsWith(File.separator))
      {
        curDir = curDir + File.separator;
      }
      return curDir;
    }
    else
    {
      return workingDir;
    }
  }



  public String getOutputDir()
  {
    if (outputDir == null)
      return "" ;
    else
      return outputDir ;
  }

  public boolean getForceWidth()
  {
    return forceWidth ;
  }

  public boolean getScaleMode()
  {
    return scaleMode ;
  }

  public String getScaleText()
  {
    return scaleText ;
  }



  public boolean isForceWidthSet()
  {
    return hasForceWidth ;
  }

  public boolean isScaleTextSet()
  {
    return hasScaleText ;
  }

  public boolean isScaleModeSet()
  {
    return hasScaleMode ;
  }


  public void setScaleMode(boolean pNewValue)
  {
    scaleMode = pNewValue ;
    hasScaleMode = true ;
  }

  /**
   * Only parseArgs and readFrom set the text.
   */
  private void setScaleText(String pNewValue)
  {
    scaleText = pNewValue ;
    hasScaleText = true ;
  }

  public void setForceWidth(boolean pNewValue)
  {
    forceWidth = pNewValue ;
    hasForceWidth = true ;
  }

  /**
   * Loads every value from a ToolOptions. Going through the setters raises all three flags, so a
   * later applyTo writes them all back. The directories are taken as they are, even if null.
   */
  public boolean readFrom(Settings pSettings)
  {
    if (pSettings instanceof ToolOptions)
    {
      setScaleMode(((ToolOptions)pSettings).isScaleMode());
      setForceWidth(((ToolOptions)pSettings).isForceWidth());
      setScaleText(((ToolOptions)pSettings).getScaleText());
      workingDir = ((ToolOptions)pSettings).getWorkingDir();
      outputDir = ((ToolOptions)pSettings).getOutputDir();
    }
    return true;
  }

  public Vector parseArgs(String[] pArgs)
  {
    Vector consumedArgs = new Vector();
    if (pArgs.length == 0)
      return consumedArgs;
    // args[0] is skipped. The result holds the Integer indices of consumed arguments.
    for (int i = 1; i < pArgs.length; i++)
    {
      // The upper-cased copy is used only to recognise switches; values are read from the original
      // array, so their case is kept.
      String val = pArgs[i].toUpperCase();
      if (val.startsWith("-"))
      {
        if (val.length() == 2)
        {
          switch (val.charAt(1))
          {
            // -R takes a scale such as "150%" or "1.5". The trailing percent sign is removed only
            // for the number check, so "150%" is checked as "150" but stored as "150%". A value
            // that does not parse leaves the previous scale text in place, yet both indices are
            // still consumed.
            case 'R':
              if ((i + 1) >= pArgs.length)
              {
                return consumedArgs;
              } else
              {
                val = pArgs[i + 1];
                String numPart = val;
                if (val.endsWith("%"))
                {
                  numPart = val.substring(0, val.length() - 1);
                }
                try
                {
                  // Called only so that invalid input throws; the parsed number is discarded.
                  Double.valueOf(numPart);
                  setScaleText(val);
                }
                catch (Exception exception)
                {
                  if (verbose)
                  {
                    System.out.println("ArgIxlanor.parseArgs() - ERROR invalid XMT-O scaling size of \"" + val + "\" using default of " + "100%" );
                  }
                }
                consumedArgs.add(new Integer(i));
                consumedArgs.add(new Integer(i + 1));
                i++;
                break;
              }

            // -C sets the working directory from the next argument.
            case 'C':
              if ((i + 1) >= pArgs.length)
              {
                return consumedArgs;
              }
              workingDir = pArgs[i + 1];
              consumedArgs.add(new Integer(i));
              consumedArgs.add(new Integer(i + 1));
              i++;
              break;

            // -D sets the output directory from the next argument.
            case 'D':
              if ((i + 1) >= pArgs.length)
              {
                return consumedArgs;
              }
              outputDir = pArgs[i + 1];
              consumedArgs.add(new Integer(i));
              consumedArgs.add(new Integer(i + 1));
              i++;
              break;
          }
        } else
        if (val.equalsIgnoreCase("-" + messages.getString("c")))
        {
          setScaleMode(false);
          consumedArgs.add(new Integer(i));
        } else
        if (val.equalsIgnoreCase("-" + messages.getString("d")))
        {
          setScaleMode(true);
          consumedArgs.add(new Integer(i));
        } else
        if (val.equalsIgnoreCase("-" + messages.getString("e")))
        {
          setForceWidth(true);
          consumedArgs.add(new Integer(i));
        } else
        if (val.equalsIgnoreCase("-" + messages.getString("f")))
        {
          setForceWidth(false);
          consumedArgs.add(new Integer(i));
        }
      }
    }

    return consumedArgs;
  }

  /**
   * Usage lines come from bundle keys g to k, the same bundle that supplies the switch names under
   * c to f.
   */
  public Vector getUsageLines()
  {
    Vector lines = new Vector();
    lines.add(messages.getString("g"));
    lines.add(messages.getString("h"));
    lines.add(messages.getString("i"));
    lines.add(messages.getString("j"));
    lines.add(messages.getString("k"));
    return lines;
  }

  /**
   * Prints the usage text line by line from the bundle. The line under key s is formatted with the
   * text under key a, and the line under key x with the default scale "100%".
   */
  public void printUsage()
  {
    String usage = "";
    String usageArg = messages.getString("a");
    usage = messages.getString("q");
    System.out.println(usage);
    usage = messages.getString("r");
    System.out.println(usage);
    Object args[] = {
      usageArg
    };
    MessageFormat myFormat = new MessageFormat(messages.getString("s"));
    usage = myFormat.format(args);
    System.out.println(usage);
    usage = messages.getString("t");
    System.out.println(usage);
    usage = messages.getString("u");
    System.out.println(usage);
    usage = messages.getString("v");
    System.out.println(usage);
    usage = messages.getString("w");
    System.out.println(usage);
    Object args1[] = {
      "100%"
    };
    myFormat = new MessageFormat(messages.getString("x"));
    usage = myFormat.format(args1);
    System.out.println(usage);
    usage = messages.getString("y");
    System.out.println(usage);
    usage = messages.getString("z");
    System.out.println(usage);
    usage = messages.getString("0");
    System.out.println(usage);
    usage = messages.getString("1");
    System.out.println(usage);
    usage = messages.getString("2");
    System.out.println(usage);
    usage = messages.getString("3");
    System.out.println(usage);
    usage = messages.getString("4");
    System.out.println(usage);
    usage = messages.getString("5");
    System.out.println(usage);
    usage = messages.getString("6");
    System.out.println(usage);
    usage = messages.getString("7");
    System.out.println(usage);
    usage = messages.getString("8");
    System.out.println(usage);
    usage = messages.getString("9");
    System.out.println(usage);
    usage = messages.getString("A");
    System.out.println(usage);
    usage = messages.getString("B");
    System.out.println(usage);
    usage = messages.getString("C");
    System.out.println(usage);
    usage = messages.getString("D");
    System.out.println(usage);
    usage = messages.getString("E");
    System.out.println(usage);
    usage = messages.getString("F");
    System.out.println(usage);
    usage = messages.getString("G");
    System.out.println(usage);
    usage = messages.getString("H");
    System.out.println(usage);
    usage = messages.getString("I");
    System.out.println(usage);
    usage = messages.getString("J");
    System.out.println(usage);
  }

  /**
   * Prints the example lines under keys l to p.
   */
  public void printExamples()
  {
    String usage = messages.getString("l");
    System.out.println(usage);
    usage = messages.getString("m");
    System.out.println(usage);
    usage = messages.getString("n");
    System.out.println(usage);
    usage = messages.getString("o");
    System.out.println(usage);
    usage = messages.getString("p");
    System.out.println(usage);
  }

  /**
   * While false, an unparseable scale value is dropped without any message.
   */
  private static boolean verbose = false ;
  /**
   * Loaded during class initialization; getBundle throws if the bundle is missing, so the class
   * cannot be used without it.
   */
  private static ResourceBundle messages = ResourceBundle.getBundle("norlevan.resources.convert.ArgIxlaNorRes", Locale.getDefault());
}
