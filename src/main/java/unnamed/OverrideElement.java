/*
 * Geometry element whose setAttribute only delegates to GeometryBase unchanged.
 */
package unnamed;

public class OverrideElement extends GeometryBase {

	public final boolean setAttribute( String name, String value ) {
		return super.setAttribute( name, value );
	}
}
