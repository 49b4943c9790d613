package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

//////////////////////////////////////////////////////////////////
/**
 * Process RTP Packet settings and arguments.
 * 
 */
public class RtpPacketArgs extends ConversionOptions
{
    ////////////////////////////////////////////////////////
    // Constants
    //

    private static final int defaultMaxRtpPacketSize = BaseOptions
            .parseSizeBinary("1K");

    ////////////////////////////////////////////////////////
    // Option variables
    //

    /** hint track mode. */
    private int mode = 0;

    /** true to set mode. */
    private boolean modeSet = false;

    /** maximum RTP packet size. */
    private int maxRtpPacketSize = defaultMaxRtpPacketSize;

    /** true to set maximum RTP packet size. */
    private boolean maxRtpSet = false;

    //////////////////////////////////////////////////////////////
    // Constructor
    //

    /**
     * Constructor
     */
    public RtpPacketArgs()
    {
    } // end constructor

    //////////////////////////////////////////////////////////////
    // Accessor methods
    //

    /**
     * Copy constructor
     * 
     * @param other
     *            reference to the parent object to be copied
     */
    public RtpPacketArgs(RtpPacketArgs other)
    {
        super(other);

        // The base options are copied first. The set flags are copied along with the values, so
        // applyTo on the copy writes exactly what it would write on the source.
        this.mode = other.getMode();
        this.modeSet = other.isModeSet();
        this.maxRtpPacketSize = other.getMaxRtpPacketSize();
        this.maxRtpSet = other.isMaxRtpSet();
    } // end copy constructor

    /**
     * Get mode.
     * 
     * @return mode value.
     */
    final public int getMode()
    {
        return mode;
    } //end getMode()

    /**
     * Get maximum RTP packet size.
     * 
     * @return maximum packet size value.
     */
    final public int getMaxRtpPacketSize()
    {
        return maxRtpPacketSize;
    } //end getMaxRtpPacketSize()
    
    /**
     * Get usage lines.
     *
     * @return string vector of usage lines
     */
    final public Vector getUsageLines()
    {
        // Both lines come from the resource bundle. ResourceBundle.getString throws
        // MissingResourceException if key a or b is absent.
        Vector usageLines = new Vector();

        usageLines.add(messages.getString("a"));
        usageLines.add(messages.getString("b"));

        return usageLines;
    } //end getUsageLines

    /**
     * Get mode set state.
     * 
     * @return mode set state value.
     */
    final public boolean isModeSet()
    {
        return modeSet;
    } //end isModeSet()

    /**
     * Get maximum RTP set state.
     * 
     * @return maximum RTP set state value.
     */
    final public boolean isMaxRtpSet()
    {
        return maxRtpSet;
    } //end isMaxRtpSet()

    //////////////////////////////////////////////////////////////
    // Interface methods
    //
    
    /**
     * Parse command line arguments setting the options based on the
     * arguments.
     * 
     * @param args
     *            String array of arguments where each array entry contains a
     *            single argument.
     *
     * @return argument index vector, on error empty on success indices of
     *         used arguments
     */
    final public Vector parseArgs(String args[])
    {
        // Flags are matched on an upper-cased copy, so -b and -B behave the same, while the value
        // after -b is read from the original array with its case kept. If an option is repeated,
        // the later one overwrites the earlier.
        int index;
        int size;
        Vector handledArgs = new Vector();

        // if no arguments they can't have been handled
        if (args.length == 0)
        {
            return handledArgs;
        } //end if no arguments
        
        // start with second argument, first argument is the file name - hopefully
        index = 1;
        // args[0] is never examined. Example: {in.mp4, -b, 2K, -x} yields handled indices [1, 2];
        // -x falls to the default branch and is stepped over without being recorded.
        while (index < args.length)
        {
            String arg = args[index].toUpperCase();
            // if this is an argument
            if (arg.startsWith("-"))
            {
                // if single letter argument
                if (arg.length() == 2)
                {
                    switch (arg.charAt(1))
                    {
                    // maximum RTP packet size
                    case 'B':
                        {
                            // if last argument return
                            if ((index + 1) >= args.length)
                            {
                                // we're done parsing arguments
                                return handledArgs;
                            }

                            // A -b in last position has already returned, with only the indices
                            // gathered before it. Here a result of zero counts as an unparsable
                            // size and leaves the current size and its set flag as they were.
                            size = BaseOptions.parseSizeBinary(args[index + 1]);

                            // if valid maximum RTP packet size
                            if (size != 0)
                            {
                                setMaxRtpPacketSize(size);
                            }
                            else if (verbose)
                            {
                                System.out.println(
                                    "ArgMp42Mh4.parseArgs() - ERROR invalid" +
                                    " max RTP packet size of \"" +
                                    args[index + 1] + "\" using default of " +
                                    defaultMaxRtpPacketSize);
                            } //end if

                            // indicate this argument was handled
                            handledArgs.add(new Integer(index));
                            // The flag and its value are both recorded and both stepped over, even
                            // when the value was rejected.
                            index++;

                            // indicate this argument was handled
                            handledArgs.add(new Integer(index));
                            index++;
                        } //end maximum RTP packet size
                        break;
                    default:
                        {
                            // skip this argument
                            index++;
                        } //end default
                        break;
                    } //end switch character
                } //end if single letter argument
                else if (arg.equalsIgnoreCase("-" + messages.getString("c")))
                {
                    // mode
                    setMode(0);
                    

                    // indicate this argument was handled
                    handledArgs.add(new Integer(index));
                    // Each word option sets a fixed mode from 0 to 3 and takes no value. When
                    // several appear, the last one decides the mode.
                    index++;
                } //end mode
                else if (arg.equalsIgnoreCase("-" + messages.getString("d")))
                {
                    // mode
                    setMode(1);
                    

                    // indicate this argument was handled
                    handledArgs.add(new Integer(index));
                    index++;
                } //end mode
                else if (arg.equalsIgnoreCase("-" + messages.getString("e")))
                {
                    // mode
                    setMode(2);
                    

                    // indicate this argument was handled
                    handledArgs.add(new Integer(index));
                    index++;
                } //end mode
                else if (arg.equalsIgnoreCase("-" + messages.getString("f")))
                {
                    // mode
                    setMode(3);
                    

                    // indicate this argument was handled
                    handledArgs.add(new Integer(index));
                    index++;
                } //end mode
                else
                {
                    // skip this argument
                    index++;
                } //end word arguments
            } //end if an argument
            else
            {
                index++;
            } //end if skip an argument
        } //end while more arguments
        
        return handledArgs;
    } //end parseArgs

    //////////////////////////////////////////////////////////////
    // Mutator methods
    //
    /**
     * Set mode.
     *
     * @param inMode - mode value.
     */
    final private void setMode(int inMode)
    {
        // Every call marks the mode set, so applyTo writes it even when it equals the initial 0.
        this.mode = inMode;
        this.modeSet = true;
    } //end setMode()

    /**
     * Set maximum RTP packet size.
     *
     * @param inMaxRtpPacketSize - maximum RTP packet size value.
     */
    final private void setMaxRtpPacketSize(int inMaxRtpPacketSize)
    {
        // Every call marks the size set, whatever value is given.
        this.maxRtpPacketSize = inMaxRtpPacketSize;
        this.maxRtpSet = true;
    } //end setMaxRtpPacketSize()

    /**
     * Read user interface settings into this structure.
     * 
     * @param settings
     *            reference to the user interface settings.
     */
    final public boolean readFrom(Settings settings)
    {
        if (settings instanceof HintOptions)
        {
            // Both values are marked set here, so a later applyTo writes both back even if neither
            // came from the command line. Settings of any other type are left alone and true is
            // still returned.
            setMode(((HintOptions)settings).getHintFormat());
            setMaxRtpPacketSize(((HintOptions)settings).getHintPacketSize());            
        } //end if RTPPacket settings

        return true;
    } //end readFrom()

    /**
     * Apply this set of options to a user interface settings object. Only
     * values that are set will be applied to the user interface settings.
     * 
     * @param settings
     *            reference to the user interface settings.
     * @return true if the field was successfully written, false otherwise
     */
    final public boolean applyTo(Settings settings)
    {
        // if RTP packet settings
        if (settings instanceof HintOptions)
        {
            // if mode set
            if (modeSet)
            {
                ((HintOptions)settings).setHintFormat(mode);
            } //end if mode set
            
            // if maximum RTP packet size set
            if (maxRtpSet)
            {
                ((HintOptions)settings).setHintPacketSize(maxRtpPacketSize);
            } //end if maximum RTP packet size set
        } //end if RTP packet settings
        
        // Fields never set leave the target's own values unchanged. True is returned for every
        // settings type.
        return true;
    } //end applyTo()

    //////////////////////////////////////////////////////////////
    // Command line functions
    //

    /**
     * Print usage information to standard output.
     */
    final public void printUsage()
    {
        // The switch selector is the constant 0, so only the default branch runs. The mode named
        // is the key c text, which parseArgs maps to mode 0, the initial mode.
        String timingModeStr = "";
        // usage always describes the default mode
        switch (0)
        {
        case 1:
            {
                timingModeStr = messages.getString("d");
            }
            break;
        case 2:
            {
                timingModeStr = messages.getString("e");
            }
            break;
        case 3:
            {
                timingModeStr = messages.getString("f");
            }
            break;
        default:
            {
                timingModeStr = messages.getString("c");
            }
            break;
        } //end switch mode
        System.out.println(messages.getString("g"));
        System.out.println(new MessageFormat(
            messages.getString("h")).format(new Object[]{timingModeStr}));
        System.out.println(messages.getString("i"));
        System.out.println(messages.getString("j"));
        System.out.println(messages.getString("k"));
        System.out.println(messages.getString("l"));
        // The default size is printed as the plain int returned by BaseOptions, not as the 1K text
        // it was parsed from.
        System.out.println(new MessageFormat(
            messages.getString("m")).format(new Object[]{
                String.valueOf(defaultMaxRtpPacketSize)}));
    } //end printUsage()

    /**
     * Print examples to standard output.
     */
    final public void printExamples()
    {
        System.out.println(messages.getString("n"));
        System.out.println(messages.getString("o"));
    } //end printExamples()

    //////////////////////////////////////////////////////////////
    // Debugging section
    //

    // debug enable flags
    private static boolean verbose = false;
    
    //////////////////////////////////////////////////////////////
    //  I18N
    //
    
    private static ResourceBundle messages = ResourceBundle.getBundle(
        "norlevan.resources.convert.ArgMp42Mh4Res",
        Locale.getDefault());

} //end class RtpPacketArgs
