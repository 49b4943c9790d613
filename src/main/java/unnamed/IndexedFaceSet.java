/*
 * Describes an indexed face geometry element whose attributes are color, coordinate, texture
 * coordinate and their index lists, plus colorPerVertex. The five parallel static tables answer
 * type, size, event name and default lookups by position. setAttribute normalizes most values
 * through ValueParser and ValueFormatter before storing them, and getDefaultValue returns the
 * stored text ahead of the table default. getNameFor maps each attribute to a per-rule-node
 * variable name, and the four index-like attributes share one name. getRange derives bounds from
 * the stored coord text.
 */
package unnamed;

import java.util.Hashtable;

public class IndexedFaceSet
    extends GeometryBase
    implements AttributeSpec {

    private String color;
    private String coord;
    private String colorIndex, coordIndex, colorPerVertex;
    private String textCoord, textCoordIndex;

    /**
     * These caches are keyed by ElasReference rule node and created lazily; each holds the names
     * for one group of attributes.
     */
    private Hashtable indexVariables, colorVariables, coordVariables,
        textCoordVariables;

    /**
     * This array is parallel to sizes, eventNames, types and defaults by position. colorPerVertex
     * is not listed, so getAttributeType and getValueSize give 0 and getEventType gives null for it.
     * getDefaultValue also gives null for it until it is parsed.
     */
    private final static String[] names =
        {
        "color", "coord", "textCoord",
        "colorIndex", "coordIndex", "textCoordIndex"
    };
    private final static int[] sizes =
        {8,
        10,
        10,
        11,
        11,
        11

    };
    /**
     * colorIndex, coordIndex and textCoordIndex report "set_"-prefixed event names, while coord
     * and textCoord both report "point".
     */
    private final static String[] eventNames =
        {"color",
        "point",
        "point",
        "set_colorIndex",
        "set_coordIndex",
        "set_texCoordIndex"
    };
    private final static int[] types =
        {
        8,
        10,
        10,
        11,
        11,
        11,
    };
    private final static String[] defaults =
        {
        "",
        "",
        "",
        "",
        "",
        ""
    };

    /**
     * attName plays no part: ("ab", 4, 4) returns "ab" and ("ab", 4, 7) returns "".
     */
    public final String selectIfEqual(String attName, String iPart,
                                      int oStart, int oEnd) {
        // no part given
        if (iPart == null) {
            return "";
        }
        // the part is kept only when start and end match
        if (oStart == oEnd) {
            return iPart;
        }
        else {
            return "";
        }
    }

    /**
     * An unlisted name, including colorPerVertex or null, falls through the scan and gives 0.
     */
    public final int getAttributeType(String param) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(param)) {
                return types[i];
            }
        }
        return 0;
    }

    /**
     * Each stored field is checked before the table. A stored colorPerVertex is returned even
     * though that name is not in names; unset, it gives null.
     */
    public final String getDefaultValue(String param) {
        if ("colorIndex".equals(param) && colorIndex != null) {
            return colorIndex;
        }
        if ("colorPerVertex".equals(param) && colorPerVertex != null) {
            return colorPerVertex;
        }
        if ("coordIndex".equals(param) && coordIndex != null) {
            return coordIndex;
        }
        if ("color".equals(param) && color != null) {
            return color;
        }
        if ("coord".equals(param) && coord != null) {
            return coord;
        }
        if ("textCoord".equals(param) && textCoord != null) {
            return textCoord;
        }
        if ("textCoordIndex".equals(param) && textCoordIndex != null) {
            return textCoordIndex;
        }

        // Reached only for a known attribute that was never set, so the result is its empty
        // default.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(param)) {
                return defaults[i];
            }
        }
        return null;
    }

    public final String getEventType(String param) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(param)) {
                return eventNames[i];
            }
        }
        return null;
    }

    public final String getLiteral(String param) {
        return "";
    }

    /**
     * colorIndex, colorPerVertex, coordIndex and textCoordIndex all resolve to the same cached
     * index name for a given rule node. Any other unknown name gives "".
     */
    public final String getNameFor(String param, ElasReference ruleNode) {
        if ("colorIndex".equals(param) || "colorPerVertex".equals(param) ||
            "coordIndex".equals(param) || "textCoordIndex".equals(param)) {
            return getIndexVariable(ruleNode);
        }
        if ("color".equals(param))
            return getColorVariable(ruleNode);
        if ("coord".equals(param))
            return getCoordVariable(ruleNode);
        if ("textCoord".equals(param))
            return getTextCoordVariable(ruleNode);
        return "";
    }

    public final int getValueSize(String param) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(param)) {
                return sizes[i];
            }
        }
        return 0;
    }

    /**
     * With coord unset, getDefaultValue gives "", the parse is skipped and {(-1,-1),(0,0)} is
     * returned. If getBounds yields a first corner with a negative coordinate, that corner is
     * replaced by (-1,-1).
     */
    public final Vector2D[] getRange() {
        Vector2D res[] = new Vector2D[2];
        // set default range
        res[0] = new Vector2D( -1.0,
                               -1.0);
        res[1] = new Vector2D( (double) 0,
                               (double) 0);
        // get the parameter value...
        String s = this.getDefaultValue("coord");
        // ...and parse
        if ( (s != null) && (s.length() > 0)) {
            try {
                // parse..
                Vector2D res2[] = Vector2D.parse(s);
                // ...and set range
                if (res2 != null)
                    res = Vector2D.getBounds(res2);
            }
            catch (Exception ex) {
                res[0] = new Vector2D( -1.0,
                                       -1.0);
                return res;
            }
        }
        // negative values are invalid
        if ( (res[0].getX() < 0) || (res[0].getY() < 0))
            res[0] = new Vector2D( -1.0, -1.0);
        return res;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getColorIndex() {
        return this.colorIndex;
    }

    /**
     * Holds the raw attribute text, because setAttribute stores colorPerVertex without parsing it.
     */
    public final String getColorPerVertex() {
        return this.colorPerVertex;
    }

    public final String getCoordIndex() {
        return this.coordIndex;
    }

    public final String getCoord() {
        return this.coord;
    }

    public final String getTextCoord() {
        return this.textCoord;
    }

    public final String getTextCoordIndex() {
        return this.textCoordIndex;
    }

    /**
     * The first request for a rule node generates a name from IdManager, adding "_" plus this
     * element's id when that id is non-empty, for example "_f2" for id "f2". Repeated requests
     * return the same string.
     */
    public final String getColorVariable(ElasReference ruleNode) {
        String varName;
        if (colorVariables == null)
            colorVariables = new Hashtable(89);
        varName = (String) colorVariables.get(ruleNode);
        if (varName == null) {
            varName = IdManager.getId(52);
            if (getId() != null && !getId().equals(""))
                varName += ("_" + getId());
            colorVariables.put(ruleNode, varName);
        }
        return varName;
    }

    public final String getCoordVariable(ElasReference ruleNode) {
        String varName;
        if (coordVariables == null)
            coordVariables = new Hashtable(89);
        varName = (String) coordVariables.get(ruleNode);
        if (varName == null) {
            varName = IdManager.getId(53);
            if (getId() != null && !getId().equals(""))
                varName += ("_" + getId());
            coordVariables.put(ruleNode, varName);
        }
        return varName;
    }

    /**
     * Index names are cached per rule node in their own table, separate from the color, coord and
     * texture coordinate tables.
     */
    public final String getIndexVariable(ElasReference ruleNode) {
        String varName;
        if (indexVariables == null)
            indexVariables = new Hashtable(89);
        varName = (String) indexVariables.get(ruleNode);
        if (varName == null) {
            varName = IdManager.getId(43);
            if (getId() != null && !getId().equals(""))
                varName += ("_" + getId());
            indexVariables.put(ruleNode, varName);
        }
        return varName;
    }

    /**
     * Texture coordinate names get their own table, so each rule node has a separate name here
     * from the one getCoordVariable returns.
     */
    public final String getTextCoordVariable(ElasReference ruleNode) {
        String varName;
        if (textCoordVariables == null)
            textCoordVariables = new Hashtable(89);
        varName = (String) textCoordVariables.get(ruleNode);
        if (varName == null) {
            varName = IdManager.getId(53);
            if (getId() != null && !getId().equals(""))
                varName += ("_" + getId());
            textCoordVariables.put(ruleNode, varName);
        }
        return varName;
    }

    /**
     * super.setAttribute always runs first. Each recognized name returns true regardless of the
     * base result, and unknown names pass the base result through.
     */
    public final boolean setAttribute(String attName, String attValue) {
        // call base class
        boolean ok = super.setAttribute(attName, attValue);
        if ("color".equals(attName)) {
            this.color = ValueFormatter.
                formatColor(ValueParser.parseColor(attValue));
            return true;
        }
        if ("coord".equals(attName)) {
            this.coord = ValueFormatter.
                formatVectors(ValueParser.parseVectors(attValue));
            return true;
        }
        if ("colorIndex".equals(attName)) {
            this.colorIndex = ValueFormatter.
                formatIntegers(ValueParser.parseIntegers(attValue));
            return true;
        }
        if ("coordIndex".equals(attName)) {
            this.coordIndex = ValueFormatter.
                formatIntegers(ValueParser.parseIntegers(attValue));
            return true;
        }
        // Unlike the other attributes, colorPerVertex is kept exactly as given, with no parsing or
        // formatting.
        if ("colorPerVertex".equals(attName)) {
            this.colorPerVertex = attValue;
            return true;
        }
        if ("textCoord".equals(attName)) {
            this.textCoord = ValueFormatter.
                formatVectors(ValueParser.parseVectors(attValue));
            return true;
        }
        if ("textCoordIndex".equals(attName)) {
            this.textCoordIndex = ValueFormatter.
                formatIntegers(ValueParser.parseIntegers(attValue));
            return true;
        }
        return ok;
    }
}
