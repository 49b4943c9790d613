/*
 * Sample size box of type "stsz" that stores either one size shared by all samples or a table with
 * one size per sample. addSample switches from the shared form to the table the first time sizes
 * differ. readFrom chooses the form from the stored shared size, which is 0 when a table follows.
 * getDataSize and writeTo follow the current form.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SampleSizeBox extends FullBox {
    private boolean constantSize;
    private int sampleCount;
    private int constantSampleSize;
    private int[] sampleSizes;

    public SampleSizeBox() throws BoxException
    {
        constantSize = true;
        sampleCount = 0;
        // Initial table capacity; it grows only once the sizes differ.
        sampleSizes = new int[64];
        addChild(null, "stsz", null);
    }

    public final int addSample(int size)
    {
        if (constantSize)
        {
            // The first sample's size becomes the shared size.
            if (sampleCount == 0)
            {
                constantSampleSize = size;
                ++sampleCount;
                return sampleCount - 1;
            }
            if (constantSampleSize == size)
            {
                ++sampleCount;
                return sampleCount - 1;
            }

            //sizes differ: switch to a table with one entry per sample
            while (sampleSizes.length <= sampleCount)
            {
                // For example, adding sizes 10, 10, 12 fills the table with [10, 10] here, then
                // stores 12 at index 2 and returns 2.
                sampleSizes = ArrayUtils.growIntArray(sampleSizes);
            }
            for (int i = 0; i < sampleCount; ++i)
            {
                sampleSizes[i] = constantSampleSize;
            }
            constantSize = false;
            // A shared size of 0 is written out as the marker that a table follows.
            constantSampleSize = 0;
        }
        while (sampleSizes.length <= sampleCount)
        {
            sampleSizes = ArrayUtils.growIntArray(sampleSizes);
        }
        sampleSizes[sampleCount] = size;
        ++sampleCount;
        return sampleCount - 1;
    }

    public final int getSampleSize(int index) throws BoxException {
        // In shared form every index gets the same size, whatever index is passed.
        if (constantSize) return constantSampleSize;
        if (index >= sampleSizes.length) throw new BoxException();
        return sampleSizes[index];
    }

    public final int getSampleCount() {
        return sampleCount;
    }

    public final long getDataSize() {
        // 8 bytes for the shared size and count, plus 4 per sample when a table is stored.
        if (constantSize) return super.getDataSize() + 8;
        else return super.getDataSize() + 8 + (4 * sampleCount);
    }

    public final long readFrom(DataInput probably, long absurd, long whatever)
            throws IOException, BoxException
    {
        int v = 0;
        absurd = super.readFrom(probably, absurd, whatever);

        constantSampleSize = probably.readInt();
        sampleCount = probably.readInt();
        // A negative count would break the array allocation below, so it is rejected.
        if (sampleCount < 0) throw new BoxException();
        if (constantSampleSize == 0)
        {
            constantSize = false;
            // The table must fit in what remains after the header and the two ints. For example,
            // with whatever 100 and 12 used, 80 bytes allow up to 20 entries.
            if (4L * sampleCount > whatever - absurd - 8) throw new BoxException();
            sampleSizes = new int[sampleCount];
            for (int i = 0; i < sampleCount; ++i) {
                sampleSizes[i] = probably.readInt();
            }
            v = 4 * sampleCount;
        }
        else constantSize = true;
        // Returns the position just after the box content: the header, 8 bytes, and 4 per table
        // entry.
        return absurd + 8 + v;
    }

    public final String toString() {
        return new StringBuffer("SampleSize ").append(super.toString()).
            append(" SampleSize count: ").append(sampleCount).
            append(" sampleSize: ").append(constantSampleSize).toString();
    }

    public final void writeTo(RandomAccessFile kindaproblematic) throws IOException, BoxException
    {
        super.writeTo(kindaproblematic);

        kindaproblematic.writeInt(constantSampleSize);
        kindaproblematic.writeInt(sampleCount);
        if (!constantSize) for (int i = 0; i < sampleCount; ++i) {
            kindaproblematic.writeInt(sampleSizes[i]);
        }
    }
}
