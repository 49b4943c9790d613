package unnamed;

import java.util.Vector;

//////////////////////////////////////////////////////////////////
/**     
 * Process MV4 parameters and command line arguments.
 */
public class Mv4ArgParser extends ConversionOptions
{
    ////////////////////////////////////////////////////////
    // Constants
    //

    // defaults
    private static final int defaultBitrate = BaseOptions.parseSizeDecimal(
            "100M");

    ////////////////////////////////////////////////////////
    // Option variables
    //

    /** bit rate for MV4. */
    private int bitrate = defaultBitrate;

    /** true to set bit rate. */
    private boolean bitrateSet = false;
    
    /** buffer configuration */
    private CacheSetting bufferConfig = new CacheSetting();
    
    /** true to set buffer size. */
    private boolean bufferSet = false;

    //////////////////////////////////////////////////////////////
    // Constructor
    //

    /** 
     * Constructor
     */
    public Mv4ArgParser()
    {
        // The default buffer config is parsed from the same time 5.0 text that the usage and error
        // messages cite. bufferSet stays false, so applyTo never writes this default.
        this.bufferConfig.parseSetting("time 5.0");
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
    public Mv4ArgParser(Mv4ArgParser other)
    {
        super(other);

        this.bitrate = other.getBitrate();
        this.bitrateSet = other.isBitrateSet();
        // The copy gets its own CacheSetting object instead of sharing the source's reference.
        this.bufferConfig = new CacheSetting(other.getBufferConfig());
        this.bufferSet = other.isBufferSet();
    } // end copy constructor

    /** 
     * Get bit rate for MV4.
     *
     * @return mVR bit rate.
     */
    final public int getBitrate()
    {
        return bitrate;
    } //end getBitrate()

    /** 
     * Get buffer configuration.
     *
     * @return buffer configuration.
     */
    final public CacheSetting getBufferConfig()
    {
        // This returns the held object itself, not a copy. Changes made through it alter this
        // parser's config without touching bufferSet.
        return bufferConfig;
    } //end getBufferConfig()

    /**
     * Get summary lines.
     *
     * @return string vector of summary lines
     */
    final public Vector getSummaryLines()
    {
        Vector summaryLines = new Vector();

        summaryLines.add("-g minBuffer|maxBuffer|time <t>|size <s>|min <t> " +
            "<s>|max <t> <s> MVR bufferSize");

        return summaryLines;
    } //end getSummaryLines

    /**
     * Get usage lines.
     *
     * @return string vector of usage lines
     */
    final public Vector getUsageLines()
    {
        Vector usageLines = new Vector();

        usageLines.add("-f <bitrate>   MVR bitrate             ");

        return usageLines;
    } //end getUsageLines

    /** 
     * Get bit rate set state.
     *
     * @return bitrate set state.
     */
    final public boolean isBitrateSet()
    {
        return bitrateSet;
    } //end isBitrateSet()

    /** 
     * Get buffer setting indicator.
     *
     * @return true if the buffer size is set, false otherwise.
     */
    final public boolean isBufferSet()
    {
        return bufferSet;
    } //end isBufferSet()
    
    //////////////////////////////////////////////////////////////
    // Interface methods
    //

    /**
     * Parse command line arguments setting the options based on the arguments.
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
        int index;
        Vector handledArgs = new Vector();

        // if no arguments they can't have been handled
        if (args.length == 0)
        {
            return handledArgs;
        } //end if no arguments
        
        // start with second argument, first argument is the file name - 
        // hopefully
        index = 1;
        while (index < args.length)
        {
            // Flag letters are matched upper-cased, so -f and -F both hit case F. Values are taken
            // from the original array unchanged. A repeated flag overwrites the earlier result.
            String arg = args[index].toUpperCase();
            // if this is an argument
            if (arg.startsWith("-"))
            {
                // if single letter argument
                if (arg.length() == 2)
                {
                    switch (arg.charAt(1))
                    {
                    // bitrate
                    case 'F':
                        {
                            // if last argument will remain
                            if ((index + 1) >= args.length)
                            {
                                // we're done parsing arguments
                                return handledArgs;
                            }

                            // This local shadows the field, and the field changes only through
                            // setBitrate. Zero is taken as an invalid rate and leaves the current
                            // rate and its set flag as they were.
                            int bitrate = BaseOptions.parseSizeDecimal(args[index + 1]);

                            // if valid bitrate
                            if (bitrate != 0)
                            {
                                setBitrate(bitrate);
                            }
                            else if (verbose)
                            {
                                System.out.println(
                                    "ArgMp42Mv4.parseArgs() - ERROR invalid" +
                                    " MV4 bit rate of \"" + args[index + 1] +
                                    "\" using default of " + defaultBitrate);
                            } //end if

                            // indicate this argument was handled
                            handledArgs.add(new Integer(index));
                            // Flag and value are both recorded as handled and stepped over, even
                            // when the rate was rejected.
                            index++;

                            // indicate this argument was handled
                            handledArgs.add(new Integer(index));
                            index++;
                        } //end bitrate
                        break;
                    // buffer
                    case 'G':
                        {
                            // if last argument will remain
                            if ((index + 1) >= args.length)
                            {
                                // we're done parsing arguments
                                return handledArgs;
                            }

                            // command name
                            // indicate this argument was handled
                            handledArgs.add(new Integer(index));
                            // -g itself is recorded before its values are inspected, so it stays
                            // recorded even if no usable value follows.
                            index++;

                            // If the token after -g starts with '-', nothing is appended, nothing
                            // is parsed and the config stays as it was. A negative number in that
                            // position is read as the next flag.
                            StringBuffer bufferSettingStr = new StringBuffer();
                            // if is a value
                            if ((index < args.length) &&
                                    !args[index].startsWith("-"))
                            {
                                // Up to three tokens not starting with '-' are joined with single
                                // spaces, which covers the longest forms, min or max with a time
                                // and a size. Example: with -g at index 1, -g min 5.0 10000 builds
                                // "min 5.0 10000" and records indices 1 to 4.
                                bufferSettingStr.append(args[index]);

                                // indicate this argument was handled
                                handledArgs.add(new Integer(index));
                                index++;
                                
                                // if is another value
                                if ((index < args.length) &&
                                        !args[index].startsWith("-"))
                                {
                                    bufferSettingStr.append(" " + args[index]);

                                    // indicate this argument was handled
                                    handledArgs.add(new Integer(index));
                                    index++;
                                } //end if another value

                                // if is another value
                                if ((index < args.length) &&
                                        !args[index].startsWith("-"))
                                {
                                    bufferSettingStr.append(" " + args[index]);

                                    // indicate this argument was handled
                                    handledArgs.add(new Integer(index));
                                    index++;
                                } //end if another value

                                // The setting is parsed into a fresh object, so a rejected setting
                                // leaves the current config and bufferSet untouched. Its tokens
                                // are still recorded as handled. This local shadows the field.
                                CacheSetting bufferConfig = new CacheSetting();
                                // if valid buffer setting
                                if (bufferConfig.parseSetting(
                                    bufferSettingStr.toString()))
                                {
                                    setBufferConfig(bufferConfig);
                                }
                                else if (verbose)
                                {
                                    System.out.println(
                                        "ArgMp42Mv4.parseArgs() - ERROR " +
                                        "invalid MV4 buffer size of \"" +
                                        bufferSettingStr + "\" using " +
                                        "default of " +
                                        "time 5.0");
                                } //end if
                            } //end if is a value
                        } //end buffer
                        break;
                    default:
                        {
                            // skip this argument
                            index++;
                        } //end default
                        break;
                    } //end switch character
                } //end if single letter argument
                else
                {
                    // skip this argument
                    index++;
                } //end word arguments
            } //end if an argument
            else
            {
                // Tokens not starting with '-' are stepped over without being recorded.
                index++;
            } //end if skip an argument
        } //end while more arguments
        
        return handledArgs;
    } //end parseArgs

    //////////////////////////////////////////////////////////////
    // Mutator methods
    //

    /**
     * Set bit rate for MV4.
     *
     * @param nBitrate - bit rate.
     */
    final private void setBitrate(int nBitrate)
    {
        this.bitrate = nBitrate;
        this.bitrateSet = true;
    } //end setBitrate()

    /** 
     * Set buffer configuration.
     *
     * @param bufferConfig - buffer configuration setting.
     */
    final private void setBufferConfig(CacheSetting bufferConfig)
    {
        // A copy is stored, so later changes to the caller's object do not reach this parser.
        this.bufferConfig = new CacheSetting(bufferConfig);
        this.bufferSet = true;
    } //end setBufferConfig()

    /**
     * Read user interface settings into this structure.
     * 
     * @param settings
     *            reference to the user interface settings.
     */
    final public boolean readFrom(Settings settings)
    {
        // if MVR settings
        if (settings instanceof Mv4Target)
        {
            // Bitrate and buffer are both marked set, so applyTo writes both back. The
            // parseSetting result is not checked, and the config is stored and marked set either
            // way.
            setBitrate(((Mv4Target)settings).getBitRate());
            CacheSetting bufferConfig = new CacheSetting();
            bufferConfig.parseSetting(((Mv4Target)settings).getMvrBufferSizeLimit());
            setBufferConfig(bufferConfig);
        } //end if MVR settings
        
        return true;
    } //end readFrom()

    /**
     * Apply this set of options to a user interface settings object.
     * Only values that are set will be applied to the user interface
     * settings.
     * 
     * @param settings
     *            reference to the user interface settings.
     * @return true if the field was successfully written, false otherwise
     */
    final public boolean applyTo(Settings settings)
    {
        // if MVR settings
        if (settings instanceof Mv4Target)
        {
            // if bitrate set
            if (bitrateSet)
            {
                ((Mv4Target)settings).setBitRate(bitrate);
            } //end if bitrate set

            // if buffer size set
            if (bufferSet)
            {
                ((Mv4Target)settings).setMvrBufferSizeLimit(bufferConfig.toString());
            } //end if buffer size set
        } //end if MVR settings
        
        // Only fields flagged as set are written; the target keeps its own values for the rest.
        // Other settings types are left alone, and true is returned in every case.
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
        // The default is printed as the int BaseOptions returned for 100M, followed by bit/sec.
        System.out.println(" -f <bitRate>   - Anticipated client connection " +
            "speed for MPEG-4 MVR file. This");
        System.out.println("                  parameter is optional. The " +
            "default is " + defaultBitrate + " bit/sec.");

        System.out.println(" -g (minBuffer| - Set constraints for the " +
            "download buffering. A minimum amount ");
        System.out.println("     maxBuffer|   of buffering offers a " +
            "just-in-time delivery of content. A    ");
        System.out.println("     time <t>|    maximum amount of buffering " +
            "provides the earliest possible   ");
        System.out.println("     size <s>|    delivery of media content.  " +
            "This would fill up a buffer to   ");
        System.out.println("     min <t> <s>| the extent of the maximum " +
            "possible bandwidth.  This will help");
        System.out.println("     max <t> <s>) mask network glitches which " +
            "would not be possible in the     ");
        System.out.println("                  just-in-time delivery, but " +
           "could create extremely large      ");
        System.out.println("                  buffers in networks with large " +
            "bandwidth.  Within these      ");
        System.out.println("                  minimum and maximum buffer " +
            "sizes, limits can be set on the   ");
        System.out.println("                  amount of buffer space used.  " +
            "Buffer size can be limited     ");
        System.out.println("                  based on a size limit value " +
            "or an estimated playback time    ");
        System.out.println("                  limit value.  Both of these " +
            "buffer size limiting values are  ");
        System.out.println("                  constrained by the minimum and " +
            "maximum buffer amount values. ");
        System.out.println("                    minBuffer   - minimum " +
            "buffer size                          ");
        System.out.println("                    maxBuffer   - maximum " +
            "buffer size                          ");
        System.out.println("                    time <t>    - buffer size " +
            "limit based on an estimated      ");
        System.out.println("                                  playback time. " +
            "The default with a 5 second   ");
        System.out.println("                                  buffer " +
            "(time 5.0).     ");
        System.out.println("                    size <k>    - buffer size " +
            "limit based on a maximum size    ");
        System.out.println("                                  value.         " +
            "                              ");
        System.out.println("                    min <t> <s> - buffer size " +
            "limit based on the lesser of an  ");
        System.out.println("                                  estimated " +
            "playback time and maximum size     ");
        System.out.println("                                  value.         " +
            "                              ");
        System.out.println("                    max <t> <s> - buffer size " +
            "limit based on the greater of an ");
        System.out.println("                                  estimated " +
            "playback time and maximum size     ");
        System.out.println("                                  value.         " +
            "                              ");
        System.out.println("                  The time and size values " +
            "are in the form:                    ");
        System.out.println("                    <t> - Time in seconds as a " +
            "decimal value. e.g. \"time 5.3\"");
        System.out.println("                    <s> - Size in bytes as a " +
            "integer value. e.g. \"size 10000\"");
    } //end printUsage()

    /**
     * Print examples to standard output.
     */
    final public void printExamples()
    {
        System.out.println("                         [-f <bitRate>]         " +
            "                               ");
        System.out.println("                         [-g minBuffer|maxBuffer|" +
            "time <t>|size <k>|min <t> <k>|");
        System.out.println("                             max <t> <k>]]      " +
            "                               ");
    } //end printExamples()

    //////////////////////////////////////////////////////////////
    // Debugging section
    //

    // debug enable flags
    private static boolean verbose = false;
} //end class Mv4ArgParser
