package unnamed;

/// Validator base providing the schema location and public methods
/// to validate the current document.
///
public class SchemaValidatorBase extends XmtFile {


	/// Gets the schema location, which is the current document name.
	///
	public final String getSchemaLocation () {
		// Changes whenever validateSource sets a new document name.
		return getDocumentName();
	}
	
	/// Validates using the XMT-A and XMT-O schema folders; note that the
	/// schema argument is passed before the file argument.
	///
	public final boolean validateAgainstXmta (String xmtoFile, String schemaA, boolean bSaveA) {
		// The XMT-A folder comes first, then XMT-O, then schemaA before xmtoFile.
		return parseAndValidate ("schemas/xmt-a/", "schemas/xmt-o/", schemaA, xmtoFile, bSaveA);
	}	
	
	
	/// Ignores the passed arguments and saves the current document.
	///
	public final boolean validateWithDefaults (String filePath, String fileName) {
		return saveDocument();
	}
	
	/// Sets the source for a complete validation.
	///
	public final void validateSource (String urlXmtoaSource) {
		// Only records the document name; validateXmto reads it later as the schema location.
		setDocumentName(urlXmtoaSource);
	}


}
