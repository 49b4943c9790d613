/*
 * Read access to link target, actuate mode and per-reference unique names.
 */
package unnamed;

public interface XLinkAttributes {

	public String getUniqueName(ElasReference elasReference);
	public String getHref();
	public boolean isOnRequest();
}
