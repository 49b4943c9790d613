/*
 * Turns one or more media sources into one output file and reports messages and progress to
 * registered ProgressListener objects. A caller first calls initialize, which checks the
 * arguments, opens one TrackReader per path, computes progress budgets and chooses the path the
 * MediaWriter fills: a temporary file in modes 3 and 4, otherwise the user's output. It then calls
 * run or convert, both of which execute processSources. In modes 1 and 2 that method hands every
 * reader to the writer in one call; in other modes it copies samples track by track. In modes 3
 * and 4 a reflectively loaded ConverterEngine then turns the temporary file into the final output.
 * Each early return and the normal end of processSources send a level-100 message and call
 * cleanUp, while cancel from another thread sets a flag that is checked between steps.
 */
package unnamed;

import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
*    Converts a set of source files into a single output file and
*    reports progress and messages to the registered listeners.
*/
public class AVgenConverter implements Runnable, ProgressListener
{
    /**
     * Gates the diagnostic printing in the static initializer and the per-attempt messages in
     * cleanUp's delete retries.
     */
    private static boolean debug            = false;
    /**
     * Loaded once when the class initializes, for the default locale. All user-visible text and
     * the extension checks come from its keys, so a missing key raises MissingResourceException at
     * the point of use.
     */
    private static ResourceBundle bundle    = ResourceBundle.getBundle("avgen.resources.AVgenRes",Locale.getDefault());

    /**
     * Ticks per second for the track being copied. processSources replaces it with each reader's
     * timescale, or 1000 when that is not positive. The MediaWriter is constructed with the value
     * it holds beforehand, which is 1000 after initialize.
     */
    private    int          blockSize       = 1000;    // Timescale of the current source.
    private    String[]     inputPaths      = null;    // Source file set.
    private    String       outputPath      = null;    // Output file.
    private    File         tempFile        = null;    // Temporary file for mp4 conversion input
    private    String       mp4Output       = null;    // Output file in mode 3.
    private    String       ismaOutput      = null;    // Output file in mode 4.
    /**
     * Passed to writeSources only in modes 1 and 2. initialize replaces values below 100 with
     * 1024.
     */
    private    int          bufferSize      = 1024;    // Buffer size for modes 1 and 2.
    /**
     * Size limit handed to the mode-3 encoder. Values below 1024 fall back to 100 * 1024 * 1024
     * bytes; ismaMaxSize follows the same rule for mode 4.
     */
    private    int          mp4MaxSize      = 100 * 1024 * 1024;
    private    int          ismaMaxSize     = 100 * 1024 * 1024;
    /**
     * Encoder cache settings for modes 3 and 4. initialize substitutes a new CacheSetting parsed
     * from "time 5.0" when the caller passes null, so runEncoder can dereference them.
     */
    private    CacheSetting mp4Options    = null;
    private    CacheSetting ismaOptions   = null;
    /**
     * Holds one reader per entry of inputPaths, at the same index. The per-track loop,
     * writeSources, closeSources and cleanUp all walk it in that order.
     */
    private    TrackReader[] sources        = null;    // Input source iterators.
    /**
     * Every message built by notifyListeners goes to each entry in insertion order. convert adds
     * the converter itself, so its own logMessage also sees every message.
     */
    private    Vector       listeners       = new Vector();
    /**
     * Volatile so that a cancel call made on another thread becomes visible to the thread running
     * processSources without locking. That thread holds the instance monitor for the whole run.
     */
    private    volatile boolean cancelled   = false;
    private    MediaWriter  writer          = null;
    private    String       comment         = null;
    /**
     * Set from getMaxTrackIndex only when ismaEnabled is true. It is passed to writeSources and
     * reported after the writer closes, with a negative value choosing the alternative message.
     */
    private    int          streamCount     = -1;      // No ISMA track index by default.
    private    boolean      ismaEnabled     = false;   // No ISMA extensions by default.
    /**
     * Incremented once per track in the per-source loop, so the first input gets id 3 and the
     * second gets id 4.
     */
    private    int          nextTrackId     = 3;       // Starting track id.
    /**
     * progressMax is the value progress reaches on success. reserveRatio lowers the total budget
     * in modes 1 and 2 to (int)(100 * 0.9) = 90.
     */
    private    static int   progressMax     = 100;
    private    static double reserveRatio   = 0.1;     // Reserve 10% of the progress in modes 1 and 2.
    /**
     * Static, so it is shared by all instances. Both writes happen inside a block synchronized on
     * the class, and perSourceBudget is derived from it in the same block.
     */
    private    static int   progressBudget  = 0;       // Actual progress computed in initialize().
    /**
     * Integer share of the budget for each source. With three sources in mode 0 it is 100 / 3 =
     * 33, so the loop's windows are 0–33, 33–66 and 66–99, and the final step sets progress to
     * progressMax.
     */
    private    int          perSourceBudget = 0;
    private    int          progress        = 0;
    private    long         sourceLength    = 0;
    /**
     * Set per source by computeSourceLength. timeBased chooses between sample time and accumulated
     * byte count as the progress measure, and progressScale converts that measure into progress
     * units.
     */
    private    boolean      timeBased       = true;
    private    double       progressScale   = 0;
    /**
     * Modes 1 and 2 feed all readers to writeSources. Modes 3 and 4 write a temporary file and
     * then run the encoder. Modes 0 and 1 enable the ISMA track index reporting.
     */
    private    int          mode = 0;                           // Default mode is ISMA.
    /**
     * Holds the highest severity, 1 or 2, that logMessage has received; it never decreases during
     * a run. convert returns it, and initialize resets it to 0.
     */
    private    int          logLevel = 0;                       // Default is no error.
    /**
     * Nothing in this class sets it true, so while it stays false initialize throws for mode 3,
     * and processSources also refuses that mode.
     */
    private static boolean  mp4Supported = false;               // Not yet supported.
    private static boolean  m2tSupported = false;

    /**
     * Class.forName either returns a Class or throws; it never returns null. The flag therefore
     * becomes true exactly when loading M4MuxConverter succeeds. Catching Throwable also absorbs
     * linkage errors from a class that is absent or broken.
     */
    static
    {
        try
        {
            m2tSupported = (Class.forName("unnamed.M4MuxConverter") != null);
            if (debug) System.out.println("AVgenConverter static init - m2tSupported_=" + m2tSupported);
        }
        catch (Throwable t)
        {
            if (debug) System.out.println("AVgenConverter static init - m2tSupported_=" + m2tSupported + " throwable=" + t);
        }
    }

    /**
    *    Simple file path manipulation utility.
    *    A path ending in a quote is returned as is.  If the path has no dot,
    *    or ends in a dot, the suffix is appended; if the suffix begins with
    *    a dot, no further dot is added.  Otherwise the path is returned as is.
    */
    public static String appendSuffix(String path, String suffix)
    {
        // Examples: ("movie", "mp4") gives "movie.mp4"; ("movie.", "mp4") gives "movie.mp4";
        // ("movie.avi", "mp4") is returned unchanged. A null suffix throws NullPointerException
        // once the path is non-null and not quoted.
        String dot = ".";

        if (path == null) return null;
        if (path.endsWith("\"")) return path;
        if (suffix.startsWith(".")) dot = "";

        // lastIndexOf scans the whole path, so a dot in a directory name also counts as an
        // existing extension.
        int dotIndex = path.lastIndexOf('.');
        if (dotIndex < 0)
        {
            return (path + dot + suffix);
        }

        // Path ends in a dot: append as well.
        if (dotIndex == path.length() - 1)
        {
            return (path + dot + suffix);
        }

        // Otherwise, a dot already exists, so just return as is.
        return path;
    }

    /**
    *    Add a progress listener.
    */

    public final void addListener(ProgressListener listener)
    {
        // Vector.contains uses equals, so a listener added twice still receives each message only
        // once.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    /**
     * Implements ProgressListener for the case where convert registers the converter as its own
     * listener. Levels 1 and 2 can only raise logLevel; 0, 100 and any other value leave it alone.
     */
    public final void logMessage(Object origin, int level, String message)
    {
        switch (level)
        {
            case 1:
                if (logLevel < 1) logLevel = 1;
                break;

            case 2:
                if (logLevel < 2) logLevel = 2;
                break;

            default: // no action
                break;
        }

        // notifyListeners always passes this as the origin, so the self-registered converter
        // prints every message it sends to itself, while messages from other origins only affect
        // logLevel.
        if (origin == this)   // only print messages sent by self
        System.out.println(message);
    }

    /**
    *    Cancel the conversion.  Another thread can call
    *    this to stop the lengthy conversion.
    */
    public final void cancel()
    {
        // The flag is checked before the writer is opened and before each sample in the per-track
        // loop. The writeSources call of modes 1 and 2 and the encoder stage run to completion
        // once started.
        cancelled = true;
    }

    /**
    *    Close the source readers. A reader already closed stays closed.
    */
    private final void closeSources()
    {
        // Each close is wrapped on its own, so a reader that throws, or a null slot left by a
        // failed open in initialize (NullPointerException), does not stop the remaining readers
        // from being closed.
        for (int j = 0; j < sources.length; j++)
        {
            try { sources[j].close(); } catch (Exception e) {}
        }
    }

    /**
    *    Close the source readers and the MediaWriter, if it is still open, and
    *    delete the temporary output file if one was being used.
    */
    private final void cleanUp()
    {
        // Can run more than once per conversion: the writer and tempFile references are nulled
        // here, and closeSources swallows errors from readers that processSources has already
        // closed.
        if (sources != null) closeSources();

        // In the success path processSources closes the writer and nulls it first, so this branch
        // only runs after a failure or cancellation.
        if (writer != null)
        {
            try { writer.close(); } catch (Exception e) {}
            writer = null;
            System.gc();
        }

        // In modes 3 and 4 this is the intermediate file the writer produced and the encoder read.
        // It is removed whether or not the conversion succeeded.
        if (tempFile != null)
        {
            try
            {
                String fileName = tempFile.getAbsolutePath();
                boolean deleted = false;
                deleted = tempFile.delete();
                if (!deleted)
                {
                    // When the first delete fails, up to ten more attempts follow. Each requests
                    // garbage collection, and a failed attempt sleeps 100 ms, which bounds the
                    // wait to about one second.
                    int tryCount = 10;
                    while ((!deleted) && tryCount > 0)
                    {
                        tryCount--;
                        System.gc();
                        deleted = tempFile.delete();
                        if (!deleted)
                        {
                            try { Thread.sleep(100); } catch (Throwable t) {}
                        }
                        if (debug) notifyListeners(2, "AVgenConverter.cleanUp() - tryCount=" + tryCount);

                    }
                }
                // Only a file that is still present after all retries is reported, as a level-2
                // message that carries its absolute path.
                if (!deleted)
                {
                    Object[] tokens = new Object[1];
                    tokens[0] = fileName;
                    MessageFormat formatter = new MessageFormat(bundle.getString("0"));
                    String errorMsg = formatter.format(tokens);
                    notifyListeners(2, errorMsg);
                }
            }
            catch (Exception e) {}
        }
        // Cleared even when deletion failed, so a later cleanUp does not try again or report the
        // same file twice.
        tempFile = null;
    }

    /**
    *    Run the converter that turns the intermediate file into the final output.
    */
    private final boolean runEncoder(String isma, String mp4, int maxSize, CacheSetting options, boolean useFragmentTracks)
    {
        // Loads the engine class by name only when useFragmentTracks is false, which is mode 4.
        // With true, as in mode 3, no class is loaded, so the method prints the message for key
        // "P" and returns false. newInstance and the cast to ConverterEngine fail into the catch
        // block when the class lacks a public no-argument constructor or has another type.
        ConverterEngine converter = null;
        try
        {
            Class encoder = null;
            if (!useFragmentTracks)
            {
                encoder = Class.forName("unnamed.M4MuxConverter");
            }
            if (encoder != null) converter = (ConverterEngine)encoder.newInstance();
            if (converter == null)
            {
                String errKey = (useFragmentTracks ? "P" : "Q");
                String errMsg = bundle.getString(errKey);
                System.out.println(errMsg);
                return (false);
            }
        }
        catch (Exception e)
        {
            String errKey = (useFragmentTracks ? "R" : "S");
            Object[] toks = new Object[1];
            toks[0] = e;
            MessageFormat fmt = new MessageFormat(bundle.getString(errKey));
            String errMsg = fmt.format(toks);
            System.out.println(errMsg);
            e.printStackTrace();
            return (false);
        }
    
        try
        {
            // initialize guarantees options is non-null, either the caller's setting or the "time
            // 5.0" default.
            converter.setOptions(options.getKind(), options.getSize(), options.getFactor());
            // Transport output is switched on only for the mode-4 path, where useFragmentTracks is
            // false.
            if (useFragmentTracks) converter.setTransportOutput(false);
            else converter.setTransportOutput(true);
            converter.setMaxSize(maxSize);
            // Any non-zero status from convert counts as failure; processSources then sends key
            // "G" as an error and cleans up.
            if (converter.convert(isma, mp4) != 0)
            {
                String errKey = (useFragmentTracks ? "V" : "W");
                String errMsg = bundle.getString(errKey);
                System.out.println(errMsg);
                return (false);
            }
            // Rounds the conversion time to two decimals: 3.14159 becomes (int)(314.159 + 0.5) =
            // 314, then 314 * 0.01, about 3.14.
            double convTime = ((int)(100.0 * converter.getConversionTime()+0.5)) * 0.01;
            String convKey = (useFragmentTracks ? "T" : "U");
            Object[] toks = new Object[2];
            toks[0] = mp4;
            toks[1] = String.valueOf(convTime);
            MessageFormat fmt = new MessageFormat(bundle.getString(convKey));
            String convMsg = fmt.format(toks);
            System.out.println(convMsg);
            // The first message only goes to standard output, while this shorter one also reaches
            // every listener at level 0.
            fmt = new MessageFormat(bundle.getString("Z"));
            convMsg = fmt.format(new Object[]{String.valueOf(convTime)});
            notifyListeners(0, convMsg);
        }
        catch (Exception e)
        {
            String errKey = (useFragmentTracks ? "X" : "Y");
            Object[] args = new Object[2];
            args[0] = mp4;
            args[1] = e;
            MessageFormat fmt = new MessageFormat(bundle.getString(errKey));
            String errMsg = fmt.format(args);
            System.out.println(errMsg);
            e.printStackTrace();
            return (false);
        }

        return (true);    
    }
    
    /**
    *    Perform the conversion with all parameters and notify instance
    *    of progress.
    *    This is a convenience method, which calls 'initialize' and 'run'
    *    in sequence.  If GUI progress reporting is needed, use the separate
    *    method calls.
    */
    public final synchronized int convert
    (
        String[] sources,
        String output,
        int      mode,
        int      bufSize,
        int      mp4Max,
        CacheSetting mp4Opts,
        int      ismaMax,
        CacheSetting ismaOpts,
        String   comment
    )
    throws Exception
    {
        // Runs the whole conversion synchronously on the calling thread. Exceptions from
        // initialize propagate before the converter registers itself, so those messages are not
        // printed here. The return value is the highest severity seen: 0, 1 or 2.
        initialize(sources, output, mode, bufSize, mp4Max, mp4Opts, ismaMax, ismaOpts, comment);
        addListener(this);
        processSources();
        return logLevel;
    }

    /**
    *    This does the actual conversion processing.  Call this method in a separate
    *    thread for responsive progress reporting.
    *    It is assumed that 'initialize' has already been called successfully.
    */
    private final synchronized void processSources()
    {
        // These checks repeat parts of initialize because run can reach this method on an instance
        // that was never initialized, or whose initialize threw.
        if (inputPaths == null)
        {
            String errMsg = buildMessage(2, bundle.getString("f"), null);
            notifyListeners(2, errMsg);
            String doneMsg = bundle.getString("d");
            notifyListeners(100, doneMsg);
            cleanUp();
            return;
        }

        if (outputPath == null)
        {
            String errMsg = buildMessage(2, bundle.getString("h"), null);
            notifyListeners(2, errMsg);
            String doneMsg = bundle.getString("d");
            notifyListeners(100, doneMsg);
            cleanUp();
            return;
        }

        // Applies the same range defaults that initialize applied to its parameters. In modes 3
        // and 4 it also requires the final output path, which initialize stores only for those
        // modes.
        switch(mode)
        {
            case 2:
            case 1:
                if (bufferSize < 100) bufferSize = 1024;  // current default
                break;
            case 3:
                if (!isMp4Supported())
                {
                    String errMsg = buildMessage(2, bundle.getString("O"), null);
                    notifyListeners(2, errMsg);
                    String doneMsg = bundle.getString("d");
                    notifyListeners(100, doneMsg);
                    cleanUp();
                    return;
                }
                if (mp4Output == null)
                {
                    String errMsg = buildMessage(2, bundle.getString("h"), null);
                    notifyListeners(2, errMsg);
                    String doneMsg = bundle.getString("d");
                    notifyListeners(100, doneMsg);
                    cleanUp();
                    return;
                }
                if (mp4MaxSize < 1024) mp4MaxSize = 100 * 1024 * 1024;  // arbitrary 100 megabyte default
                break;
            case 4:
                if (!isM2tSupported())
                {
                    String errMsg = buildMessage(2, bundle.getString("O"), null);
                    notifyListeners(2, errMsg);
                    String doneMsg = bundle.getString("d");
                    notifyListeners(100, doneMsg);
                    cleanUp();
                    return;
                }
                if (ismaOutput == null)
                {
                    String errMsg = buildMessage(2, bundle.getString("h"), null);
                    notifyListeners(2, errMsg);
                    String doneMsg = bundle.getString("d");
                    notifyListeners(100, doneMsg);
                    cleanUp();
                    return;
                }
                if (ismaMaxSize < 1024) ismaMaxSize = 100 * 1024 * 1024;  // arbitrary 100 megabyte default
                break;
        }

        // The writer below is built with blockSize, so a non-positive value aborts the run before
        // any output is opened.
        if (blockSize <= 0)
        {
            String errMsg = buildMessage(2, bundle.getString("i"), null);
            notifyListeners(2, errMsg);
            String doneMsg = bundle.getString("d");
            notifyListeners(100, doneMsg);
            cleanUp();
            return;
        }

        // Cancellation requested before or during the checks ends the run with the cancel message
        // from key "e" instead of key "d".
        if (cancelled)
        {
            String doneMsg = bundle.getString("e");              
            notifyListeners(100, doneMsg);
            cleanUp();
            return;
        }

        // Filled at the same index as sources, either by the per-track loop or by nextResult in
        // modes 1 and 2, and then passed whole to writeResults.
        TrackResult results[] = null;
        String outFile = null;
        switch(mode)
        {
            case 3:
                outFile = mp4Output;
                break;

            case 4:
                outFile = ismaOutput;
                break;

            default:
                outFile = outputPath;
        }

        // Announces the user's final target; in modes 3 and 4 that is not the temporary file the
        // writer is about to fill.
        String statusMsg = bundle.getString("j") + " " + outFile;
        notifyListeners(0, buildMessage(0, statusMsg, null));
        if (comment != null) notifyListeners(0, comment); // write to log

        switch(mode)
        {
            case 3:
                // The extension check is case-insensitive and produces only a level-1 warning;
                // processing continues whatever the suffix.
                if (mp4Output.toUpperCase().endsWith(bundle.getString("J").toUpperCase()) == false)
                notifyListeners
                (
                    1,
                    buildMessage(1, bundle.getString("D"), mp4Output)
                );
                break;

            case 4:
                if (ismaOutput.toUpperCase().endsWith(bundle.getString("K").toUpperCase()) == false)
                notifyListeners
                (
                    1,
                    buildMessage(1, bundle.getString("E"), ismaOutput)
                );
                break;

            default:
                if (outputPath.toUpperCase().endsWith(bundle.getString("I").toUpperCase()) == false)
                notifyListeners
                (
                    1,
                    buildMessage(1, bundle.getString("k"), outputPath)
                );
        }

        if (cancelled)
        {
            String doneMsg = bundle.getString("e");              
            notifyListeners(100, doneMsg);
            cleanUp();
            return;
        }

        try
        {
            // Always writes outputPath, which is the temporary file in modes 3 and 4.
            writer = new MediaWriter(outputPath, blockSize, comment);

            // For majority of cases:
            results = new TrackResult[sources.length];
            // Any mode other than 1 and 2, including 0 and unknown values, copies the sources one
            // at a time here.
            if (!(mode == 1 || mode == 2))  // modes 1 and 2 are handled below
            {
                int nextProgress = 0;
                for (int i=0; i < sources.length; i++)
                {
                    TrackReader currentInput = null;
                    try
                    {
                        String statusMsg2 = bundle.getString("m") +" " + inputPaths[i];
                        notifyListeners(0, buildMessage(0, statusMsg2, null));
                        currentInput = sources[i];
                        MediaTrack track = currentInput.getTrack();
                        // Each track gets the next id before the writer registers it, so ids
                        // follow the input order.
                        track.setTrackId(nextTrackId++);
                        TrackSettings settings = track.getSettings();
                        // A non-positive timescale falls back to 1000 ticks per second. Setting
                        // settings.timeScale before addTrack makes the written track use the same
                        // scale that the sample times are divided by.
                        int timeScale = currentInput.getTimescale();
                        if (timeScale > 0)
                        {
                            blockSize = timeScale;
                        }
                        else blockSize = 1000;
                        settings.timeScale = blockSize;
                        TrackWriter tw = writer.addTrack(track);
                        writer.copyEditList(currentInput, track.getTrackNumber());
                        AdifFrame s;
                        int count = 0;
                        double maxTime = 0;
                        double start = 0;
                        double stop = 0;
                        double progressTime = 0;
                        // Each source owns the progress window from lastProgress to nextProgress.
                        // With two sources in mode 0, perSourceBudget is 50, so the first source
                        // reports within 0–50 and the second within 50–100.
                        int lastProgress = nextProgress;
                        nextProgress += perSourceBudget;
                        // Opens the path again through a separate reader to choose the progress
                        // measure and scale; currentInput is not consumed by this.
                        computeSourceLength(inputPaths[i]);
                        s = currentInput.readSample();
                        while (s != null)
                        {
                            if (cancelled)
                            {
                                String doneMsg = bundle.getString("e");              
                                notifyListeners(100, doneMsg);
                                cleanUp();
                                return;
                            }
                            count++;
                            double sampleTime;
                            // Tick values are used only when the reader has a positive timescale
                            // and both ticks are set. For example, startTicks 180000 with
                            // blockSize 90000 gives start 2.0 s and sampleTime 2000 ms. Otherwise
                            // the millisecond fields are divided by 1000.
                            if (timeScale > 0 &&
                                s.startTicks != -1 &&
                                s.stopTicks != -1)
                            {
                                start = ((double)s.startTicks) / ((double)blockSize);
                                stop = ((double)s.stopTicks) / ((double)blockSize);
                                sampleTime = 1000.0 * ((double)s.startTicks) / ((double)blockSize);
                            }
                            else
                            {
                                start = s.startMillis / 1000.0;
                                stop = s.stopMillis / 1000.0;
                                sampleTime = 1000.0 * start;
                            }
    
    
    
                            // Samples go to the writer with times in seconds, together with the
                            // reader's data, size, flags and attributes.
                            tw.addSample(new MediaSample(s.data, s.size, start, stop, s.flags, s.attributes));
                            // In time mode progress follows the latest sample time in
                            // milliseconds, not a running sum. In byte mode it sums sample sizes.
                            if (timeBased) 
                            {
                                progressTime = sampleTime;  // uses progress from track time
                            }
                            else
                            {
                                progressTime += s.size; // else bytes
                            }
                            // Example: perSourceBudget 50 and sourceLength 20000 give
                            // progressScale 0.0025, so a measure of 8000 adds 20 to lastProgress.
                            // The clamp on the next line keeps the value inside this source's
                            // window.
                            int newProgress = lastProgress + (int)(progressTime * progressScale);
                            if (newProgress > nextProgress) newProgress = nextProgress;
                            progress = newProgress;
                            s = currentInput.readSample();
                        }
                        // A source that yields no samples aborts the whole conversion, even when
                        // earlier tracks were already written.
                        if (count == 0)
                        {
                            String errMsg = buildMessage(2, bundle.getString("n"), inputPaths[i]);
                            notifyListeners(2, errMsg);
                            String doneMsg = bundle.getString("d");
                            notifyListeners(100, doneMsg);
                            cleanUp();
                            return;                    
                        }
                        double avgTime = 0;
                        // Estimates the last sample's duration as the average spacing of sample
                        // decoding times, counting the first as zero. Here stop holds the last
                        // sample's decoding time in seconds (start, its composition time, is out of
                        // order with B-frames). With 11 samples and a last one at 10.0 s,
                        // avgTime is 1.0 and the track duration becomes 11.0 s. A single sample
                        // gives a duration equal to its own time.
                        if (count > 1) avgTime = stop / ((double)(count - 1));
                        double duration = stop + avgTime;  // Assume all values are positive.
    
                        tw.setDuration(duration);
                        reportTrackInfo(currentInput, duration);
                        // The reader is closed here and again by cleanUp through closeSources,
                        // which ignores the second close.
                        currentInput.close();
    
                        // complete finishes the track writer, and buildResult turns what it
                        // returns into this source's entry for writeResults.
                        results[i] = writer.buildResult(tw.complete());
                        // Moves progress to the end of this source's window, whatever the last
                        // sample reached.
                        progress = lastProgress + perSourceBudget;
                    }
                    catch (Exception e)
                    {
                        // The exception text may be null, in which case string concatenation shows
                        // it as "null" after the path.
                        String errMsg = buildMessage(2, e.getMessage(), inputPaths[i]);
                        notifyListeners(2, errMsg);
                        String doneMsg = bundle.getString("d");
                        notifyListeners(100, doneMsg);
                        cleanUp();
                        return;
                    }            
                }
            }

            // Determine the ISMA track index:
            if (ismaEnabled) streamCount = getMaxTrackIndex(inputPaths);
            
            // Modes 1 and 2 hand all sources to the writer at once:
            TrackReader[] inputs = null;
            // Before this switch, streamCount has been set from getMaxTrackIndex when ismaEnabled.
            // That call reopens the input paths and gives -1 for more than two inputs, an unknown
            // track, a duplicate type or a missing index. In modes 1 and 2 progress stays at 0
            // through writeSources, because only the per-track loop and the final step update it.
            switch(mode)
            {
                case 1:
                case 2:
                    int pktSize = 0;
                    String inputDescription = "";
                    if (mode == 1)
                    {
                        pktSize = 2;
                        inputDescription = bundle.getString("o");
                    }
                    else
                    {
                        pktSize = 3;
                        inputDescription = bundle.getString("p");
                    }
                    String inputMsg = buildMessage(0, inputDescription, null);
                    notifyListeners(0, inputMsg);                    
                    String bufferMsg = bundle.getString("A") + ": " + bufferSize;
                    bufferMsg = buildMessage(0, bufferMsg, null);
                    notifyListeners(0, bufferMsg);

                    try
                    {
                        inputs = sources;
                        writer.writeSources(inputs, inputs.length, pktSize, bufferSize, streamCount, false, false);
                        // Each reader is closed in input order, and nextResult is read once per
                        // reader, so the results line up with the inputs by index.
                        for (int i=0; i < inputs.length; i++)
                        {
                            inputs[i].close();
                            results[i] = writer.nextResult();
                        }
                    
                    }
                    catch (Exception e)
                    {
                        String inputError = bundle.getString("q");
                        String errMsg = buildMessage(2, inputError, null);
                        notifyListeners(2, errMsg);
                        String doneMsg = bundle.getString("d");
                        notifyListeners(100, doneMsg);
                        cleanUp();
                        return;                    
                    }
                    
                    break;

                default:
                    // (Handled in loop above.)
            }

            // A false return from writeResults is the only failure signal here; it aborts before
            // the writer is closed normally, and cleanUp closes it.
            if (!writer.writeResults(results))
            {
                String errMsg = buildMessage(2, bundle.getString("N"), null);
                notifyListeners(2, errMsg);
                String doneMsg = bundle.getString("d");
                notifyListeners(100, doneMsg);
                cleanUp();
                return;
            }
            // Nulling the writer after a normal close keeps cleanUp from closing it a second time.
            writer.close();
            writer = null;
            
            // Report the ISMA track index, if any:
            if (ismaEnabled)
            {
                String message = null;
                // Reached only in modes 0 and 1. A non-negative index is formatted into the "z"
                // message; -1 selects the "M" text.
                if (streamCount >= 0)
                {
                    Object[] toks = new Object[1];
                    toks[0] = Integer.valueOf(streamCount);
                    message = MessageFormat.format(bundle.getString("z"), toks);
                }
                else
                {
                    String integrityMsg = bundle.getString("M");
                    message = integrityMsg;
                }
                notifyListeners(0, buildMessage(0, message , null));
            }

            // Modes 3 and 4 convert the temporary file into the final output:
            switch(mode)
            {
                // Mode 3 uses the mp4 size, options and output with useFragmentTracks true. Mode 4
                // uses the ISMA values with false. Both read the intermediate outputPath.
                case 3:
                case 4:
                    String mp4Msg = bundle.getString("C");
                    notifyListeners(0, buildMessage(0, mp4Msg, null));
                    String maxMsg = null;
                    int maxSize = 0;
                    CacheSetting options = null;
                    String outPath = null;
                    boolean useFragmentTracks = false;
                    if (mode == 3)
                    {
                        maxSize = mp4MaxSize;
                        options = mp4Options;
                        outPath = mp4Output;
                        useFragmentTracks = true;
                    }
                    else
                    {
                        maxSize = ismaMaxSize;
                        options = ismaOptions;
                        outPath = ismaOutput;
                    }
                    maxMsg = bundle.getString("B") + ": " + maxSize;
                    maxMsg = buildMessage(0, maxMsg, null);
                    notifyListeners(0, maxMsg);                    
                    if (!runEncoder(outputPath, outPath, maxSize, options, useFragmentTracks))
                    {
                        String doneMsg = bundle.getString("G");              
                        String errMsg = buildMessage(2, doneMsg, null);
                        notifyListeners(2, errMsg);
                        notifyListeners(100, bundle.getString("d"));                    
                        cleanUp();
                        return;
                    }
                    break;

                default:
                    // no action
            }
        }
        catch (Exception e)
        {
            // Covers failures outside the inner handlers, such as constructing the writer or the
            // ISMA index step. An exception message that is null is formatted as "null".
            String errMsg = buildMessage(2, e.getMessage(), null);
            notifyListeners(2, errMsg);
            notifyListeners(100, bundle.getString("d"));
            cleanUp();
            return;
        }

        // Only a fully successful run sets progress to progressMax; the failure paths leave it
        // where the last update put it.
        progress = progressMax;
        notifyListeners(100, bundle.getString("d"));
        cleanUp();
    }

    /**
     * The fragment is removed first, so "clip.mp4#2" is checked as the file "clip.mp4". A null
     * path returns false without touching the file system.
     */
    public static boolean fileExists(String filepath)
    {
        boolean fileFound = false;
        if (filepath == null) return false;
        String localPath = stripFragment(filepath);
        fileFound = (new File(localPath)).exists();
        return fileFound;
    }

    /**
    *    Return true if the source specified by this path is readable.
    *    If it throws an exception, then it is not readable.
    */
    public static boolean isReadableSource(String inputPath)
    {
        // A source counts as readable when TrackReader.open returns a reader; that reader is
        // closed at once, and any exception or a null result gives false.
        if (inputPath == null) return false;
        try
        {
            TrackReader source = TrackReader.open(inputPath);
            if (source != null)
            {
                try { source.close(); } catch (Exception ce) {}
                return true;
            }
        }
        catch (Exception e) {}
        return false;
    }

    /**
    *    Notify all observers of progress status and message.
    */
    private final void notifyListeners(int progress, String progressMsg)
    {
        // Runs on the converting thread, and a listener that blocks stalls the conversion. The int
        // argument carries a severity of 0, 1 or 2, or 100 for the completion message.
        Enumeration listenerEnum = listeners.elements();
        while (listenerEnum.hasMoreElements())
        {
            ((ProgressListener)listenerEnum.nextElement()).logMessage(this,  progress, progressMsg);
        }
    }

    /**
     * Examples: "clip.mp4#3" gives "mp4", "clip.mp4" gives "mp4", "clip" gives "". When the last
     * '#' comes before the last dot, everything after the dot is returned, so "a#b.mp4" gives
     * "mp4".
     */
    public static String getExtension(String filename)
    {
        if (filename == null) return null;
        String ext = "";
        int hashPos = filename.lastIndexOf("#");
        int dotPos  = filename.lastIndexOf(".");
        if (dotPos < 0) ext = "";
        else
        {
            if (hashPos > dotPos)
            {
                ext = filename.substring(dotPos+1, hashPos);
            }
            else ext = filename.substring(dotPos+1);
        }
        return ext;
    }

    /**
     * The text is cut at the last '#' only when a dot at index 1 or later precedes it. "x.mp4#1"
     * becomes "x.mp4", while "#1" and ".mp4#1" are returned unchanged.
     */
    public static String stripFragment(String fileSpec)
    {
        if (fileSpec == null) return null;
        String filePath = null;

        int hashPos = fileSpec.lastIndexOf("#");
        int dotPos  = fileSpec.lastIndexOf(".");
        if (dotPos > 0 && hashPos > dotPos)
        {
            filePath = fileSpec.substring(0, hashPos);
        }
        else filePath = fileSpec;
        return filePath;
    }


    /**
    *    Given the specified input files, with at most one audio track
    *    and one video track, return the MAXIMUM of the ISMA track indexes.
    */
    public final int getMaxTrackIndex(String[] inputs)
    {
        // Accepts only one or two inputs. Each must exist, open, and be exactly one audio or one
        // video track, and every track found needs a known index; any violation or exception gives
        // -1. For an audio index 1 and a video index 2 the result is 2; a single audio source
        // returns its own index, because the video index stays -1.
        if ((inputs == null) || (inputs.length == 0) || inputs.length > 2) return -1;
        boolean audioTrackFound = false;
        boolean videoTrackFound = false;
        int audioTrackIndex = -1;
        int videoTrackIndex = -1;

        try
        {
            for (int i=0; i < inputs.length; i++)
            {
                if (!fileExists(inputs[i])) return -1 ;
                TrackReader source = TrackReader.open(inputs[i]);
                MediaTrack track = source.getTrack();
                source.close();
                if (isAudioTrack(track))
                {
                    if (audioTrackFound) return -1;
                    audioTrackFound = true;
                    audioTrackIndex = TrackUtils.getIsmaTrackIndex(track);
                }
                else if (isVideoTrack(track))
                {
                    if (videoTrackFound) return -1;
                    videoTrackFound = true;
                    videoTrackIndex = TrackUtils.getIsmaTrackIndex(track);
                }
                else return -1;  // just some unknown track
            }
            if (audioTrackFound && (audioTrackIndex == -1)) return -1;
            if (videoTrackFound && (videoTrackIndex == -1)) return -1;
        }
        catch (Exception e)
        {
            return -1;
        }

        // Return the maximum index found.
        if (videoTrackIndex > audioTrackIndex) return videoTrackIndex;
        return audioTrackIndex;
    }

    /**
     * Sets timeBased, sourceLength and progressScale for the per-track loop. A positive reader
     * length selects time-based progress; otherwise byte-based progress with a byte total as the
     * length.
     */
    private final void computeSourceLength(String filespec)
    {
        long fileLength = 0;
        try
        {
            TrackReader lengthReader = TrackReader.open(filespec);
            try { fileLength = lengthReader.getLength(); }
            finally { try { lengthReader.close(); } catch (Exception e) {} }
            if(fileLength > 0)
            {
                timeBased = true;
                sourceLength = fileLength;
            }
            else
            {
                sourceLength = 0;
                timeBased = false;
                String extension = getExtension(filespec);

                // For "mp4" sources, bytes are summed over the chunks of the track named by the
                // fragment, and only when parseTrackSpecifier returns a positive index; otherwise
                // sourceLength stays 0.
                if (extension.equalsIgnoreCase("mp4"))
                {
                    String localPart = stripFragment(filespec);
                    Mp4File mp4in = new Mp4File(localPart);
                    int trackIndex = mp4in.parseTrackSpecifier(filespec);
                    if (trackIndex > 0)
                    {
                        FrameReader reader = mp4in.openFragmentReader(trackIndex);
                        int chunkCount = reader.getChunkCount();
                        for (int i=0; i < chunkCount; i++) sourceLength += reader.getChunkLength(i);
                        reader.close();
                    }
                    mp4in.close();
                }
                else // just read file length
                {
                    String localPart = stripFragment(filespec);
                    File tempFile = new File(localPart);
                    sourceLength = tempFile.length();
                }
            }
            // Example: perSourceBudget 45 and sourceLength 9000 give a scale of 0.005 progress
            // units per unit of the chosen measure.
            progressScale = (double)perSourceBudget / (double)sourceLength;
        }
        catch (Throwable t)
        {
            // Any failure falls back to time mode with progressScale equal to the whole budget. A
            // sample at 0 ms then adds nothing, and any sample at 1 ms or later reaches the clamp
            // at the window's end.
            timeBased = true;  // default to time allocation of progress
            progressScale = perSourceBudget;
            sourceLength = 0;
        }
    }

    /**
    *    Get the maximum progress value, after the initialize method has been called.
    */
    public final int getProgressMax()
    {
        return progressMax;
    }

    public final int getProgress()
    {
        // Updated by processSources once per sample and at each source's end, so another thread
        // can poll it while run executes.
        return progress;
    }

    /**
    *    Initialize the conversion parameters and open the sources.
    */
    public final synchronized void initialize
    (
        String[] sources,
        String output,
        int      mode,
        int      bufSize,
        int      mp4Max,
        CacheSetting mp4Opts,
        int      ismaMax,
        CacheSetting ismaOpts,
        String   comment
    )
    throws Exception
    {
        // Initialize static and instance:
        inputPaths = null;
        // Every per-run field is reset, so one instance can be initialized again for another
        // conversion. The shared static budget is reset under the class lock.
        outputPath = null;
        tempFile = null;
        mp4Output = null;
        ismaOutput = null;
        this.mode = mode;
        bufferSize = 1024;
        this.mp4MaxSize = 100 * 1024 * 1024;
        this.ismaMaxSize = 100 * 1024 * 1024;
        this.sources = null;   // Input source iterators.
        cancelled = false;
        logLevel = 0;
        writer = null;
        blockSize = 1000;
        this.comment = null;
        streamCount = -1;      // No ISMA track index by default.
        ismaEnabled = false;   // No ISMA extensions by default.
        nextTrackId = 3;       // Starting track id.
        synchronized (AVgenConverter.class) { progressBudget = 0; }    // Per instance, per progress. 
        perSourceBudget = 0;   // Per source, per progress. 
        progress = 0;          // Per instance, per progress. 
        timeBased = true;      // Per instance, per progress, per source. 
        progressScale = 0;     // Per instance, per progress, per source.

        // The output path is checked before the sources, so when both are null the message from
        // key "h" is the one thrown.
        if (output == null)
        {
            String errMsg = buildMessage(2, bundle.getString("h"), null);
            throw (new Exception(errMsg));
        }

        if (sources == null)
        {
            String errMsg = buildMessage(2, bundle.getString("f"), null);
            throw (new Exception(errMsg));
        }

        // Only the parameter copies are adjusted here; the fields receive them further down. Modes
        // outside 1 to 4 pass without checks.
        switch(mode)
        {
            case 2:
            case 1:
                if (bufSize < 100) bufSize = 1024;  // current default
                break;
            case 3:
                if (!isMp4Supported())
                {
                    String errMsg = buildMessage(2, bundle.getString("O"), output);
                    throw (new Exception(errMsg));
                }
                if (mp4Max < 1024) mp4Max = 100 * 1024 * 1024;  // arbitrary 100 megabyte default
                break;
            case 4:
                if (!isM2tSupported())
                {
                    String errMsg = buildMessage(2, bundle.getString("O"), output);
                    throw (new Exception(errMsg));
                }
                if (ismaMax < 1024) ismaMax = 100 * 1024 * 1024;  // arbitrary 100 megabyte default
                break;
        }

        // Readers are opened in input order. A missing path throws before its reader is opened,
        // and its message is wrapped once more as a level-2 message.
        this.sources = new TrackReader[sources.length];
        for (int i=0; i < sources.length; i++)
        {
            try
            {
                if (!fileExists(sources[i]))
                {
                    String errMsg = buildMessage(2, bundle.getString("t"), sources[i]);
                    throw (new Exception(errMsg));
                }
            }
            catch (Exception e)
            {
                String errMsg = buildMessage(2, e.getMessage(), null);
                throw (new Exception(errMsg));
            }
            this.sources[i] = TrackReader.open(sources[i]);
        }

        // An empty sources array reaches this block and throws ArithmeticException from the
        // integer division by zero.
        synchronized (AVgenConverter.class)
        {
        switch (mode)
        {
            case 2:
            case 1:
                progressBudget =(int)((double)progressMax * (1.0 - reserveRatio));
                break;
            default: 
                progressBudget = progressMax;  // use whole 100% of progress
        }

        // Examples: two sources in mode 1 give 90 / 2 = 45 each; three sources in mode 0 give 100
        // / 3 = 33 each.
        perSourceBudget = progressBudget / sources.length;
        }
        this.inputPaths = sources;
        // In modes 3 and 4 the writer fills a newly created temporary file whose suffix comes from
        // key "I", and the caller's path is kept for the encoder stage. Other modes write straight
        // to the caller's path.
        switch(mode)
        {
            case 3:
                tempFile = File.createTempFile("IsmaGenTemp", "." + bundle.getString("I"));
                this.outputPath = tempFile.getAbsolutePath();
                this.mp4Output = output;
                break;
            case 4:
                tempFile = File.createTempFile("IsmaGenTemp", "." + bundle.getString("I"));
                this.outputPath = tempFile.getAbsolutePath();
                this.ismaOutput = output;
                break;
            default:
                this.outputPath = output;
        }
        bufferSize = bufSize;
        this.mp4MaxSize = mp4Max;
        this.ismaMaxSize = ismaMax;

        // Defaults are created whatever the mode, so runEncoder never receives null options.
        if (mp4Opts == null)
        {
            this.mp4Options = new CacheSetting();
            this.mp4Options.parseSetting("time 5.0");
        }
        else
        {
            this.mp4Options = mp4Opts;
        }

        if (ismaOpts == null)
        {
            this.ismaOptions = new CacheSetting();
            this.ismaOptions.parseSetting("time 5.0");
        }
        else
        {
            this.ismaOptions = ismaOpts;
        }

        this.comment = comment;
        // Only modes 0 and 1 turn on the ISMA index lookup and reporting.
        switch(mode)
        {
            case 0:
            case 1:
                ismaEnabled = true;
                break;
        }
    }

    /**
    *    Return true if the track returned by the specified source
    *    is a supported audio track.
    *    Some failures in the file also are detected here, causing a false return.
    */
    public final boolean isAudioSource(String source)
    {
        // Opens the source only to read its track type, then closes it. A missing file, an open
        // failure or a getTrack failure all give false.
        boolean isSupportedAudio = false;
        try
        {
            if (!fileExists(source)) return false;
            TrackReader iter = TrackReader.open(source);
            MediaTrack track = iter.getTrack();
            isSupportedAudio = isAudioTrack(track);
            iter.close();
        }
        catch (Exception e) {}
        return isSupportedAudio;
    }

    /**
     * Only stream type 5 counts. A null track or any exception while reading the type gives false.
     */
    public final boolean isAudioTrack(MediaTrack track)
    {
        boolean isSupportedAudio = false;
        try
        {
            int mainType = track.getStreamType();
            if (mainType == 5)
            {
                isSupportedAudio = true;
            }
        }
        catch(Exception e) {}
        return isSupportedAudio;
    }

    /**
     * Fixed by the static initializer: true only when M4MuxConverter could be loaded.
     */
    public static boolean isM2tSupported()
    {
        return m2tSupported;
    }

    public static boolean isMp4Supported()
    {
        return mp4Supported;
    }

    /**
    *    Return true if at most one video and one audio track exist in a
    *    combination of one or two sources.
    *    Some failures in the file also are detected here, causing a false return.
    */
    public final boolean validateSources(String[] sources)
    throws Exception
    {
        // Applies the same acceptance rules as getMaxTrackIndex but without the index lookups.
        // Every failure, including exceptions inside the loop, is reported as false rather than
        // thrown.
        if ((sources == null) || (sources.length == 0) || sources.length > 2) return false;
        boolean audioTrackFound = false;
        boolean videoTrackFound = false;

        try
        {
            for (int i=0; i < sources.length; i++)
            {
                if (!fileExists(sources[i])) return false;
                TrackReader source = TrackReader.open(sources[i]);
                MediaTrack track = source.getTrack();
                source.close();
                if (isAudioTrack(track))
                {
                    if (audioTrackFound) return false;
                    audioTrackFound = true;
                }
                else if (isVideoTrack(track))
                {
                    if (videoTrackFound) return false;
                    videoTrackFound = true;
                }
                else return false;  // just some unknown track
            }
        }
        catch (Exception e) {return false;}        
        return true;
    }

    /**
    *    Return true if the track returned by the specified source
    *    is a supported video track.
    *    Some failures in the file also are detected here, causing a false return.
    */
    public final boolean isVideoSource(String source)
    {
        boolean isSupportedVideo = false;
        try
        {
            if (!fileExists(source)) return false;
            TrackReader iter = TrackReader.open(source);
            MediaTrack track = iter.getTrack();
            isSupportedVideo = isVideoTrack(track);
            iter.close();
        }
        catch (Exception e) {}
        return isSupportedVideo;
    }

    public final boolean isVideoTrack(MediaTrack track)
    {
        boolean isSupportedVideo = false;
        try
        {
            int mainType = track.getStreamType();
            // Main type 4 is required. Subtype 32 qualifies only with profile 1. Subtypes 108 and
            // 192 are rejected here and reported as MPEG2 by reportTrackInfo. All other subtypes
            // are accepted. A decoder specific info that is not a visual object sequence header
            // throws and gives false.
            if (mainType != 4) return false;
            int subtype = track.getFormatId();
            switch (subtype)
            {
                case 32:
                    SampleEntry avd = (SampleEntry)track.getDetails().getDescriptor();
                    if (avd.getProfileLevel() == 1) isSupportedVideo = true;
                    break;
                case 108:
                case 192:
                    break;
                default:
                    isSupportedVideo = true;
            }
        }
        catch(Exception e) {}
        return isSupportedVideo;
    }

    /**
    *    Report the track type, duration, resolution, as user feedback.
    */
    private final void reportTrackInfo(TrackReader currentInput, double duration)
    throws Exception
    {
        String durationAsString = null;
        // Durations under one second are shown in whole milliseconds and longer ones in tenths of
        // a second. For example, 0.25 gives "250ms" and 12.34 gives Math.round(123.4) / 10.0 =
        // 12.3, so "12.3s".
        if (duration < 1.0)
        {
            durationAsString = String.valueOf(Math.round(duration*1000.0) + "ms");
        }
        else
        {
            durationAsString = String.valueOf(Math.round(duration*10.0)/10.0 + "s");
        }

        // The audio and video tests take precedence. The MPEG2 case applies only to type 4 tracks
        // that isVideoTrack rejected, with subtype 108 or 192. A track that fits none of these is
        // classified UNKNOWN and produces no message.
        int mainAPIType = currentInput.getStreamType();
        int subType     = currentInput.getStreamLevel();
        MediaTrack track   = currentInput.getTrack();

        final int UNKNOWN = -1;
        final int AUDIO   =  0;
        final int VIDEO   =  1;
        final int MPEG2   =  2;

        // Ok, based on codec, default to unknown type, and have tests set it as fit.
        int trackType = UNKNOWN;

        // Start by looking at class type:
        if (isAudioTrack(track)) trackType = AUDIO;
        else if (isVideoTrack(track)) trackType = VIDEO;
        else if (mainAPIType == 4)
        {
            switch(subType)
            {
                case 108:
                case 192:
                    trackType = MPEG2; break;
            }                          
        }

        String infoMessage = "";
        int ismaTrack = -1;
        switch (trackType)
        {
            case UNKNOWN:
                break;
            case VIDEO: // fall through to video
            case MPEG2:
                String codecName;
                if (trackType == VIDEO)
                {
                    // Subtype 32 gets a fixed name; other video subtypes and MPEG2 tracks are
                    // named by StreamTypes.
                    if (subType == 32)
                    {
                        codecName = "MPEG-4 Video";
                    }
                    else codecName = StreamTypes.describeStreamType(mainAPIType, subType);
                }
                else // MPEG2
                {
                    codecName = StreamTypes.describeStreamType(mainAPIType, subType);
                }
                infoMessage += codecName + " -- " + durationAsString + ",  ";
                VideoSize dimension = currentInput.getDimensions();
                infoMessage += dimension.getWidth() + " x " + dimension.getHeight();

                // The ISMA index is looked up only for VIDEO tracks, so an MPEG2 track shows the
                // "y" text whenever ISMA is enabled.
                if (trackType == VIDEO &&
                    ismaEnabled)
                {
                    ismaTrack = TrackUtils.getIsmaTrackIndex(track);
                }
                if (ismaEnabled)
                {
                    infoMessage += ",  ISMA " + bundle.getString("x") + " " ;
                    if (ismaTrack >= 0) infoMessage += ismaTrack;
                    else infoMessage += bundle.getString("y");
                }
                notifyListeners(0, buildMessage(0, infoMessage, null));
                break;

            case AUDIO:
                ismaTrack = -1;
                int bytesPerFrame = 0;
                // The reader's timescale is reported as the sample rate in Hz.
                int sampleRate = currentInput.getTimescale();

                infoMessage += StreamTypes.describeStreamType(mainAPIType, subType) + " -- " + durationAsString + ",  ";
                infoMessage += sampleRate + " Hz";

                // Subtype 64 takes its frame length and ISMA index from the AudioSpecificConfig
                // descriptor. Subtypes 193 and 195 report 1. Any other subtype, or a null
                // descriptor, leaves bytesPerFrame at 0 and omits that part.
                switch(subType)
                {
                    case 64:
                        AudioSpecificConfig desc = (AudioSpecificConfig)track.getDetails().getDescriptor();
                        if (desc != null)
                        {
                            bytesPerFrame = desc.getFrameLength();
                            if (ismaEnabled)
                            {
                                ismaTrack = TrackUtils.getIsmaTrackIndex(track);
                            }
                        }
                        break;

                    case 193:
                    case 195:
                        bytesPerFrame = 1;
                        break;

                    default: // no action
                        break;
                }
                if (bytesPerFrame > 0) infoMessage += ",  " + bytesPerFrame + " " + bundle.getString("w");
                // else leave off bytes per frame info
                if (ismaEnabled)
                {
                    infoMessage += ",  ISMA " + bundle.getString("x") + " " ;
                    if (ismaTrack >= 0) infoMessage += ismaTrack;
                    else infoMessage += bundle.getString("y");
                }
                notifyListeners(0, buildMessage(0, infoMessage, null));
                break;

            default: // no action
        }
    }

    /**
    *    Add style prefix to message before passing to listeners.
    */
    private final String buildMessage(int progressLevel, String message, String reference)
    {
        // Level 0 adds no prefix, level 1 uses key "b", and any other level, 2 included, uses key
        // "c". Example: level 1, message "m" and reference "a.mp4" give the "b" text, then ":
        // (a.mp4) m".
        String styleTag = null;
        switch (progressLevel)
        {
            case 0: 
                styleTag = "";
                break;
            case 1: 
                styleTag = bundle.getString("b") + ": ";
                break;
            default: // fatal, or value otherwise outside of valid range
                styleTag = bundle.getString("c") + ": ";
        }

        if (reference != null) return (styleTag + "(" + reference + ") " + message);
        else return (styleTag + message);
    }

    /**
    *    Run conversion in a separate thread, as necessary.
    */
    public final void run()
    {
        // Lets a Thread run the conversion after initialize has returned normally. processSources
        // handles most failures itself; this catch reports exceptions that still escape it, as an
        // error followed by the completion message from key "d".
        try
        {
            processSources();
        }
        catch (Exception e)
        {
            String errMsg = buildMessage(2, e.getMessage(), null);
            notifyListeners(2, errMsg);
            notifyListeners(100, bundle.getString("d"));
        }
    }
}
