/*
 * Parses a type 1 descriptor whose body is only a list of child descriptors, each made of a type
 * byte, a variable-length size and its bytes. Types 1 and 17 become EsDescriptors and all other
 * types LeafDescriptors. writeBody and bodySize walk the same list, and prepare passes the target
 * writer only to EsDescriptor children.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class ObjectDescriptor extends DescriptorBase {
    private Vector children;

    public ObjectDescriptor(byte[] data, int pos, int count) {
        super(data, pos, count, 1);
    }

    /**
     * Returns null once the body is used up, which ends readChildren; otherwise the position skips
     * past the child's bytes.
     */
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
        children = readChildren();
    }

    public final void writeBody() {
        for (int i = 0; i < children.size(); ++i) {
            DescriptorBase child = (DescriptorBase) children.elementAt(i);
            outPos += child.writeTo(out, outPos);
        }
    }

    /**
     * The body is the sum of each child's full size, with no fields of its own.
     */
    public final int bodySize() {
        int size = 0;

        for (int i = 0; i < children.size(); ++i) {
            size += ((DescriptorBase) children.elementAt(i)).size();
        }

        return size;
    }

    public final void prepare(int to, MediaWriter media) throws BoxException, IOException {
        for (int i = 0; i < children.size(); ++i) {
            if (children.elementAt(i) instanceof EsDescriptor) {
                EsDescriptor child = (EsDescriptor) children.elementAt(i);
                child.prepare(to, media);
            }
        }
    }
}
