/*
 * Declares an element type that adds no members to its parent class.
 */
package unnamed;

public class DefaultElement2 extends SystemAttributeHandler implements Marker
{
}
