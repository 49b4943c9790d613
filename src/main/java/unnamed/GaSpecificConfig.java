/*
 * Reads and writes a nested audio config block: a core-dependency bit, a delay flag with an
 * optional 14-bit delay, an extension bit, and, only when type is 0, the bits of a CoderSettings.
 * bitLength counts the same fields so that an enclosing config can size itself.
 */
package unnamed;

public class GaSpecificConfig implements ConfigRecord {
    private boolean dependsOnCore;
    private boolean hasDelay;
    private int delay;
    private boolean extensionFlag;
    public CoderSettings coder = new CoderSettings();
    private int type;

    public GaSpecificConfig() {
        this.type = 0;
        this.dependsOnCore = false;
        this.hasDelay = false;
    }

    public GaSpecificConfig(int type) {
        this.type = type;
        this.dependsOnCore = false;
        this.hasDelay = false;
    }

    /**
     * Sets the coder's frequency index, derived from the sample rate through the nearest-rate
     * lookup, and its profile before readFields runs.
     */
    public GaSpecificConfig(BitStream source, int profile, int type, int sampleRate) {
        this.type = type;
        this.coder.setFrequencyIndex(AudioSpecificConfig.indexFromRate(sampleRate));
        this.coder.setProfile(profile);
        this.readFields(source);
    }

    public final void readFields(BitStream source) {
        this.dependsOnCore = source.readBit();
        this.hasDelay = source.readBit();
        if (this.hasDelay) {
            this.delay = source.readBits(14);
        }

        this.extensionFlag = source.readBit();
        if (this.type == 0) {
            this.coder.readFields(source);
        }

    }

    public final void writeTo(BitStream sink) {
        sink.writeBit(this.dependsOnCore);
        sink.writeBit(this.hasDelay);
        if (this.hasDelay) {
            sink.writeBits(this.delay, 14);
        }

        sink.writeBit(this.extensionFlag);
        if (this.type == 0) {
            this.coder.writeTo(sink);
        }

    }

    public final int bitLength() {
        // Three one-bit flags, plus 14 bits for a delay and the coder's bits when type is 0; for
        // example, a delay with a nonzero type gives 17.
        int length = 3;
        if (this.hasDelay) {
            length += 14;
        }

        if (this.type == 0) {
            length += this.coder.bitLength();
        }

        return length;
    }

    public final int getCoderBits() {
        return this.coder.getCoderBits();
    }

    public final int getCoderParam() {
        return this.coder.getProfile();
    }

    public final int getCoderCount() {
        return this.coder.getCoderCount();
    }

    public final void setCoder(CoderSettings coder) {
        this.coder = coder;
    }
}
