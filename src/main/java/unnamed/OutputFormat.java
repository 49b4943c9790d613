package unnamed;

/**
 * How XmlStreamSerializer writes: the indent step in spaces (0 writes no line breaks between
 * elements), the line width at which a start tag breaks before an attribute (0 never), the
 * encoding named in the declaration and used for the bytes, and the line separator.
 */
public class OutputFormat {

	private int indent = 0;
	private int lineWidth = 0;
	private String encoding = "UTF-8";
	private String lineSeparator = "\n";

	public final int getIndent() {
		return indent;
	}

	public final void setIndent(int indent) {
		this.indent = indent;
	}

	public final int getLineWidth() {
		return lineWidth;
	}

	public final void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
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
