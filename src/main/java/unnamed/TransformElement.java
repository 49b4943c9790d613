/*
 * Holds a 2D transform and a visibility flag for a media element, checking and normalising each
 * attribute as it is set and serving the results through AttributeSpec tables. mapTransform finds
 * a media element's transform child and lets wrap build the output nodes: an optional Switch
 * carrying whichChoice, then a Transform2D whose fields come from getAttributeValue. The inner
 * node returned is where the media's own content goes. applyTransform applies the same stored
 * values directly to a point array instead. Output names come from the parent MediaElement, not
 * from this element.
 */
package unnamed;

import java.text.Format;
import java.text.MessageFormat;

public class TransformElement extends Defaults
		implements AttributeSpec, TransformSpec, VisibilitySpec {

	/**
	 * Stored as 0 or -1 rather than true or false, which are the whichChoice values that wrap
	 * writes.
	 */
	private String visibility;
	private String order;
	private String center;
	private String scale;
	private String scaleOrientation;
	private String translation;
	private String rotation;

	/**
	 * order is absent from these tables, so getAttributeValue, getEventType and the code lookups
	 * treat it as unknown. It is read only through getOrder.
	 */
	private static final String[] attributeNames =
	{"center", "scale", "translation", "scaleOrientation", "rotation",
							"visibility"};

	/**
	 * These codes differ from xmlTypes for scaleOrientation, rotation and visibility, so
	 * getAttributeCode and getAttributeType answer differently for those three names.
	 */
	private static final int[] attributeTypes =
	{4, 4, 4, 13, 13, 1};

	/**
	 * wrap writes the first five entries as Transform2D field names, so rotation comes out as
	 * rotationAngle. visibility, the last entry in every table, is skipped because wrap's loop
	 * stops one short of the end; it must stay last.
	 */
	private static final String[] xmlNames =
	{"center", "scale", "translation", "scaleOrientation", "rotationAngle",
							"whichChoice"};

	private static final int[] xmlTypes =
	{4, 4, 4, 3, 3, 5};

	private static final String[] defaultValues =
	{"0.0 0.0", "1.0 1.0", "0.0 0.0", "0.0", "0.0", "0"};

	private static java.util.ResourceBundle messages =
		java.util.ResourceBundle.getBundle("alrofen.resources.AlroFenRes",
								java.util.Locale.getDefault() );

	/**
	 * For visibility from 1 to 5, true maps to 0 and false to -1, with any other text treated as
	 * 0. From 7 to 11, each parsed boolean becomes 0 or -1, joined by a semicolon and space; for
	 * example, parsed true, false gives "0; -1".
	 */
	public final String formatValue( String name, String value, int from, int to ) {

		if ( value == null ) {
			return "";
		}

		if ( "visibility".equals( name ) ) {

			if ( from == 1 && to == 5 ) {

				if ( value.equals( "true" ) ) return "0";
				if ( value.equals( "false" ) ) return "-1";

				return "0";			 
			}
			else if ( from == 7 && to == 11 ) {
				Boolean[] val = ValueParser.parseBooleans( value );
				StringBuffer sb = new StringBuffer();
				int i = 0;
				int len = val.length;
				while ( i < len ) {
					if ( i != 0 ) sb.append("; ");
					String str = val[i].booleanValue() ? "0" : "-1";
					sb.append(str);
					i++;
				}
				return sb.toString();
			}
		}
		if ( "rotation".equals( name ) || "scaleOrientation".equals( name ) ) {

			// An AngleValue is turned into text through RotationFormatter; the 14-to-9 branch
			// instead flattens a MatrixValue into floats joined by a semicolon and space. Other
			// code pairs fall through to the plain from == to rule.
			if ( from == 13 && to == 3 ) {

				// A value AngleValue rejects yields "" rather than an exception.
				try {
					AngleValue val = new AngleValue(value);
					RotationFormatter formatter = new RotationFormatter(val);
					return formatter.toString();
				}
				catch ( Exception e ) {
				}
				return "";
			}
			else if ( from == 14 && to == 9 ) {
				try {
					MatrixValue val = new MatrixValue( value );
					MatrixFloats sb = new MatrixFloats( val );
					float[] fl = sb.toFloats();
					StringBuffer sf = new StringBuffer();
					int i = 0;
					while ( i < fl.length ) {  
						if ( i != 0 ) sf.append("; ");
						sf.append( fl[i] );
						i++;
					}
					return sf.toString();
				}
				catch ( Exception e ) {
				}
				return "";
			}
		}
		if ( from == to ) {
			return value;
		}
		return "";
	}

	public final int getAttributeType( String name ) {

		for ( int index = 0; index < attributeNames.length; index++ ) {
			if ( attributeNames[index].equals( name ) ) {
				return xmlTypes[index];
			}
		}
		return 0;
	}

	/**
	 * Stored values were already normalised by setAttribute, so they are returned unchanged. An
	 * unset known name returns its default, and an unknown name returns null.
	 */
	public final String getAttributeValue( String name ) {

		if ( "visibility".equals( name ) ) {
			if ( visibility != null ) return visibility;
		}
		else if ( "center".equals( name ) ) {
			if ( center != null ) return center;
		}
		else if ( "scale".equals( name ) ) {
			if ( scale != null ) return scale;
		}
		else if ( "scaleOrientation".equals( name ) ) {
			if ( scaleOrientation != null ) return scaleOrientation;
		}
		else if ( "translation".equals( name ) ) {
			if ( translation != null ) return translation;
		}
		else if ( "rotation".equals( name ) ) {
			if ( rotation != null ) return rotation;
		}
		for ( int index = 0; index < attributeNames.length; index++ ) {
			if ( attributeNames[ index ].equals( name ) ) {
				return defaultValues[ index ];
			}
		}
		return null;
	}

	public final String getEventType( String name ) {

		for ( int index = 0; index < attributeNames.length; index++ ) {
			if ( attributeNames[index].equals( name ) ) {
				return xmlNames[index];
			}
		}
		return null;
	}

	public final String getDefaultText( String name ) {
		return "";
	}

	/**
	 * The five transform names all share the parent's single value name, and visibility uses the
	 * parent's visibility name. Only the direct parent is checked; if it is not a MediaElement, or
	 * for any other name, the result is an empty string.
	 */
	public final String getNameFor( String name, ElasReference ref ) {

		if ( "center".equals( name ) 
				|| "scale".equals( name ) 
				|| "scaleOrientation".equals( name )
				|| "translation".equals( name )
				|| "rotation".equals( name ) ) {

			TreeNode parentNode = getParent();

			if ( parentNode != null ) {
				if ( parentNode instanceof MediaElement ) {
					MediaElement att = (MediaElement) parentNode;
					return att.getValueText( ref );
				}
			}
		}
		if ( "visibility".equals( name ) ) {

			TreeNode parentNode = getParent();

			if ( parentNode != null ) {
				if ( parentNode instanceof MediaElement ) {
					MediaElement att = (MediaElement) parentNode;
					return att.getVisibilityText( ref );
				}
			}
		}
		return "";
	}

	public final int	getAttributeCode( String name ) {

		for ( int index = 0; index < attributeNames.length; index++ ) {
			if ( attributeNames[index].equals( name ) ) 
				return attributeTypes[index];
		}
		return 0;
	}

	public final String getCenter() {
		return center;
	}	

	public final String getRotation() {
		return rotation;
	}	

	public final String getScale() {
		return scale;
	}	

	public final String getScaleOrientation() {
		return scaleOrientation;
	}	

	public final String getTranslation() {
		return translation;
	}	

	public final String getVisibility() {
		return visibility;
	}	

	public final String getOrder() {
		return order;
	}	

	/**
	 * Each name recognised below returns true even when its value is rejected. A rejected value is
	 * reported through reportError with the node name, plus id when present. Visibility then falls
	 * back to 0; the other attributes keep their earlier value.
	 */
	public final boolean setAttribute( String name, String value ) {

		boolean status = super.setAttribute( name, value );

		if ( "visibility".equals( name ) ) {
			if ( value.equals( "true" ) ) {
				visibility = "0";
			}
			else if ( value.equals( "false" ) ) {
				visibility = "-1";			 
			}
			else {
				visibility = "0";			 

				Format form = new MessageFormat(messages.getString("g"));
				StringBuffer sb = new StringBuffer();
				sb.append(getNode().getNodeName());
				String aid = getId();
				if ( aid != null && ! aid.equals("") ) {
					sb.append(" id=").append(aid);
				}
				Object[] objArray = {sb.toString(), name, value};
				reportError( 2, 0, form.format(objArray),
							  getNode(), name );
			}
			return true;
		}
		if ( "order".equals( name ) ) {
			// order is kept as the parsed Integer's toString, so formatting differences in the
			// input are not preserved.
			Integer integerVal = ValueParser.parseInteger( value );

			if ( integerVal != null ) {
				order = integerVal.toString();
			}
			else {
				Format form = new MessageFormat(messages.getString("g"));
				StringBuffer sb = new StringBuffer();
				sb.append(getNode().getNodeName());
				String aid = getId();
				if ( aid != null && ! aid.equals("") ) {
					sb.append(" id=").append(aid);
				}
				Object[] objArray = {sb.toString(), name, value};
				reportError( 2, 0, form.format(objArray),
							  getNode(), name );
			}
			return true;
		}

		if ( "center".equals( name ) ) {
			// Only the first two parsed components are used, re-emitted through formatPoint.
			java.util.Vector vec = ValueParser.parseVector( value );
			if ( vec != null ) {
				float valx = ((Float)vec.elementAt(0)).floatValue();
				float valy = ((Float)vec.elementAt(1)).floatValue();
				center = ValueFormatter.formatPoint( valx, valy );
			}
			else {
				Format form = new MessageFormat(messages.getString("g"));
				StringBuffer sb = new StringBuffer();
				sb.append(getNode().getNodeName());
				String aid = getId();
				if ( aid != null && ! aid.equals("") ) {
					sb.append(" id=").append(aid);
				}
				Object[] objArray = {sb.toString(), name, value};
				reportError( 2, 0, form.format(objArray),
							  getNode(), name );
			}
			return true;
		}
		else if ( "scale".equals( name ) ) {
			java.util.Vector vec = ValueParser.parseVector( value );
			if ( vec != null ) {
				float valx = ((Float)vec.elementAt(0)).floatValue();
				float valy = ((Float)vec.elementAt(1)).floatValue();
				scale = ValueFormatter.formatPoint( valx, valy );
			}
			else {
				Format form = new MessageFormat(messages.getString("g"));
				StringBuffer sb = new StringBuffer();
				sb.append(getNode().getNodeName());
				String aid = getId();
				if ( aid != null && ! aid.equals("") ) {
					sb.append(" id=").append(aid);
				}
				Object[] objArray = {sb.toString(), name, value};
				reportError( 2, 0, form.format(objArray),
							  getNode(), name );
			}
			return true;
		}
		else if ( "scaleOrientation".equals( name ) ) {
			// An AngleValue constructor failure leaves rv null, which routes to the error
			// report.
			AngleValue rv = null;
			try {
				rv = new AngleValue(value);
			}
			catch (Exception e) {
			}
			if ( rv != null ) {
				RotationFormatter rf = new RotationFormatter( rv );
				scaleOrientation = rf.toString();

			}
			else {
				Format form = new MessageFormat(messages.getString("g"));
				StringBuffer sb = new StringBuffer();
				sb.append(getNode().getNodeName());
				String aid = getId();
				if ( aid != null && ! aid.equals("") ) {
					sb.append(" id=").append(aid);
				}
				Object[] objArray = {sb.toString(), name, value};
				reportError( 2, 0, form.format(objArray),
							  getNode(), name );
			}
			return true;
		}
		else if ( "translation".equals( name ) ) {
			java.util.Vector vec = ValueParser.parseVector( value );
			if ( vec != null ) {
				float valx = ((Float)vec.elementAt(0)).floatValue();
				float valy = ((Float)vec.elementAt(1)).floatValue();
				translation = ValueFormatter.formatPoint( valx, valy );
			}
			else {
				Format form = new MessageFormat(messages.getString("g"));
				StringBuffer sb = new StringBuffer();
				sb.append(getNode().getNodeName());
				String aid = getId();
				if ( aid != null && ! aid.equals("") ) {
					sb.append(" id=").append(aid);
				}
				Object[] objArray = {sb.toString(), name, value};
				reportError( 2, 0, form.format(objArray),
							  getNode(), name );
			}
			return true;
		}
		else if ( "rotation".equals( name ) ) {
			AngleValue rv = null;
			try {
				rv = new AngleValue(value);
			}
			catch (Exception e) {
			}
			if ( rv != null ) {
				RotationFormatter rf = new RotationFormatter( rv );
				rotation = rf.toString();

			}
			else {
				Format form = new MessageFormat(messages.getString("g"));
				StringBuffer sb = new StringBuffer();
				sb.append(getNode().getNodeName());
				String aid = getId();
				if ( aid != null && ! aid.equals("") ) {
					sb.append(" id=").append(aid);
				}
				Object[] objArray = {sb.toString(), name, value};
				reportError( 2, 0, form.format(objArray),
							  getNode(), name );
			}
			return true;
		}
		return status;
	}

	/**
	 * Puts the nodes that media's first transformation child asks for under parent: a Switch
	 * named by getVisibilityText when it sets visibility, and a Transform2D named by getValueText
	 * with its fields. Returns the node that the media's own node goes into: parent itself when
	 * media has no transformation child.
	 */
	public static ElementNode mapTransform( ElementBase media, ElementNode parent, ElasReference ref ) {

		for ( java.util.Enumeration e = media.getChildren().elements(); e.hasMoreElements(); ) {
			Object child = e.nextElement();
			if ( child instanceof TransformElement ) {
				return ( (TransformElement) child ).wrap( parent, ref );
			}
		}
		return parent;
	}

	/**
	 * When visibility is set, the Transform2D goes inside a choice child of the Switch, so the
	 * returned node nests as parent, Switch, choice, Transform2D, children. Without visibility it
	 * nests as parent, Transform2D, children.
	 */
	private final ElementNode wrap( ElementNode parent, ElasReference ref ) {

		NodeFactory factory = getContext();
		if ( visibility != null ) {
			ElementNode choice = factory.createElement( "Switch" );
			choice.setAttribute( "DEF", getNameFor( "visibility", ref ) );
			choice.setAttribute( "whichChoice", visibility );
			parent = (ElementNode) parent.appendChild( choice ).appendChild( factory.createElement( "choice" ) );
		}
		ElementNode transform = factory.createElement( "Transform2D" );
		// DEF uses the translation name, which getNameFor resolves to the parent's shared value
		// name; it is an empty string when the parent is not a MediaElement.
		transform.setAttribute( "DEF", getNameFor( "translation", ref ) );
		// every field but visibility, unset ones at their defaults
		for ( int index = 0; index < attributeNames.length - 1; index++ ) {
			transform.setAttribute( xmlNames[index], getAttributeValue( attributeNames[index] ) );
		}
		return (ElementNode) parent.appendChild( transform ).appendChild( factory.createElement( "children" ) );
	}

	/**
	 * Transforms pointArray in place, replacing each entry with a new vector; a null array counts
	 * as success. Any parse or transform exception returns false, and points already replaced
	 * before the failure stay replaced.
	 */
	public final boolean applyTransform( Vector2D[] pointArray, boolean ignore ) {

		if ( pointArray == null ) {
			return true;
		}
		String centerVal = getAttributeValue("center");
		String scaleVal = getAttributeValue("scale");
		String scaleOrientationVal = getAttributeValue("scaleOrientation");
		String rotationVal = getAttributeValue("rotation");
		String translationVal = getAttributeValue("translation");

		try {
 
			Vector2D scaleVector2D = new Vector2D( scaleVal );
   
			Vector2D translationVector2D = new Vector2D( translationVal );
   
			// The angles are read as plain doubles from the strings that RotationFormatter
			// produced in setAttribute, or from the default 0.0.
			double scaleOrientation = new Double( scaleOrientationVal ).doubleValue();
   
			double rotation = new Double( rotationVal ).doubleValue();

			Vector2D center2 = new Vector2D( centerVal );

			int i = 0;
			while ( i < pointArray.length ) {

				// when ignoring orientation, only translation and scale are applied
				if ( ignore ) {
					pointArray[i] = Vector2D.transform( pointArray[i], 
														translationVector2D, scaleVector2D,
														0.0, 0.0, new Vector2D( 0.0, 0.0 ) );
				}
				else {
					pointArray[i] = Vector2D.transform( pointArray[i], 
														translationVector2D, scaleVector2D,
														scaleOrientation, rotation, center2 );
				}
				i++;
			}
		}
		catch ( Exception e ) {
			return false;
		}
		return true;
	}
}
