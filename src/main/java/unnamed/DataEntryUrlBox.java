/*
 * Data entry of type "url " that keeps the bytes following its full-box header. readFrom takes all
 * remaining box bytes as the entry, and writeTo writes them back after the header. getDataSize
 * counts them on top of the header size.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DataEntryUrlBox extends DataEntryBox {
    private byte[] data;

    public DataEntryUrlBox() throws BoxException
    {
        addChild(null, "url ", null);
    }

    public final byte[] getData()
    {
        // Returns a copy, so callers cannot change the stored entry.
        byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);
        return copy;
    }

    public final long getDataSize() {
        return super.getDataSize() + data.length;
    }

    public final long readFrom(DataInput input, long fileOffset, long remainingSpace)
            throws IOException, BoxException {
        fileOffset = super.readFrom(input, fileOffset, remainingSpace);
        // The value returned by super.readFrom is treated as the bytes already used from
        // remainingSpace; a header longer than the box fails here.
        if (remainingSpace - fileOffset < 0) throw new IOException();
        remainingSpace -= fileOffset;
        if (remainingSpace > Integer.MAX_VALUE) throw new BoxException();
        data = new byte[(int)remainingSpace];
        input.readFully(data);

        // The bytes are read first even when discarded, so the input still moves past the whole
        // box.
        if (getFlags() == 1) data = new byte[0];

        return fileOffset + remainingSpace;
    }

    public final void setEntry(int flags, int reserved, byte[] data, int length)
    {
        super.init(flags, reserved);
        // When reserved is 1 the entry is empty; otherwise the first length bytes are copied and
        // the caller's array is not kept.
        if (reserved == 1)
        {
            this.data = new byte[0];
        }
        else
        {
            this.data = new byte[length];
            System.arraycopy(data, 0, this.data, 0, length);
        }
    }

    public final String toString() {
        if (getFlags() == 1) return new StringBuffer("DataEntryUrl ").
            append(super.toString()).toString();
        else return new StringBuffer("DataEntryUrl ").append(super.toString()).
            append(" Entry: ").append(Mpeg4Box.bytesToString(data)).toString();
    }

    public final void writeTo(RandomAccessFile kindaproblematic) throws IOException, BoxException {
        super.writeTo(kindaproblematic);


        kindaproblematic.write(data, 0, data.length);

    }
}
