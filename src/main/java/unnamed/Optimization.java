package unnamed;

public abstract class Optimization
{
    /**
     * Starts empty, so isTypeEnabled returns false before execute runs. Afterwards it refers to
     * the caller's array itself.
     */
    private int[] enabledTypes = new int[0];

    private AlroFenConverter log = null;
    private NodeFactory context = null;
    private ElementNode root = null;

    /**
     * Subclasses call this first and stop when it returns false. It returns true only with
     * non-null inputs and this type requested.
     */
    public boolean execute(AlroFenConverter log, NodeFactory context, int[] optimizations)
    {
        this.log = log;
        this.context = context;
        this.root = this.context.getRoot();

        //
        // Collect together optimization settings
        //
        this.enabledTypes = optimizations;

        //
        // Perform edge condition cases
        //
        if (log == null || context == null)
        {
            return false;
        }  // end if null input

        //
        // If this type of optimization is to be performed then do the
        // optimizations, otherwise skip and return.
        //
        if (!isTypeEnabled(getType()))
        {
            // Returns false when this subclass's type code is not in the requested list.
            return false;
        }  // end if type is not selected for conversion

        return true;
    }

    //
    // Abstract methods that must be implemented by each subclass
    //
    public abstract int getType();  // end method getType()

    //
    // Utility method for calling log with simple message passed
    //
    public final void logMessage(int level, int detail, String message)
    {
        log.fireMessage(new LogEvent(log, level, detail, message));
    }  // end method logMessage()

    public final NodeFactory getContext()
    {
        return context;
    }  // end method getContext()

    public final ElementNode getRoot()
    {
        return root;
    }  // end method getRoot()

    //
    // Check to see if this optimization type is selected for conversion
    //
    public final boolean isTypeEnabled(int type)
    {
        // A linear scan, so an empty list always gives false.
        for (int ii = 0; ii < enabledTypes.length; ii++)
        {
            if (type == enabledTypes[ii])
            {
                return true;
            }  // end if found match
        }  // end for

        return false;

    }  // end method isTypeEnabled()

}  // end class Optimization
