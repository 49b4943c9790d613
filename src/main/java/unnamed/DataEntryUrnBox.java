/*
 * Data entry of type "urn " whose payload is a name up to its first zero byte, followed by a
 * location. readFrom splits the remaining box bytes this way, and getDataSize and writeTo use both
 * parts.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DataEntryUrnBox extends DataEntryBox {
    private byte[] name;
    private byte[] location;

    public DataEntryUrnBox() throws BoxException
    {
        addChild(null, "urn ", null);
    }

    public final byte[] getLocation()
    {
        byte[] copy = new byte[location.length];
        System.arraycopy(location, 0, copy, 0, location.length);
        return copy;
    }

    public final long getDataSize() {
        return super.getDataSize() + name.length + location.length;
    }

    public final long readFrom(DataInput input, long fileOffset, long remainingSpace)
            throws IOException, BoxException
    {
        fileOffset = super.readFrom(input, fileOffset, remainingSpace);
        // The value returned by super.readFrom counts against remainingSpace, so a header longer
        // than the box fails.
        if (remainingSpace - fileOffset < 0) throw new IOException();
        remainingSpace -= fileOffset;
        if (remainingSpace > Integer.MAX_VALUE) throw new BoxException();
        byte[] data = new byte[(int)remainingSpace];
        input.readFully(data);
        //the name ends at the first null byte, the location follows it
        int nullPoint = 0;
        while(nullPoint < data.length && data[nullPoint] != 0) ++nullPoint;
        // With no zero byte, or only a final one, everything is the name and the location becomes
        // a single zero byte. For example, "ab\0" gives nullPoint 2, and 2 <= 2 keeps all three
        // bytes as the name.
        if (data.length -1 <= nullPoint)
        {
            name = data;
            location = new byte[1];
            location[0] = 0;
        }
        else
        {
            // The name keeps its terminating zero. For example, "ab\0cd" gives the name "ab\0" (3
            // bytes) and the location "cd" (2 bytes).
            name = new byte[nullPoint + 1];
            System.arraycopy(data, 0, name, 0, nullPoint + 1);
            location = new byte[data.length - nullPoint - 1];
            System.arraycopy(data, nullPoint + 1, location, 0, data.length - nullPoint - 1);
        }
        return fileOffset + remainingSpace;
    }

    public final String toString() {
        return new StringBuffer("DataEntryUrn ").append(super.toString()).
            append(" Name: ").append(new String(name)).
            append(" Location: ").append(new String(location)).toString();
    }

    public final void writeTo(RandomAccessFile kindaproblematic) throws IOException, BoxException {
        super.writeTo(kindaproblematic);


        kindaproblematic.write(name, 0, name.length);
        kindaproblematic.write(location, 0, location.length);
    }
}
