package unnamed;

import java.io.PrintStream;

/**
 * Takes the command buffers a node hands on, to run or to print them.
 */
public interface CommandBufferHandler {
    void write(byte[] bytes);

    void writeTo(int index, PrintStream out, byte[] data);

    void writeAlt(int index, PrintStream out, byte[] data);
}
