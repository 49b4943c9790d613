package unnamed;

/**
 * Receives the document events of a validating parse (DomBuilder). Nothing calls through this
 * type yet.
 */
public interface DomDocumentHandler
{
}
