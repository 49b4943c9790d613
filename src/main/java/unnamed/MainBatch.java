package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The converter's command line (NorleVan, after its message table MainBatchRes): checks the
 * evaluation licence, then runs one conversion job with the options of every step and prints the
 * job's events.
 */
public class MainBatch implements MessageListener
{
  private static ResourceBundle messages = ResourceBundle.getBundle(
      "norlevan.resources.MainBatchRes", Locale.getDefault());

  /** The keys of the usage lines that describe the input, in print order; empty ones are left out. */
  private static final String INPUT_USAGE_KEYS = "tuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTU";

  public static void main(String[] args)
  {
    if (License.isExpired())
    {
      System.out.println(messages.getString("o"));
      System.out.println(messages.getString("d"));
      System.out.println(messages.getString("e"));
      System.out.println(messages.getString("f"));
      System.exit(1);
    }
    System.exit(run(args));
  }

  /**
   * Everything after the licence check: the Xerces check, the usage without arguments, the
   * arguments parsed by the options of every step, and the job.
   * @return the exit code, 0 when the job succeeded.
   */
  public static int run(String[] args)
  {
    try
    {
      Class.forName("org.apache.xerces.parsers.SAXParser");
    }
    catch (Throwable t)
    {
      System.out.println(messages.getString("k"));
      System.out.println(messages.getString("l"));
      return 1;
    }

    BaseOptions[] options = {new ConvertArguments(), new WmfOptions(), new RapOptions(),
        new O2AArguments(), new A2MArguments(), new FilePathArgs(), new RtpPacketArgs(),
        new Mv4ArgParser(), new M4MuxArgParser()};

    if (args.length == 0)
    {
      System.out.println(messages.getString("p"));
      System.out.println(messages.getString("q"));
      System.out.println(messages.getString("r"));
      for (int i = 0; i < INPUT_USAGE_KEYS.length(); i++)
      {
        String line = messages.getString(INPUT_USAGE_KEYS.substring(i, i + 1));
        if (line.length() > 0)
          System.out.println(line);
      }
      for (int i = 0; i < options.length; i++)
        options[i].printUsage();
      for (int i = 0; i < options.length; i++)
        options[i].printExamples();
      return 1;
    }

    // args[0] is the input; every other argument must be taken by some step's options.
    boolean[] used = new boolean[args.length];
    for (int i = 0; i < options.length; i++)
    {
      Vector handled = options[i].parseArgs(args);
      for (int j = 0; j < handled.size(); j++)
        used[((Integer)handled.get(j)).intValue()] = true;
    }
    for (int i = 1; i < args.length; i++)
    {
      if (!used[i])
        System.out.println(new MessageFormat(messages.getString("a")).format(new Object[] {args[i]}));
    }

    // The listener comes after the arguments, whose input check would otherwise print its
    // message twice.
    ConversionManager manager = new ConversionManager();
    for (int i = 0; i < options.length; i++)
      manager.setArguments(options[i]);
    manager.addListener(new MainBatch());
    return manager.convert() ? 0 : 1;
  }

  // Type 3 and 4 events are errors and fatal errors.
  public void onFinished(LogEvent e) { System.out.println(e.getText()); }
  public void onAborted(LogEvent e) { System.out.println(e.getText()); }
  public void onStarted(LogEvent e) { System.out.println(e.getText()); }
  public void onProgress(LogEvent e) { System.out.println(e.getText()); }
  public void onWarning(LogEvent e) { System.out.println(e.getText()); }
}
