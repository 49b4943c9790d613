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
}
