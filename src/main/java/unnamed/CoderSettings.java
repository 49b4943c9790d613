package unnamed;

/**
 * The AAC program config element: the channel elements of a program (front, side, back, LFE),
 * its associated data and coupling elements, mixdowns and comment.
 */
public class CoderSettings {
    private int elementTag;
    private int profile;
    private int frequencyIndex;
    private int[][] channels = new int[4][];
    private int[][] channelTags = new int[4][];
    private int[] dataTags = new int[0];
    private int[] couplingTags = new int[0];
    private int monoMixdown = -1;
    private int stereoMixdown = -1;
    private int matrixMixdown = -1;
    private byte[] comment = new byte[0];

    public CoderSettings() {
        for (int i = 0; i < 4; i++) {
            channels[i] = new int[0];
            channelTags[i] = new int[0];
        }
    }

    public final void readFields(BitStream source) {
        elementTag = source.readBits(4);
        profile = source.readBits(2);
        frequencyIndex = source.readBits(4);
        int[] counts = new int[4];
        for (int i = 0; i < 3; i++) {
            counts[i] = source.readBits(4);
        }
        counts[3] = source.readBits(2);
        dataTags = new int[source.readBits(3)];
        couplingTags = new int[source.readBits(4)];
        monoMixdown = source.readBit() ? source.readBits(4) : -1;
        stereoMixdown = source.readBit() ? source.readBits(4) : -1;
        matrixMixdown = source.readBit() ? source.readBits(3) : -1;
        for (int i = 0; i < 4; i++) {
            channels[i] = new int[counts[i]];
            channelTags[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // LFE elements are single channels with no is_cpe bit
                channels[i][j] = i < 3 && source.readBit() ? 2 : 1;
                channelTags[i][j] = source.readBits(4);
            }
        }
        for (int i = 0; i < dataTags.length; i++) {
            dataTags[i] = source.readBits(4);
        }
        for (int i = 0; i < couplingTags.length; i++) {
            couplingTags[i] = source.readBits(5);
        }
        source.byteAlign();
        comment = new byte[source.readBits(8)];
        source.readBytes(comment, 0, comment.length);
    }

    public final void writeTo(BitStream sink) {
        sink.writeBits(elementTag, 4);
        sink.writeBits(profile & 3, 2);
        sink.writeBits(frequencyIndex, 4);
        for (int i = 0; i < 3; i++) {
            sink.writeBits(channels[i].length, 4);
        }
        sink.writeBits(channels[3].length, 2);
        sink.writeBits(dataTags.length, 3);
        sink.writeBits(couplingTags.length, 4);
        writeOptional(sink, monoMixdown, 4);
        writeOptional(sink, stereoMixdown, 4);
        writeOptional(sink, matrixMixdown, 3);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < channels[i].length; j++) {
                if (i < 3) {
                    sink.writeBit(channels[i][j] == 2);
                }
                sink.writeBits(channelTags[i][j], 4);
            }
        }
        for (int i = 0; i < dataTags.length; i++) {
            sink.writeBits(dataTags[i], 4);
        }
        for (int i = 0; i < couplingTags.length; i++) {
            sink.writeBits(couplingTags[i], 5);
        }
        sink.byteAlign();
        sink.writeBits(comment.length, 8);
        sink.writeBytes(comment, 0, comment.length);
    }

    private static void writeOptional(BitStream sink, int value, int bits) {
        sink.writeBit(value >= 0);
        if (value >= 0) {
            sink.writeBits(value, bits);
        }
    }

    /**
     * The length in bits, without the padding before the comment.
     */
    public final int bitLength() {
        int length = 4 + 2 + 4 + 4 * 3 + 2 + 3 + 4 + 3 + 8 + 8 * comment.length;
        length += (monoMixdown >= 0 ? 4 : 0) + (stereoMixdown >= 0 ? 4 : 0) + (matrixMixdown >= 0 ? 3 : 0);
        for (int i = 0; i < 4; i++) {
            length += channels[i].length * (i < 3 ? 5 : 4);
        }
        return length + 4 * dataTags.length + 5 * couplingTags.length;
    }

    /**
     * The number of audio channels of the program.
     */
    public final int getCoderBits() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < channels[i].length; j++) {
                count += channels[i][j];
            }
        }
        return count;
    }

    /**
     * The number of channel elements of the program.
     */
    public final int getCoderCount() {
        return channels[0].length + channels[1].length + channels[2].length + channels[3].length;
    }

    public final int getProfile() {
        return profile;
    }

    public final void setProfile(int profile) {
        this.profile = profile;
    }

    public final void setFrequencyIndex(int frequencyIndex) {
        this.frequencyIndex = frequencyIndex;
    }
}
