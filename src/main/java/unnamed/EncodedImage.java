package unnamed;

import java.util.Arrays;

/**
 * An SFImage value as coded: 12 bits width, 12 bits height, 2 bits number of
 * components less one, then the pixels, one byte a component.
 */
public class EncodedImage extends FieldBase {
    private final int width;
    private final int height;
    private final int components;
    private final byte[] pixels;

    public EncodedImage(BitStream bs) {
        this.width = bs.readBits(12);
        this.height = bs.readBits(12);
        this.components = bs.readBits(2) + 1;
        this.pixels = new byte[this.width * this.height * this.components];
        bs.readBytes(this.pixels, 0, this.pixels.length);
    }

    public final void write(BitStream bs) {
        bs.writeBits(this.width, 12);
        bs.writeBits(this.height, 12);
        bs.writeBits(this.components - 1, 2);
        bs.writeBytes(this.pixels, 0, this.pixels.length);
    }

    public boolean equals(Object other) {
        return other instanceof EncodedImage && ((EncodedImage) other).width == this.width
                && ((EncodedImage) other).height == this.height
                && Arrays.equals(((EncodedImage) other).pixels, this.pixels);
    }

    /**
     * As VRML and XMT-A write an SFImage: width, height, components, then each pixel in hex.
     */
    public String toString() {
        StringBuffer text = new StringBuffer(this.width + " " + this.height + " " + this.components);
        for (int i = 0; i < this.pixels.length; i += this.components) {
            text.append(" 0x");
            for (int c = 0; c < this.components; c++) {
                text.append(Integer.toHexString(0x100 | this.pixels[i + c] & 0xff).substring(1));
            }
        }
        return text.toString();
    }
}
