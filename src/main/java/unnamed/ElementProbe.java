/*
 * SAX handler that looks for the first element whose local name is XMT-O or XMT-A. It adds 1 or 2
 * to the Vector it shares with detectFormat, then throws SAXException to stop parsing, so usually
 * only the start of the input is read.
 */
package unnamed;

import java.util.Vector;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ElementProbe
		extends DefaultHandler {
	private final Vector results;

	public ElementProbe(final Vector resultList)
	{
		super();

		this.results = resultList;
	}

	public final void startElement(final String uri, final String localName,
			final String name, final Attributes attrs)
			throws SAXException {
		// Record the root element type and stop parsing
		if (localName.equals("XMT-O")) {
			this.results.add(new Integer(1)); // 1 = XMT-O
			throw new SAXException(""); // abort
		}
		else

		if (localName.equals("XMT-A")) {
			this.results.add(new Integer(2)); // 2 = XMT-A
			throw new SAXException(""); // abort
		}
	}
}
