/*
 * Parses a byte range of descriptors into child objects and writes them back with no header of its
 * own. Each child starts with a type byte and a variable-length size: type 1 becomes an
 * ObjectDescriptor, type 3 a TrackDescriptor, and any other type a LeafDescriptor. prepare lets
 * object and track children rewrite themselves for a MediaWriter, then serializes the whole list
 * into a new array of exactly size() bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class ContainerDescriptor extends DescriptorBase {
    private Vector children;

    public ContainerDescriptor(byte[] data, int pos, int count) {
        super(data, pos, count, 0);
    }

    /**
     * Returns null once the read position reaches the end, which is what stops readChildren. The
     * child gets the current position as its start, and the position then jumps past its varInt
     * bytes so the next type byte can be read.
     */
    private final DescriptorBase readChild() {
        DescriptorBase descriptor2 = null;

        if (pos < end) {
            int type = readByte();
            int varInt = readVarInt();

            switch (type) {
                case 1:
                    descriptor2 = new ObjectDescriptor(data, pos, varInt);
                    break;
                case 3:
                    descriptor2 = new TrackDescriptor(data, pos, varInt);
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
        Object child = null;

        while ((child = readChild()) != null) {
            children.addElement(child);
        }

        return children;
    }

    public final void parseBody() {
        children = readChildren();
    }

    /**
     * Returns the number of bytes written, measured as how far outPos advanced from its starting
     * value.
     */
    public final int writeTo(byte[] out, int outPos) {
        this.out = out;
        this.outPos = outPos;
        writeBody();
        return this.outPos - outPos;
    }

    public final void writeBody() {
        for (int i = 0; i < children.size(); ++i) {
            DescriptorBase child = (DescriptorBase) children.elementAt(i);
            outPos += child.writeTo(out, outPos);
        }
    }

    /**
     * The container's size is only the sum of its children's sizes, matching writeTo, which emits
     * no type or length.
     */
    public final int size() {
        return bodySize();
    }

    public final int bodySize() {
        int size = 0;

        for (int i = 0; i < children.size(); ++i) {
            size += ((DescriptorBase) children.elementAt(i)).size();
        }

        return size;
    }

    public final byte[] prepare(int to, MediaWriter media) throws BoxException, IOException {
        Object descriptor = null;

        for (int i = 0; i < children.size(); ++i) {
            descriptor = (DescriptorBase) children.elementAt(i);

            if (descriptor instanceof ObjectDescriptor) {
                ((ObjectDescriptor) descriptor).prepare(to, media);
            }

            if (descriptor instanceof TrackDescriptor) {
                ((TrackDescriptor) descriptor).prepare(to, media);
            }
        }

        byte[] data = new byte[size()];
        writeTo(data, 0);
        return data;
    }
}
