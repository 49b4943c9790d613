package unnamed;

/**
 * An entry of the sample description box: the sample format, its data reference and decoder
 * configuration, and its protection.
 */
public interface SampleDescription extends ArchiveEntry {

	String getSampleType();

	short getDataReferenceIndex();

	byte[] getDecoderSpecificInfo();

	void setDecoderSpecificInfo(short referenceIndex, byte[] data, int length) throws BoxException;

	boolean isEncrypted();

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
