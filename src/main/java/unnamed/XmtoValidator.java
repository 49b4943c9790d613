/*
 * Builds XMT-O namespace declarations plus a schemaLocation attribute and passes them, with the
 * "XMT-O" label, to generateDocument.
 */
package unnamed;

public class XmtoValidator extends SchemaValidatorBase {


	/// Validates current document as XMT-O document
	public final boolean validateXmto () {
		
		// set XMT-O versioning
		String docVersion = "XMT-O";
		
		// set XMT-O namespace
		StringBuffer schema = new StringBuffer();
		schema.append ("xmlns=\"urn:mpeg:mpeg4:xmto:schema:2002\" ");
		schema.append ("xmlns:xmto=\"urn:mpeg:mpeg4:xmto:schema:2002\" ");
		schema.append ("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
		schema.append ("xmlns:xlink=\"http://www.w3.org/1999/xlink\" ");
		// The location half of the schemaLocation pair is getSchemaLocation, that is the current
		// document name, followed by the closing quote.
		schema.append ("xsi:schemaLocation=\"urn:mpeg:mpeg4:xmto:schema:2002 ").append (getSchemaLocation()).append("\"");
		
		// generate document
		return generateDocument (docVersion, schema.toString());
	}
}
