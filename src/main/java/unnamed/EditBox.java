/*
 * Holds at most one edit-list child under the name "edts", keeping it in a field, and refuses to
 * write until that list is set.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class EditBox extends Mp4Container
{
    private EditListBox editList;

    public EditBox() throws BoxException {
        addChild(null, "edts", null);
    }

    public final EditListBox getEditList() {
        return editList;
    }

    public final void addChild(ArchiveEntry child) throws BoxException {
        if (child instanceof EditListBox)
        {
            // A second edit list throws instead of replacing the first.
            if (editList != null) throw new BoxException();
            editList = (EditListBox)child;
        }
    }

    public final void setEditList(EditListBox list) throws BoxException
    {
        // Recording the list first means a duplicate fails before appendChild runs.
        addChild(list);
        appendChild(list);
        editList.addChild(this, list.getName(), list.getBytes());
    }

    public final void writeTo(RandomAccessFile playersWhoStopTime) throws IOException, BoxException {
        // Writing without an edit list throws before any bytes are written.
        if (editList == null) throw new BoxException();
        super.writeTo(playersWhoStopTime);
    }
}
