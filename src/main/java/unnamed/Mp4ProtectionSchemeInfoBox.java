package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The protection scheme information box ('sinf') of an encrypted sample entry: the original format
 * ('frma', kept as read), the scheme type and version ('schm') and, for ISMACryp, the sample format ('iSFM' in
 * 'schi'). Its children are read as unknown boxes; their bodies are read here.
 */
public class Mp4ProtectionSchemeInfoBox extends Mp4Container
{
    private static final int ISMACRYP = 0x69414543;

    private int schemeType;
    private int schemeVersion;
    private Mp4SfmBox sampleFormat;

    public Mp4ProtectionSchemeInfoBox() throws BoxException
    {
        addChild(null, "sinf", null);
    }

    public Mp4ProtectionSchemeInfoBox(String originalFormat, int schemeType) throws BoxException
    {
        addChild(null, "sinf", null);
        this.schemeType = schemeType;
        this.schemeVersion = 1;
        Mp4UnknownBox format = new Mp4UnknownBox();
        format.addChild(this, "frma", null);
        format.data = originalFormat.getBytes();
        appendChild(format);
        Mp4UnknownBox scheme = new Mp4UnknownBox();
        scheme.addChild(this, "schm", null);
        scheme.data = new byte[] { 0, 0, 0, 0, (byte) (schemeType >> 24), (byte) (schemeType >> 16),
                (byte) (schemeType >> 8), (byte) schemeType, 0, 0, 0, 1 };
        appendChild(scheme);
    }

    public final void addChild(ArchiveEntry child) throws BoxException
    {
        if ( !(child instanceof Mp4UnknownBox) )
        {
            return;
        }
        byte data[] = ((Mp4UnknownBox) child).data;
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            if ( child.getName().equals("schm") )
            {
                in.readInt();
                schemeType = in.readInt();
                schemeVersion = in.readInt();
            }
            else if ( child.getName().equals("schi") )
            {
                for (int left = data.length; left >= 8;)
                {
                    int size = in.readInt();
                    byte type[] = new byte[4];
                    in.readFully(type);
                    if ( size < 8 || size > left )
                    {
                        throw new BoxException();
                    }
                    if ( new String(type).equals("iSFM") )
                    {
                        sampleFormat = new Mp4SfmBox();
                        sampleFormat.readFrom(in, 0L, size - 8);
                        break;
                    }
                    in.skipBytes(size - 8);
                    left -= size;
                }
            }
        }
        catch (IOException e)
        {
            throw new BoxException(e.toString());
        }
    }

    public final int getSchemeType()
    {
        return schemeType;
    }

    public final int getSchemeVersion()
    {
        return schemeVersion;
    }

    /**
     * True for the ISMACryp scheme, whose samples carry the prefix that the sample format tells.
     */
    public final boolean isEncrypted()
    {
        return schemeType == ISMACRYP;
    }

    public final boolean isSelectiveEncryption()
    {
        return sampleFormat != null && sampleFormat.isSelectiveEncryption();
    }

    public final int getIvLength()
    {
        return sampleFormat == null ? 0 : sampleFormat.getIvLength();
    }

    public final int getKeyIndicatorLength()
    {
        return sampleFormat == null ? 0 : sampleFormat.getKeyIndicatorLength();
    }
}
