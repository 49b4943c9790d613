/*
 * stsh table mapping shadow sample numbers to sync sample numbers, held in a Hashtable with
 * zero-based keys and values and written one-based. One entry is kept per shadow sample, and
 * writeTo follows the Hashtable's key order, not insertion order.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;

public class ShadowSyncBox extends FullBox {

	private Hashtable syncMap;

	public ShadowSyncBox() throws BoxException {
		syncMap = new Hashtable();
		super.addChild(null, "stsh", null);
	}

	public final long getDataSize() {
		// Sized from the map, so duplicates dropped during reading shrink the written table.
		return super.getDataSize() + 4L + 8 * syncMap.size();
	}

	public final long readFrom(DataInput datainput, long startOffset, long endOffset)
			throws IOException, BoxException {
		long offset = super.readFrom(datainput, startOffset, endOffset);
		int entryCount = datainput.readInt();
		// A duplicate key overwrites the earlier pair, so the map can end up smaller than
		// entryCount while the returned offset still counts every entry read; a negative count
		// reads nothing.
		for (int i = 0; i < entryCount; i++) {
			int idx = datainput.readInt() - 1;
			Integer key = new Integer(idx);
			idx = datainput.readInt() - 1;
			Integer value = new Integer(idx);
			syncMap.put(key, value);
		}

		return offset + 4L + 8 * entryCount;
	}

	public final void addMapping(int shadowSampleNumber, int syncSampleNumber) {
		Integer shadowSample = new Integer(shadowSampleNumber);
		Integer syncSample = new Integer(syncSampleNumber);
		if (syncMap.containsKey(shadowSample))
			syncMap.remove(shadowSample);
		syncMap.put(shadowSample, syncSample);
	}

	public final String toString() {
		StringBuffer stringbuffer = new StringBuffer("ShadowSyncSample ");
		stringbuffer.append(super.toString());
		stringbuffer.append(" ShadowSyncSample count: ");
		stringbuffer.append(syncMap.size());
		return stringbuffer.toString();
	}

	public final void writeTo(RandomAccessFile randomaccessfile)
			throws IOException, BoxException {
		super.writeTo(randomaccessfile);
		randomaccessfile.writeInt(syncMap.size());
		Enumeration e = syncMap.keys();
		while (e.hasMoreElements()) {
			Integer shadowSample = (Integer) e.nextElement();
			Integer syncSample = (Integer) syncMap.get(shadowSample);
			randomaccessfile.writeInt(shadowSample.intValue() + 1);
			randomaccessfile.writeInt(syncSample.intValue() + 1);
		}

	}
}
