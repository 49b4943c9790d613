package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * An MP4 file reader.
 * 
 */
public class Mp4FileReader
{
    /** The file being read */
    private File file = null;

    /** The decoded file structure */
    private Movie movie = null;

    /** The reader for the file */
    private RandomAccessFile fileReader = null;

    /** Value returned by the initial parse of the file, passed on to the movie structure */
    private int bufferSize = 1024;
    
    /** Decoder information for each valid track */
    private byte decoderConfigs[][] = null;
    
    /** Sample description entry for each valid track */
    private byte sampleDescriptions[][] = null;
    
    /** Map containing each track's id as the key and the track's position in the movie's track table as the value */
    private TreeMap trackIdMap = null;
    
    /** Hashtable used to map from track id to track number (position in ascending id order) */
    private Hashtable trackIndexById = null;

    /** Track indices for each track, such that tracks are stored in ascending id order */
    private int[] trackIndices = null;

    /** 
     * Initialize the stream.
     * 
     * @param inFile Input file
     * @throws Exception if unable to open the input file, or read info header
     */
    public Mp4FileReader(File inFile) throws Exception
    {
        if (!inFile.exists())
            throw new java.io.IOException("Mp4FileReader: Input mp4 file [" + inFile.getName() + "] does not exist.");
        open(inFile);
    }

    /**
     * Close the file.
     * 
     * @throws IOException
     */
    public final void close() throws IOException
    {
        if (fileReader != null)
        {
            fileReader.close();
            fileReader = null;
        }
    }

    /**
     * Create the complete <code>mdia</code> atom.
     * 
     * @param trackNum Absolute track number to create mdia for.
     * @param mdia Mdia atom from original atom parse tree
     * @param firstChunkOffset Offset at which the track's first chunk will be placed
     * @return Complete mdia atom (including changes) as byte array
     * @throws Exception
     */
    public final byte[] createNewMdiaData(int trackNum, ElementNode mdia, int firstChunkOffset) throws Exception
    {
        if (!isValidTrack(trackNum))
            throw new IllegalArgumentException("createNewMdiaData: Invalid track number [" + trackNum + "]");

        int trackIndex = trackIndices[trackNum];
        Track track = movie.tracks[trackIndex].media;

        // read in mdia atom
        if (track.getStartTimeAsInt() < 0 || track.getFilePosition() < 0
                || track.getFilePosition() + track.getStartTimeAsInt() > fileReader.length())
            throw new IOException("createNewMdiaData: Invalid mdia atom size [" + track.getStartTimeAsInt() + "]");
        byte[] newMdiaData = new byte[track.getStartTimeAsInt()];
        fileReader.seek(track.getFilePosition());
        fileReader.read(newMdiaData);

        // get the chunk size table
        int[] offsets = getChunkSizes(trackNum);
        int chunkCount = movie.tracks[trackIndex].media.mediaInfo.sampleTable.chunkOffsetTable.getCount();
        
        // construct a new table, with correct values
        int[] newOffsets = new int[chunkCount];
        int offset = firstChunkOffset;
        for (int j = 0; j < chunkCount; j++)
        {
            newOffsets[j] = offset;
            offset += offsets[j];
        }

        // position of the first stco entry: skip atom header, version/flags and entry count
        int dataPos = (int) (movie.tracks[trackIndex].media.mediaInfo.sampleTable.chunkOffsetTable.getFilePosition() - track.getFilePosition());
        dataPos += 16;
        if (dataPos < 0 || dataPos > newMdiaData.length || chunkCount > (newMdiaData.length - dataPos) / 4)
            throw new IOException("createNewMdiaData: Invalid stco atom position or entry count");

        // copy in new offset table
        byte[] nextbuf;
        for (int j = 0; j < chunkCount; j++)
        {
            nextbuf = intToBytes(newOffsets[j]);
            newMdiaData[dataPos] = nextbuf[0];
            newMdiaData[dataPos + 1] = nextbuf[1];
            newMdiaData[dataPos + 2] = nextbuf[2];
            newMdiaData[dataPos + 3] = nextbuf[3];
            dataPos += 4;
        }

        // combine chunks into one, if needed
        newMdiaData = combineChunks(trackNum, track, newMdiaData);

        // handle special case of DivX files
        if (track.nameAtom != null && track.nameAtom.name != null && track.nameAtom.name.startsWith("DivX"))
            newMdiaData = fixStsdAtom(trackNum, track, newMdiaData);

        // write a new name atom, if needed
        String newName = getHandlerName(mdia);
        String currName = (track.nameAtom != null) ? track.nameAtom.name : null;
        if (newName != null && track.nameAtom != null && !newName.equals(currName))
            newMdiaData = writeNameAtom(track, newName, newMdiaData);

        return (newMdiaData);
    }

    /**
     * Adjust various atom offsets in an mdia atom so it can record a single entry in
     * its chunk offset table.
     * 
     * @param trackNum Absolute track number
     * @param mdiaTrack Mdia atom of the track
     * @param mdiaData Complete mdia atom data stream
     * @return Mdia atom byte stream with all of the offsets adjusted
     * @throws Exception
     */
    private final byte[] combineChunks(int trackNum, Track mdiaTrack, byte[] mdiaData) throws Exception
    {
        int trackIndex = trackIndices[trackNum];
        if (mdiaTrack.getFilePosition() == -1L)
            throw new IOException("combineChunks: Invalid mdia atom file position");
        Atom minf = mdiaTrack.mediaInfo;
        if (minf.getFilePosition() == -1L)
            throw new IOException("combineChunks: Invalid minf atom file position");
        int minfOffset = (int) (minf.getFilePosition() - mdiaTrack.getFilePosition());
        Atom stbl = mdiaTrack.mediaInfo.sampleTable;
        if (stbl.getFilePosition() == -1L)
            throw new IOException("combineChunks: Invalid stbl atom file position");
        int stblOffset = (int) (stbl.getFilePosition() - mdiaTrack.getFilePosition());
        IndexedTable stco = movie.tracks[trackIndex].media.mediaInfo.sampleTable.chunkOffsetTable;
        if (stco.getFilePosition() == -1L)
            throw new IOException("combineChunks: Invalid stco atom file position");
        int stcoOffset = (int) (stco.getFilePosition() - mdiaTrack.getFilePosition());
        WordTable stsc = movie.tracks[trackIndex].media.mediaInfo.sampleTable.sampleToChunkTable;
        if (stsc.getFilePosition() == -1L)
            throw new IOException("combineChunks: Invalid stsc atom file position");
        int stscOffset = (int) (stsc.getFilePosition() - mdiaTrack.getFilePosition());

        // record/verify table values
        int stcoCount = stco.getCount();
        if (stcoCount < 1)
            throw new IOException("combineChunks: Invalid stco number of entries: " + stcoCount);
        int stscCount = stsc.getCount();
        if (stscCount < 1)
            throw new IOException("combineChunks: Invalid stsc number of entries: " + stscCount);
        
        // check for single chunk file
        if (stcoCount == 1)
            return (mdiaData);

        int offsetAdjustment = 0;
        int delta;
        byte newData[] = mdiaData;

        // create new stco with a single entry
        int tableSize = 20;
        delta = stco.getStartTimeAsInt() - tableSize;
        byte newstco[] = new byte[tableSize];
        System.arraycopy(newData, stcoOffset, newstco, 0, tableSize);
        writeBigEndianInt(newstco, 12, 1); // set entry count to 1
        adjustBigEndianInt(newstco, 0, -delta); // adjust size of stco
        newstco[4] = 's';
        newstco[5] = 't';
        newstco[6] = 'c';
        newstco[7] = 'o';
        newData = spliceBytes(newData, newstco, stcoOffset, stco.getStartTimeAsInt());
        
        // adjust subsequent atom offsets
        offsetAdjustment = -delta;

        // alter stsc
        if (stscCount > 1)
        {
            int removedSize = (stscCount - 1) * 12;
            int stscSize = stsc.getStartTimeAsInt() - removedSize;
            byte newstsc[] = new byte[stscSize];
            System.arraycopy(newData, stscOffset, newstsc, 0, stscSize);
            writeBigEndianInt(newstsc, 12, 1); // set table count to 1
            writeBigEndianInt(newstsc, 20, movie.tracks[trackIndex].media.mediaInfo.sampleTable.sampleSizeTable.rangeCount);
            adjustBigEndianInt(newstsc, 0, -removedSize);
            newData = spliceBytes(newData, newstsc, stscOffset, stsc.getStartTimeAsInt());
            
            offsetAdjustment -= removedSize;
        }
        else
        {
            // single entry: all samples go into one chunk
            writeBigEndianInt(newData, stscOffset + 20, movie.tracks[trackIndex].media.mediaInfo.sampleTable.sampleSizeTable.rangeCount);
        }

        // adjust stbl size
        adjustBigEndianInt(newData, stblOffset, offsetAdjustment);
        
        // adjust minf size
        adjustBigEndianInt(newData, minfOffset, offsetAdjustment);

        // adjust mdia size
        adjustBigEndianInt(newData, 0, offsetAdjustment);

        return (newData);
    } 

    /**
     * Rebuild the descriptor block found at <code>newConfigStart</code>, inserting extra
     * start code headers into its decoder specific information.
     * 
     * @param config Input byte array containing old decoder configuration info
     * @param newConfigStart Position of first byte of the decoder config info in <code>config</code> byte stream
     * @return New decoder config information, or <code>config</code> if the data is not in the expected form
     */
    private final byte[] rewriteDecoderInfo(byte[] config, int newConfigStart)
    {
        final byte tagES_Descr = 3;
        final byte tagDCD_Descr = 4;
        final byte tagDSI = 5;
        final byte tagSL_Descr = 6;

        int pos = newConfigStart;
        int size, nextTagSize;
        
        if (config[pos] != tagES_Descr) return (config);
        // processing ES_Descriptor
        pos++;
        // find the descriptor size:
        nextTagSize = 0;
        while ((config[pos] & 0x80) != 0) // MSB set ?
        {
            nextTagSize = (nextTagSize << 7) + (config[pos] & 0x7f);
            pos++;
        }
        size = (nextTagSize << 7) + (config[pos] & 0x7f);
        pos++;
        pos += 3;
        if (size < 3 || size > config.length - newConfigStart) return (config);
        int resLen = size + 3;
        if (config[newConfigStart + size - 1] != 2 && config[newConfigStart + size - 3] == 2)
        {
            resLen--;
        }
        if (resLen < 35) return (config);
        byte[] res = new byte[resLen];
        int resPos = 0;
        res[resPos++] = tagES_Descr;
        res[resPos++] = (byte) (resLen - 2);
        res[resPos++] = 0;
        res[resPos++] = 0;
        res[resPos++] = 0;
        res[resPos++] = tagDCD_Descr;
        res[resPos++] = (byte) (resLen - 10);

        if (config[pos] != tagDCD_Descr) return (config);
        // processing DecoderConfigDescriptor, skip its size bytes
        pos++;
        while ((config[pos] & 0x80) != 0)
        {
            pos++;
        }
        pos++;
        if (config[pos] == 108)
        {
            return (config);
        }
        if (pos + 13 >= config.length) return (config);
        
        for (resPos = 7; resPos < 20; resPos++)
        {
            res[resPos] = config[pos];
            pos++;
        }

        if (config[pos] != tagDSI) return (config);
        pos++;
        nextTagSize = 0;
        while ((config[pos] & 0x80) != 0) // MSB set ?
        {
            nextTagSize = (nextTagSize << 7) + (config[pos] & 0x7f);
            pos++;
        }
        size = (nextTagSize << 7) + (config[pos] & 0x7f);
        pos++;
        if (size < 0 || size > config.length - pos || resPos + 12 + size + 3 > res.length) return (config);

        // new decoder specific info: two start code headers followed by the old data
        res[resPos++] = tagDSI;
        res[resPos++] = (byte) (size + 10);

        res[resPos++] = 0;
        res[resPos++] = 0;
        res[resPos++] = 1;
        res[resPos++] = (byte) 0xb0;
        res[resPos++] = 1;

        res[resPos++] = 0;
        res[resPos++] = 0;
        res[resPos++] = 1;
        res[resPos++] = (byte) 0xb5;
        res[resPos++] = 9;

        for (int i = 0; i < size; i++)
        {
            res[resPos++] = config[pos++];
        }

        res[resPos++] = tagSL_Descr;
        res[resPos++] = 1;
        res[resPos++] = 2;
        return (res);
    }
    
    /**
     * Adjust the <code>stsd</code> atom for a file in track <code>trackNum</code>, to support
     * some special cases seen in DivX files. The data is not changed if not needed.
     * 
     * @param trackNum Track number
     * @param track Mdia atom of the track
     * @param data Mdia atom byte data with all updated offsets
     * @return New mdia data with updated stsd atom, if needed
     * @throws Exception
     */
    private final byte[] fixStsdAtom(int trackNum, Track track, byte[] data) throws Exception
    {
        if (track.getFilePosition() == -1L)
            throw new IOException("fixStsdAtom: Invalid mdia atom file position");

        // check stsd
        SlotTable stsd = track.mediaInfo.sampleTable.sampleDescriptionTable;
        if (stsd.getCount() <= 0)
            throw new IOException("fixStsdAtom: sample description table entry is missing");
        RecordEntry stsdEntry = stsd.getSlot(0);
        if (stsdEntry.getFilePosition() == -1L)
            throw new IOException("fixStsdAtom: Invalid stsd descriptor entry atom file position");

        if ((new String(stsdEntry.getA().buffer)).equals("mp4v"))
        {
            int stsdOffset = (int) (stsdEntry.getFilePosition() - track.getFilePosition());
            int innerSizeOffset = stsdOffset + 86;
            int newConfigStart = stsdOffset + 98;
            
            int oldConfigLen = stsdEntry.getBytes().length;
            byte[] newConfig = rewriteDecoderInfo(data, newConfigStart);
            if (newConfig == data)
                return (data);
            int lengthChange = newConfig.length - oldConfigLen;
            int oldConfigEnd = newConfigStart + oldConfigLen;
            
            // splice new decoder info into buffer, replacing the old one
            byte newData[] = new byte[data.length + lengthChange];
            System.arraycopy(data, 0, newData, 0, newConfigStart);
            System.arraycopy(newConfig, 0, newData, newConfigStart, newConfig.length);
            System.arraycopy(data, oldConfigEnd, newData, newConfigStart + newConfig.length, data.length
                    - oldConfigEnd);

            if (lengthChange != 0)
            {
                // adjust size field inside the sample description entry
                adjustBigEndianInt(newData, innerSizeOffset, lengthChange);
                // adjust sample description size
                adjustBigEndianInt(newData, stsdOffset, lengthChange);
                // adjust stsd size
                if (stsd.getFilePosition() == -1L)
                    throw new IOException("fixStsdAtom: Invalid stsd atom file position");
                adjustBigEndianInt(newData, (int) (stsd.getFilePosition() - track.getFilePosition()), lengthChange);
                // adjust stbl size
                Atom stbl = track.mediaInfo.sampleTable;
                if (stbl.getFilePosition() == -1L)
                    throw new IOException("fixStsdAtom: Invalid stbl atom file position");
                adjustBigEndianInt(newData, (int) (stbl.getFilePosition() - track.getFilePosition()), lengthChange);
                // adjust minf size
                Atom minf = track.mediaInfo;
                if (minf.getFilePosition() == -1L)
                    throw new IOException("fixStsdAtom: Invalid minf atom file position");
                adjustBigEndianInt(newData, (int) (minf.getFilePosition() - track.getFilePosition()), lengthChange);
                // adjust mdia size
                adjustBigEndianInt(newData, 0, lengthChange);
            }
            return (newData);
        }
        return (data);
    }

    /**
     * Returns the table of chunk offsets for the specified track.
     * 
     * @param trackNum Track number
     * @return byte offset of each chunk, relative to start of file, indexed by chunk number
     * @throws Exception
     */
    public final int[] getChunkOffsets(int trackNum) throws Exception
    {
        // paranoid data validation
        int trackIndex = trackIndices[trackNum];
        IndexedTable stco = null;
        if ((movie != null) && (movie.tracks != null) &&
                (movie.tracks[trackIndex] != null) && (movie.tracks[trackIndex].media != null)
                && (movie.tracks[trackIndex].media.mediaInfo != null) && (movie.tracks[trackIndex].media.mediaInfo.sampleTable != null)
                )
        {
            stco = movie.tracks[trackIndex].media.mediaInfo.sampleTable.chunkOffsetTable;
        }
        if ((stco == null) || (stco.count < 1)) throw new IOException(
                "getChunkSizeTable: Chunk offset table for track " + trackIndex + " is missing or invalid");

        // copy values into integer array
        int[] offsets = new int[stco.getCount()];
        for (int j = 0; j < stco.getCount(); j++)
        {
            offsets[j] = stco.values[j];
        }
        return (offsets);
    }
    
    /**
     * Returns the table of chunk sizes for the specified track.
     * 
     * @param trackNum Track number
     * @return Size of each chunk, in bytes, indexed by chunk number
     * @throws Exception
     */
    public final int[] getChunkSizes(int trackNum) throws Exception
    {
        // paranoid data validation
        int trackIndex = trackIndices[trackNum];
        IndexedTable stco = null;
        WordTable stsc = null;
        if ((movie != null) && (movie.tracks != null) &&
                (movie.tracks[trackIndex] != null) && (movie.tracks[trackIndex].media != null)
                && (movie.tracks[trackIndex].media.mediaInfo != null) && (movie.tracks[trackIndex].media.mediaInfo.sampleTable != null)
                )
        {
            stco = movie.tracks[trackIndex].media.mediaInfo.sampleTable.chunkOffsetTable;
            stsc = movie.tracks[trackIndex].media.mediaInfo.sampleTable.sampleToChunkTable;
        }
        if ((stco == null) || (stco.count < 1)) throw new IOException(
                "getChunkSizeTable: Chunk offset table for track " + trackIndex + " is missing or invalid");
        // total number of chunks in this track
        int chunkEntryCount = stco.getCount();
        int stscIndex;
        int entry, nextEntry, chunkCount;

        // sample count for each block description
        int samplesPerChunk, samplesPerChunkIndex;

        int[] chunkSizes = new int[chunkEntryCount];
        int sampleIndex, chunkBytes, sampleBytes;
        sampleIndex = -1;

        if ((stsc == null) || (stsc.count < 1)) throw new IOException(
                "getChunkSizeTable: Sample to chunk table for track " + trackIndex + " is missing or invalid");

        int firstChunk = stsc.getItem(0).first;
        for (stscIndex = 0; stscIndex < stsc.getCount(); stscIndex++)
        {
            entry = stsc.getItem(stscIndex).first - firstChunk;

            // fetch current samples_per_chunk value
            samplesPerChunk = stsc.getItem(stscIndex).second;

            if (stscIndex < stsc.getCount() - 1) // not the last, then stop before the next entry's chunk
            {
                nextEntry = stsc.getItem(stscIndex + 1).first;
                chunkCount = nextEntry - 1;
            }
            else
            // last, then use rest of chunktable
            {
                chunkCount = chunkEntryCount;
            }
            for (int j = Math.max(entry, 0); j < chunkCount && j < chunkEntryCount; j++)
            {
                chunkBytes = 0;
                for (samplesPerChunkIndex = 0; samplesPerChunkIndex < samplesPerChunk; samplesPerChunkIndex++)
                {
                    sampleIndex++;
                    sampleBytes = getSampleSize(trackNum, sampleIndex);
                    chunkBytes += sampleBytes;
                }
                chunkSizes[j] = chunkBytes;
            }
        }
        return (chunkSizes);
    }

    /**
     * Fetch the decoder configuration descriptor information for the requested track <code>trackNum</code>.
     * 
     * @param trackNum Track number of desired sample descriptor entry
     * @return Byte array containing sample decoder config information,
     *  or <code>null</code> if there is none.
     * @throws Exception if the ES_Descriptor information for the given track is missing or invalid
     */
    private final byte[] getDecoderConfig(int trackNum) throws Exception
    {
        int trackIndex = trackIndices[trackNum];
        byte[] decoderConfig = decoderConfigs[trackIndex];
        if (decoderConfig == null)
        {
            byte[] sampleDescription = getSampleDescription(trackNum);
            
            if (sampleDescription == null || sampleDescription.length < 18) throw new IOException(
                    "getDecConfDesc: ES_Descriptor missing or invalid");
            
            final byte tagES_Descr = 3;
            final byte tagDCD_Descr = 4;

            byte tag;
            
            int tagSize;
            
            int pos = 0;
            
            tag = sampleDescription[pos];
            pos++;
            if (tag != tagES_Descr) throw new IOException("getDecConfDesc: Invalid EsDescr tag");

            // find the ES_Descriptor size:
            tagSize = 0;
            tag = sampleDescription[pos];
            pos++;
            while ((tag & 0x80) != 0) // this is the case if MSB is set
            {
                tagSize = (tagSize << 7) + (tag & 0x7f);
                tag = sampleDescription[pos];
                pos++;
            }
            int esSize = (tagSize << 7) + (tag & 0x7f);
            
            if (esSize < 9) throw new IOException("getDecConfDesc: Invalid EsDescr size");
            // skip ES_ID and flags
            pos += 3;

            // walk the contained descriptors until the decoder config descriptor is found
            int descrSize;
            for (; esSize > 2; esSize -= descrSize)
            {
                byte descrTag = sampleDescription[pos];
                pos++;
                esSize--;

                tagSize = 0;
                tag = sampleDescription[pos];
                pos++;
                esSize--;
                while ((tag & 0x80) != 0) // MSB = 1 ?
                {
                    tagSize = (tagSize << 7) + (tag & 0x7f);
                    tag = sampleDescription[pos];
                    pos++;
                    esSize--;
                }
                descrSize = (tagSize << 7) + (tag & 0x7f);
                if (descrSize < 0 || descrSize > sampleDescription.length - pos)
                    throw new IOException("getDecConfDesc: Invalid descriptor size");

                if (descrTag == tagDCD_Descr)
                {
                    if (descrSize > 0)
                    {
                        decoderConfig = new byte[descrSize];
                        for (int i = 0; i < descrSize; i++)
                        {
                            decoderConfig[i] = sampleDescription[pos];
                            pos++;
                            esSize--;
                        }
                    }
                    else
                    {
                        // zero-size decoder config: supply 13 zero bytes
                        decoderConfig = new byte[13];
                        for (int i = 0; i < decoderConfig.length; i++)
                        {
                            decoderConfig[i] = 0;
                        }
                    }
                    decoderConfigs[trackIndex] = decoderConfig;
                    return (decoderConfig);
                }
                pos += descrSize;
            } 
        }
        return (decoderConfig);
    }

    /**
     * Fetch the sample description information for the requested track <code>trackNum</code>.
     * 
     * @param trackNum Track number of desired sample descriptor entry
     * @return Byte array containing sample description information
     * @throws Exception
     */
    private final byte[] getSampleDescription(int trackNum) throws Exception
    {
        int trackIndex = trackIndices[trackNum];

        byte[] sampleDescription = sampleDescriptions[trackIndex];
        if (sampleDescription != null)
            return (sampleDescription);

        // paranoid data validation
        SlotTable stsd = null;
        if ((movie != null) && (movie.tracks != null) &&
                (movie.tracks[trackIndex] != null) && (movie.tracks[trackIndex].media != null)
                && (movie.tracks[trackIndex].media.mediaInfo != null) && (movie.tracks[trackIndex].media.mediaInfo.sampleTable != null)
                )
        {
            stsd = movie.tracks[trackIndex].media.mediaInfo.sampleTable.sampleDescriptionTable;
        }
        if ((stsd == null) || (stsd.getCount() < 1) || 
                (stsd.entries == null) || (stsd.entries[0] == null)) throw new IOException(
                "getElemStrDesc: Sample description table for track " + trackIndex + " is missing or invalid");

        // fetch entry
        RecordEntry stsdEntry = stsd.getSlot(0);
        sampleDescription = stsdEntry.getBytes();

        // check for DivX special case
        if (movie.tracks[trackIndex].media.nameAtom != null && movie.tracks[trackIndex].media.nameAtom.name != null
             && movie.tracks[trackIndex].media.nameAtom.name.startsWith("DivX"))
        {
            if ((new String(stsdEntry.getA().buffer)).equals("mp4v"))
            {
                sampleDescription = rewriteDecoderInfo(sampleDescription, 0);
            }
        }

        // save copy in cache
        sampleDescriptions[trackIndex] = sampleDescription;
        return (sampleDescription);
    }
    
    /**
     * Given a track URL returns just the section describing the file location.
     * 
     * @param inPath Fully qualified track URL
     * @return Just the file name portion of the URL (everything up to the last '#' character)
     * @throws Exception if the input URL is corrupt
     */
    public static String stripTrackSuffix(String inPath) throws Exception
    {
        if (!isMp4FileName(inPath)) throw new IllegalArgumentException("getFileName: Invalid file name [" + inPath
                + "]");
        int pos = inPath.lastIndexOf("#");
        if (pos > 0)
        {
            inPath = inPath.substring(0, pos);
        }
        return (inPath);
    }

    /**
     * Get the media type of a track, derived from its stream type and object type.
     * 
     * @param trackNum Absolute track number [0...(n-1)]
     * @return media type: 1 for audio, 2 or 4 for video, 0x80 if unknown
     */
    public final int getMediaType(int trackNum)
    {
        final int mediaUnknown = 0x80;

        int mediaType = mediaUnknown;
        try
        {
            int streamType = getStreamType(trackNum);
            int objectType = getObjectType(trackNum);
            switch (streamType)
            {
                case 0x04:
                    switch (objectType)
                    {
                        case 0x6c:
                        case 0x6d:
                        case 0xc0:
                            mediaType = 4;
                            break;
                        default:
                            mediaType = 2;
                            break;
                    }
                    break;
                case 0x05:
                    mediaType = 1;
                    break;
                default:
                    break;
            }
        }
        catch (Throwable e) 
        {
            // ignored
        }
        return (mediaType);
    }

    /**
     * Returns the number of tracks contained in the file.
     * 
     * @return Number of tracks.
     */
    public final int getTrackCount()
    {
        return (movie.trackCount);
    }
    
    /**
     * Fetch MP4 object type for a specific track.
     * 
     * @param trackNum Absolute track number [0...(n-1)]
     * @return Object type, or -1 if the decoder config is empty
     * @throws Exception descriptor information for the given track is missing or invalid
     */
    public final int getObjectType(int trackNum) throws Exception
    {
        if (!isValidTrack(trackNum)) throw new IllegalArgumentException(
                "getObjectType: Invalid track number [" + trackNum + "]");
        int objectType = -1;
        byte[] decoderConfig = getDecoderConfig(trackNum);
        if (decoderConfig != null && decoderConfig.length > 0)
        {
            objectType = decoderConfig[0] & 0xff;
        }
        return (objectType);
    }

    /**
     * Read a 32-bit number from a byte array, in "Big Endian" form.
     * 
     * @param b Source byte array
     * @param bytePos Offset from which data should be read
     * @return 32-bit integer
     */
    private final int readBigEndianInt(byte[] b, int bytePos)
    {
        int c = 0;
        for (int i = 0; i < 4; i++)
        {
            c <<= 8;
            c += b[bytePos + i] & 0xff;
        }
        return (c);
    }

    /**
     * Fetch the size of an individual sample.
     * 
     * @param trackNum Absolute track number [0...(n-1)]
     * @param sampleNum Sample number [0...(n-1)]
     * @return size of requested sample in bytes
     * @throws Exception if the sample size table is missing or invalid
     */
    private final int getSampleSize(int trackNum, int sampleNum) throws Exception
    {
        // paranoid data validation
        int trackIndex = trackIndices[trackNum];
        RangeTable stsz = null;
        if ((movie != null) && (movie.tracks != null) &&
                (movie.tracks[trackIndex] != null) && (movie.tracks[trackIndex].media != null)
                && (movie.tracks[trackIndex].media.mediaInfo != null) && (movie.tracks[trackIndex].media.mediaInfo.sampleTable != null)
                )
        {
            stsz = movie.tracks[trackIndex].media.mediaInfo.sampleTable.sampleSizeTable;
        }
        if ((stsz == null) || (stsz.rangeCount < 1)) throw new IOException(
                "getSampleSize: Sample size table for track " + trackIndex + " is missing or invalid");

        int sampleSize = stsz.rangeStart;
        if (sampleSize == 0 && 
            stsz.values != null &&
            stsz.rangeCount > 0 &&
            sampleNum >= 0 && sampleNum < stsz.rangeCount)
        {
            sampleSize = stsz.values[sampleNum];
        }
        return (sampleSize);
    }

    /**
     * Fetch MP4 stream type for a specific track.
     * 
     * @param trackNum Absolute track number [0...(n-1)]
     * @return Stream type, or -1 if the decoder config is too short
     * @throws Exception if the descriptor information for the given track is missing or invalid
     */
    public final int getStreamType(int trackNum) throws Exception
    {
        if (!isValidTrack(trackNum)) throw new IllegalArgumentException(
                "getStreamType: Invalid track number [" + trackNum + "]");
        int streamType = -1;
        byte[] decoderConfig = getDecoderConfig(trackNum);
        if (decoderConfig != null && decoderConfig.length > 1)
        {
            streamType = (decoderConfig[1] & 0xfc) >> 2;
        }
        return (streamType);
    }
 
    /**
     * Fetch the absolute track number from a given URI string.  The track may be selected
     * by media type (video, audio, img/image, any/media) and list position (e.g.,
     * file.mp4#2, file.mp4#(2) or file.mp4#video(2)); the position is 1-based and relative to
     * the list of matching tracks.  Without a position the first matching track is used.
     * A suffix of the form #id(N) selects the track by its track id.
     * File names must include the '.mp4' extension.
     * 
     * @param URIString String containing the URI of the desired resource
     * @return Absolute track number [0...(n-1)], or -1 if track is invalid
     * @throws Exception
     */
    public final int getTrackNum(String URIString) throws Exception
    {
        if (!isMp4FileName(URIString)) throw new IllegalArgumentException(
                "getTrackNum: Invalid file name [" + URIString + "]");

        int trackCount = getTrackCount();
        // position within the list of matching tracks
        int trackNumber = 0;
        // media types to match (1 audio, 2 video, 4 image), all by default
        int mediaType = 7;

        // look for # character
        int pos = URIString.lastIndexOf('#');
        if (pos >= 0)
        {
            // check for # last character
            String trackDesc = URIString.substring(pos + 1).trim().toLowerCase();
            if (trackDesc.length() > 0)
            {
                try
                {
                    int posnum = Integer.parseInt(trackDesc) - 1;
                    if (posnum < 0) return (-1);
                    trackNumber = posnum;
                }
                catch (Exception e)
                {
                    // not a valid list position, check for (x) token
                    String rest = null;
                    int startpos = trackDesc.indexOf('(');
                    if (startpos >= 0)
                    {
                        rest = trackDesc.substring(0, startpos);
                        int endpos = trackDesc.indexOf(')', startpos);
                        if (endpos == -1) return (-1);
                        if (endpos < trackDesc.length() - 1) return (-1);
                        String numm = trackDesc.substring(startpos + 1, endpos);
                        try
                        {
                            int posnum = Integer.parseInt(numm) - 1;
                            if (posnum < 0) return (-1);
                            trackNumber = posnum;
                        }
                        catch (Exception ee)
                        {
                            return (-1);
                        }
                    }
                    else
                    {
                        rest = trackDesc;
                    }
                    if (rest.length() > 0)
                    {
                        if (rest.equalsIgnoreCase("video"))
                        {
                            mediaType = 2;
                        }
                        else
                            if (rest.equalsIgnoreCase("audio"))
                            {
                                mediaType = 1;
                            }
                            else
                                if (rest.equalsIgnoreCase("img") || rest.equalsIgnoreCase("image"))
                                {
                                    mediaType = 4;
                                }
                                else
                                    if (rest.equalsIgnoreCase("any") || rest.equalsIgnoreCase("media"))
                                    {
                                        mediaType = 7;
                                    }
                                    else
                                        if (rest.equalsIgnoreCase("id"))
                                        {
                                            return(getTrackIndex(trackNumber + 1));
                                        }
                                        else
                                        {
                                            // unknown media type token
                                            return (-1);
                                        }
                    }
                }
            }
        }
        int entry = -1;
        // now step through the track info to get the Nth one with the given media type
        for (int absolutePos = 0; absolutePos < trackCount; absolutePos++)
        {
            int mt = getMediaType(absolutePos);
            if ((mediaType & mt) == mt)
            {
                entry++;
                if (entry == trackNumber) return (absolutePos);
            }
        }
        return (-1);
    }
    
    /**
     * Turn the given track id into a track number (position in ascending track id order).
     * 
     * @param trackId Track id to convert
     * @return Corresponding track number, or -1 if the id is unknown
     */
    public final int getTrackIndex(int trackId)
    {
        Integer val = (Integer) trackIndexById.get(new Integer(trackId));
        if (val == null)
        {
            return(-1);
        }
        return (val.intValue());
    }
    
    /**
     * Prepare the file to be read.
     * 
     * @param inFile
     * @throws Exception if file cannot be opened or header information cannot be read
     */
    private final void open(File inFile) throws Exception
    {
        file = inFile;

        // check for a valid file name
        if (!file.getName().toLowerCase().endsWith(".mp4")) throw new IOException("init: Invalid file extension [" + file.getName() + "]");

        // Parse File
        int fileLen = (int) file.length();
        IsoParser parser = new IsoParser(true, false, true);
        bufferSize = parser.parseFile(file.getAbsolutePath());
        movie = new Movie(bufferSize);
        movie.fileSize = fileLen;
        FileInputStream is = new FileInputStream(file);
        try
        {
            parser.parseStream(is, movie);
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
            }
        }

        // open file in read-only, random access mode
        fileReader = new RandomAccessFile(file, "r");
        int trackCount = getTrackCount();
        if (trackCount > 0)
        {
            trackIndices = new int[trackCount];
            decoderConfigs = new byte[trackCount][];
            sampleDescriptions = new byte[trackCount][];
        }

        // sort tracks by track id    
        trackIdMap = new TreeMap();
        for (int j = 0; j < trackCount; j++)
        {
            trackIdMap.put(new Integer(movie.tracks[j].header.getTrackId()), new Integer(j));
        }

        // fill in the track id - index hashtable
        Iterator keys = trackIdMap.keySet().iterator();
        trackIndexById = new Hashtable(89);
        int trackNum = 0;
        while (keys.hasNext())
        {
            Integer trackid = (Integer) keys.next();
            trackIndexById.put(trackid, new Integer(trackNum));
            trackIndices[trackNum] = ((Integer) trackIdMap.get(trackid)).intValue();
            trackNum++;
        }
    }

    /**
     * Convert an integer to a 4 byte array, in big-endian order
     * 
     * @param i Integer value to convert
     * @return byte array containing the 4 bytes
     */
    private final byte[] intToBytes(int i)
    {
        byte b[] = new byte[4];
        for (int j = 0; j < 4; j++)
        {
            b[j] = new Integer(i << (j * 8) >> 24).byteValue();
        }
        return (b);
    }
    
    /**
     * Is the specified name a well-formed mp4 track file name?
     * It does not need to exist, for use in creating mp4 file instances.
     * It must be at least 5 characters long and contain ".mp4".
     * 
     * @param name File name in question.
     * @return true if <code>name</code> is valid, false if not.
     */
    public static boolean isMp4FileName(String name)
    {
        if (name == null || name.length() < 5) return (false);
        if (name.toLowerCase().indexOf(".mp4") >= 0) return (true);
        return (false);
    }

    /**
     * Is the specified (absolute) track number valid?
     * 
     * @param trackNum Track number to check
     * @return true if track number exists, false if not.
     */
    public final boolean isValidTrack(int trackNum)
    {
        int trackCount = 0;
        if (movie != null)
        {
            trackCount = movie.trackCount;
        }
        return (trackNum >= 0 && trackNum < trackCount);
    }
    
    /**
     * Fetch the total size of all samples in the given track.
     * 
     * @param trackNum Absolute track number [0...(n-1)]
     * @return Total sample size in bytes
     * @throws Exception if an invalid track number was specified
     */
    public final int getTrackLength(int trackNum) throws Exception
    {
        if (!isValidTrack(trackNum)) throw new IllegalArgumentException("length: Invalid track number [" + trackNum + "]");
        int trackLen = 0;
        
        int trackIndex = trackIndices[trackNum];

        RangeTable stsz = movie.tracks[trackIndex].media.mediaInfo.sampleTable.sampleSizeTable;
        if (stsz.rangeStart <= 0)
        {
            for (int j = 0; j < stsz.rangeCount; j++)
            {
                trackLen += stsz.values[j];
            }
        }
        else
        {
            trackLen = stsz.rangeStart * stsz.rangeCount;
        }
        return (trackLen);
    }
   
    /**
     * Try to find a handler name from the <code>hdlr</code> atom.
     * 
     * @param mdia <code>mdia</code> atom containing possible <code>hdlr</code> atom
     * @return Handler name, null if not found
     */
    private final String getHandlerName(ElementNode mdia)
    {
        String name = null;
        // grab the handler name for the file
        ChildList mdiaChildren = mdia.getChildNodes();
        for (int j = 0; j < mdiaChildren.getLength(); j++)
        {
            if (mdiaChildren.item(j).getNodeType() == 1)
            {
                ElementNode atom = (ElementNode) mdiaChildren.item(j);
                if (atom.getTagName().equals("hdlr"))
                {
                    String handlerName = atom.getAttribute("name");
                    if (handlerName.length() > 0)
                    {
                        name = handlerName;
                    }
                    break;
                }
            }
        }
        return(name);
    }

    /**
     * Wrapper for reading file bytes.
     * 
     * @param buffer Buffer for read data.
     * @param offset Start position in <code>buffer</code>
     * @param length Maximum number of bytes to read
     * @return Number of bytes read
     * @throws Exception if an I/O error occurs while reading
     */
    public final int readFromFile(byte[] buffer, int offset, int length) throws Exception
    {
        int bytesRead = fileReader.read(buffer, offset, length);
        return(bytesRead);
    }
    
    /**
     * Replace the handler name in the mdia data with <code>name</code>.
     * 
     * @param mdiaTrack Mdia atom of the track
     * @param name New handler name
     * @param mdiaData Complete mdia atom data stream
     * @return New mdia data with the name replaced and sizes adjusted
     * @throws Exception
     */
    private final byte[] writeNameAtom(Track mdiaTrack, String name, byte[] mdiaData) throws Exception
    {
        int hdlrSize = mdiaTrack.nameAtom.getStartTimeAsInt();
        int oldLen = hdlrSize - 32;
        byte[] nameBytes = name.getBytes();
        int newLen = nameBytes.length + 1;
        int dataLengthChange = newLen - oldLen;
        byte[] newMdiaData = new byte[mdiaData.length + dataLengthChange];
        int hdlrPos = 8 + mdiaTrack.trackHeader.getStartTimeAsInt();
        int namePos = hdlrPos + 32;
        int hdlrEnd = hdlrPos + hdlrSize;
        int newHdlrEnd = hdlrEnd + dataLengthChange;
        int dataCopyLen = mdiaData.length - hdlrEnd;

        // copy data up to the start of the name string
        System.arraycopy(mdiaData, 0, newMdiaData, 0, namePos);

        // copy new name string
        System.arraycopy(nameBytes, 0, newMdiaData, namePos, newLen - 1);

        // write zero-terminator
        newMdiaData[newHdlrEnd - 1] = 0;

        // copy rest of original data
        System.arraycopy(mdiaData, hdlrEnd, newMdiaData, newHdlrEnd, dataCopyLen);

        // revise mdia atom size
        adjustBigEndianInt(newMdiaData, 0, dataLengthChange);

        // revise hdlr atom size
        adjustBigEndianInt(newMdiaData, hdlrPos, dataLengthChange);

        return (newMdiaData);
    }

    /**
     * Fetch the number of samples in a source stream (track), e.g., the number of video <b>frames</b>, 
     * or audio <b>packets</b>.
     * 
     * @param trackNum Absolute track number [0...(n-1)]
     * @return Count of samples
     * @throws Exception if an invalid track number was specified
     */
    public final int getSampleCount(int trackNum) throws Exception
    {
        if (!isValidTrack(trackNum)) throw new IllegalArgumentException(
                "sampleCount: Invalid track number [" + trackNum + "]");

        int trackIndex = trackIndices[trackNum];

        return (movie.tracks[trackIndex].media.mediaInfo.sampleTable.sampleSizeTable.rangeCount);
    }

    /**
     * Seek to the desired location.
     * 
     * @param pos Offset in file, in bytes.
     * @throws Exception if an I/O error occurs
     */
    public final void seek(int pos) throws Exception
    {
        fileReader.seek(pos);
    }

    /**
     * Write an int value starting at byte <code>pos</code> in <code>b</code>.
     * Bytes are written in Big Endian format.
     * 
     * @param b Array containing data to modify
     * @param pos Offset where modification should start
     * @param value Value to write
     */
    private final void writeBigEndianInt(byte[] b, int pos, int value)
    {
        byte[] nextbuf = intToBytes(value);
        System.arraycopy(nextbuf, 0, b, pos, 4);
    }

    /**
     * Replace <code>replaceLen</code> bytes at <code>replaceOffset</code> in <code>original</code>
     * with the bytes of <code>inserted</code>.
     */
    private final byte[] spliceBytes(byte[] original, byte[] inserted, int replaceOffset, int replaceLen)
    {
        byte[] combined = new byte[original.length + (inserted.length - replaceLen)];
        System.arraycopy(original, 0, combined, 0, replaceOffset);
        System.arraycopy(inserted, 0, combined, replaceOffset, inserted.length);
        System.arraycopy(original, replaceOffset + replaceLen, combined, replaceOffset + inserted.length, original.length - replaceOffset
            - replaceLen);
        return (combined);
    }

    /**
     * Adjust a 32-bit number contained in a byte array, in Big Endian format, at the specified
     * <code>offset</code> by adding <code>adjust</code>.  Note that this can also be used to
     * subtract by giving a negative adjustment.
     * 
     * @param b Source/destination array
     * @param offset Byte offset to operate on
     * @param adjust Amount to add to the 32-bit quantity
     */
    private final void adjustBigEndianInt(byte[] b, int offset, int adjust)
    {
        int val = readBigEndianInt(b, offset);
        val += adjust;
        writeBigEndianInt(b, offset, val);
    }
}
