package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import net.sourceforge.jaad.aac.AACDecoderConfig;
import net.sourceforge.jaad.aac.syntax.PCE;
import net.sourceforge.jaad.aac.syntax.SyntacticElements;
import net.sourceforge.jaad.aac.transport.ADIFHeader;

/**
 * Reads an AAC stream in ADIF: the header fields of its first program, then one raw data block a
 * packet. The header and the blocks are parsed by the AAC decoder of jcodec (its copy of JAAD),
 * which finds where each block ends.
 */
public class AacStreamReader {
    private byte[] stream;
    private net.sourceforge.jaad.aac.syntax.BitStream blocks;
    private SyntacticElements elements;
    private int frequency;
    private long frameCount = 0;
    private boolean originalCopy;
    private boolean home;
    private int bufferFullness;
    private int profile;
    private int samplingFrequencyIndex;

    /**
     * Reads the whole input, bufferSize bytes at a time, and then its ADIF header.
     */
    public AacStreamReader(int bufferSize, FileInputStream input) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        for (int n = input.read(buffer); n != -1; n = input.read(buffer)) {
            all.write(buffer, 0, n);
        }
        this.stream = all.toByteArray();
        this.blocks = net.sourceforge.jaad.aac.syntax.BitStream.createBitStream(this.stream);
        if (this.stream.length < 4 || !ADIFHeader.isPresent(this.blocks)) {
            throw new IOException("No ADIF header");
        }
        PCE first = ADIFHeader.readHeader(this.blocks).getFirstPCE();
        // JAAD takes the program's 2-bit profile as an object type, so its index is that profile
        this.profile = first.getProfile().getIndex();
        this.samplingFrequencyIndex = first.getSampleFrequency().getIndex();
        this.frequency = first.getSampleFrequency().getFrequency();

        // the fields ADIFHeader keeps to itself, at their fixed places after the "ADIF" id
        BitStream header = new BitStream(this.stream);
        header.skipBits(32);
        if (header.readBit()) {
            header.skipBits(72);
        }
        this.originalCopy = header.readBit();
        this.home = header.readBit();
        boolean variableRate = header.readBit();
        // bitrate and program count, then the first program's buffer fullness
        header.skipBits(23 + 4);
        this.bufferFullness = variableRate ? 0 : header.readBits(20);

        // the audio specific config of the blocks: object type (profile + 1), frequency index, and
        // the first program's channel count as the channel configuration
        int channels = first.getChannelCount();
        byte[] config = new byte[8];
        new AudioSpecificConfig(this.profile + 1, this.samplingFrequencyIndex, channels,
                new GaSpecificConfig(channels)).writeFields(new BitStream(config));
        this.elements = new SyntacticElements(AACDecoderConfig.parseMP4DecoderSpecificInfo(config));
    }

    /**
     * The next raw data block with the byte alignment after it, null at the end of the stream.
     */
    public final AdifFrame readPacket() throws IOException {
        int start = this.blocks.getPosition() / 8;
        if (start >= this.stream.length) {
            return null;
        }
        this.elements.startNewFrame();
        this.elements.decode(this.blocks);
        this.blocks.byteAlign();
        byte[] data = new byte[this.blocks.getPosition() / 8 - start];
        System.arraycopy(this.stream, start, data, 0, data.length);
        long startMillis = this.frameCount * 1024 * 1000 / this.frequency;
        this.frameCount++;
        return new AdifFrame(data, data.length, startMillis, this.frameCount * 1024 * 1000 / this.frequency, true);
    }

    public final int getProfile() {
        return this.profile;
    }

    public final int getSamplingFrequencyIndex() {
        return this.samplingFrequencyIndex;
    }

    public final boolean isOriginalCopy() {
        return this.originalCopy;
    }

    public final boolean isHome() {
        return this.home;
    }

    public final int getBufferFullness() {
        return this.bufferFullness;
    }
}
