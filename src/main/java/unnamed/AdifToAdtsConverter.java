/*
 * Rewraps the frames read from an input stream as ADTS frames. convert pulls frames from an
 * AacStreamReader until it returns null. For each frame, writeFrame packs a 7-byte header and then
 * the payload into one shared buffer through a BitStream, and writes the buffer to the output. The
 * header takes its profile, sampling-frequency index, flags and buffer fullness from the reader,
 * and convert closes the output once the reader is exhausted.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AdifToAdtsConverter implements AdifConverter {
    private AacStreamReader adifParser = null;
    private FileOutputStream output = null;
    private byte[] buffer = new byte[8192];
    /**
     * The bit writer wraps buffer itself, so every frame is assembled in these same 8192 bytes,
     * and only getByteCount() of them are copied out.
     */
    private BitStream bitWriter = new BitStream(this.buffer);
    private int frameLength;
    
    /**
     * Returns 1 when either stream is null, before anything is read, and otherwise returns 0 after
     * closing the output; the input stream is left open.
     */
    public final int convert(FileInputStream input, FileOutputStream adts) throws IOException {
        if (input == null) {
            System.out.println("Adif to Adts convertor: no input stream");
            return 1;
        } else if (adts == null) {
            System.out.println("Adif to Adts convertor: no output stream");
            return 1;
        } else {
            this.output = adts;
            this.adifParser = new AacStreamReader(666, input);
            AdifFrame frame;
            do {
                frame = this.adifParser.readPacket();
                if (frame != null) {
                    writeFrame(frame);
                }
            } while (frame != null);
            this.output.close();
            return 0;
        }
    }
    
    private final void writeFrame(AdifFrame rawAacFrame) throws IOException {
        // Header plus payload, e.g. a 300-byte frame gives 307. It must be set before
        // writeAdtsHeader, which puts it in the 13-bit length field.
        this.frameLength = 7 + rawAacFrame.data.length;
        writeAdtsHeader();
        this.bitWriter.writeBytes(rawAacFrame.data, 0, rawAacFrame.data.length);
        this.bitWriter.flush();
        this.output.write(this.buffer, 0, this.bitWriter.getByteCount());
    }
    
    // 7-byte ADTS header without CRC; frame length covers header and payload
    private final void writeAdtsHeader() {
        // Rewinding to 0 lets each frame overwrite the previous one in the shared buffer, so
        // getByteCount covers only the current frame.
        this.bitWriter.setPosition(0);
        this.bitWriter.writeBits(4095, 12);
        this.bitWriter.writeBits(0, 1);
        this.bitWriter.writeBits(0, 2);
        this.bitWriter.writeBit(true);
        this.bitWriter.writeBits(this.adifParser.getProfile(), 2);
        this.bitWriter.writeBits(this.adifParser.getSamplingFrequencyIndex(), 4);
        this.bitWriter.writeBit(true);
        this.bitWriter.writeBits(0, 3);
        this.bitWriter.writeBit(this.adifParser.isOriginalCopy());
        this.bitWriter.writeBit(this.adifParser.isHome());
        this.bitWriter.writeBits(0, 1);
        this.bitWriter.writeBit(false);
        this.bitWriter.writeBits(this.frameLength, 13);
        this.bitWriter.writeBits(this.adifParser.getBufferFullness(), 11);
        this.bitWriter.writeBits(0, 2);
    }
}
