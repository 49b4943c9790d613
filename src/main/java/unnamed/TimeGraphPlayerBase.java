/*
 * Gives subclasses a host-backed log method plus out and err PrintWriters over BaseLogWriter,
 * which forward buffered text to log at levels 1 and 3 when the static debug flag is true.
 */
package unnamed;

import java.io.PrintWriter;
import java.util.Hashtable;

public abstract class TimeGraphPlayerBase {

    private static boolean debug = false;

    private AlroFenConverter host = null;

    public PrintWriter out = null;
    public PrintWriter err = null;

    public TimeGraphPlayerBase(AlroFenConverter host,
                Hashtable elementLookup, Hashtable elementsById,
                ElementBase document) {
        this.host = host;
        out = new PrintWriter(new BaseLogWriter(this,
                        1),
                    false);

        // Autoflush makes each println on err flush through to log at once, while out needs an
        // explicit flush.
        err = new PrintWriter(new BaseLogWriter(this,
                        3), 
                    true /*auto flush*/);
    }

    public void log(int level /*message severity*/,
                         int code, String text) {
        host.fireMessage(new LogEvent(host, level, code, text));
    }

    public static boolean isDebug() {
        return debug;
    }
}
