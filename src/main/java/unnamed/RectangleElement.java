/*
 * Bounds element that takes width, height and backgroundColor from attributes, checking each as it
 * is set and reporting bad values through reportError with a localised message. Accepted sizes are
 * also pushed to the size setter. getSize turns the stored strings back into a vector, using -1
 * for a missing or negative side. validate runs only after the superclass check succeeds; it
 * requires width and height to be both present or both absent, and detaches the element otherwise.
 */
package unnamed;

import java.text.Format;
import java.text.MessageFormat;

public class RectangleElement extends BoundsBase implements BoundsSpec {

	private String width;
	private String height;
	private String backgroundColor;

	private String idText;
	private static java.util.ResourceBundle layoutMessages
		= java.util.ResourceBundle.getBundle(
 		"alrofen.resources.TopLayoutRes", java.util.Locale.getDefault() );

	private static java.util.ResourceBundle messages =
		java.util.ResourceBundle.getBundle("alrofen.resources.AlroFenRes",
								java.util.Locale.getDefault());

	/**
	 * Each side is parsed separately, so width 40 with no height gives (40,-1); an unparsable side
	 * silently stays -1.
	 */
	public final Vector2D getSize() {

		Vector2D vector2D = new Vector2D( -1.0, -1.0 );

		if ( width != null ) {
			try {
				double w = new Double( width ).doubleValue();

				if ( w >= 0.0 ) { 
					vector2D.setX( w );
				}
			}
			catch ( Exception e ) {
			}
		}
		if ( height != null ) {
			try {
				double h = new Double( height ).doubleValue();

				if ( h >= 0.0 ) { 
					vector2D.setY( h );
				}
			}
			catch ( Exception e ) {
			}
		}
		return vector2D;
	}

	public final String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Built once from IdManager.getId(24), plus an underscore and the id when the id is non-empty,
	 * then reused on every later call.
	 */
	public final String getIdText() {

		if ( idText == null ) {
			idText = IdManager.getId( 24 );

			if ( getId() != null && !getId().equals( "" ) ) {
				idText = idText + "_" + getId();
			}
		}
		return idText;
	}

	/**
	 * Walks up from the parent to the first SceneRoot and returns its child name, or an empty
	 * string when there is none.
	 */
	public final String getParentTitle() {

		TreeNode tn = getParent();
		while (tn != null) {
			if ( tn instanceof SceneRoot ) {
				SceneRoot root = (SceneRoot) tn;
				return root.getChildName();
			}
			tn = tn.getParent();
		}
		return "";
	}

	public final String getHeight() {
		return height;
	}

	public final String getWidth() {
		return width;
	}

	public final boolean setAttribute( String name, String value ) {

		boolean status = super.setAttribute( name, value );

		// width is cleared before parsing, so a rejected value such as -5 or 4.5 leaves it null
		// and triggers the error report instead of keeping the earlier width.
		if ( "width".equals( name ) ) {
			width = null;
			try {
				int t = new Integer( value ).intValue();
				if ( t >= 0 ) {
					width = value;
					getSizeSetter().setWidth(t);
				}
			}
			catch ( Exception e ) {
			}
			if ( width == null ) {
				// The message format receives the element name, the attribute name and the
				// offending value as arguments 0, 1 and 2.
				String errorMessage = messages.getString("g");

				Format oForm = new MessageFormat(errorMessage);

				String element = getNode().getNodeName();
				reportError( 3, 0, 
							 oForm.format(new Object[]{element,name,value}), getNode(), name );
			}
			return true;
		}
		else if ( "height".equals( name ) ) {
			height = null;
			try {
				int t = new Integer( value ).intValue();
				if ( t >= 0 ) {
					height = value;
					getSizeSetter().setHeight(t);
				}
			}
			catch ( Exception e ) {
			}
			if ( height == null ) {
				String errorMessage = messages.getString("g");

				Format oForm = new MessageFormat(errorMessage);

				String element = getNode().getNodeName();
				reportError( 3, 0, 
							 oForm.format(new Object[]{element,name,value}), getNode(), name );
			}
			return true;
		}
		if ( "backgroundColor".equals( name ) ) {
			// Unlike width and height, an unparsable colour leaves any earlier backgroundColor in
			// place.
			java.awt.Color clr = ValueParser.parseColor( value );
			if ( clr != null ) {
				backgroundColor = ValueFormatter.formatColor( clr );
			}
			else {
				String errorMessage = messages.getString("g");

				Format oForm = new MessageFormat(errorMessage);

				String element = getNode().getNodeName();
				reportError( 3, 0, 
							 oForm.format(new Object[]{element,name,value}), getNode(), name );
			}
			return true;
		}
		return status;
	}

	public final boolean validate() {
 
		boolean status = super.validate();

		if ( !status ) {
		 	return status;
		}
		// An empty width or height is reset to null here and counted as absent.
		boolean numValid = false;
		if ( width != null ) {
			if ( width.equals("") ) {
				width = null;
			}
			else {
				numValid = true;
			}
		}
		boolean numValid2 = false;
		if ( height != null ) {
			if ( height.equals("") ) {
				height = null;
			}
			else {
				numValid2 = true;
			}
		}
		// width and height must be given together
		if ( numValid2 != numValid ) {
			Format oForm = new MessageFormat(layoutMessages.getString("a"));
			String val = "width";
			String rep = "height";
			// The report names the attribute that was given first and the missing one second.
			if ( numValid2 ) {
				val = "height";
				rep = "width";
			}
			Object[] objArray = {val, rep};
			reportError( 3, 0, oForm.format(objArray), 
						 getNode(), "type" );
			detach();
			status = false;
		}
		return status;
	}
}
