/*
 * Stores font-style attributes as raw strings and answers AttributeSpec queries about them through
 * parallel lookup tables. setAttribute keeps each of the nine font values unparsed.
 * getAttributeValue normalises family, justify and style on the way out through ValueParser and
 * ValueFormatter, and falls back to the table default when a field is unset. formatValue applies
 * the same normalisation to outside values when both type codes match. getFontText, getTextFor and
 * getNameFor share one per-reference name cache.
 */
package unnamed;

public class FontStyleElement extends AppearanceBase
		implements AttributeSpec {

	private String family;
	private String horizontal;
	private String justify;
	private String language;
	private String leftToRight;
	private String size;
	private String spacing;
	private String style;
	private String topToBottom;

	/**
	 * Lazily created map from each ElasReference to the name getFontText generated for it.
	 */
	private java.util.Hashtable textCache;

	/**
	 * Entry i here lines up with entry i of attributeTypes, xmlNames, xmlTypes and defaultValues,
	 * so adding or reordering an attribute needs the same change in all five arrays.
	 */
	private static final String[] attributeNames = 
	{"family", "horizontal", "justify", "language", "leftToRight", "size",
	 "spacing", "style", "topToBottom"};

	private static final int[] attributeTypes = 
	{12,  // family
	 1,  // horizontal
	 12,  // justify
	 6,  // language
	 1,  // leftToRight
	 3,  // size
	 3,  // spacing
	 6,  // style
	 1};  // topToBottom

	private static final String[] xmlNames = 
	{"family",  // family
	 "horizontal",  // horizontal
	 "justify",  // justify
	 "language",  // language
	 "leftToRight",  // leftToRight
	 "size",  // size
	 "spacing",  // spacing
	 "style",  // style
	 "topToBottom"};  // topToBottom

	private static final int[] xmlTypes = 
	{12,  // family
	 1,  // horizontal
	 12,  // justify
	 6,  // language
	 1,  // leftToRight
	 3,  // size
	 3,  // spacing
	 6,  // style
	 1};  // topToBottom

	/**
	 * Returned verbatim for unset fields, without the normalisation applied to stored values: an
	 * unset family gives SERIF unquoted, while a stored family comes back quoted.
	 */
	private static final String[] defaultValues = 
	{"SERIF", "true", "BEGIN", "&quot;&quot;", "true", "1.0", "1.0", "PLAIN",
	 "true"};

	/**
	 * family and justify are reformatted only when from and to are both 12, and style only when
	 * both are 6. In every other case value comes back unchanged when from equals to, and as an
	 * empty string otherwise; a null value always gives an empty string.
	 */
	public final String formatValue( String name, String value, int from, int to ) {

		if ( value == null ) {
			return "";
		}
		if ( "family".equals( name ) ) {

			if ( from == 12 && to == 12 ) {

				String family = ValueParser.parseFontFamily( value );
				family = ValueFormatter.quoteStrings( new String[] { family } );
				return family;
			}
		}
		else if ( "justify".equals( name ) ) {

			if ( from == 12 && to == 12 ) {

				return ValueFormatter.quotePair( ValueParser.parseJustifyH( value ),
												 ValueParser.parseJustifyV( value ) );
			}
		}
		else if ( "style".equals( name ) ) {

			if ( from == 6 && to == 6 ) {

				return ValueFormatter.formatFontStyle(ValueParser.parseFontStyle( value ));
			}
		}
		if ( from == to ) {
			return value;
		}
		return "";
	}

	/**
	 * Reads xmlTypes, whereas getAttributeCode reads attributeTypes; the two tables hold the same
	 * codes here. Unknown names give 0.
	 */
	public final int getAttributeType( String name ) {

		for ( int index = 0; index < attributeNames.length; index++ ) {
			if ( attributeNames[index].equals( name ) ) {
				return xmlTypes[index];
			}
		}
		return 0;
	}

	public final String getAttributeValue( String name ) {

		if ( "family".equals( name ) ) {
			if ( family != null ) {
				String family = ValueParser.parseFontFamily( this.family );
				family = ValueFormatter.quoteStrings( new String[] { family } );	
				return family;
			}	
		}
		else if ( "horizontal".equals( name ) ) {
			if ( horizontal != null ) return horizontal;
		}
		else if ( "justify".equals( name ) ) {
			if ( justify != null ) {
				return ValueFormatter.quotePair( ValueParser.parseJustifyH( justify ),
												 ValueParser.parseJustifyV( justify ) );
			}	
		}
		else if ( "language".equals( name ) ) {
			if ( language != null ) return language;
		}
		else if ( "leftToRight".equals( name ) ) {
			if ( leftToRight != null ) return leftToRight;
		}
		else if ( "size".equals( name ) ) {
			if ( size != null ) return size;
		}
		else if ( "spacing".equals( name ) ) {
			if ( spacing != null ) return spacing;
		}
		else if ( "style".equals( name ) ) {

			if ( style != null ) { 
				return ValueFormatter.formatFontStyle(ValueParser.parseFontStyle( style ));
			}
		}
		else if ( "topToBottom".equals( name ) ) {
			if ( topToBottom != null ) return topToBottom;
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
		return getDefName();
	}

	/**
	 * Ignores name, so every attribute of one reference shares one generated name.
	 */
	public final String getNameFor( String name, ElasReference ref ) {
		return getFontText( ref );
	}

	public final int	getAttributeCode( String name ) {

		for ( int index = 0; index < attributeNames.length; index++ ) {
			if ( attributeNames[index].equals( name ) ) 
				return attributeTypes[index];
		}
		return 0;
	}

	public final String getTextFor( ElasReference ref ) {
		return getFontText( ref );
	}

	/**
	 * The first call for a reference builds the name from IdManager.getId(23), adds an underscore
	 * and this element's id when that id is non-empty, and caches the result. Later calls return
	 * the cached string even if the id has changed since.
	 */
	public final String getFontText( ElasReference ref ) {

		if ( textCache == null ) {
			textCache = new java.util.Hashtable( 89 );
		}
		String str = (String) textCache.get( ref );

		if ( str == null ) {
			str = IdManager.getId( 23 );

			if ( getId() != null && !getId().equals( "" ) ) {
				str = str + "_" + getId();
			}

			textCache.put( ref, str );
		}
		return str;
	}

	public final String getFamily() {
		return family;
	}

	public final String getHorizontal() {
		return horizontal;
	}

	public final String getJustify() {
		return justify;
	}

	public final String getLanguage() {
		return language;
	}

	public final String getLeftToRight() {
		return leftToRight;
	}

	public final String getSize() {
		return size;
	}

	public final String getSpacing() {
		return spacing;
	}

	public final String getStyle() {
		return style;
	}

	public final String getTopToBottom() {
		return topToBottom;
	}

	/**
	 * The superclass always runs first. For the nine font attributes the value is stored unparsed
	 * and true is returned whatever the superclass reported; any other name passes the superclass
	 * result back.
	 */
	public final boolean setAttribute( String name, String value ) {

		boolean status = super.setAttribute( name, value );

		if ("family".equals(name)) {

			family = value;
			return true;

		}
		if ("horizontal".equals(name)) {

			horizontal = value;
			return true;

		}
		if ("justify".equals(name)) {

			justify = value;
			return true;

		}
		if ("language".equals(name)) {

			language = value;
			return true;

		}
		if ("leftToRight".equals(name)) {

			leftToRight = value;
			return true;

		}
		if ("size".equals(name)) {
			size = value;
			return true;
		}
		if ("spacing".equals(name)) {

			spacing = value;
			return true;

		}
		if ("style".equals(name)) {

			style = value;
			return true;

		}
		if ("topToBottom".equals(name)) {

			topToBottom = value;
			return true;

		}
		return status;
	}
}
