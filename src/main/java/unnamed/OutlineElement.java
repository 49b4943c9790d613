/*
 * Holds an outline's color, width and style attributes and reports its line width. Index-aligned
 * tables map each attribute name to a kind, a set-event name and a default. Color and style are
 * validated by parsing when set and stored in normalized form; an unparsable value is reported and
 * the previous value kept. formatAttribute adds style-specific conversions, and getLineWidth turns
 * the stored width text into a number. Unique DEF names are generated per path key and cached.
 */
package unnamed;

import java.awt.Color;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Outline element: holds the line color, width and style, and reports the line width.
 */
public class OutlineElement extends AppearanceBase implements AttributeSpec, LineWidthProvider
{
   private String   width;
   private String   color;
   private String   style;
   /** Cache of generated unique IDs, by path key. */
   private Hashtable uniqueIds;


   /**
    * Index-aligned with ATTR_TYPES, SET_ATTR_NAMES, SET_ATTR_TYPES and DEFAULT_VALUES; color and
    * style map to the event names lineColor and lineStyle.
    */
   private final static String[] ATTR_NAMES = {"color", "width", "style"};
   private final static int[]  ATTR_TYPES = { 2, 3, 5 };

   private final static String[] SET_ATTR_NAMES = {"lineColor", "width", "lineStyle"};
   private final static int[] SET_ATTR_TYPES = {2, 3, 5};
   private final static String[] DEFAULT_VALUES = {"0.0 0.0 0.0", "1.0", "0"};
   private static ResourceBundle resources = ResourceBundle.getBundle("alrofen.resources.AlroFenRes", Locale.getDefault());

   public final String formatAttribute(String name, String value, int in_type, int out_type)
   {
      String result = "";

      if (value == null)
         return result;

      // A style with kind 5 on both sides is reparsed as an integer, so 03 becomes 3 and
      // unparsable text becomes empty.
      if (   "style".equals(name)
          && in_type == 5
          && out_type == 5)
      {
         Integer input = ValueParser.parseInteger(value);
         if (input != null)
            result = "" + input.toString();
         else
            result = "";
      }
      else if (   "style".equals(name)
               && in_type == 11
               && out_type == 11)
      {
         // A style with kind 11 on both sides is read as numbers, and only the first, truncated to
         // int, is passed on, so 2.7 gives formatFontStyle(2).
         Double[] input = ValueParser.parseDoubles(value);
         result = ValueFormatter.formatFontStyle(input[0].intValue());
      }
      else if (in_type == out_type)
      {
         result = value;
      }
      else
      {
         result = "";
      }

      return result;
   }


   public final int getAttributeType(String name)
   {
      int result = 0;
      for(int i=0; i < ATTR_NAMES.length; i++)
      {
         if(ATTR_NAMES[i].equals(name))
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

      // Stored values win; unset known names return their defaults, so an unset width reads 1.0,
      // and unknown names return null.
      if("color".equals(name) && color != null)
         result = color;
      else if("width".equals(name)&& width != null)
         result = width;
      else if("style".equals(name) && style != null)
         result = style;
      else
      {
         for(int i=0; i < ATTR_NAMES.length; i++)
         {
            if(ATTR_NAMES[i].equals(name))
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

      for(int i=0; i< ATTR_NAMES.length; i++)
      {
         if(ATTR_NAMES[i].equals(name))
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

      result = getUniqueName(defUsePathKey);

      return result;
   }


   public final int getAttributeKind(String name)
   {
      int result = 0;

      for(int i=0; i< ATTR_NAMES.length; i++)
      {
         if(ATTR_NAMES[i].equals(name))
         {
            result = ATTR_TYPES[i];
            break;
         }
      }

      return result;
   }


   /**
    * Returns the line width: the default if no width is set, 0 if it is negative or cannot be parsed.
    * @return The line width.
    */
   public final double getLineWidth()
   {
      double theWidth = 0.0;


      // An unset width uses Defaults.getDefaultLineWidth(), not the 1.0 entry that getValue
      // reports for it.
      if (getWidth() == null)
      {
         theWidth = Defaults.getDefaultLineWidth();
      }
      else
      {
         try
         {
            // Parses the stored text: 2.5 gives 2.5, -1 leaves the initial 0.0, and unparsable
            // text such as abc is caught and gives 0.0.
            Double lineWidth = new Double(getWidth());
            if (lineWidth >= 0.0)
               theWidth = lineWidth.doubleValue();
         }
         catch (Exception e)
         {
            theWidth = 0.0;
         }
      }

      return theWidth;
   }


   public final String getColor()
   {
      return color;
   }


   public final String getStyle()
   {
      return style;
   }


   public final String getWidth()
   {
      return width;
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
      // Lazy per-path-key cache: each key keeps the first name generated for it.
      if (uniqueIds == null)
      {
         uniqueIds = new Hashtable(89);
      }

      String result = (String) uniqueIds.get(defUsePathKey);

      if (result == null)
      {
         // Appends the element id after an underscore when one is set, so a generated G becomes
         // G_box for id box.
         result = IdManager.getId(45);

         String textId = getId();
         if ((textId != null) && (!textId.equals("")))
         {
            result += "_" + textId;
         }

         uniqueIds.put(defUsePathKey, result);
      }

      return result;
   }


   /**
    * Sets the attribute for the specified name with the specified value.
    * @param name The attribute name.
    * @param value The attribute value.
    * @return True if the attribute name and value were recognized and processed, false otherwise.
    */
   public final boolean setAttribute(String name, String value)
   {
      boolean result = false;

      result = super.setAttribute(name, value);

      if("color".equals(name))
      {
         // An unparsable color keeps the previous value and reports an error naming the tag, the
         // optional id, the attribute and the value; result stays true because the name was
         // recognized.
         Color temp = ValueParser.parseColor(value);
         if(temp != null)
            this.color = ValueFormatter.formatColor(temp);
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
            this.reportError(3, 0, formatter.format( new Object[]{msgText.toString(), name, value}), getNode(), name);
         }
         result = true;
      }
      else if("width".equals(name))
      {
         // Width is stored unparsed; getLineWidth parses it on each call.
         this.width = value;
         result = true;
      }
      else if("style".equals(name))
      {
         // Style must parse as an integer and is stored as that integer's text; otherwise the same
         // error is reported and the old style is kept.
         Integer input = ValueParser.parseInteger(value);
         if(input != null)
            this.style = input.toString();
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
            this.reportError(3, 0, formatter.format( new Object[]{msgText.toString(), name, value}), getNode(), name);
         }
         result = true;
      }

      return result;
   }
}
