/*
 * Parses one stream descriptor body: an id byte, a flags byte, and then either a URL (when bit 5
 * of flags is set) or a list of child descriptors followed by any raw trailing bytes. writeBody
 * and bodySize follow the same two branches, so the three methods must stay in step. prepare
 * retags the descriptor as type 17 and remaps its children for the target writer.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class EsDescriptor extends DescriptorBase {
    private int esId;
    private int flags;
    private boolean dependsOn;
    private int urlLength;
    private byte[] urlBytes;
    private Vector children;
    private int childrenSize;
    private byte[] decoderBytes;

    public EsDescriptor(byte[] data, int pos, int count, int type) {
        super(data, pos, count, type);
    }

    /**
     * Types 1 and 17 are parsed as nested EsDescriptors and all other types as LeafDescriptors;
     * returns null at the end of the body, which ends readChildren.
     */
    private final DescriptorBase readChild() {
        DescriptorBase descriptor2 = null;

        if (super.pos < super.end) {
            int type = readByte();
            int varInt = readVarInt();
            switch (type) {
                case 1:
                case 17:
                    descriptor2 = new EsDescriptor(super.data, super.pos, varInt, type);
                    break;
                default:
                    descriptor2 = new LeafDescriptor(super.data, super.pos, varInt, type);
                    break;
            }
            super.pos += varInt;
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
        esId = readByte();
        flags = readByte();
        // Tests bit 5 of the flags byte; for example, flags 0x20 gives true.
        dependsOn = (flags >> 5 & 1) == 1;

        if (dependsOn) {
            urlLength = readByte();
            urlBytes = readBytes(urlLength);
            children = null;
            childrenSize = 0;
            decoderBytes = null;
        } else {
            urlLength = 0;
            urlBytes = null;
            children = readChildren();
            // Whatever the child loop left before the end of the body is kept verbatim so it can
            // be written back after the children.
            childrenSize = remaining();
            decoderBytes = readBytes(childrenSize);
        }
    }

    public final void writeBody() {
        writeByte(esId);
        writeByte(flags);

        if (!dependsOn) {
            for (int i = 0; i < children.size(); ++i) {
                LeafDescriptor child = (LeafDescriptor) children.elementAt(i);
                super.outPos += child.writeTo(super.out, super.outPos);
            }

            writeBytes(decoderBytes, decoderBytes.length);
        } else {
            writeByte(urlLength);
            writeBytes(urlBytes, urlLength);
        }
    }

    public final int bodySize() {
        // Starts at 2 for the id and flags bytes. The URL branch adds its length byte and URL
        // bytes, so a 10-byte URL gives 13.
        int size = 2;

        if (!dependsOn) {
            for (int i = 0; i < children.size(); ++i) {
                LeafDescriptor child = (LeafDescriptor) children.elementAt(i);
                size += child.size();
            }

            return size + childrenSize;
        }

        return size + (1 + urlLength);
    }

    public final void prepare(int to, MediaWriter media) throws BoxException, IOException {
        super.type = 17;

        for (int i = 0; children != null && i < children.size(); ++i) {
            LeafDescriptor child = (LeafDescriptor) children.elementAt(i);
            child.applyRemap(to, media);
        }
    }
}
