/*
 * Lists the optimization codes 5, 1, 2, 3, 4, each of which matches a case in
 * Optimizer.doOptimizations.
 */
package unnamed;

public abstract class OptimizerOrder
{
    //
    // Optimization constants
    //
    public static final int[] order = {5,
                                       1,
                                       2,
                                       3,
                                       4};

    public static int[] getOrder()
    {
        // Hands back the shared array itself, not a copy.
        return order;
    }

}  // end class OptimizerOrder
