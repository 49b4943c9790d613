package unnamed;

public class Optimizer
{
    //
    // MPEG-4 XMT-O to XMT-A converter
    //
    private static boolean debugEnabled = false;
    private AlroFenConverter log = null;

    public final void doOptimizations(AlroFenConverter log, NodeFactory context, int[] optimizations)
    {
        this.log = log;

        // Optimizations run in array order, not in type-number order, and a repeated code runs
        // again.
        for (int ii = 0; ii < optimizations.length; ii++)
        {
            Optimization optimization = null;
            Class optimizationClass = null;

            try
            {
                //
                // Get the appropriate class object for the optimization
                //
                switch (optimizations[ii])
                {
                case 1:
                {
                    optimizationClass = Class.forName("unnamed.UnusedDefPruner");

                    break;
                }  // end case 1

                case 2:
                {
                    optimizationClass = Class.forName("unnamed.DefaultValuePruner");

                    break;
                }  // end case 2

                case 3:
                {
                    optimizationClass = Class.forName("unnamed.RedundantNodePruner");

                    break;
                }  // end case 3

                case 4:
                {
                    optimizationClass = Class.forName("unnamed.CollapseNesting");

                    break;
                }  // end case 4

                case 5:
                {
                    optimizationClass = Class.forName("unnamed.FoldFieldSFNode");

                    break;
                }  // end case 5

                default:
                {
                    break;
                }  // end case default

                }  // end switch
            }
            catch (Exception ex)
            {
                // A failed class lookup is swallowed; it is logged only when debugEnabled is set.
                if (debugEnabled)
                {
                    logMessage(1, 0,
                               "Optimizer.doOptimizations() - unable to locate class for optimization=" +
                               optimizations[ii] + " exception=" + ex);
                }  // end if debugEnabled
            }  // end try

            //
            // Now run the optimization if it was found
            //
            if (optimizationClass != null)
            {
                try
                {
                    // Timing covers only instantiation and execution, not the class lookup.
                    long startTime = System.currentTimeMillis();

                    // Instantiation needs a public no-argument constructor. Any failure lands in
                    // the catch below and does not stop later entries.
                    optimization = (Optimization) optimizationClass.newInstance();
                    // The whole array is passed so that each optimization can check whether its
                    // own type was requested.
                    optimization.execute(log, context, optimizations);

                    long endTime = System.currentTimeMillis();

                    if (debugEnabled)
                    {
                        logMessage(1, 0,
                                   "Optimizer.doOptimizations() - optimization type=" + optimizations[ii] +
                                   " elapsed time=" + TimeFormat.formatElapsed(endTime, startTime));
                    }  // end if debugEnabled
                }
                catch (Exception ex)
                {
                    if (debugEnabled)
                    {
                        logMessage(1, 0,
                                   "Optimizer.doOptimizations() - unable to run optimization=" + optimizations[ii] + " exception=" + ex);
                    }  // end if debugEnabled
                }  // end try
            }  // end if
        }  // end for
    }  // end method doOptimizations()

    //
    // Utility method for calling log with simple message passed
    //
    public final void logMessage(int level, int detail, String message)
    {
        // Needs log to be set first; only doOptimizations sets it.
        log.fireMessage(new LogEvent(log, level, detail, message));
    }  // end method logMessage()

}  // end class Optimizer
