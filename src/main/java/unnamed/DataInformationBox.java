/*
 * Container of type "dinf" that must hold exactly one DataReferenceBox. addChild records it and
 * rejects a second one, getDataReference and writeTo fail while none is set, and setDataReference
 * both records and appends it.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DataInformationBox extends Mp4Container {
    private DataReferenceBox dataReference;

    public DataInformationBox() throws BoxException {
        addChild(null, "dinf", null);
    }

    public final DataReferenceBox getDataReference() throws BoxException {
        if (dataReference == null) throw new BoxException();
        return dataReference;
    }

    /**
     * Children of other types are ignored here.
     */
    public final void addChild(ArchiveEntry child) throws BoxException {
        if (child instanceof DataReferenceBox)
        {
            if (dataReference != null) throw new BoxException();
            dataReference = (DataReferenceBox)child;
        }
    }

    public final void setDataReference(DataReferenceBox dataRef) throws
            BoxException
    {
        // Recording comes first, so a duplicate throws before anything is appended.
        addChild(dataRef);
        appendChild(dataRef);
        dataReference.addChild(this, dataRef.getName(), dataRef.getBytes());
    }

    public final void writeTo(RandomAccessFile playersWhoStopTime) throws IOException, BoxException {
        if (dataReference == null) throw new BoxException();
        super.writeTo(playersWhoStopTime);
    }
}
