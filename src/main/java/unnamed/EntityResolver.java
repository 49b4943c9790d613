package unnamed;

import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.parser.XMLInputSource;

/**
 * Implementations return null so the parser falls back to its default resolution for that entity.
 */
public interface EntityResolver {

	/**
	 * Resolves the entity described by the passed input descriptor.
	 * 
	 * @param input The entity input descriptor.
	 * @return  A new XMLInputSource or null for the default.
	 * @exception java.io.IOException If there is an error
	 *            setting up the new input source.
	 */
	public XMLInputSource resolveEntity (XMLResourceIdentifier input)
		throws ParseException, java.io.IOException;

}
