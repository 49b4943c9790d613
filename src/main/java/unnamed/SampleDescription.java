package unnamed;

/**
 * An entry of the sample description box: the sample format, its data reference and decoder
 * configuration, and its protection.
 */
public interface SampleDescription extends ArchiveEntry {

	String getSampleType();

	short getDataReferenceIndex();

	void setDataReferenceIndex(short index);

	byte[] getDecoderSpecificInfo();

	void setDecoderSpecificInfo(short referenceIndex, byte[] data, int length) throws BoxException;

	int getSchemeType();

	int getSchemeVersion();

	boolean isEncrypted();

	boolean hasProtection();

	/**
	 * The ES descriptor of the entry, or null when it has none.
	 */
	MediaTrack getDecoderConfig() throws BitStreamException;

	void setDecoderConfig(MediaTrack decoderConfig) throws BitStreamException;

	/**
	 * ISMACryp sample format: whether each sample starts with the selective encryption flag byte.
	 */
	boolean getFlagTwo();

	/**
	 * ISMACryp sample format: the length of the initialisation vector of each sample.
	 */
	int getBitsOne();

	/**
	 * ISMACryp sample format: the length of the key indicator of each sample.
	 */
	int getBitsTwo();
}
