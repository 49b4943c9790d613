package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import net.sourceforge.jaad.aac.AACDecoderConfig;
import net.sourceforge.jaad.aac.syntax.SyntacticElements;

/**
 * Reads an AAC stream in ADIF: the header fields of its first program (a CoderSettings), then one
 * raw data block a packet. The block syntax is parsed by the AAC decoder of jcodec, which finds
 * where each block ends.
 */
public class AacStreamReader {
    private byte[] stream;
    private net.sourceforge.jaad.aac.syntax.BitStream blocks;
    private SyntacticElements elements;
    private int streamBits;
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
    public AacStreamReader(int bufferSize, InputStream input) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        for (int n = input.read(buffer); n != -1; n = input.read(buffer)) {
            all.write(buffer, 0, n);
        }
        byte[] adif = all.toByteArray();
        BitStream header = new BitStream(adif);
        if (adif.length < 4 || !"ADIF".equals(header.readByteString(4))) {
            throw new IOException("No ADIF header");
        }
        if (header.readBit()) {
            header.skipBits(72);
        }
        this.originalCopy = header.readBit();
        this.home = header.readBit();
        boolean variableRate = header.readBit();
        // bitrate
        header.skipBits(23);
        int programs = header.readBits(4) + 1;
        CoderSettings first = null;
        for (int i = 0; i < programs; i++) {
            int fullness = variableRate ? 0 : header.readBits(20);
            CoderSettings program = new CoderSettings();
            program.readFields(header);
            if (first == null) {
                first = program;
                this.bufferFullness = fullness;
            }
        }
        header.byteAlign();
        this.profile = first.getProfile();
        this.samplingFrequencyIndex = first.getFrequencyIndex();
        this.frequency = AudioSpecificConfig.sampleRateFromIndex(this.samplingFrequencyIndex);

        this.stream = Arrays.copyOfRange(adif, header.getByteCount(), adif.length);
        this.blocks = net.sourceforge.jaad.aac.syntax.BitStream.createBitStream(this.stream);
        this.streamBits = this.blocks.getBitsLeft();
        // the audio specific config of the blocks: object type (profile + 1), frequency index, and
        // the first program's channel count as the channel configuration
        int channels = first.getCoderBits();
        byte[] config = new byte[8];
        new AudioSpecificConfig(this.profile + 1, this.samplingFrequencyIndex, channels,
                new GaSpecificConfig(channels)).writeFields(new BitStream(config));
        this.elements = new SyntacticElements(AACDecoderConfig.parseMP4DecoderSpecificInfo(config));
    }

    /**
     * The next raw data block with the byte alignment after it, null at the end of the stream.
     */
    public final AdifFrame readPacket() throws IOException {
        int start = (this.streamBits - this.blocks.getBitsLeft()) / 8;
        if (start >= this.stream.length) {
            return null;
        }
        this.elements.startNewFrame();
        this.elements.decode(this.blocks);
        this.blocks.byteAlign();
        int end = (this.streamBits - this.blocks.getBitsLeft()) / 8;
        byte[] data = new byte[end - start];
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
