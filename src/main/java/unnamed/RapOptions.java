/*
 * Parses the command-line switches for a conversion that takes an input path, an output path and
 * optional audio, image and stream codec choices, and moves the paths to and from a TextOptions. A
 * static initializer builds the codec name and id tables once per class load, probing whether an
 * external encoder can be started before listing the audio codec. New instances take their
 * defaults from those tables. parseArgs records the argument indices it consumed and raises
 * per-option flags, which the copy constructor reads. The usage and example printers show a codec
 * group only when it offers more than one name.
 */
package unnamed;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class RapOptions extends ConversionOptions
{
    public RapOptions()
    {
    }

    /**
     * Copies the paths through the getters, so a null input path in the source becomes the current
     * directory here and a null output path becomes the empty string. Codec ids and the mix choice
     * come over only where the source flags them as set; otherwise this object keeps the defaults
     * from its field initializers.
     */
    public RapOptions(RapOptions options)
    {
        super(options);
        inputFile = options.getInputFile();
        outputFile = options.getOutputFile();
        if(options.isRapAudioSet())
            audioId = options.getAudioId();
        if(options.isAudioMixSet())
            mixAudio = options.isMixAudio();
        if(options.isRapImageSet())
            imageId = options.getImageId();
        if(options.isRapStreamSet())
            streamId = options.getStreamId();
    }
    /**
     * Only a TextOptions receives values, and only non-null paths are written, so an unset path
     * leaves the target's value alone. Any other Settings is ignored, and the result is always
     * true.
     */
    public boolean applyTo(Settings settings)
    {
        if(settings instanceof TextOptions)
        {
            if(inputFile != null)
                ((TextOptions)settings).setInputFile(inputFile);
            if(outputFile != null)
                ((TextOptions)settings).setOutputFile(outputFile);
        }
        return true;
    }
    /**
     * With no input path, falls back to the working directory with a trailing separator, e.g.
     * "/work" becomes "/work/" where the separator is "/"; a separator already at the end is not
     * doubled.
     */
    public String getInputFile()
    {
        if(inputFile == null)
        {
            String s = System.getProperty("user.dir");
            if(!s.endsWith(File.separator))
                s = (new StringBuffer()).append(s).append(File.separator).toString();
            return s;
        } else
        {
            return inputFile;
        }
    }

    /**
     * Returns the empty string rather than null when no output path is held.
     */
    public String getOutputFile()
    {
        if(outputFile == null)
            return "";
        else
            return outputFile;
    }

    public boolean isMixAudio()
    {
        return mixAudio;
    }

    public int getAudioId()
    {
        return audioId;
    }

    public int getImageId()
    {
        return imageId;
    }

    public int getStreamId()
    {
        return streamId;
    }

    /**
     * Collects usage lines from the message bundle; the codec-group lines are added under the same
     * conditions printUsage uses, so both list the same options.
     */
    public Vector getUsageLines()
    {
        Vector vector = new Vector();
        vector.add(messages.getString("0"));
        vector.add(messages.getString("1"));
        if(audioCodecNames.length > 1)
            vector.add(messages.getString("2"));
        if(faacAvailable && separateAudioAllowed)
            vector.add(messages.getString("6"));
        if(imageNames.length > 1)
            vector.add(messages.getString("3"));
        if(streamNames.length > 1)
            vector.add(messages.getString("4"));
        return vector;
    }

    public boolean isAudioMixSet()
    {
        return audioMixSet;
    }

    public boolean isRapAudioSet()
    {
        return rapAudioSet;
    }

    public boolean isRapImageSet()
    {
        return rapImageSet;
    }

    public boolean isRapStreamSet()
    {
        return rapStreamSet;
    }

    /**
     * Each recognised switch adds its own index as an Integer, and a switch that takes a value
     * also adds the index after it, so a caller can tell which arguments remain. A switch that
     * needs a value but comes last ends parsing early with the indices gathered so far, and
     * nothing after it is looked at.
     */
    public Vector parseArgs(String args[])
    {
        Vector vector = new Vector();
        if(args.length == 0)
            return vector;
        for(int i = 1; i < args.length; i++)
        {
            // Upper-casing makes the single-letter switches case-insensitive; the long names are
            // compared with equalsIgnoreCase, so their mixed-case spelling still matches.
            String s = args[i].toUpperCase();
            // Arguments without a leading dash are passed over here; so are option values, which
            // the i++ in each value-taking case also steps past.
            if(!s.startsWith("-"))
                continue;
            if(s.length() == 2)
                switch(s.charAt(1))
                {
                  default:
                    break;

                  // 73 is the character 'I': the next argument becomes the input path as typed,
                  // e.g. "-i in.rap" stores "in.rap", not its upper-cased form.
                  case 73:
                    if(i + 1 >= args.length)
                        return vector;
                    inputFile = args[i + 1];
                    vector.add(new Integer(i));
                    vector.add(new Integer(i + 1));
                    i++;
                    break;

                  // 74 is the character 'J': the next argument becomes the output path.
                  case 74:
                    if(i + 1 >= args.length)
                        return vector;
                    outputFile = args[i + 1];
                    vector.add(new Integer(i));
                    vector.add(new Integer(i + 1));
                    i++;
                    break;
                }
            else
            if(s.equalsIgnoreCase((new StringBuffer()).append("-").append("rapAudio").toString()))
            {
                // The value is matched case-insensitively against the codec names, and only a
                // match records the indices, the id and the set flag. An unknown name is still
                // stepped over by the i++ below, so it is neither parsed as a switch nor reported
                // as consumed.
                if(audioCodecNames.length > 1)
                {
                    if(i + 1 >= args.length)
                        return vector;
                    for(int j = 0; j < audioCodecNames.length; j++)
                    {
                        if(!audioCodecNames[j].equalsIgnoreCase(args[i + 1]))
                            continue;
                        vector.add(new Integer(i));
                        vector.add(new Integer(i + 1));
                        audioId = audioCodecIds[j];
                        rapAudioSet = true;
                    }

                    i++;
                }
            } else
            if(s.equalsIgnoreCase((new StringBuffer()).append("-").append("rapImage").toString()))
            {
                // Same lookup as for audio, against the image names; e.g. "-rapImage PNG" matches
                // "png" and sets imageId to 7.
                if(imageNames.length > 1)
                {
                    if(i + 1 >= args.length)
                        return vector;
                    for(int k = 0; k < imageNames.length; k++)
                    {
                        if(!imageNames[k].equalsIgnoreCase(args[i + 1]))
                            continue;
                        vector.add(new Integer(i));
                        vector.add(new Integer(i + 1));
                        imageId = imageIds[k];
                        rapImageSet = true;
                    }

                    i++;
                }
            } else
            if(s.equalsIgnoreCase((new StringBuffer()).append("-").append("rapStream").toString()))
            {
                // Same lookup against the stream names; the switch is recognised only when more
                // than one stream name is listed.
                if(streamNames.length > 1)
                {
                    if(i + 1 >= args.length)
                        return vector;
                    for(int l = 0; l < streamNames.length; l++)
                    {
                        if(!streamNames[l].equalsIgnoreCase(args[i + 1]))
                            continue;
                        vector.add(new Integer(i));
                        vector.add(new Integer(i + 1));
                        streamId = streamIds[l];
                        rapStreamSet = true;
                    }

                    i++;
                }
            } else
            if(s.equalsIgnoreCase((new StringBuffer()).append("-").append("mixRapAudio").toString()))
            {
                // Mixing is accepted only if the encoder probe in the static initializer
                // succeeded; otherwise the switch is neither applied nor consumed.
                if(faacAvailable)
                {
                    vector.add(new Integer(i));
                    mixAudio = true;
                    audioMixSet = true;
                }
            } else
            if(s.equalsIgnoreCase((new StringBuffer()).append("-").append("separateRapAudio").toString()) && separateAudioAllowed)
            {
                vector.add(new Integer(i));
                mixAudio = false;
                audioMixSet = true;
            }
        }

        return vector;
    }

    /**
     * Overwrites both paths from a TextOptions, even with null, which makes the getters fall back
     * to their defaults; other Settings types change nothing.
     */
    public boolean readFrom(Settings settings)
    {
        if(settings instanceof TextOptions)
        {
            inputFile = ((TextOptions)settings).getInputFile();
            outputFile = ((TextOptions)settings).getOutputFile();
        }
        return true;
    }

    /**
     * Prints the fixed usage lines, then, for each codec group with more than one name, two
     * heading lines, the comma-joined name list formatted with message "u" and the default's name
     * formatted with message "t".
     */
    public void printUsage()
    {
        System.out.println(messages.getString("a"));
        System.out.println(messages.getString("b"));
        System.out.println(messages.getString("c"));
        System.out.println(messages.getString("d"));
        System.out.println(messages.getString("e"));
        System.out.println(messages.getString("f"));
        System.out.println(messages.getString("g"));
        System.out.println(messages.getString("h"));
        System.out.println(messages.getString("i"));
        System.out.println(messages.getString("j"));
        System.out.println(messages.getString("k"));
        if(audioCodecNames.length > 1)
        {
            System.out.println(messages.getString("l"));
            System.out.println(messages.getString("m"));
            // The first name counts as the default only when the default id is 0; later names
            // count when their id equals it. If no entry qualifies, the default name stays empty.
            String audioDefaultName = "";
            StringBuffer audioList = new StringBuffer();
            audioList.append(audioCodecNames[0]);
            if(audioDefault == 0)
                audioDefaultName = audioCodecNames[0];
            for(int i = 1; i < audioCodecNames.length; i++)
            {
                audioList.append(", ").append(audioCodecNames[i]);
                if(audioCodecIds[i] == audioDefault)
                    audioDefaultName = audioCodecNames[i];
            }

            Object audioListArgs[] = {
                audioList.toString()
            };
            MessageFormat audioFormat = new MessageFormat(messages.getString("u"));
            String audioLine = audioFormat.format(audioListArgs);
            System.out.println(audioLine);
            Object audioDefaultArgs[] = {
                audioDefaultName
            };
            audioFormat = new MessageFormat(messages.getString("t"));
            audioLine = audioFormat.format(audioDefaultArgs);
            System.out.println(audioLine);
        }
        if(faacAvailable && separateAudioAllowed)
        {
            System.out.println(messages.getString("n"));
            System.out.println(messages.getString("o"));
        }
        if(imageNames.length > 1)
        {
            System.out.println(messages.getString("p"));
            System.out.println(messages.getString("q"));
            // With the tables built below (names png and jpg, ids 7 and 6, default 6), this gives
            // the list "png, jpg" and the default name "jpg".
            String imageDefaultName = "";
            StringBuffer imageList = new StringBuffer();
            imageList.append(imageNames[0]);
            if(imageDefault == 0)
                imageDefaultName = imageNames[0];
            for(int j = 1; j < imageNames.length; j++)
            {
                imageList.append(", ").append(imageNames[j]);
                if(imageIds[j] == imageDefault)
                    imageDefaultName = imageNames[j];
            }

            Object imageListArgs[] = {
                imageList.toString()
            };
            MessageFormat imageFormat = new MessageFormat(messages.getString("u"));
            String imageLine = imageFormat.format(imageListArgs);
            System.out.println(imageLine);
            Object imageDefaultArgs[] = {
                imageDefaultName
            };
            imageFormat = new MessageFormat(messages.getString("t"));
            imageLine = imageFormat.format(imageDefaultArgs);
            System.out.println(imageLine);
        }
        if(streamNames.length > 1)
        {
            System.out.println(messages.getString("r"));
            System.out.println(messages.getString("s"));
            // Same pattern; the first name is taken when the default id is 0, as it is for the
            // stream tables built below.
            String streamDefaultName = "";
            StringBuffer streamList = new StringBuffer();
            streamList.append(streamNames[0]);
            if(streamDefault == 0)
                streamDefaultName = streamNames[0];
            for(int k = 1; k < streamNames.length; k++)
            {
                streamList.append(", ").append(streamNames[k]);
                if(streamIds[k] == streamDefault)
                    streamDefaultName = streamNames[k];
            }

            Object streamListArgs[] = {
                streamList.toString()
            };
            MessageFormat streamFormat = new MessageFormat(messages.getString("u"));
            String streamLine = streamFormat.format(streamListArgs);
            System.out.println(streamLine);
            Object streamDefaultArgs[] = {
                streamDefaultName
            };
            streamFormat = new MessageFormat(messages.getString("t"));
            streamLine = streamFormat.format(streamDefaultArgs);
            System.out.println(streamLine);
        }
    }

    /**
     * Example lines follow the same per-group conditions as the usage text.
     */
    public void printExamples()
    {
        System.out.println(messages.getString("v"));
        System.out.println(messages.getString("w"));
        if(audioCodecNames.length > 1)
            System.out.println(messages.getString("x"));
        if(faacAvailable && separateAudioAllowed)
            System.out.println(messages.getString("5"));
        if(imageNames.length > 1)
            System.out.println(messages.getString("y"));
        if(streamNames.length > 1)
            System.out.println(messages.getString("z"));
    }

    /**
     * Parallel arrays: the name at an index goes with the id at the same index, e.g.
     * audioCodecNames[i] with audioCodecIds[i]. The static initializer fills them once.
     */
    private static String audioCodecNames[];
    private static int audioCodecIds[];
    private static int audioDefault = 5;
    private static boolean faacAvailable = false;
    private static boolean separateAudioAllowed = false;
    private static boolean mixAudioDefault = false;
    private static String imageNames[];
    private static int imageIds[];
    private static int imageDefault;
    private static String streamNames[];
    private static int streamIds[];
    private static int streamDefault;
    private String inputFile = null;
    private String outputFile = null;
    /**
     * These initializers read the static fields when an object is created, which is after the
     * static initializer has run, so they reflect the probe result and the last default assigned
     * there.
     */
    private int audioId = audioDefault;
    private boolean mixAudio = mixAudioDefault;
    private int imageId = imageDefault;
    private int streamId = streamDefault;
    /**
     * Raised only by parseArgs, so the copy constructor can tell a chosen value from a default.
     */
    private boolean rapAudioSet = false;
    private boolean audioMixSet = false;
    private boolean rapImageSet = false;
    private boolean rapStreamSet = false;
    private static ResourceBundle messages;

    /**
     * Runs once at class load: probes for the encoder, fills the audio, image and stream tables
     * and loads the message bundle. getBundle throws if the bundle cannot be found, and class
     * initialization then fails.
     */
    static 
    {
        Vector tmpAudioCodecs = new Vector();
        // the aac codec is offered only if the faac encoder can be launched
        try
        {
            // Starting the command counts as proof it is installed; any Throwable, such as the
            // IOException thrown when it cannot be run, leaves the audio list empty.
            Runtime.getRuntime().exec("faac");
            faacAvailable = true;
            tmpAudioCodecs.add(new Integer(5));
            audioDefault = 5;
        }
        catch(Throwable t)
        {
        }
        // The later check wins: when the encoder is available, mixing becomes the default
        // regardless of this assignment.
        if(separateAudioAllowed)
            mixAudioDefault = false;
        if(faacAvailable)
            mixAudioDefault = true;
        audioCodecNames = new String[tmpAudioCodecs.size()];
        audioCodecIds = new int[tmpAudioCodecs.size()];
        for(int i = 0; i < tmpAudioCodecs.size(); i++)
        {
            int codecId = ((Integer)tmpAudioCodecs.elementAt(i)).intValue();
            audioCodecIds[i] = codecId;
            // Only ids 1 and 5 have names; any other id would leave a null name in the table.
            switch(codecId)
            {
            case 1:
                audioCodecNames[i] = "g723";
                break;

            case 5:
                audioCodecNames[i] = "aac";
                break;
            }
        }

        imageDefault = 6;
        Vector tmpImgCodecs = new Vector();
        tmpImgCodecs.add(new Integer(7));
        tmpImgCodecs.add(new Integer(6));
        imageNames = new String[tmpImgCodecs.size()];
        imageIds = new int[tmpImgCodecs.size()];
        int k = 0;
        imageNames[k] = "png";
        imageIds[k] = 7;
        // Each entry overwrites imageDefault, so the last one added, jpg with id 6, ends up as the
        // default, matching the value assigned above.
        imageDefault = imageIds[k];
        k++;
        imageNames[k] = "jpg";
        imageIds[k] = 6;
        imageDefault = imageIds[k];
        k++;

        streamDefault = 0;
        Vector tmpStrmCodecs = new Vector();
        tmpStrmCodecs.add(new Integer(0));
        streamNames = new String[tmpStrmCodecs.size()];
        streamIds = new int[tmpStrmCodecs.size()];
        k = 0;
        streamNames[k] = "none";
        streamIds[k] = 0;
        // With a single stream entry, streamNames.length is 1, so the stream switch, usage lines
        // and example lines stay inactive.
        streamDefault = streamIds[k];
        k++;

        messages = ResourceBundle.getBundle("norlevan.resources.convert.ArgRap2XmtoRes", Locale.getDefault());
    }
}
