package unnamed;

import java.util.Vector;

//////////////////////////////////////////////////////////////////
/**     
 * MPEG-4 multiplex specific arguments.
 */
public class M4MuxArgParser extends ConversionOptions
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

    /** bit rate for the multiplex. */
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
    public M4MuxArgParser()
    {
        // The buffer config starts from time 5.0, the same default the usage text and error
        // messages name. bufferSet stays false, so applyTo does not push this default to a target.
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
    public M4MuxArgParser(M4MuxArgParser other)
    {
        super(other);

        this.bitrate = other.getBitrate();
        this.bitrateSet = other.isBitrateSet();
        // A new CacheSetting is built for the copy, so the two parsers do not hold the same config
        // object.
        this.bufferConfig = new CacheSetting(other.getBufferConfig());
        this.bufferSet = other.isBufferSet();
    } // end copy constructor

    /** 
     * Get bit rate for the multiplex.
     *
     * @return bit rate.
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
        // The stored object is handed out directly, so a caller can change this parser's config
        // without setting bufferSet.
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

        summaryLines.add("-z minBuffer|maxBuffer|time <t>|size <s>|min <t> " +
            "<s>|max <t> <s> M4Mux buffSize");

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

        usageLines.add("-y <bitrate>   M4Mux bitrate           ");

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
            // Only the upper-cased copy is used for matching, so -y and -Y are treated alike,
            // while values keep the case they were given. When an option is repeated, the last
            // occurrence wins.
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
                    case 'Y':
                        {
                            // if last argument will remain
                            if ((index + 1) >= args.length)
                            {
                                // we're done parsing arguments
                                return handledArgs;
                            }

                            // The field is shadowed by this local and is updated only through
                            // setBitrate. A zero result is treated as invalid, and the earlier
                            // rate and set flag remain.
                            int bitrate = BaseOptions.parseSizeDecimal(args[index + 1]);

                            // if valid bitrate
                            if (bitrate != 0)
                            {
                                setBitrate(bitrate);
                            }
                            else if (verbose)
                            {
                                System.out.println(
                                    "ArgMp42Trif.parseArgs() - ERROR invalid" +
                                    " M4Mux bit rate of \"" + args[index + 1] +
                                    "\" using default of " + defaultBitrate);
                            } //end if

                            // indicate this argument was handled
                            handledArgs.add(new Integer(index));
                            // Both the flag and its value count as handled and are skipped,
                            // whether or not the rate was accepted.
                            index++;

                            // indicate this argument was handled
                            handledArgs.add(new Integer(index));
                            index++;
                        } //end bitrate
                        break;
                    // buffer
                    case 'Z':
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
                            // -z is counted as handled even when no value follows it.
                            index++;

                            // When the next token starts with '-', the config is not parsed or
                            // changed, and parsing resumes at that token. A negative value there
                            // is taken for a flag.
                            StringBuffer bufferSettingStr = new StringBuffer();
                            // if is a value
                            if ((index < args.length) &&
                                    !args[index].startsWith("-"))
                            {
                                // At most three non-flag tokens are gathered and joined by spaces,
                                // enough for min or max with a time and a size. Example: -z max
                                // 2.5 4000 at indices 3 to 6 builds "max 2.5 4000" and records 3,
                                // 4, 5 and 6.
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

                                // A separate object takes the parse, so a rejected string leaves
                                // the stored config and bufferSet unchanged, although its tokens
                                // stay recorded. This local hides the field of the same name.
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
                                        "ArgMp42Trif.parseArgs() - ERROR " +
                                        "invalid M4X buffer size of \"" +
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
                // Non-flag tokens are skipped and never recorded.
                index++;
            } //end if skip an argument
        } //end while more arguments
        
        return handledArgs;
    } //end parseArgs

    //////////////////////////////////////////////////////////////
    // Mutator methods
    //

    /**
     * Set bit rate for the multiplex.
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
        // The argument is copied, not kept, so the caller may reuse its object freely.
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
            // Both fields are marked set here, so applyTo writes both back. The config is stored
            // and flagged whether or not parseSetting accepted the string, since its result is
            // ignored.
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
        
        // A field reaches the target only when its set flag is true. Other settings types are
        // ignored, and the method returns true regardless.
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
        // The default shown is the int BaseOptions produced for 100M.
        System.out.println(" -y <bitRate>   - Anticipated client connection " +
            "speed for MPEG-4 Multiplex     ");
        System.out.println("                  file.  This parameter is " +
            "optional. The default is " + defaultBitrate);
        System.out.println("                  bit/sec LAN).                " +
            "                                ");
        System.out.println(" -z (minBuffer| - Set constraints for the " +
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
        System.out.println("                                  buffer (time " +
            "5.0).    ");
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
        System.out.println("                  The time and size values are " +
            "in the form:                    ");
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
        System.out.println("                         [-y <bitRate>]         " +
            "                               ");
        System.out.println("                         [-z minBuffer|maxBuffer|" +
            "time <t>|size <k>|min <t> <k>|");
        System.out.println("                             max <t> <k>]]      " +
            "                               ");
    } //end printExamples()

    //////////////////////////////////////////////////////////////
    // Debugging section
    //

    // debug enable flags
    private static boolean verbose = false;
} //end class M4MuxArgParser
