/*
 * Holds the name, value, type and value type of a parameter element, filled through setAttribute
 * after the base class has seen each attribute. valuetype is limited to three allowed words, and
 * the others are stored as given.
 */
package unnamed;

public class ParamElement
    extends ElementBase {

    private String name;
    private String type;
    private String value;
    /**
     * Stays "data" unless setAttribute receives an accepted valuetype.
     */
    private String valueType = "data";

    public final boolean setAttribute(String attName, String attValue) {
        // call base class
        boolean ok = super.setAttribute(attName, attValue);
        if ("name".equals(attName)) {
            setName(attValue);
            return ok;
        }
        if ("value".equals(attName)) {
            setValue(attValue);
            return ok;
        }
        if ("type".equals(attName)) {
            setType(attValue);
            return ok;
        }
        // A null value or any word other than data, ref or object returns false and leaves
        // valueType unchanged. An accepted word returns the base result.
        if ("valuetype".equals(attName)) {
            if (attValue == null) {
                return false;
            }
            /**@todo: How to check for valid attributes, if none specified?*/
            if (attValue.equals("data") || attValue.equals("ref") ||
                attValue.equals("object")) {
                setValueType(attValue);
                return ok;
            }
            else {
                return false;
            }
        }
        return ok;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
