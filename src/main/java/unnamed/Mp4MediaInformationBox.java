package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The media information box: a media header (vmhd, smhd, hmhd or nmhd), the data information
 * and the sample table.
 */
public class Mp4MediaInformationBox extends Mp4Container {

	private FullBox mediaHeader;

	private DataInformationBox dataInformation;

	private Mp4SampleTableBox sampleTable;

	public Mp4MediaInformationBox() throws BoxException {
		addChild(null, "minf", null);
	}

	public final Mp4SampleTableBox getSampleTable() {
		return sampleTable;
	}

	public final DataInformationBox getDataInformation() {
		return dataInformation;
	}

	public final boolean isHint() {
		return mediaHeader instanceof Mp4HintMediaHeaderBox;
	}

	public final boolean isVideo() {
		return mediaHeader instanceof Mp4VideoMediaHeaderBox;
	}

	public final boolean isAudio() {
		return mediaHeader instanceof Mp4SoundMediaHeaderBox;
	}

	public final void setMediaHeader(FullBox header) throws BoxException {
		addChild(header);
		appendChild(header);
		header.addChild(this, header.getName(), header.getBytes());
	}

	public final void setDataInformation(DataInformationBox information) throws BoxException {
		addChild(information);
		appendChild(information);
		information.addChild(this, information.getName(), information.getBytes());
	}

	public final void setSampleTable(Mp4SampleTableBox table) throws BoxException {
		addChild(table);
		appendChild(table);
		table.addChild(this, table.getName(), table.getBytes());
	}

	/**
	 * A second box of a kind already held throws BoxException.
	 */
	public final void addChild(ArchiveEntry child) throws BoxException {
		if (child instanceof Mp4VideoMediaHeaderBox || child instanceof Mp4SoundMediaHeaderBox
				|| child instanceof Mp4HintMediaHeaderBox || child instanceof Mp4NullMediaHeaderBox) {
			if (mediaHeader != null)
				throw new BoxException();
			mediaHeader = (FullBox) child;
		} else if (child instanceof DataInformationBox) {
			if (dataInformation != null)
				throw new BoxException();
			dataInformation = (DataInformationBox) child;
		} else if (child instanceof Mp4SampleTableBox) {
			if (sampleTable != null)
				throw new BoxException();
			sampleTable = (Mp4SampleTableBox) child;
		}
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		if (mediaHeader == null || dataInformation == null || sampleTable == null)
			throw new BoxException();
		super.writeTo(out);
	}

	public final String toString() {
		return new StringBuffer("MediaInformation ").append(super.toString()).toString();
	}
}
