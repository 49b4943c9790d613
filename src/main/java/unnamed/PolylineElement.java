/*
 * Polyline geometry element holding points, fineness and type strings, served through parallel
 * AttributeSpec lookup tables. setAttribute normalises points and type when they are stored, so
 * getAttributeValue returns them as they are. getPointArray parses the stored points back into
 * vectors. getNameFor hands out names from two per-reference caches: one for points, and one
 * shared by fineness and type.
 */
package unnamed;

public class PolylineElement extends GeometryBase implements AttributeSpec {

	private String points;
	private String fineness;
	private String type;
	private java.util.Hashtable typeCache;
	private java.util.Hashtable pointsCache;

	private static final String[] attributeNames =
	{"points", "fineness", "type"};
	private static final int[] attributeTypes =
	{10,  // points  
	 3,  // fineness
	 11};  // type

	/**
	 * The points attribute is exposed under the singular event name point.
	 */
	private static final String[] xmlNames =
	{"point",  // points  
	 "fineness",  // fineness
	 "type"};  // type

	private static final int[] xmlTypes =
	{10,  // points
	 3,  // fineness
	 11};  // type

	/**
	 * Empty defaults for points and type mean getPointArray falls back to its built-in pair when
	 * points is unset.
	 */
	private static final String[] defaultValues =
	{"", "0.5", ""};

	/**
	 * No conversions happen here: value is returned only when from equals to, otherwise an empty
	 * string, and null always gives an empty string.
	 */
	public final String formatValue( String name, String value, int from, int to ) {
		if ( value == null ) {
			return "";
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

	public final String getAttributeValue( String name ) {

		if ( "points".equals( name ) ) {
			if ( points != null ) return points;
		}
		else if ( "fineness".equals( name ) ) {
			if ( fineness != null ) return fineness;
		}
		else if ( "type".equals( name ) ) {
			if ( type != null ) return type;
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

	public final String getNameFor( String name, ElasReference ref ) {

		if ( "fineness".equals( name ) || "type".equals( name ) ) {
			return getTypeText( ref );
		}
		if ( "points".equals( name ) ) {
			return getPointsText( ref );
		}
		return "";
	}

	public final int getAttributeCode( String name ) {

		for ( int index = 0; index < attributeNames.length; index++ ) {
			if ( attributeNames[index].equals( name ) )
				return attributeTypes[index];
		}
		return 0;
	}

	/**
	 * Starts from the pair (-1,-1),(0,0), which parsed points replace only when Vector2D.parse
	 * returns non-null. A parse exception returns that pair at once. Afterwards a first point with
	 * a negative coordinate becomes (-1,-1) while later points stay; for example, a parsed
	 * (3,-2),(5,5) is returned as (-1,-1),(5,5).
	 */
	public final Vector2D[] getPointArray() {
		Vector2D[] defaultVal = new Vector2D[2];
		defaultVal[0] = new Vector2D( -1.0, -1.0 );
		defaultVal[1] = new Vector2D( 0.0, 0.0 );
		String value = getAttributeValue("points");
		if ( value != null && value.length() > 0 ) {
			try {
				Vector2D array[] = Vector2D.parse(value);
				if ( array != null ) {
					defaultVal = Vector2D.copyAll(array);
				}
			}
			catch (Exception e) {
				defaultVal[0] = new Vector2D( -1.0, -1.0 );
				return defaultVal;
			}
		}
		if ( defaultVal[0].getX() < 0.0 || defaultVal[0].getY() < 0.0 ) {
			defaultVal[0] = new Vector2D( -1.0, -1.0 );
		}
		return defaultVal;
	}

	public final String getFineness() {
		return fineness;
	}

	public final String getPoints() {
		return points;
	}

	public final String getType() {
		return type;
	}

	/**
	 * Cached like getTypeText but in its own table and seeded with IdManager.getId(53), so one
	 * reference gets different names for points and for fineness or type.
	 */
	public final String getPointsText( ElasReference ref ) {

		if ( pointsCache == null ) {
			pointsCache = new java.util.Hashtable( 89 );
		}
		String str = (String) pointsCache.get( ref );

		if ( str == null ) {
			str = IdManager.getId( 53 );

			if ( getId() != null && !getId().equals( "" ) ) {
				str = str + "_" + getId();
			}
			pointsCache.put( ref, str );
		}
		return str;
	}

	public final String getTypeText( ElasReference ref ) {

		if ( typeCache == null ) {
			typeCache = new java.util.Hashtable( 89 );
		}
		String str = (String) typeCache.get( ref );

		if ( str == null ) {
			str = IdManager.getId( 44 );

			if ( getId() != null && !getId().equals( "" ) ) {
				str = str + "_" + getId();
			}
			typeCache.put( ref, str );
		}
		return str;
	}

	/**
	 * points is reparsed and reformatted, and type is parsed then quoted, before storing, while
	 * fineness is kept raw. Each of the three returns true whatever the superclass reported.
	 */
	public final boolean setAttribute( String name, String value ) {

		boolean status = super.setAttribute( name, value );

		if ( "fineness".equals( name ) ) {

			fineness = value;
			return true;

		}
		if ( "points".equals( name ) ) {

			points  = ValueFormatter.formatVectors( ValueParser.parseVectors( value ) );
			return true;
		}
		if ( "type".equals( name ) ) {

			String parsed = ValueParser.parseType( value );
			parsed = ValueFormatter.quoteStrings( new String[] { parsed } );
			type = parsed;
			return true;

		}
		return status;
	}
}
