/*
 * Describes a rectangle geometry element with a single size attribute, stored as raw text.
 * getDefaultValue and getRange read that text, and the static tables supply the size attribute's
 * type, value size, event name and a "2.0 2.0" default. getNameFor gives one generated size
 * variable name per rule node. getRange adds the base-class margin to a valid size.
 */
package unnamed;

import java.util.Hashtable;

public class Rectangle2D
    extends GeometryBase
    implements AttributeSpec {

    private String size;
    private Hashtable variableNames;

    private final static String[] names =
        {
        "size"
    };
    private final static int[] sizes =
        {4
    };
    private final static String[] eventNames =
        {"size"

    };
    private final static int[] types =
        {
        4
    };
    /**
     * Returned by getDefaultValue only while size is unset. getRange reads the field directly and
     * does not fall back to it.
     */
    private final static String[] defaults =
        {"2.0 2.0"
    };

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

    public final String getDefaultValue(String param) {
        if ("size".equals(param) && size != null) {
            return size;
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
     * param is ignored, so every attribute name, known or not, maps to the size variable.
     */
    public final String getNameFor(String param, ElasReference ruleNode) {
        return getSizeVariable(ruleNode);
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
     * res[1] is always (0,0). When size is unset or fails to parse, res[0] is (-1,-1) and no
     * margin is added.
     */
    public final Vector2D[] getRange() {
        Vector2D res[] = new Vector2D[2];
        // set default range
        res[0] = new Vector2D( -1.0, -1.0);
        res[1] = new Vector2D( (double) 0, (double) 0);
        // get the parameter value...
        String s = this.getSize();
        // ...and parse
        if ( (s != null) && (s.length() > 0)) {
            try {
                // parse..
                res[0] = new Vector2D( (s));

            }
            catch (Exception ex) {
                res[0] = new Vector2D( -1.0, -1.0);
                return res;
            }
        }
        // negative sizes are invalid
        if ( (res[0].getX() < 0) || (res[0].getY() < 0)) {
            res[0] = new Vector2D( -1.0, -1.0);
            return res;
        }
        // widen the range by the margin
        double margin = getMargin();
        res[0].setX( (res[0].getX() + margin));
        res[0].setY( (res[0].getY() + margin));
        return res;
    }

    /**
     * The name is generated once per rule node: an IdManager id plus "_" and this element's id
     * when that id is non-empty. It is then reused.
     */
    public final String getSizeVariable(ElasReference ruleNode) {
        String varName;
        if (variableNames == null)
            variableNames = new Hashtable(89);
        varName = (String) variableNames.get(ruleNode);
        if (varName == null) {
            varName = IdManager.getId(16);
            if (getId() != null && !getId().equals(""))
                varName += ("_" + getId());
            variableNames.put(ruleNode, varName);
        }
        return varName;
    }

    public final String getSize() {
        return this.size;
    }

    /**
     * size is stored without parsing, so bad text shows up only later, when getRange catches the
     * parse failure.
     */
    public final boolean setAttribute(String attName, String attValue) {
        // call base class
        boolean ok = super.setAttribute(attName, attValue);
        if ("size".equals(attName)) {
            this.size = attValue;
            return true;
        }
        return ok;
    }
}
