package unnamed;

/**
 * How XmlStreamSerializer writes: the indent step in spaces (0 writes no line breaks between
 * elements), the encoding named in the declaration and used for the bytes, and the line
 * separator.
 */
public class OutputFormat {

	private int indent = 0;
	private String encoding = "UTF-8";
	private String lineSeparator = "\n";

	public final int getIndent() {
		return indent;
	}

	public final void setIndent(int indent) {
		this.indent = indent;
	}

	/**
	 * XmtFile asks for 0, no width: the serializer never breaks a start tag, so this changes nothing.
	 */
	public final void setLineWidth(int lineWidth) {
	}

	public final String getEncoding() {
		return encoding;
	}

	public final void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public final String getLineSeparator() {
		return lineSeparator;
	}

	public final void setLineSeparator(String lineSeparator) {
		this.lineSeparator = lineSeparator;
	}
}
