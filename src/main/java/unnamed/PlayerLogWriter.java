/*
 * Collects written text in a buffer and, when flushed or closed, passes it to the owning
 * TimeGraphPlayer's log as one message at this writer's level and code 0, but only if
 * TimeGraphPlayer.isDebug() is true.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public class PlayerLogWriter
    extends Writer {

    private TimeGraphPlayer owner = null;
    // printing level
    private int level = 1;
    private StringBuffer buffer = new StringBuffer();

    public PlayerLogWriter(TimeGraphPlayer owner, int level) {
        this.owner = owner;
        this.level = level;
    }

    public final void close() throws IOException {
        flush();
    }

    public final void flush() throws IOException {
        if (buffer.length() > 0) {
            // remove trailing line term
            if (buffer.charAt(buffer.length()-1) == '\n') {
                buffer.setLength(buffer.length() - 1);
            }

            if (buffer.length() > 0 && TimeGraphPlayer.isDebug()) {
                owner.log(level, 0, buffer.toString());
            }
            // The buffer empties whether or not anything was logged, so each flush starts fresh.
            buffer.setLength(0);
        }
    }
    
    public final void write(int ch) throws IOException {
        buffer.append((char) ch);
    }

    public final void write(String str) throws IOException {
        buffer.append(str);
    }

    public final void write(String str, int offset, int length)
        throws IOException {
        try {
        // Bounds errors from substring surface as IOException, while the char[] overload below
        // lets them through unwrapped.
        buffer.append(str.substring(offset, offset+length));
        }
        catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    public final void write(char cbuf[]) throws IOException {
        buffer.append(cbuf);
    }

    public final void write(char cbuf[], int offset, int length)
        throws IOException {
        buffer.append(cbuf, offset, length);
    }
}
