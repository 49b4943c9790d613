package unnamed;

import java.util.Vector;

public final class ElementProbe
		extends XmlElementHandler {
	private final Vector results;

	public ElementProbe(final Vector resultList)
	{
		super();

		this.results = resultList;
	}

	/**
	 * Matches by local name. The first element named XMT-O or XMT-A, root or not, is recorded and
	 * ends the parse.
	 */
	public final void onElement(final String uri, final String localName,
			final String name, final XmlAttributes attrs)
			throws ParseAbortException {
		// Record the root element type and stop parsing
		if (localName.equals("XMT-O")) {
			this.results.add(new Integer(1)); // 1 = XMT-O
			throw new ParseAbortException(""); // abort
		}
		else

		if (localName.equals("XMT-A")) {
			this.results.add(new Integer(2)); // 2 = XMT-A
			throw new ParseAbortException(""); // abort
		}
	}
}
