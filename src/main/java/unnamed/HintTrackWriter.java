package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public class HintTrackWriter extends Mp4Writer
{
	/**
	 * Maps ES ID to hint track ID; addTrack fills it and writeEsSample reads it.
	 */
	private Hashtable esIdToTrackId;

	
	public HintTrackWriter(String fileName, int maxTracks, int movieTimescale) throws IOException
	{
		super(fileName, maxTracks, movieTimescale);
		
		esIdToTrackId = new Hashtable();
	}

	
	// writeSample - write a new track holding a single sample
	//
	public final int writeSample(int timeToSend, byte[] data, int dataLength) throws IOException
	{
		final int hintTrackId = allocateTrackId();

		// The track's dataSize field holds dataLength; the single sample follows its header.
		int size = writeTrack(new HintTrack(hintTrackId, 11, 0, dataLength, 0, 0, "hmmpeg4"));
		size += writeSampleData(hintTrackId, true, timeToSend, data, 0, dataLength);
		return size;
	}
	
	
	// addTrack - add a (sub) hint track for the ES ID
	//
	public final int addTrack(int esId, int quality) throws IOException
	{
		final int hintTrackId = allocateTrackId();
		
		// Recorded before writing; a repeated esId replaces the earlier track.
		esIdToTrackId.put(new Integer(esId), new Integer(hintTrackId));
		
		int size = writeTrack(new HintTrack(hintTrackId, 11, 1, quality, 0, 0, "hmmpeg4"));
		// The first sample holds the ES ID as 16 bits, so higher bits are dropped.
		size += writeShortValue(hintTrackId, esId);
		return size;
	}
	
	
	
	// writeDescriptor - write a descriptor to the file
	//
	public final int writeDescriptor(int hintTrackId, int esId, byte[] data) throws IOException
	{
		final boolean sync = false;
		final int timestamp = 0;
		// The payload is the 4-byte ES ID, then data; a 10-byte descriptor gives 14 here and
		// returns 16 + 14 = 30.
		final int dataLength = data.length + 4;

		// Sample type 2 marks descriptors; writeShortValue uses 1 and plain data uses 0.
		int size = writeSampleHeader(hintTrackId, sync, timestamp, dataLength, 2);
		file.writeInt(esId);
		file.write(data);
		return size + dataLength;
		
	}
	
	
	// writeEsSample - add a sample to the hint track of the ES ID
	//
	public final int writeEsSample(int esId, boolean sync, int timeToSend, byte[] data, int offset, int dataLength) throws IOException
	{
		final Integer hintTrackId = (Integer)esIdToTrackId.get(new Integer(esId));
		// An ES ID never passed to addTrack fails here.
		if (hintTrackId == null)
			throw new IOException(new StringBuffer("ES_ID ").append(esId).append(" does not exist").toString());
			
		return writeSampleData(hintTrackId.intValue(), sync, timeToSend, data, offset, dataLength);
	}
	
	
	// writeShortValue - write a sample holding a single short value
	//
	public final int writeShortValue(int hintTrackId, int value) throws IOException
	{
		final boolean sync = true;
		final int timestamp = 0;
		final int dataLength = 2;

		int size = writeSampleHeader(hintTrackId, sync, timestamp, dataLength, 1);
		file.writeShort(value);
		return size + dataLength;
		
	}
}
