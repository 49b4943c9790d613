/*
 * cprt box body: a 2-byte language value followed by text bytes that fill the rest of the box.
 * getDataSize, toString and writeTo need text to be set first, by readFrom or setContent.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CopyrightBox extends FullBox {

	private short language;

	private byte text[];

	public CopyrightBox() throws BoxException {
		super.addChild(null, "cprt", null);
	}

	public final long getDataSize() {
		return super.getDataSize() + 2L + text.length;
	}

	public final long readFrom(DataInput datainput, long startOffset, long endOffset)
			throws IOException, BoxException {
		long offset = super.readFrom(datainput, startOffset, endOffset);
		// Fewer than 2 bytes left throws IOException, and text longer than an int can index throws
		// BoxException; otherwise every remaining byte becomes text.
		if (endOffset - offset < 2L)
			throw new IOException();
		if (endOffset - offset - 2L > 0x7fffffffL)
			throw new BoxException();
		language = datainput.readShort();
		text = new byte[(int) (endOffset - offset - 2L)];
		datainput.readFully(text);
		return offset + 2L + text.length;
	}

	public final void setContent(short language, byte theText[], int length) {
		this.language = language;
		text = new byte[length];
		// Copies the first length bytes, so theText must hold at least that many.
		System.arraycopy(theText, 0, text, 0, length);
	}

	public final String toString() {
		StringBuffer stringbuffer = new StringBuffer(" Copyright language: ");
		stringbuffer.append(language);
		stringbuffer.append(" length: ");
		stringbuffer.append(text.length);
		return stringbuffer.toString();
	}

	public final void writeTo(RandomAccessFile randomaccessfile)
			throws IOException, BoxException {
		super.writeTo(randomaccessfile);
		randomaccessfile.writeShort(language);
		randomaccessfile.write(text, 0, text.length);
	}
}
