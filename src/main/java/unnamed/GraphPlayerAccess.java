/*
 * Gives callers the output and error writers and the time-graph node.
 */
package unnamed;

import java.io.PrintWriter;

public interface GraphPlayerAccess {

    public PrintWriter getOutWriter();
    public PrintWriter getErrWriter();
    public TimeNode getTimeGraph();

}
