package unnamed;

/**
 * Which overload runs is chosen from the argument's static type at the call site.
 */
public interface EntityResolver2 extends EntityResolver {

	/**
	 * Resolves the DTD described by the passed descriptor.
	 *
	 * @param input The DTD input descriptor.
	 * @return  A new InputSource or null for the default.
	 * @exception java.io.IOException If there is an error
	 *            setting up the new input source.
	 */
	public InputSource resolveEntity (DtdInputDescriptor input)
		throws ParseException, java.io.IOException;

}
