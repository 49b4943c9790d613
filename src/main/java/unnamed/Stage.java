package unnamed;

/**
 * One step of a conversion job. ConversionManager hands it the file it reads and the file it
 * writes, runs execute() and forwards the events the step and its engine fire.
 */
public abstract class Stage extends EventSource implements MessageListener
{
    private XmtFileBase input = null;
    private XmtFileBase output = null;
    private volatile boolean cancelled = false;
    protected int progress = 0;

    public final void setInput(XmtFileBase input)
    {
        this.input = input;
    }

    public final XmtFileBase getInput()
    {
        return input;
    }

    public final void setOutput(XmtFileBase output)
    {
        this.output = output;
    }

    public final XmtFileBase getOutput()
    {
        return output;
    }

    /**
     * Runs the step.
     * @return true if it succeeded, otherwise false.
     */
    public abstract boolean execute();

    /**
     * Asks the running step to stop; may be called from another thread.
     */
    public void cancel()
    {
        cancelled = true;
    }

    protected final boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Clears a cancel left from an earlier run; a step calls it when it starts.
     */
    protected final void resetCancelled()
    {
        cancelled = false;
        progress = 0;
    }

    public int getProgress()
    {
        return progress;
    }

    // The engine's messages go on to this step's listeners.
    public final void onFinished(LogEvent e) { fireEvent(e); }
    public final void onAborted(LogEvent e) { fireEvent(e); }
    public final void onStarted(LogEvent e) { fireEvent(e); }
    public final void onProgress(LogEvent e) { fireEvent(e); }
    public final void onWarning(LogEvent e) { fireEvent(e); }
}
