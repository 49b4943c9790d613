package unnamed;

/**
 * The settings a DomBuilder writes validation results by.
 */
public class SchemaBinding
{
	/** Bit 0x2: attribute and element values are replaced by their schema-normalized values. */
	public int options;
}
