package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes a document of the project's DOM as XML text. With an indent, an element whose children
 * are elements and white space gets each child on a line of its own and the white space is
 * dropped; text of mixed content is written as it is. finish() flushes the output.
 */
public class XmlStreamSerializer {

	private final Writer out;
	private final OutputFormat format;

	public XmlStreamSerializer(OutputStream stream, OutputFormat format) throws IOException {
		this.out = new OutputStreamWriter(stream, format.getEncoding());
		this.format = format;
	}

	public final void serialize(NodeFactory document) throws IOException {
		out.write("<?xml version=\"1.0\" encoding=\"" + format.getEncoding() + "\"?>");
		newLine(0);
		if (document.getRoot() != null) {
			writeElement(document.getRoot(), 0);
			newLine(0);
		}
	}

	public final void finish() throws IOException {
		out.flush();
	}

	private void newLine(int depth) throws IOException {
		out.write(format.getLineSeparator());
		for (int i = 0; i < depth * format.getIndent(); i++) {
			out.write(" ");
		}
	}

	private void writeElement(ElementNode element, int depth) throws IOException {
		out.write("<" + element.getNodeName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node a = attributes.item(i);
			out.write(" " + a.getNodeName() + "=\"" + escape(a.getNodeValue(), true) + "\"");
		}
		ChildList children = element.getChildNodes();
		// Indenting applies only when no child is text other than white space.
		boolean indenting = format.getIndent() > 0;
		boolean elements = false;
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == 1) {
				elements = true;
			} else if (child.getNodeValue().trim().length() > 0) {
				indenting = false;
			}
		}
		if (children.getLength() == 0 || (indenting && !elements)) {
			out.write("/>");
			return;
		}
		out.write(">");
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == 1) {
				if (indenting) {
					newLine(depth + 1);
				}
				writeElement((ElementNode) child, depth + 1);
			} else if (!indenting) {
				out.write(escape(child.getNodeValue(), false));
			}
		}
		if (indenting) {
			newLine(depth);
		}
		out.write("</" + element.getNodeName() + ">");
	}

	static String escape(String s, boolean attribute) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<') {
				b.append("&lt;");
			} else if (c == '&') {
				b.append("&amp;");
			} else if (c == '>') {
				b.append("&gt;");
			} else if (attribute && c == '"') {
				b.append("&quot;");
			} else if (attribute && (c == '\n' || c == '\r' || c == '\t')) {
				b.append("&#").append((int) c).append(';');
			} else if (!attribute && c == '\r') {
				b.append("&#13;");
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}
}
