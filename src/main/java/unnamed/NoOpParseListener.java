/*
 * SAX error handler whose three methods ignore every warning, error and fatal error, so the
 * handler itself never throws. detectFormat installs it, and its outcome depends only on what
 * ElementProbe records.
 */
package unnamed;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class NoOpParseListener
		implements ErrorHandler {

	/**
	 * Construct a new instance of this class.
	 */
	public NoOpParseListener() {
		super();
	}

	public final void fatalError(
			final SAXParseException node) throws SAXException {
		// ignore
	}

	public final void warning(
			final SAXParseException node) throws SAXException {
		// ignore
	}

	public final void error(
			final SAXParseException node) throws SAXException {
		// ignore
	}

}
