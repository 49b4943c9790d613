/*
 * Exposes the custom test string taken from an element's attributes.
 */
package unnamed;

public interface CustomTestable {

	public String getCustomTest();
}
