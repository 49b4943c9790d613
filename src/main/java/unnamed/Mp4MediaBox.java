package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The media box of a track: media header, handler and media information.
 */
public class Mp4MediaBox extends Mp4Container {

	private MediaHeaderBox mediaHeader;

	private HandlerBox handler;

	private Mp4MediaInformationBox mediaInformation;

	public Mp4MediaBox() throws BoxException {
		addChild(null, "mdia", null);
	}

	public final MediaHeaderBox getMediaHeader() {
		return mediaHeader;
	}

	public final HandlerBox getHandler() {
		return handler;
	}

	public final Mp4MediaInformationBox getMediaInformation() {
		return mediaInformation;
	}

	public final void setMediaHeader(MediaHeaderBox header) throws BoxException {
		addChild(header);
		appendChild(header);
		header.addChild(this, header.getName(), header.getBytes());
	}

	public final void setHandler(HandlerBox handlerBox) throws BoxException {
		addChild(handlerBox);
		appendChild(handlerBox);
		handlerBox.addChild(this, handlerBox.getName(), handlerBox.getBytes());
	}

	public final void setMediaInformation(Mp4MediaInformationBox information) throws BoxException {
		addChild(information);
		appendChild(information);
		information.addChild(this, information.getName(), information.getBytes());
	}

	/**
	 * A second box of a kind already held throws BoxException.
	 */
	public final void addChild(ArchiveEntry child) throws BoxException {
		if (child instanceof MediaHeaderBox) {
			if (mediaHeader != null)
				throw new BoxException();
			mediaHeader = (MediaHeaderBox) child;
		} else if (child instanceof HandlerBox) {
			if (handler != null)
				throw new BoxException();
			handler = (HandlerBox) child;
		} else if (child instanceof Mp4MediaInformationBox) {
			if (mediaInformation != null)
				throw new BoxException();
			mediaInformation = (Mp4MediaInformationBox) child;
		}
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		if (mediaHeader == null || handler == null || mediaInformation == null)
			throw new BoxException();
		super.writeTo(out);
	}

	public final String toString() {
		return new StringBuffer("Media ").append(super.toString()).toString();
	}
}
