/*
 * Holds a 2D material's color, transparency and filled attributes and supplies a line width.
 * Attribute lookups are driven by index-aligned tables. The color attribute is validated by
 * parsing and stored in the emissiveColor field, which getValue reports under the name color.
 * initialize runs a one-time, class-wide probe, shared through static flags, that decides whether
 * getLineWidth may ask a child LineWidthProvider for the width; otherwise the width depends only
 * on the filled setting. Unique DEF names are generated per path key and cached.
 */
package unnamed;

import java.awt.Color;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Material2D element: holds the color, transparency and filled attributes and reports the
 * line width to use for it.
 */
public class Material2DElement extends AppearanceBase implements AttributeSpec, IdProvider, LineWidthProvider
{
   private static boolean debug = false;
   /**
    * Never assigned, so isFilled in getLineWidth always starts as false.
    */
   private static boolean filledFlag = false;
   private String filled;
   private String transparency;
   private String emissiveColor;
   /** Cache of generated unique IDs, by path key. */
   private Hashtable uniqueIds;

   /**
    * Index-aligned with ATTR_TYPES, SET_ATTR_NAMES, SET_ATTR_TYPES and DEFAULT_VALUES; the public
    * name color maps to the event name emissiveColor.
    */
   private final static String[] ATTR_NAMES = {"color", "transparency",
                                               "filled"};
   private final static int[] ATTR_TYPES = {2, 3,
                                            1};
   private final static String[] SET_ATTR_NAMES = {"emissiveColor", "transparency",
                                                   "filled"};
   private final static int[] SET_ATTR_TYPES = {2, 3,
                                                1};
   private final static String[] DEFAULT_VALUES = {"0.8 0.8 0.8", "0.0", "false"};
   /**
    * Static, so the probe in initClassLists runs once for all instances of the class, and
    * outlineFound keeps its outcome.
    */
   private static boolean classListsReady = false;
   private static boolean outlineFound = false;
   private static ResourceBundle resources = ResourceBundle.getBundle("alrofen.resources.AlroFenRes", Locale.getDefault());

   public final String formatAttribute(String name, String value, int in_type, int out_type)
   {
      String result = "";
      if (value == null)
         return result;

      if (in_type == out_type)
         result = value;
      else
         result = "";

      return result;
   }


   public final int getAttributeType(String name)
   {
      int result = 0;

      for (int i = 0; i < ATTR_NAMES.length; i++)
      {
         if (ATTR_NAMES[i].equals(name))
         {
            result = SET_ATTR_TYPES[i];
            break;
         }
      }

      return result;
   }


   public final String getValue(String name)
   {
      String result = null;

      // Set values win; an unset known attribute returns its default, so an unset color yields 0.8
      // 0.8 0.8, and unknown names yield null.
      if("color".equals(name) && emissiveColor != null)
         result = emissiveColor;
      else if("transparency".equals(name)&& transparency != null)
         result = transparency;
      else if("filled".equals(name) && filled != null)
         result = filled;
      else
      {
         for (int i = 0; i < ATTR_NAMES.length; i++)
         {
            if (ATTR_NAMES[i].equals(name))
            {
               result = DEFAULT_VALUES[i];
               break;
            }
         }
      }

      return result;
   }


   public final String getEventType(String name)
   {
      String result = null;

      for (int i = 0; i < ATTR_NAMES.length; i++)
      {
         if (ATTR_NAMES[i].equals(name))
         {
            result = SET_ATTR_NAMES[i];
            break;
         }
      }

      return result;
   }


   public final String getExtraText(String name)
   {
      // Returns the DEF name regardless of which attribute is asked about.
      return getDefName();
   }


   public final String getNameFor(String name, ElasReference defUsePathKey)
   {
      String result = "";

      // Every attribute shares the single unique name cached for the path key.
      result = getUniqueName(defUsePathKey);

      return result;
   }


   public final int getAttributeKind(String name)
   {
      int result = 0;

      for (int i = 0; i < ATTR_NAMES.length; i++)
      {
         if (ATTR_NAMES[i].equals(name))
         {
            result = ATTR_TYPES[i];
            break;
         }
      }

      return result;
   }


   /**
    * Returns the line width: that of the first child line-width provider if the outline class
    * is available, else 0 for filled material and the default line width otherwise.
    * @return The line width.
    */
   public final double getLineWidth()
   {
      double theWidth = 0.0;
      boolean foundLineWidth = false;
      // A fresh Material2D node is created only so its filled attribute can be read when this
      // element has none.
      ElementNode node = getContext().createElement("Material2D");

      String filledAttribute = getFilled();
      boolean isFilled = Material2DElement.filledFlag;


      // Checks this element's filled first, then the fresh node's; null from both means unfilled,
      // and only the exact text true means filled, so TRUE or 1 count as unfilled.
      if (filledAttribute == null)
      {
         filledAttribute = node.getAttribute("filled");
      }

      if (filledAttribute == null)
      {
         isFilled = false;
      }
      else if (filledAttribute.equals("true"))
      {
         isFilled = true;
      }

      // Now see if a child provides the line width.
      if (Material2DElement.outlineFound)
      {
         // Children are consulted only when the probe in initClassLists succeeded; the first child
         // implementing LineWidthProvider wins, even if it reports 0.
         java.util.Enumeration theChildren = getChildren().elements();

         while (theChildren.hasMoreElements())
         {
            ElementBase nextChild = (ElementBase) theChildren.nextElement();

            if (nextChild instanceof LineWidthProvider)
            {
               theWidth = ((LineWidthProvider) nextChild).getLineWidth();
               foundLineWidth = true;
               break;
            }
         }
      }

      // With no child width, filled material draws no line (0.0) and unfilled material takes
      // Defaults.getDefaultLineWidth().
      if (!foundLineWidth)
      {
         if (isFilled == true)
         {
            theWidth = 0.0;
         }
         else
         {
            theWidth = Defaults.getDefaultLineWidth();
         }
      }

      return theWidth;
   }


   public final String getColor()
   {
      return emissiveColor;
   }


   public final String getDisplayName(ElasReference defUsePathKey)
   {
      return getUniqueName(defUsePathKey);
   }


   /**
    * Returns the unique name for the given path key, generating and caching it on first use.
    *
    * @param defUsePathKey The element path key.
    * @return The unique name.
    */
   public final String getUniqueName(ElasReference defUsePathKey)
   {
      // Lazy per-path-key cache: the first call for a key generates and stores a name, and later
      // calls return that same string.
      if (uniqueIds == null)
      {
         uniqueIds = new Hashtable(89);
      }

      String result = (String) uniqueIds.get(defUsePathKey);

      if (result == null)
      {
         // The element's own id, when set, is appended after an underscore, turning a generated G
         // into G_box for id box.
         result = IdManager.getId(9);

         String textId = getId();
         if ((textId != null) && (!textId.equals("")))
         {
            result += "_" + textId;
         }

         uniqueIds.put(defUsePathKey, result);
      }

      return result;
   }


   public final String getFilled()
   {
      return filled;
   }


   public final String getTransparency()
   {
      return transparency;
   }


   /**
    * Sets the attribute for the specified name with the specified value.
    * @param name The attribute name.
    * @param value The attribute value.
    * @return True if the attribute name and value were recognized and processed, false otherwise.
    */
   public final boolean setAttribute(String name, String value)
   {
      boolean result;

      result = super.setAttribute(name, value);

      if ("color".equals(name))
      {
         // An unparsable color leaves emissiveColor unchanged and reports an error naming the tag,
         // the optional id, the attribute and the value; result is still true because the name was
         // recognized.
         Color color = ValueParser.parseColor(value);
         if (color != null)
         {
            emissiveColor = ValueFormatter.formatColor(color);
         }
         else
         {
            Format formatter = new MessageFormat(resources.getString("g"));

            StringBuffer msgText = new StringBuffer();
            msgText.append(getNode().getTagName());

            String textId = getId();
            if ((textId != null) && (!textId.equals("")))
            {
               msgText.append(" id=" + textId);
            }
            this.reportError(3, 0, formatter.format(new Object[]{msgText.toString(), name, value}), getNode(), name);
         }
         result = true;
      }
      else if ("filled".equals(name))
      {
         // filled and transparency are kept as given, without parsing; getLineWidth later compares
         // filled against the text true.
         this.filled = value;
         result = true;
      }
      else if ("transparency".equals(name))
      {
         this.transparency = value;
         result = true;
      }

      return result;
   }


   /**
    * Initializes this element, then checks once whether the outline classes are available.
    */
   public final void initialize(ElementNode node, Hashtable defuseList, Hashtable complexTypes,
                          Hashtable elementUses, NodeFactory nfac, AlroFenConverter converter)
   {
      super.initialize(node, defuseList, complexTypes, elementUses, nfac, converter);

      // Checks the static flag first, so the probe is skipped once any instance has run it.
      if(!this.classListsReady)
         initClassLists();
   }


   private final void initClassLists()
   {
      if(this.classListsReady)
         return;

      // Set before the probe, so a failed probe is not retried.
      this.classListsReady = true;

      // The outline class and the mapper must both be loadable for child line widths to be used.
      try
      {
         // Both classes must load and the second must instantiate as a MaterialMapper; any
         // exception, including a failed cast, leaves outlineFound false and is reported only when
         // debug is on.
         Class outlineClass = Class.forName("unnamed.OutlineElement");
         Class mapperClass = Class.forName("afj");

         if(outlineClass != null && mapperClass != null)
         {
            MaterialMapper mapper = (MaterialMapper)mapperClass.newInstance();
            if(mapper != null)
               this.outlineFound = true;
         }
      } catch (Exception e)
      {
         if(debug)
            this.reportError(1, 0, "material.initializeClassLists() - Unable to create class=outline exception=" + e);
      }
   }
}
