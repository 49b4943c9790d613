/*
 * Base for elements that carry customTest and the system test attributes, such as language,
 * bitrate, screen size and CPU. setAttribute first passes every attribute to the base class. For
 * each recognized name it stores a non-empty value, or, for a missing value, reports an error
 * whose text is built from a localized pattern plus the element's node name and id. Every
 * recognized name returns true, so a rejected value still counts as handled and leaves the
 * previous value in place. Other names return the base result.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class SystemAttributeHandler
    extends AbstractElement2
    implements SystemTestable , CustomTestable {

    /**
     * Null until a non-empty customTest is accepted, unlike most of the system fields, which start
     * as "".
     */
    private String customTest;
    private String systemAudioDesc = "";
    private String systemBitrate = "";
    private String systemCaptions = "";
    private String systemComponent = "";
    private String systemCPU = "";
    /**
     * Starts null, and unlike the others it accepts "" as a value.
     */
    private String systemLanguage;
    private String systemOperatingSystem = "";
    private String systemOverdubOrSubtitle = "";
    private String systemRequired = "";
    private String systemScreenDepth = "";
    private String systemScreenSize = "";

    /**
     * Loaded once, when the class is first initialized, for the default locale. If the bundle
     * cannot be found, getBundle throws MissingResourceException and the class fails to
     * initialize.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(
        "alrofen.resources.AlroFenRes", Locale.getDefault());

    public final String getSystemAudioDesc() {
        return systemAudioDesc;
    }

    public final String getSystemBitrate() {
        return systemBitrate;
    }

    public final String getSystemCPU() {
        return systemCPU;
    }

    public final String getSystemCaptions() {
        return systemCaptions;
    }

    public final String getSystemComponent() {
        return systemComponent;
    }

    public final String getSystemLanguage() {
        return systemLanguage;
    }

    public final String getSystemOperatingSystem() {
        return systemOperatingSystem;
    }

    public final String getSystemOverdubOrSubtitle() {
        return systemOverdubOrSubtitle;
    }

    public final String getSystemRequired() {
        return systemRequired;
    }

    public final String getSystemScreenDepth() {
        return systemScreenDepth;
    }

    public final String getSystemScreenSize() {
        return systemScreenSize;
    }

    public final String getCustomTest() {
        return customTest;
    }

    /**
     * Returning true from each recognized branch hides the base result for those names. Subclasses
     * may override this method, since it is not final.
     */
    public boolean setAttribute(String attName, String attValue) {
        // call base class
        boolean ok = super.setAttribute(attName, attValue);
        // An empty or null value is reported and not stored, so customTest keeps whatever it held
        // before, starting as null.
        if ("customTest".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.customTest = attValue;
            else {
                // The pattern comes from bundle key "g" and receives three arguments: the element
                // description, the attribute name and an empty string.
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                // Builds the element description: node name "video" with id "v1" gives video
                // id="v1", and with no id just video.
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                // The node and attribute name are passed alongside the message, so the report can
                // point at the attribute that had no value.
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "customTest", ""}),
                                                           getNode(),
                                                           "customTest");
            }
            return true;
        }
        // Same check and report as customTest. A rejected value keeps the earlier one, which
        // starts as "".
        if ("systemAudioDesc".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemAudioDesc = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemAudioDesc", ""}),
                                                           getNode(),
                                                           "systemAudioDesc");
            }
            return true;
        }
        // Same pattern for systemBitrate. The value is stored as text without any numeric check.
        if ("systemBitrate".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemBitrate = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemBitrate", ""}),
                                                           getNode(),
                                                           "systemBitrate");
            }
            return true;
        }
        // Same pattern for systemCaptions; only null or "" is rejected.
        if ("systemCaptions".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemCaptions = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemCaptions", ""}),
                                                           getNode(),
                                                           "systemCaptions");
            }
            return true;
        }
        // Same pattern for systemComponent.
        if ("systemComponent".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemComponent = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemComponent", ""}),
                                                           getNode(),
                                                           "systemComponent");
            }
            return true;
        }
        // Same pattern for systemCPU.
        if ("systemCPU".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemCPU = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemCPU", ""}),
                                                           getNode(),
                                                           "systemCPU");
            }
            return true;
        }
        // Only null is rejected here, so an empty systemLanguage replaces the current value.
        if ("systemLanguage".equals(attName)) {
            if (attValue != null)
                this.systemLanguage = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemLanguage", ""}),
                                                           getNode(),
                                                           "systemLanguage");
            }
            return true;
        }
        // Same null-or-empty check and report, for systemOperatingSystem.
        if ("systemOperatingSystem".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemOperatingSystem = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemOperatingSystem",
                                                           ""}),
                                                           getNode(),
                                                           "systemOperatingSystem");
            }
            return true;
        }
        // Same pattern for systemOverdubOrSubtitle.
        if ("systemOverdubOrSubtitle".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemOverdubOrSubtitle = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemOverdubOrSubtitle",
                                                           ""}),
                                                           getNode(),
                                                           "systemOverdubOrSubtitle");
            }
            return true;
        }
        // Same pattern for systemRequired. The text is kept as one string, with no splitting.
        if ("systemRequired".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemRequired = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemRequired", ""}),
                                                           getNode(),
                                                           "systemRequired");
            }
            return true;
        }
        // Same pattern for systemScreenDepth, stored as text.
        if ("systemScreenDepth".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemScreenDepth = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemScreenDepth",
                                                           ""}),
                                                           getNode(),
                                                           "systemScreenDepth");
            }
            return true;
        }
        // Same pattern for systemScreenSize, stored as text.
        if ("systemScreenSize".equals(attName)) {
            if ((attValue != null) && !attValue.equals(""))
                this.systemScreenSize = attValue;
            else {
                MessageFormat formatter = new MessageFormat(bundle.
                    getString("g"));
                StringBuffer buffer = new StringBuffer();
                buffer.append(getNode().getNodeName());
                if ( (getId() != null) &&!getId().equals(""))
                    buffer.append(" " + "id" + "=\"" + getId() + "\"");
                this.reportError(3, 0, formatter.format(new Object[] {
                                                           buffer.toString(),
                                                           "systemScreenSize",
                                                           ""}),
                                                           getNode(),
                                                           "systemScreenSize");
            }
            return true;
        }
        // Reached only for names none of the branches above recognize, and returns whatever the
        // base class decided.
        return ok;
    }
}
