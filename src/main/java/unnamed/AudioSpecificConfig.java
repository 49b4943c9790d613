/*
 * Holds the audio configuration header: a 5-bit profile, a 4-bit sample-rate index with an
 * optional explicit 24-bit rate, a 4-bit channel field, and, for profiles 1, 2, 3, 4, 6 and 7, a
 * nested GaSpecificConfig. readFields and writeFields walk the same bit layout over a BitStream.
 * read and write apply them to the stream held by ConfigBase. Static helpers convert between a
 * rate-table index and a sample rate in hertz.
 */
package unnamed;

public class AudioSpecificConfig extends ConfigBase {
    public int profile;
    public int frequencyIndex;
    public int sampleRate;
    public int channels;
    private ConfigRecord extension;
    // indexed by the 4-bit frequency index; unused indices map to 0
    private static final int[] SAMPLE_RATES = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 0, 0, 0, 0};

    public AudioSpecificConfig() {
    }

    /**
     * Builds a config without a stream and takes the sample rate from the table, so an index of 15
     * yields 0 and an index above 15 throws ArrayIndexOutOfBoundsException.
     */
    public AudioSpecificConfig(int profile, int frequencyIndex, int channels, ConfigRecord extension) {
        super.stream = null;
        this.profile = profile;
        this.frequencyIndex = frequencyIndex;
        this.channels = channels;
        this.extension = extension;
        this.sampleRate = sampleRateFromIndex(frequencyIndex);
    }

    public AudioSpecificConfig(BitStream source) throws BitStreamException {
        super(source);
    }

    public final void readFields(BitStream source) {
        this.profile = source.readBits(5);
        this.frequencyIndex = source.readBits(4);
        // Index 15 means the rate is not in the table and follows as 24 explicit bits.
        if (this.frequencyIndex == 15) {
            this.sampleRate = source.readBits(24);
        } else {
            this.sampleRate = sampleRateFromIndex(this.frequencyIndex);
        }

        this.channels = source.readBits(4);
        if (this.profile == 1 || this.profile == 2 || this.profile == 3 || this.profile == 4 || this.profile == 6 || this.profile == 7) {
            // The channel field is passed in as the GaSpecificConfig type, so its coder settings
            // are read only when channels is 0.
            this.extension = new GaSpecificConfig(source, this.profile, this.channels, this.sampleRate);
        } else {
            this.extension = null;
        }

    }

    public final void read() {
        this.readFields(super.stream);
        // Drops any leftover bits of the last byte so that later reads start on a byte boundary.
        super.stream.byteAlign();
    }

    public final void writeFields(BitStream sink) {
        sink.writeBits(this.profile, 5);
        sink.writeBits(this.frequencyIndex, 4);
        // Mirrors readFields: the explicit rate is present only for index 15.
        if (this.frequencyIndex == 15) {
            sink.writeBits(this.sampleRate, 24);
        }

        sink.writeBits(this.channels, 4);
        if (this.extension != null) {
            this.extension.writeTo(sink);
        }

    }

    public final void write() {
        this.writeFields(super.stream);
    }

    public final int getProfile() {
        return this.profile;
    }

    public final int getChannels() {
        return this.channels;
    }

    public static int sampleRateFromIndex(int frequencyIndex) {
        return SAMPLE_RATES[frequencyIndex];
    }

    /**
     * Picks the table index with the nearest rate, since each threshold sits between two
     * neighbouring table rates. For example, 22050 fails the test below 18783, passes the one
     * below 23004 and gets 7, which maps back to 22050. Rates at or above 92017 get 0, which is
     * 96000.
     */
    public static int indexFromRate(int sampleRate) {
        if (sampleRate < 9391) {
            return 11;
        } else if (sampleRate < 11502) {
            return 10;
        } else if (sampleRate < 13586) {
            return 9;
        } else if (sampleRate < 18783) {
            return 8;
        } else if (sampleRate < 23004) {
            return 7;
        } else if (sampleRate < 27713) {
            return 6;
        } else if (sampleRate < 37566) {
            return 5;
        } else if (sampleRate < 46009) {
            return 4;
        } else if (sampleRate < 55426) {
            return 3;
        } else if (sampleRate < 75132) {
            return 2;
        } else {
            return sampleRate < 92017 ? 1 : 0;
        }
    }

    public final int getFrameLength() {
        // A positive channel field is returned as is; otherwise the coder bit value of a
        // GaSpecificConfig extension is used, or 0 when there is no such extension.
        if (this.channels > 0) {
            return this.channels;
        } else {
            return !(this.extension instanceof GaSpecificConfig) ? 0 : ((GaSpecificConfig) this.extension).getCoderBits();
        }
    }

    public final int getSampleRate() {
        return this.sampleRate;
    }

    public final ConfigRecord getExtension() {
        return this.extension;
    }

    /**
     * Counts 13 fixed bits (5 + 4 + 4), adds 24 for an explicit rate plus the extension's bits,
     * then rounds up to whole bytes: 13 bits give 2, and 13 + 24 = 37 give 5.
     */
    public final int getBitLength() {
        int length = 13;
        if (this.frequencyIndex == 15) {
            length += 24;
        }

        if (this.extension != null) {
            length += this.extension.bitLength();
        }

        return length + 7 >> 3;
    }
}
