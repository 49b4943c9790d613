/*
 * Container of type "dref" that holds data entries. readFrom reads a version-and-flags word and an
 * entry count ahead of the children. writeTo writes the version and the current child count back
 * out, and getDataSize counts those 8 bytes.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;

public class DataReferenceBox extends Mp4Container
{
    private int version;

    public DataReferenceBox() throws BoxException {
        addChild(null, "dref", null);
    }

    public final int addEntry(DataEntryBox dataEntry) throws BoxException
    {
        addChild(dataEntry);
        appendChild(dataEntry);
        dataEntry.addChild(this, dataEntry.getName(), dataEntry.getBytes());
        // Returns the zero-based position of the new entry among the children.
        return getChildCount() - 1;
    }

    public final DataEntryBox getEntry(int index) throws BoxException
    {
        return (DataEntryBox) getChild(index);
    }

    public final void addChild(ArchiveEntry entry) throws BoxException {}

    public final long getDataSize() {
        return super.getDataSize() + 8;
    }

    public final long readFrom(DataInput input, long fileOffset, long remainingSpace)
            throws IOException, BoxException {
        long total = remainingSpace;
        if (remainingSpace < 8)
        {
            throw new IOException();
        }
        int versionAndFlags = input.readInt();
        // The version is the top byte of the word; the 24 flag bits are dropped, which is why
        // toString always prints 0.
        version = versionAndFlags >> 24;
        versionAndFlags &= 0x00FFFFFF;
        // The stored entry count is skipped; the count comes from the children that are actually
        // parsed.
        input.readInt();
        remainingSpace -= 8;
        long stored = super.readFrom(input, fileOffset + 8, remainingSpace);
        // The children must fill the rest of the box exactly, or reading fails.
        if (remainingSpace - stored != 0) throw new IOException();
        return total;
    }

    public final void setVersion(int applicable) {
        this.version = applicable;
    }

    public final String toString()
    {
        return new StringBuffer("DataReference ").append("Version: ").
            append(version).append(" Flags: ").append(0).
            append(" entryCount(): ").append(getChildCount()).
            append(super.toString()).toString();
    }

    public final void writeTo(RandomAccessFile kindaproblematic) throws IOException, BoxException
    {
        // A reference box with no entries cannot be written.
        if (getChildCount() == 0) throw new BoxException();
        writeHeader(kindaproblematic);
        kindaproblematic.writeInt(version << 24);
        kindaproblematic.writeInt(getChildCount());
        Enumeration entries = children();
        while (entries.hasMoreElements())
        {
            ((ArchiveEntry)entries.nextElement()).writeTo(kindaproblematic);
        }
    }
}
