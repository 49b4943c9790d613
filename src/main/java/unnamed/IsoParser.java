package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the atom tree of an MP4 file into a Movie: for each trak its tkhd, mdia, mdhd, hdlr,
 * minf and stbl atoms and the stsd, stsc, stsz and stco tables, each with its size and file
 * position. Other atoms, the media data among them, are skipped.
 */
public class IsoParser
{
    /** Read the stsc, stsz and stco tables */
    private boolean readTables;

    /** Fail on an atom that runs past its parent, instead of ending that parent there */
    private boolean strict;

    /** Read the stsd entries and their ES descriptors */
    private boolean readDescriptions;

    private DataInputStream in;

    /** Position of the next byte of <code>in</code> in the file */
    private long pos;

    public IsoParser(boolean readTables, boolean strict, boolean readDescriptions)
    {
        this.readTables = readTables;
        this.strict = strict;
        this.readDescriptions = readDescriptions;
    }

    /**
     * First pass over a file.
     * 
     * @param fileName File to read
     * @return Number of tracks, the capacity for the Movie of the second pass
     * @throws IOException
     */
    public final int parseFile(String fileName) throws IOException
    {
        Movie movie = new Movie(0);
        movie.fileSize = (int) new File(fileName).length();
        FileInputStream is = new FileInputStream(fileName);
        try
        {
            parseStream(is, movie);
        }
        finally
        {
            is.close();
        }
        return (movie.trackCount);
    }

    /**
     * Read the atoms of a stream of <code>movie.fileSize</code> bytes into <code>movie</code>.
     */
    public final void parseStream(InputStream is, Movie movie) throws IOException
    {
        in = new DataInputStream(new BufferedInputStream(is));
        pos = 0;
        movie.trackCount = 0;
        parseAtoms(movie, null, movie.fileSize);
    }

    private final void parseAtoms(Movie movie, Atom parent, long end) throws IOException
    {
        while (pos + 8 <= end)
        {
            long start = pos;
            long size = readInt() & 0xffffffffL;
            String type = readType();
            if (size == 1)
            {
                size = in.readLong();
                pos += 8;
            }
            else if (size == 0)
            {
                size = end - start;
            }
            if (size < pos - start || start + size > end)
            {
                if (strict)
                    throw new IOException("IsoParser: atom [" + type + "] at " + start + " runs past its parent");
                size = end - start;
            }
            long atomEnd = start + size;
            Atom atom = type.equals("mdia") ? new Track() : new Atom();
            atom.setStartAndEnd(size, start);
            if (type.equals("moov"))
            {
                parseAtoms(movie, null, atomEnd);
            }
            else if (type.equals("trak") && parent == null)
            {
                int index = movie.trackCount++;
                if (index < movie.tracks.length)
                {
                    movie.tracks[index] = atom;
                    parseAtoms(movie, atom, atomEnd);
                }
            }
            else if (parent != null)
            {
                parseChild(movie, parent, type, atom, atomEnd);
            }
            skipTo(atomEnd);
        }
    }

    private final void parseChild(Movie movie, Atom parent, String type, Atom atom, long end) throws IOException
    {
        if (type.equals("tkhd"))
        {
            int version = readInt() >>> 24;
            skipTo(pos + (version == 1 ? 16 : 8));
            atom.trackId = readInt();
            parent.header = atom;
        }
        else if (type.equals("mdia"))
        {
            parent.media = (Track) atom;
            parseAtoms(movie, atom, end);
        }
        else if (type.equals("mdhd") && parent instanceof Track)
        {
            ((Track) parent).trackHeader = atom;
        }
        else if (type.equals("hdlr") && parent instanceof Track)
        {
            skipTo(pos + 24);
            byte[] name = new byte[(int) (end - pos)];
            in.readFully(name);
            pos = end;
            int len = 0;
            while (len < name.length && name[len] != 0)
                len++;
            atom.name = new String(name, 0, len);
            ((Track) parent).nameAtom = atom;
        }
        else if (type.equals("minf") && parent instanceof Track)
        {
            ((Track) parent).mediaInfo = atom;
            parseAtoms(movie, atom, end);
        }
        else if (type.equals("stbl"))
        {
            parent.sampleTable = atom;
            parseAtoms(movie, atom, end);
        }
        else if (type.equals("stsd") && readDescriptions)
        {
            SlotTable stsd = new SlotTable();
            stsd.setStartAndEnd(atom.getStartTimeAsInt(), atom.getFilePosition());
            stsd.setFlags(readInt());
            stsd.setCount(readInt());
            for (int i = 0; i < stsd.getCount() && pos + 8 <= end; i++)
            {
                RecordEntry entry = stsd.getSlot(i);
                long start = pos;
                long size = readInt() & 0xffffffffL;
                entry.init(size, start);
                entry.fieldA = new FourCc();
                entry.fieldA.buffer = readType().toCharArray();
                String format = new String(entry.fieldA.buffer);
                // the ES descriptor box follows the fixed fields of the visual, audio or system entry
                int fixed = format.equals("mp4v") ? 78 : format.equals("mp4a") ? 28 : format.equals("mp4s") ? 8 : -1;
                if (fixed >= 0)
                    entry.fieldAl = readEsds(pos + fixed, Math.min(start + size, end));
                skipTo(Math.min(start + size, end));
            }
            parent.sampleDescriptionTable = stsd;
        }
        else if (type.equals("stsc") && readTables)
        {
            WordTable stsc = new WordTable();
            stsc.setStartAndEnd(atom.getStartTimeAsInt(), atom.getFilePosition());
            stsc.setFlags(readInt());
            stsc.setCount(readInt());
            for (int i = 0; i < stsc.getCount(); i++)
            {
                stsc.items[i].first = readInt();
                stsc.items[i].second = readInt();
                stsc.items[i].third = readInt();
            }
            parent.sampleToChunkTable = stsc;
        }
        else if (type.equals("stsz") && readTables)
        {
            RangeTable stsz = new RangeTable();
            stsz.setStartAndEnd(atom.getStartTimeAsInt(), atom.getFilePosition());
            stsz.setFlags(readInt());
            int uniformSize = readInt();
            stsz.setRange(uniformSize, readInt());
            for (int i = 0; uniformSize == 0 && i < stsz.rangeCount; i++)
                stsz.values[i] = readInt();
            parent.sampleSizeTable = stsz;
        }
        else if (type.equals("stco") && readTables)
        {
            IndexedTable stco = new IndexedTable();
            stco.setStartAndEnd(atom.getStartTimeAsInt(), atom.getFilePosition());
            int flags = readInt();
            stco.setRange(flags, readInt());
            for (int i = 0; i < stco.getCount(); i++)
                stco.values[i] = readInt();
            parent.chunkOffsetTable = stco;
        }
    }

    /**
     * Find the esds box among the boxes from <code>start</code> to <code>end</code>.
     * 
     * @return The ES descriptor it holds (the box less header and version/flags), or null
     */
    private final byte[] readEsds(long start, long end) throws IOException
    {
        skipTo(start);
        while (pos + 12 <= end)
        {
            long boxStart = pos;
            long size = readInt() & 0xffffffffL;
            if (size < 8 || boxStart + size > end)
                return (null);
            if (readType().equals("esds") && size >= 12)
            {
                readInt();
                byte[] descriptor = new byte[(int) (size - 12)];
                in.readFully(descriptor);
                pos += descriptor.length;
                return (descriptor);
            }
            skipTo(boxStart + size);
        }
        return (null);
    }

    private final int readInt() throws IOException
    {
        pos += 4;
        return (in.readInt());
    }

    private final String readType() throws IOException
    {
        byte[] type = new byte[4];
        in.readFully(type);
        pos += 4;
        return (new String(type, "ISO-8859-1"));
    }

    private final void skipTo(long target) throws IOException
    {
        while (pos < target)
        {
            long n = in.skip(target - pos);
            if (n <= 0)
            {
                in.readByte();
                n = 1;
            }
            pos += n;
        }
    }
}
