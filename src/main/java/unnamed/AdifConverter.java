/*
 * Declares a single conversion from an input file stream to an output file stream that returns an
 * int status.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract interface AdifConverter {
    public abstract int convert(FileInputStream input, FileOutputStream output) throws IOException;
}
