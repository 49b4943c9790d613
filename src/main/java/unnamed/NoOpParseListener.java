package unnamed;

/**
 * Ignores every callback; detectFormat installs it while probing input that may not be XML.
 */
public final class NoOpParseListener
		implements XmlErrorListener {

	/**
	 * Construct a new instance of this class.
	 */
	public NoOpParseListener() {
		super();
	}

	public final void onEnd(
			final XmlNode node) throws ParseAbortException {
		// ignore
	}

	public final void onWarning(
			final XmlNode node) throws ParseAbortException {
		// ignore
	}

	public final void onBegin(
			final XmlNode node) throws ParseAbortException {
		// ignore
	}

}
