package unnamed;

/**
 * The decoder specific info of a decoder configuration. Read from a descriptor it keeps its bytes;
 * as the MPEG-4 visual object sequence header (start code 0x1B0) it holds the profile and level and
 * the visual object.
 */
public class SampleEntry
{
    private byte data[];
    private int profileLevel;
    private EntryDescriptor visualObject;

    public SampleEntry()
    {
        data = new byte[0];
    }

    public SampleEntry(byte info[])
    {
        data = info;
    }

    public SampleEntry(int profileLevel, EntryDescriptor visualObject)
    {
        this.profileLevel = profileLevel;
        this.visualObject = visualObject;
    }

    /**
     * Reads a visual object sequence header and the visual object after it.
     */
    public void read(BitStream bitStream)
    {
        if ( bitStream.readBits(32) != 432 )
        {
            throw new BitStreamException("no visual object sequence start code");
        }
        profileLevel = bitStream.readBits(8);
        visualObject = new EntryDescriptor(bitStream);
    }

    public int getSize()
    {
        if ( visualObject == null )
        {
            return data.length;
        }
        return 5 + visualObject.getSize();
    }

    public void write(BitStream bitStream)
    {
        if ( visualObject == null )
        {
            bitStream.writeBytes(data, 0, data.length);
            return;
        }
        bitStream.writeBits(432, 32);
        bitStream.writeBits(profileLevel, 8);
        visualObject.write(bitStream);
    }

    public final int getProfileLevel()
    {
        return profileLevel;
    }

    public final EntryDescriptor getVisualObject()
    {
        return visualObject;
    }

    public final byte[] getHeaderBytes()
    {
        byte bytes[] = new byte[getSize()];
        write(new BitStream(bytes));
        return bytes;
    }
}
