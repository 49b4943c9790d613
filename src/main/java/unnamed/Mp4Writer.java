package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

// Mp4Writer - class to write a server hint file
//
public class Mp4Writer
{
    // file position of the link field in the previous sample of each track
    private long lastBoxOffset[] = new long[256];
    
	// file position of previous sample for each track
	private long lastSampleOffset[] = new long[256];
	
	// file offset of the field that receives the total size in finish()
	private long moovOffset;

	// table of free track ID's
	private boolean freeTrackIds[];

	// RandomAccessFile output file
	public RandomAccessFile file;

	// maximum number of tracks
	private int trackCount;
	
	
	// constructor - create movie file with track and movie headers
	//
	public Mp4Writer(String fileName, int maxTracks, int timescale) throws IOException
	{
		this(fileName, maxTracks, 0, null, timescale);
	}
	
	
	
	// constructor - create movie file with track and movie headers
	//
	public Mp4Writer(String fileName, int maxTracks, int numTracks, HintTrack tracks[], int movieTimescale) throws IOException
	{
		final File delFile = new File(fileName);
		// Any existing file is deleted first, because "rw" mode does not truncate old content.
		delFile.delete();
		
		file = new RandomAccessFile(delFile, "rw");
		trackCount = maxTracks;
		initTrackIds();
		writeMovieHeader(numTracks, tracks, movieTimescale);
	}

	
	// finish - finish writing the file
	//
	public final void finish() throws IOException
	{
		// write closing free box
		writeFreeBox();

		// write the total file size at the saved offset
		final int moovSize = (int) file.getFilePointer();
		// Patches the placeholder written in writeMovieHeader with the file length. The free box
		// must already be written so that it is counted. The int cast limits this to files under 2
		// GiB.
		file.seek(moovOffset);
		file.writeInt(moovSize);
		
		// close file
		file.close();
	}

	
	// initTrackIds - initialize the free track ID's table
	//
	public final void initTrackIds()
	{
		// 256 IDs, because a track ID is written as a single byte.
		freeTrackIds = new boolean[256];
		for (int i = 0; i < 256; i++)
		{
			freeTrackIds[i] = true;
		}
	}

	
	// getTrackBoxSize - get the size of a track header, including the handler name and its terminating null
	//
	public final int getTrackBoxSize(HintTrack track)
	{
		// 26 fixed bytes, plus 2 for the name length, the name and its terminating zero. "hmmpeg4"
		// gives 28 + 7 + 1 = 36. handlerNameLength must equal the UTF-8 byte count of handlerName
		// for this size to match.
		if (track.handlerNameLength > 0)
			return 28 + track.handlerNameLength + 1;
		else
			return 26;
	}
	
	
	// allocateTrackId - get the next track ID available
	//
	public final int allocateTrackId() throws IOException
	{
		// Returns the lowest free ID; IDs are never released.
		for (int i = 0; i < 256; i++)
		{
			if (freeTrackIds[i])
			{
				freeTrackIds[i] = false;
				return i;
			}
		}
		
		throw new IOException("No more track ID's available");
	}
	

	// writeMovieHeader - write the movie header and the headers of the given tracks
	//
	public final int writeMovieHeader(int numTracks, HintTrack tracks[], int movieTimescale) throws IOException
	{
		final boolean enabled = true;
		final boolean inMovie = false;
		final boolean inPreview = false;
		final boolean isAudio = false;
		final boolean audioOn = false;
		final boolean modifyMatrix = true;
		final boolean modifyDimensions = true;

		file.write(0x02);
		file.write(0x00);
		file.write(0x00);
		file.write(0);
		
		// calculate size of movie header plus track headers
		int boxSize = 9 * 4;
		
		for (int i = 0; i < numTracks; i++)
			boxSize += getTrackBoxSize(tracks[i]);
		
		file.writeInt(boxSize);

		// With the constants below, the flags are 1 + 32 + 64 = 97.
		int mvhdFlags = 0;
		if (enabled)
			mvhdFlags += 1;
		if (inMovie)
			mvhdFlags += 2;
		if (inPreview)
			mvhdFlags += 4;
		if (isAudio)
		{
			mvhdFlags += 8;
			if (audioOn)
				mvhdFlags += 16;
		}
		if (modifyMatrix)
			mvhdFlags += 32;
		if (modifyDimensions)
			mvhdFlags += 64;
			
		file.writeInt(mvhdFlags);

		// movie header box
		file.writeInt(28);

		file.writeShort(0);
		file.writeShort(0);
		
		// Only the low 8 bits of numTracks are kept.
		file.write(numTracks);
		file.write(0);
		file.writeShort(0);
		file.writeShort(0);
		file.writeShort(0);
		
		// Offset of the size placeholder that finish() overwrites.
		moovOffset = file.getFilePointer();
		file.writeInt(0);
		file.writeInt(movieTimescale);
		
		for (int track = 0; track < numTracks; track++)
			writeTrackHeader(tracks[track]);

		return boxSize;
	}
	
	
	
	// writeFreeBox - write a free box at the end of the file
	//
	public final int writeFreeBox() throws IOException
	{
		// size of free box
		final int freeBoxSize = 8;
		
		file.writeShort(0);
		file.write(0);
		file.write(0x07);
		file.writeInt(freeBoxSize);

		return freeBoxSize;
	}


	// writeSampleData - write sample data to the file
	//
	public final int writeSampleData(int trackID, boolean sync, int timestamp, byte[] data, int offset, int length) throws IOException
	{
		int size = writeSampleHeader(trackID, sync, timestamp, length, 0);
		file.write(data,offset,length);
		
		return size + length;
	}
	
	
	// writeSampleHeader - write sample data header to the file
	//
	public final int writeSampleHeader(int trackID, boolean sync, int timestamp, int length, int type) throws IOException
	{
		// position of this sample
		final long currentOffset = file.getFilePointer();
		
		// size of headers to write
		final int headerLength = 16;
		
		// bit 0 is sync
		if (sync)
			file.writeShort(0x0001);
		else
			file.writeShort(0x0000);

		// write track iD
		file.write(trackID);

		// write the sample type in the upper bits
		final int sampleType = (type<<4) + 0x01;
		// The type sits above bit 4 with the low bit set; type 2 gives 0x21. The type must stay
		// below 16 to fit the byte.
		file.write(sampleType);

		// write sample length
		file.writeInt(headerLength + length);

		// write sample timestamp
		file.writeInt(timestamp);
		
		// seek to previous sample header and write relative offset
		long currentSeekOffset = file.getFilePointer();
		// Fills the previous link field with the distance from the previous sample to this one.
		// For the first sample lastSampleOffset is 0, so the absolute offset is stored. The track
		// header must be written first; otherwise lastBoxOffset is 0 and the start of the file is
		// overwritten.
		file.seek(lastBoxOffset[trackID]);
		file.writeInt((int)(currentOffset - lastSampleOffset[trackID]));
		lastSampleOffset[trackID] = currentOffset;
		
		// seek back to current sample header and write the next box offset as an invalid (future) pointer
		file.seek(currentSeekOffset);
		lastBoxOffset[trackID] = currentSeekOffset;
		// Stays -1 until the next sample of this track overwrites it.
		file.writeInt(0xFFFFFFFF);

		// return header size
		return headerLength;
	}
	
	
	// writeTrackHeader - write the header of a track
	// 
	public final int writeTrackHeader(HintTrack track) throws IOException
	{	
		final int trackHeaderSize = getTrackBoxSize(track);
		file.writeInt(trackHeaderSize);

		// write track ID
		file.write(track.trackId);
		file.write(0);
		
		// flag: track has a handler name
		int trackFlags = 0;
		if (track.handlerNameLength > 0)
			trackFlags++;
			
		file.writeShort(trackFlags);
		
		// write track fields
		file.write(track.trackType);
		file.write(track.trackSubtype);
		file.writeInt(track.startTime);
		file.writeInt(track.dataSize);

		// Starts a new sample chain for this track.
		lastSampleOffset[track.trackId] = 0;
		lastBoxOffset[track.trackId] = file.getFilePointer();

		// offset to the first sample, written later
		file.writeInt(-1);
		
		file.writeInt(track.reserved);
		
		// write handler name
		if (track.handlerNameLength > 0)
		{
		    // The stored length counts the terminating zero.
		    file.writeShort(track.handlerNameLength+1);
		    try
		    {
		        file.write(track.handlerName.getBytes("UTF8"));
		    }
		    catch (UnsupportedEncodingException e)
		    {
		        throw new IOException("UTF8 not supported to write handler name....");
		    }
		    file.writeByte(0);
		}
		
		// return header size
		return trackHeaderSize;
	}
	
	
	// writeTrack - write a track box with its track header
	//
	public final int writeTrack(HintTrack track) throws IOException
	{
		// 8 extra bytes for the four lead bytes and the size field; "hmmpeg4" gives 44.
		final int tracKHeaderSize = 8 + getTrackBoxSize(track);
		
		file.write(0x02);
		file.write(0x00);
		file.write(0x00);
		file.write(0x10);
		
		// size of track box plus size of track header
		file.writeInt(tracKHeaderSize);
		
		// write all of the track header in one call
		writeTrackHeader(track);
		
		return tracKHeaderSize;
	}	
}
