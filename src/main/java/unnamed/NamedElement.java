/*
 * Read-only accessors for an element's naming, value, text and namespace details.
 */
package unnamed;

public interface NamedElement {
    public String getName();
    public String getValue();
    public String getText();
    public String getTagName();
    public String getPrefix();
    public String getNamespace();
}
