package unnamed;

import org.apache.xerces.xni.grammars.XMLDTDDescription;
import org.apache.xerces.xni.parser.XMLInputSource;

/**
 * Which overload runs is chosen from the argument's static type at the call site.
 */
public interface EntityResolver2 extends EntityResolver {

	/**
	 * Resolves the DTD described by the passed descriptor.
	 *
	 * @param input The DTD input descriptor.
	 * @return  A new XMLInputSource or null for the default.
	 * @exception java.io.IOException If there is an error
	 *            setting up the new input source.
	 */
	public XMLInputSource resolveEntity (XMLDTDDescription input)
		throws ParseException, java.io.IOException;

}
