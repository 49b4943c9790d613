package unnamed;

/**
 * The RTP hint sample entry ('rtp ' in 'stsd'): the sample entry header, then the hint track
 * versions, the maximum packet size and the additional data boxes, kept as bytes.
 */
public class Mp4RtpSampleDescriptionBox extends Mp4SampleDescriptionTableBox
{
    // the payload format of the hint track's packetizer (see Codec), set by the writer
    private int formatType;

    public Mp4RtpSampleDescriptionBox() throws BoxException
    {
        addChild(null, "rtp ", null);
    }

    public Mp4RtpSampleDescriptionBox(String name) throws BoxException
    {
        addChild(null, name, null);
    }

    public final int getFormatType()
    {
        return formatType;
    }

    public final void setFormatType(int formatType)
    {
        this.formatType = formatType;
    }
}
