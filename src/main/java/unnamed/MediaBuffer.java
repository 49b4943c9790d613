/*
 * Holds a media buffer's read range, with its data array, file, index and frame. The start is
 * either an explicit position, which setPosition marks with startMode -1, or a start mode. The end
 * is either a timestamp, which setTimestamp marks with endMode -1, or an end mode. setStartMode
 * and setEndMode copy the mode into position or timestamp, so getPosition and getTimestamp then
 * return the mode value.
 */
package unnamed;

import java.io.File;

//
// Read range, file and data of a media buffer
//
public class MediaBuffer
{
    /**
     * Holds -1 after setPosition; setStartMode stores the mode here and in position.
     */
    public int startMode;           // start read mode
    public int endMode;             // end read mode
    public long position;           // start read position
    public long timestamp;          // end read timestamp
    public final long getPosition()
    {
        return position;
    }
    
    public final long getTimestamp()
    {
        return timestamp;
    }
    
    public final byte[] getData()
    {
        return data;
    }
    
    public final File getFile()
    {
        return file;
    }
    
    public final int getIndex()
    {
        return index;
    }
    
    public final int getStartMode()
    {
        return startMode;
    }
    
    public final int getEndMode()
    {
        return endMode;
    }
    
    /**
     * Clears the range and data and makes frame equal to the new index; file keeps its previous
     * value.
     */
    public final void reset(int theIndex)
    {
        startMode = 0;
        endMode = 0;
        index = theIndex;
        position = 0L;
        timestamp = 0L;
        frame = index;
        data = null;
    }
    
    public final void setPosition(long startPos)
    {
        startMode = -1;
        position = startPos;
    }
    
    public final void setTimestamp(long endTime)
    {
        endMode = -1;
        timestamp = endTime;
    }
    
    public final void setFile(File theFile)
    {
        file = theFile;
    }
    
    public final void setStartMode(int mode)
    {
        startMode = mode;
        position = (long) mode;
    }
    
    public final void setEndMode(int mode)
    {
        endMode = mode;
        timestamp = (long) mode;
    }
    
    public byte[]                   data;
    public File                 file;
    public int                    index;              
    public long        frame;
    
    public MediaBuffer()
    {
    }
}
