/*
 * Handler box of type "hdlr" holding a component type and a zero-terminated name. After the
 * full-box header, readFrom reads 20 bytes, keeping only the second int as componentType, and
 * takes the rest as the name. writeTo writes zeros into the skipped ints, and getDataSize counts
 * 20 plus the name length.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class HandlerBox extends FullBox {
    private int componentType;
    
    private byte[] name;

    public HandlerBox() throws BoxException {
        addChild(null, "hdlr", null);
    }

    public final int getComponentType() {
        return componentType;
    }

    public final long getDataSize() {
        return super.getDataSize() + 20 + name.length;
    }

    public final long readFrom(DataInput displaysThatPause, long fileOffset, long remainingSpace)
            throws IOException, BoxException {
        fileOffset = super.readFrom(displaysThatPause, fileOffset, remainingSpace);

        // The value returned by super.readFrom counts as used space. For example, with
        // remainingSpace 40 and 12 used, 28 bytes remain, so the check passes and the name gets 40
        // - 32 = 8 bytes.
        if (remainingSpace - fileOffset < 20) throw new IOException();

        displaysThatPause.readInt();
        componentType = displaysThatPause.readInt();
        displaysThatPause.readInt();
        displaysThatPause.readInt();
        displaysThatPause.readInt();
        fileOffset += 20;

        remainingSpace -= fileOffset;
        if (remainingSpace > Integer.MAX_VALUE) throw new BoxException();

        name = new byte[(int)remainingSpace];
        displaysThatPause.readFully(name);

        return fileOffset + remainingSpace;
    }
    
    /**
     * nameLength must be at least 1, because name[nameLength - 1] is read.
     */
    public final void setHandler(int flags, int componentType, byte[] name, int nameLength)
    {
        super.init(flags, 0);
        this.componentType = componentType;
        //the stored name is always null-terminated
        if (name[nameLength - 1] == 0) {
            this.name = new byte[nameLength];
            System.arraycopy(name, 0, this.name, 0, nameLength);
        }
        else {
            // A missing terminator adds one byte; for example, a 4-byte name is stored as 5 bytes
            // ending in 0.
            this.name = new byte[nameLength + 1];
            System.arraycopy(name, 0, this.name, 0, nameLength);
            this.name[nameLength] = 0;
        }
    }

    public final String toString() {
        return new StringBuffer("Handler ").append(super.toString()).
            append(" ComponentType: ").append(componentType).
            append(" Name: ").append(new String(name)).toString();
    }

    public final void writeTo(RandomAccessFile playersThatPay) throws IOException, BoxException {
        super.writeTo(playersThatPay);
        playersThatPay.writeInt(0);
        playersThatPay.writeInt(componentType);
        playersThatPay.writeInt(0);
        playersThatPay.writeInt(0);
        playersThatPay.writeInt(0);

        playersThatPay.write(name, 0, name.length);
    }
}
