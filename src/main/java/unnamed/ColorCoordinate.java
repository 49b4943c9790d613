/*
 * Describes a geometry element with two attributes, color and coord, and answers questions about
 * them by name from five parallel static tables and from the values set on it. setAttribute
 * normalizes incoming color and coord text through ValueParser and ValueFormatter, and
 * getDefaultValue then returns that stored text in place of the table default. getRange reads
 * coord back through getDefaultValue and turns it into bounds. getNameFor gives out one generated
 * variable name per rule node and attribute, cached in hashtables that are created on first use.
 */
package unnamed;

import java.util.Hashtable;

public class ColorCoordinate
    extends GeometryBase
    implements AttributeSpec {

    private String color;
    private String coord;
    /**
     * Each table maps an ElasReference rule node to the variable name generated for it. Each table
     * stays null until its getter is first called.
     */
    private Hashtable indexVariables, colorVariables, coordVariables;

    /**
     * Index i in names lines up with index i in sizes, eventNames, types and defaults, so a new
     * attribute needs an entry at the same position in all five arrays.
     */
    private final static String[] names =
        {
        "color", "coord",
    };
    private final static int[] sizes =
        {8,
        10,
    };
    private final static String[] eventNames =
        {"color",
        "point",

    };
    private final static int[] types =
        {
        8,
        10,
    };
    private final static String[] defaults =
        {
        "",
        ""
    };

    /**
     * attName is not consulted, so the result depends only on iPart and the offsets: ("x", 2, 2)
     * gives "x" and ("x", 2, 5) gives "".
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

    public final int getAttributeType(String param) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(param)) {
                return types[i];
            }
        }
        return 0;
    }

    /**
     * A stored value comes before the static default. An unknown or null name gives null, and a
     * known name that was never set gives its empty default.
     */
    public final String getDefaultValue(String param) {
        if ("color".equals(param) && color != null) {
            return color;
        }
        if ("coord".equals(param) && coord != null) {
            return coord;
        }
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
     * Names other than color and coord give "" rather than null.
     */
    public final String getNameFor(String param, ElasReference ruleNode) {
        if ("color".equals(param))
            return getColorVariable(ruleNode);
        if ("coord".equals(param))
            return getCoordVariable(ruleNode);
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
     * When coord is unset, s is "", nothing is parsed, res[0] stays (-1,-1) and the result is
     * {(-1,-1),(0,0)}. If parsing throws, the same pair comes back.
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

    public final String getCoord() {
        return this.coord;
    }

    /**
     * The first call for a rule node takes a fresh id from IdManager and, if this element has a
     * non-empty id such as "c1", appends "_c1". Later calls for the same node return the cached
     * name. A null ruleNode makes Hashtable throw NullPointerException.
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
     * Uses the same caching as getColorVariable but keeps its own table, so the index, color and
     * coord names for one rule node are generated independently.
     */
    public final String getIndexVariable(ElasReference ruleNode) {
        String varName;
        if (indexVariables == null)
            indexVariables = new Hashtable(89);
        varName = (String) indexVariables.get(ruleNode);
        if (varName == null) {
            varName = IdManager.getId(41);
            if (getId() != null && !getId().equals(""))
                varName += ("_" + getId());
            indexVariables.put(ruleNode, varName);
        }
        return varName;
    }

    /**
     * The base class always sees the attribute first. For color and coord the result is true
     * whatever the base returned, and any other name returns the base result.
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
        return ok;
    }
}
