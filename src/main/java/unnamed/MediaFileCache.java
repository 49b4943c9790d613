package unnamed;

import java.io.File;
import java.util.Hashtable;

public class MediaFileCache
{
	/**
	 * Keyed by File; entries are never removed, so each reader stays cached for the life of the
	 * class.
	 */
	private static Hashtable cache = new Hashtable();
	
	
	// open - get the cached reader for a file, creating it on first use
	//
	public static Mp4FileReader open(File file) throws Exception
	{
		// Checked before the lookup, so a cached reader is not returned once its file is gone.
		if (!file.exists())
			throw new IllegalArgumentException("file does not exist");

		Mp4FileReader reader = (Mp4FileReader)cache.get(file);
		if (reader == null)
		{
			reader = new Mp4FileReader(file);
			cache.put(file, reader);
		}
		return reader;
	}
	
	
	// openByName - open a file by its name
	//
	public static Mp4FileReader openByName(String fileName) throws Exception
	{
		if (!Mp4FileReader.isMp4FileName(fileName))
			throw new IllegalArgumentException("invalid file name");

		// The cache key is the file name without its track suffix.
		String realFileName = Mp4FileReader.stripTrackSuffix(fileName);
		return open(new File(realFileName));
	}
}
