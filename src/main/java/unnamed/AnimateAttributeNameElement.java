/*
 * Checks an element that holds an attributeName and an optional attributeType. Both values arrive
 * through setAttribute calls, so they must all be made before validate runs. validate first runs
 * the base class check. It then requires a non-empty attributeName and allows attributeType only
 * to be absent, "XML" or "auto". On a failure it formats a localized message, reports it and
 * detaches the element; otherwise validateAttributeName decides the result.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <code>AnimateAttributeNameElement</code> is an element carrying an
 * <code>attributeName</code> and an optional <code>attributeType</code>.
 *
 */

public class AnimateAttributeNameElement extends XmlElementBase {

    private String attributeName;
    private String attributeType;

    /**
     * Both bundles are loaded once, in the static initializer, for the default locale; if either
     * is missing, class initialization fails.
     */
    private static ResourceBundle xmtoBundle;
    private static ResourceBundle animateBundle;

    static {
        xmtoBundle = ResourceBundle.getBundle(
          "alrofen.resources.AlroFenRes", Locale.getDefault());

        animateBundle = ResourceBundle.getBundle(
          "alrofen.resources.AnimateRes", Locale.getDefault());
    }

    /**
     * Gets attribute name, the value of the <code>attributeName</code> 
     * attribute.
     *
     * @return <code>String</code> representing the attribute name.
     */
    public final String getAttributeName() {
        return attributeName;
    }

    public final boolean setAttribute(String key, String value) {
        // The base class still sees every key first, and the result is true if either it or this
        // class handled the key. For example, key "attributeType" returns true even when super
        // returns false.
        boolean b = super.setAttribute(key, value);

        if ("attributeName".equals(key)) {
            this.attributeName = value;
            b = true;
        }
        else if ("attributeType".equals(key)) {
            this.attributeType = value;
            b = true;
        }
        return b;
    }

    // Checks that attributeName is present and that attributeType,
    // when given, is XML or auto.  Returns false on any problem.

    public boolean validate() {

        boolean b = false;
        MessageFormat mf;
        StringBuffer buff;
        String message;
        String id;

        // A base failure returns at once, before any of this class's checks report anything.
        b = super.validate();
        if (!b) {
            return b;
        }

        // An empty string counts as missing.
        if (attributeName == null || attributeName.equals("")) {
            mf = new MessageFormat(animateBundle.getString("a"));
            buff = new StringBuffer();
            // Builds the element label, for example node name "animate" and id "a1" give: animate
            // id="a1"; the id part is omitted when the id is null or empty.
            buff.append(getNode().getNodeName());
            id = getId();
            if (id != null && !id.equals("")) {
                buff.append(" " + "id" + "=" + "\"" + id + "\"");
            }
            // The pattern receives the label and the missing attribute's name.
            message = mf.format(new Object[] {
                buff.toString(), "attributeName"});
            reportError(
                3, 0,
                message, getNode(), "attributeName");
            // After the report the element is detached and validation stops with false.
            detach();

            return false;
        }

        // A null type passes; the comparison is case-sensitive, so "xml" or "Auto" is rejected.
        if ((attributeType != null) && !attributeType.equals("XML") &&
            !attributeType.equals("auto")) {
            mf = new MessageFormat(xmtoBundle.getString("g"));
            buff = new StringBuffer();
            buff.append(getNode().getNodeName());
            id = getId();
            if (id != null && !id.equals("")) {
                buff.append(" " + "id" + "=" + "\"" + id + "\"");
            }
            // The buffer itself is passed and formatted through its toString, followed by the bad
            // value and the attribute name.
            message = mf.format(new Object[] {
                buff, attributeType, "attributeType"});
            reportError(
                3, 0,
                message, getNode());
            detach();

            return false;
        }

        // Reached only when both checks pass, so this call alone decides the final result.
        b = validateAttributeName(attributeName);

        return b;
    }
}
