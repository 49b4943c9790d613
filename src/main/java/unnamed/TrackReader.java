package unnamed;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the access units of one elementary stream and tells what its ES descriptor holds.
 */
public abstract class TrackReader
{
    private static final int BUFFER_KB = 64;

    private InputStream input;

    /**
     * Opens the track named by the url: "file.mp4#video(1)" (see Mp4File.parseTrackSpecifier), or a
     * raw H.264 file. Null for any other kind of file.
     */
    public static TrackReader open(String url) throws IOException
    {
        TrackReader reader = null;
        String lower = url.toLowerCase();
        if ( Mp4File.isMp4Filename(url) )
        {
            Mp4File file = new Mp4File(Mp4File.stripFragmentSuffix(url));
            reader = new Mp4TrackReader();
            reader.open(BUFFER_KB, file.openTrackReader(file.parseTrackSpecifier(url)));
        }
        else if ( lower.endsWith(".264") || lower.endsWith(".h264") )
        {
            reader = new AvcSampleReader();
            reader.open(BUFFER_KB, new FileInputStream(url));
        }
        return reader;
    }

    /**
     * Reads through a buffer of the given size in kilobytes.
     */
    public void open(int bufferSizeKB, InputStream stream) throws IOException
    {
        input = new BufferedInputStream(stream, bufferSizeKB * 1024);
    }

    public final InputStream getInputStream()
    {
        return input;
    }

    public void close() throws IOException
    {
        if ( input != null )
        {
            input.close();
            input = null;
        }
    }

    /**
     * The next access unit, or null at the end of the stream.
     */
    public abstract AdifFrame readSample() throws IOException;

    public abstract int getBufferSize();

    /**
     * The decoder specific info.
     */
    public abstract SampleEntry getSampleEntry();

    /**
     * The object type indication.
     */
    public abstract int getStreamLevel();

    public abstract int getStreamType();

    public abstract int getTimescale();

    /**
     * The duration in milliseconds, 0 when the stream does not tell it.
     */
    public long getLength()
    {
        return 0;
    }

    /**
     * The picture size of a video stream, 0 x 0 when the stream does not tell it.
     */
    public VideoSize getDimensions()
    {
        return new VideoSize(0, 0);
    }

    /**
     * An ES descriptor built from what the reader tells.
     */
    public MediaTrack getTrack() throws BitStreamException
    {
        TrackBox details = new TrackBox(getStreamLevel(), getStreamType(), getBufferSize(), getSampleEntry());
        return new MediaTrack(0, details, new TrackSettings());
    }
}
