package unnamed;

import java.io.IOException;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.EntityResolver2;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The project's DOM parser. Xerces's SAX parser reads the input with the features set here, so
 * validation and schema checking are Xerces's; the events build a DocumentNode. Namespace
 * declarations stay on their elements as xmlns attributes.
 */
public class XmlReader extends DefaultHandler {

	private static final String IGNORABLE_WHITESPACE = "http://apache.org/xml/features/dom/include-ignorable-whitespace";

	private final SAXParser parser = new SAXParser();
	private boolean includeIgnorableWhitespace = true;
	private DocumentNode document;
	private ElementNode current;

	public XmlReader() {
		parser.setContentHandler(this);
		try {
			parser.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
		} catch (SAXException e) {
			throw new ParseException(e);
		}
	}

	/**
	 * Sets a feature of the SAX parser. Ignorable white space, a DOM feature, is kept as text nodes
	 * unless it is switched off here.
	 */
	public final void setFeature(String name, boolean value) throws SAXException {
		if (name.equals(IGNORABLE_WHITESPACE)) {
			includeIgnorableWhitespace = value;
		} else {
			parser.setFeature(name, value);
		}
	}

	public final void setErrorHandler(ErrorHandler handler) {
		parser.setErrorHandler(handler);
	}

	/**
	 * The resolver gets the location as the document writes it: Xerces hands an EntityResolver2
	 * the literal system id, where a plain EntityResolver gets it made absolute.
	 */
	public final void setEntityResolver(final EntityResolver resolver) {
		parser.setEntityResolver(new EntityResolver2() {
			public InputSource getExternalSubset(String name, String baseURI) {
				return null;
			}

			public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId)
					throws SAXException, IOException {
				return resolver.resolveEntity(publicId, systemId);
			}

			public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
				return resolver.resolveEntity(publicId, systemId);
			}
		});
	}

	public final void parse(InputSource source) throws SAXException, IOException {
		document = new DocumentNode();
		current = null;
		parser.parse(source);
	}

	/**
	 * @return the document of the last parse, or null when it produced no root element.
	 */
	public final NodeFactory getDocument() {
		return (document == null || document.getRoot() == null) ? null : document;
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		ElementNode element = document.createElementNS(uri, qName);
		for (int i = 0; i < attributes.getLength(); i++) {
			element.setAttributeNS(attributes.getURI(i), attributes.getQName(i), attributes.getValue(i));
		}
		if (current != null) {
			current.appendChild(element);
		} else if (document.getRoot() == null) {
			document.setRoot(element);
		}
		current = element;
	}

	public final void endElement(String uri, String localName, String qName) {
		if (current != null) {
			current = (ElementNode) current.getParentNode();
		}
	}

	public final void characters(char[] ch, int start, int length) {
		if (current != null) {
			// Text read in pieces joins the text node before it.
			ChildList children = current.getChildNodes();
			Node last = children.item(children.getLength() - 1);
			if (last != null && last.getNodeType() == 3) {
				((TextNode) last).value += new String(ch, start, length);
			} else {
				current.appendChild(document.createTextNode(new String(ch, start, length)));
			}
		}
	}

	public final void ignorableWhitespace(char[] ch, int start, int length) {
		if (includeIgnorableWhitespace) {
			characters(ch, start, length);
		}
	}
}
