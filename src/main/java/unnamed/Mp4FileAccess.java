/*
 * Wraps one RandomAccessFile opened read-write, and open must succeed before any other method is
 * used. Each method catches IOException, prints a message and reports the failure through its
 * return value: 1 for writes, seeks and closes, -1 for getPosition and 0 for reads. Writes are
 * sequential and big-endian. updateInt and updateExpandableInt patch a field at an earlier offset
 * and then restore the file pointer, so a size can be filled in after the data it measures has
 * been written. updateExpandableInt packs the value into a fixed number of 7-bit groups with
 * continuation flags.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp4FileAccess {
    private RandomAccessFile file;
    
    public Mp4FileAccess() {
        file = null;
    }
    
    /**
     * Returns 0 or 1; the field still refers to the closed file afterwards.
     */
    public final int close() {
        try {
            this.file.close();
            return 0;
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mpeg4 file closing error:").append(cause.getMessage()).toString());
            return 1;
        }
    }
    
    public final long getPosition() {
        try {
            return this.file.getFilePointer();
        } catch (IOException cause) {
            System.out.println(new StringBuffer ("Mp4 file error:").append(cause.getMessage()).toString());
            // -1 can only mean failure, since a real file pointer is never negative.
            return -1L;
        }
    }
    
    /**
     * Any file already open is closed first, and if that close fails, 1 is returned with the old
     * handle kept. Mode rw creates a missing file and keeps existing content, so old bytes past
     * the last write remain.
     */
    public final int open(String name) {
        if (this.file != null) {
            try {
                this.file.close();
            } catch (IOException cause) {
                System.out.println(new StringBuffer("Mpeg4 file closing error:").append(cause.getMessage()).toString());
                return 1;
            }
            this.file = null;
        }
        try {
            this.file = new RandomAccessFile(name, "rw");
            return 0;
        } catch (IOException cause) {
            System.out.println(new StringBuffer ("File open exception for output mpeg4 file [").append(name).append("]: ").append(cause.getMessage()).toString());
            return 1;
        }
    }
    
    public final int readByte() {
        int val = 0;
        try {
            // read passes through -1 at end of file, and an I/O error is reported as 0.
            val = this.file.read();
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mp4 file read error:").append(cause.getMessage()).toString());
        }
        return val;
    }
    
    public final short readShort() {
        short val = 0;
        try {
            // Reads two bytes big-endian. End of file raises EOFException, which is an
            // IOException, so it also yields 0.
            val = this.file.readShort();
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mp4 file read error:").append(cause.getMessage()).toString());
        }
        return val;
    }
    
    public final int seek(long position) {
        try {
            this.file.seek(position);
            return 0;
        } catch (IOException cause) {
            System.out.println("Mp4 file seek failure:" + cause.getMessage());
            return 1;
        }
    }
    
    public final int write(byte[] b) {
        try {
            this.file.write(b);
            return 0;
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mp4 file write error:").append(cause.getMessage()).toString());
            return 1;
        }
    }
    
    public final int writeByte(int b) {
        try {
            // Only the low 8 bits of b are written.
            this.file.writeByte(b);
            return 0;
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mp4 file write error:").append(cause.getMessage()).toString());
            return 1;
        }
    }
    
    public final int writeInt(int i) {
        try {
            // Four bytes, most significant first.
            this.file.writeInt(i);
            return 0;
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mp4 file write error:").append(cause.getMessage()).toString());
            return 1;
        }
    }
    
    public final int updateInt(int i, long position) {
        long currentPosition = 0L;
        try {
            // The saved pointer is restored only if the write succeeds; an exception skips the
            // seek back.
            currentPosition = this.file.getFilePointer();
            this.file.seek(position);
            this.file.writeInt(i);
            this.file.seek(currentPosition);
            return 0;
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mp4 file update error:").append(cause.getMessage()).toString());
            return 1;
        }
    }
    
    public final int writeShort(int s) {
        try {
            // Writes the low 16 bits of s, high byte first.
            this.file.writeShort(s);
            return 0;
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mp4 file write error:").append(cause.getMessage()).toString());
            return 1;
        }
    }
    
    // Rewrites a size field of the given byte count at a position, 7 bits per byte with continuation flags
    public final int updateExpandableInt(int i, long position, int size) {
        long currentPosition = 0L;
        // s1 to s4 are i shifted right by 7, 14, 21 and 28 bits. An n-byte field holds 7n bits, so
        // the checks below return 1 when a higher group is nonzero for sizes 1 to 4.
        int s1 = i >> 7;
        int s2 = s1 >> 7;
        int s3 = s2 >> 7;
        int s4 = s3 >> 7;
        if (size < 1) {
            return 1;
        }
        if ((size == 1) && (s1 > 0)) {
            return 1;
        }
        if ((size == 2) && (s2 > 0)) {
            return 1;
        }
        if ((size == 3) && (s3 > 0)) {
            return 1;
        }
        if ((size == 4) && (s4 > 0)) {
            return 1;
        }
        try {
            currentPosition = this.file.getFilePointer();
            this.file.seek(position);
            // Groups are written most significant first, and every byte but the last has bit 7
            // set. Example: i = 300 with size 2 gives s1 = 2, so 130 (128 + 2) and then 44 (300 &
            // 127). With size 3 a leading 128 pads the field to keep its width.
            if (size > 4) {
                this.file.write(128 + (s4 & 127));
            }
            if (size > 3) {
                this.file.write(128 + (s3 & 127));
            }
            if (size > 2) {
                this.file.write(128 + (s2 & 127));
            }
            if (size > 1) {
                this.file.write(128 + (s1 & 127));
            }
            if (size > 0) {
                // The last byte carries no continuation flag, and size is at least 1 here after
                // the earlier check.
                this.file.write(i & 127);
            }
            this.file.seek(currentPosition);
            return 0;
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mp4 file update error:").append(cause.getMessage()).toString());
            return 1;
        }
    }
    
    public final int writeString(String s) {
        try {
            // writeBytes keeps only the low byte of each char, so one byte is written per
            // character.
            this.file.writeBytes(s);
            return 0;
        } catch (IOException cause) {
            System.out.println(new StringBuffer("Mp4 file write error:").append(cause.getMessage()).toString());
            return 1;
        }
    }
}
