/*
 * Holds an anchor element's link target, actuate mode, custom test and system test values.
 * ElementBase.validate fills these in by passing each attribute of the XML node to setAttribute.
 * The validate override runs that pass first, then reports when no href was stored. Missing or
 * empty values for the custom and system attributes are reported through reportError and not
 * stored, so the getters keep their defaults. getUniqueName keeps a per-instance cache, so
 * repeated calls with the same ElasReference return the same generated name.
 */
package unnamed;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class AnchorElement
	extends ElementBase
	implements XLinkAttributes, CustomTestable, SystemTestable {
	/**
	 * Message patterns are loaded once per class for the default locale; this file reads keys "g"
	 * and "l". If the bundle cannot be found, ResourceBundle.getBundle throws
	 * MissingResourceException during class initialization.
	 */
	private static ResourceBundle conversionMessages =
		ResourceBundle.getBundle(
			"alrofen.resources.AlroFenRes",
			Locale.getDefault());

	// XLinkAttributes
	private String href;
	/**
	 * Defaults to true, the same value an unrecognized actuate value falls back to.
	 */
	private boolean onRequest = true;
	/**
	 * Stays null until the first getUniqueName call creates it.
	 */
	private Hashtable uniqueNames;

	// CustomTestable
	private String customTest;

	// SystemTestable
	private String systemAudioDesc = "";
	/**
	 * The system fields start as the empty string, so their getters return "" rather than null
	 * when the attribute never appears.
	 */
	private String systemBitrate = "";
	private String systemCaptions = "";
	private String systemComponent = "";
	private String systemCPU = "";
	/**
	 * Unlike the other system fields, this one has no default, so getSystemLanguage returns null
	 * until the attribute is set.
	 */
	private String systemLanguage;
	private String systemOperatingSystem = "";
	private String systemOverdubOrSubtitle = "";
	private String systemRequired = "";
	private String systemScreenDepth = "";
	private String systemScreenSize = "";

	public AnchorElement() {
		super();
	}

	/** SystemTestable Methods
	 */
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

	/** CustomTestable Methods
	 */
	public final String getCustomTest() {
		return customTest;
	}

	/** XLinkAttributes Methods
	 */
	public final String getHref() {
		return href;
	}
	public final boolean isOnRequest() {
		return onRequest;
	}

	/** Central point for generating unique names
	 */
	public final String getUniqueName(ElasReference elasReference) {
		// The generated name is an IdManager id, followed by "_" and this element's id when that
		// id is non-empty; for example "n1" with id "x" gives "n1_x". A null elasReference makes
		// Hashtable.get throw NullPointerException.
		String name;
		if (uniqueNames == null) {
			uniqueNames = new Hashtable(89);
		}
		// A name is generated once per distinct reference; later calls return the cached string.
		name = (String) uniqueNames.get(elasReference);
		if (name == null) {
			name = IdManager.getId(58);
			if (getId() != null && !getId().equals("")) {
				name += "_" + getId();
			}
			uniqueNames.put(elasReference, name);
		}
		return name;
	}

	/** setAttribute()
	 */
	public final boolean setAttribute(String name, String value) {
		// The base call runs for every name and stores "id". Its result is returned only when no
		// branch below matches: true for "id", false for any unknown name. ElementBase.validate
		// then reports that unknown name unless the attribute node is not specified. When called
		// from ElementBase.validate, value is never null or empty, so the empty-value branches
		// below fire only for other callers.
		boolean status = false;
		// XLink Attributes
		status = super.setAttribute(name, value);
		// href is stored as given with no empty check here; validate reports an empty or missing
		// href after all attributes are applied.
		if ("href".equals(name)) {
			href = value;
			return true;
		} else if ("customTest".equals(name)) {
			// The error text is built from the pattern with three arguments: the tag name plus
			// id="..." when an id is set, the attribute name, and an empty value. For tag "a" with
			// id "x" the first argument is a id="x". The field keeps its previous value, and true
			// is still returned so the caller adds no second report.
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				customTest = value;
			}
			return true;
		} else if ("actuate".equals(name)) {
			// Only the exact strings onRequest and onLoad are recognized; matching is
			// case-sensitive.
			if ("onRequest".equals(value)) {
				onRequest = true;
			} else if ("onLoad".equals(value)) {
				onRequest = false;
			} else { // bad value, treat as default and report error
				onRequest = true;
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(
						new Object[] { user.toString(), name, value }),
					getNode(),
					name);
			}
			return true;
		}

		///////////////////////////////
		// Conditional processing (SystemTestable)
		///////////////////////////////
		else if ("systemAudioDesc".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemAudioDesc = value;
			}
			return true;
		} else if ("systemBitrate".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemBitrate = value;
			}
			return true;
		} else if ("systemCaptions".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemCaptions = value;
			}
			return true;
		} else if ("systemComponent".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemComponent = value;
			}
			return true;
		} else if ("systemCPU".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemCPU = value;
			}
			return true;
		} else if ("systemLanguage".equals(name)) {
			// Only null is rejected here, so an empty string is stored for systemLanguage, while
			// the other system attributes reject it.
			if (value == null) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemLanguage = value;
			}
			return true;
		} else if ("systemOperatingSystem".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemOperatingSystem = value;
			}
			return true;
		} else if ("systemOverdubOrSubtitle".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemOverdubOrSubtitle = value;
			}
			return true;
		} else if ("systemRequired".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemRequired = value;
			}
			return true;
		} else if ("systemScreenDepth".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemScreenDepth = value;
			}
			return true;
		} else if ("systemScreenSize".equals(name)) {
			if (value == null || value.equals("")) {
				Format format =
					new MessageFormat(
						conversionMessages.getString("g"));
				StringBuffer user = new StringBuffer();
				user.append(getNode().getNodeName());
				if (getId() != null && !getId().equals("")) {
					user.append(" ").append("id").append("=\"").append(
						getId()).append(
						"\"");
				}
				reportError(
					3,
					0,
					format.format(new Object[] { user.toString(), name, "" }),
					getNode(),
					name);
			} else {
				systemScreenSize = value;
			}
			return true;
		}
		// Reached only for names not handled above, so the result comes entirely from
		// ElementBase.setAttribute.
		return status;
	}

	/**
	 * Validate the MediaElement: runs the base validation and reports
	 * a warning when no href is defined.
	 *
	 * @return the result of the base validation.
	 */
	public final boolean validate() {
		// The base pass must run first because it is the step that calls setAttribute and stores
		// href. Otherwise the check below would always see null.
		boolean status = false;

		status = super.validate();
		if (!status) {
			return status;
		}

		// href must not be empty
		if (href == null || href.equals("")) {
			// Uses pattern "l" with two arguments: the tag-and-id text and the attribute name
			// href. The report does not change the returned status, so an anchor without href
			// still validates as true.
			Format format =
				new MessageFormat(conversionMessages.getString("l"));
			StringBuffer user = new StringBuffer();
			user.append(getNode().getNodeName());
			String id = getId();
			if (id != null && !id.equals("")) {
				user.append(" ").append("id").append("=\"").append(id).append(
					"\"");
			}
			reportError(
				2,
				0,
				format.format(new Object[] { user, "href" }),
				getNode(),
				"href");
		}
		// Returns the base result unchanged whether or not href was missing.
		return status;
	}
}
