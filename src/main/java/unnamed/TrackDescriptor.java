/*
 * Parses a type 3 descriptor: a 16-bit field whose top ten bits are kept as priority, followed by
 * child descriptors. writeBody and bodySize mirror that layout, and prepare asks each child to
 * remap itself for the target writer.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class TrackDescriptor extends DescriptorBase {
    private int priority;
    private Vector children;

    public TrackDescriptor(byte[] data, int pos, int count) {
        super(data, pos, count, 3);
    }

    private final DescriptorBase readChild() {
        DescriptorBase descriptor2 = null;

        if (pos < end) {
            int type = readByte();
            int varInt = readVarInt();
            switch (type) {
                case 17:
                case 1:
                    descriptor2 = new EsDescriptor(data, pos, varInt, type);
                    break;
                default:
                    descriptor2 = new LeafDescriptor(data, pos, varInt, type);
                    break;
            }
            pos += varInt;
        }

        return descriptor2;
    }

    public final Vector readChildren() {
        Vector children = new Vector();

        DescriptorBase child;
        while ((child = readChild()) != null) {
            children.addElement(child);
        }

        return children;
    }

    public final void parseBody() {
        // Shifting right by 6 drops the low six bits, so 0x0141 gives 5, which writeBody writes
        // back as 0x0140.
        priority = readShort() >> 6;
        children = readChildren();
    }

    public final void writeBody() {
        writeShort(priority << 6);

        for (int i = 0; i < children.size(); ++i) {
            LeafDescriptor child = (LeafDescriptor) children.elementAt(i);
            outPos += child.writeTo(out, outPos);
        }

    }

    public final int bodySize() {
        // Two bytes for the priority field, then each child's full size.
        int size = 2;

        for (int i = 0; i < children.size(); ++i) {
            size += ((LeafDescriptor) children.elementAt(i)).size();
        }

        return size;
    }

    public final void prepare(int to, MediaWriter media) throws BoxException, IOException {
        // Every child is handled as a LeafDescriptor, and applyRemap changes only type 3 children
        // whose flag bit is clear.
        for (int i = 0; i < children.size(); ++i) {
            LeafDescriptor child = (LeafDescriptor) children.elementAt(i);
            child.applyRemap(to, media);
        }

    }
}
