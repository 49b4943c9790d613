/*
 * Stores the color, coordinate and index attributes of an indexed geometry element and answers
 * name-based lookups. Each value is normalized through ValueParser and ValueFormatter when it is
 * set. A name's position in ATTR_NAMES selects its kind, its set-event name and its default, so
 * the parallel tables must stay aligned. Generated DEF names are cached per path key in three
 * tables: one shared by the index attributes, one for color and one for coord. getCoordinatePoints
 * reads the stored coord back through getValue to compute bounds.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Indexed geometry is converted to an equivalent indexed geometry.
 */
public class IndexedGeometry extends GeometryBase implements AttributeSpec
{

   private String   color;
   private String   coord;
   private String   colorIndex;
   private String   coordIndex;
   private String   colorPerVertex;
   /**
    * Per-path-key cache of the single name shared by colorIndex, coordIndex and colorPerVertex;
    * getIndexId creates it on first use.
    */
   private Hashtable indexIds;
   private Hashtable colorIds;
   private Hashtable coordIds;


   /**
    * Index-aligned with ATTR_TYPES, SET_ATTR_NAMES, SET_ATTR_TYPES and DEFAULT_VALUES;
    * colorPerVertex is absent, so the table lookups return 0 or null for it.
    */
   private final static String[] ATTR_NAMES = {"color", "coord", "colorIndex", "coordIndex" };
   private final static int[]    ATTR_TYPES = { 8, 10, 11, 11 };

   private final static String[] SET_ATTR_NAMES = {"color", "point", "set_colorIndex", "set_coordIndex" };
   private final static int[]  SET_ATTR_TYPES = { 8, 10, 11, 11 };
   private final static String[] DEFAULT_VALUES = { "", "", "", "" };


   public final String formatAttribute(String name, String value, int in_type, int out_type)
   {
      String result = "";
      if( value == null )
         return result;

      // The name is ignored: a value passes through unchanged only when input and output types
      // match, otherwise the result is empty, as it is for a null value.
      if(in_type == out_type)
         result = value;
      else
         result = "";

      return result;
   }


   public final int getAttributeType(String name)
   {
      int result = 0;
      for(int i=0; i < ATTR_NAMES.length; i++)
      {
         if(ATTR_NAMES[i].equals(name))
         {
            // Reads the set-side type table, whose entries equal those of ATTR_TYPES, so this
            // returns the same as getAttributeKind.
            result = SET_ATTR_TYPES[i];
            break;
         }
      }

      return result;
   }


   public final String getValue(String name)
   {
      String result = null;

      // Stored values win; an unset known attribute falls back to its DEFAULT_VALUES entry, an
      // empty string, and an unknown name or an unset colorPerVertex yields null.
      if("colorIndex".equals(name)  && colorIndex != null)
         result = colorIndex;
      else if("colorPerVertex".equals(name) && colorPerVertex != null)
         result = colorPerVertex;
      else if("coordIndex".equals(name) && coordIndex != null)
         result = coordIndex;
      else if("color".equals(name) && color != null)
         result = color;
      else if("coord".equals(name) && coord != null)
         result = coord;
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

      for(int i=0; i < ATTR_NAMES.length; i++)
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
      return "";
   }


   public final String getNameFor(String name, ElasReference defUsePathKey)
   {
      String result = "";

      // The three index-related names share one generated name per path key; any other unlisted
      // name returns an empty string.
      if (   "colorIndex".equals(name)
          || "colorPerVertex".equals(name)
          || "coordIndex".equals(name))
      {
         result = getIndexId(defUsePathKey);
      }
      else if ("color".equals(name))
      {
         result = getColorId(defUsePathKey);
      }
      else if ("coord".equals(name))
      {
         result = getCoordId(defUsePathKey);
      }

      return result;
   }


   public final int getAttributeKind(String name)
   {
      int result = 0;

      for(int i=0; i < ATTR_NAMES.length; i++)
      {
         if(ATTR_NAMES[i].equals(name))
         {
            result = ATTR_TYPES[i];
            break;
         }
      }

      return result;
   }


   public final Vector2D[] getCoordinatePoints()
   {
      Vector2D result[] = new Vector2D[2];
      result[0] = new Vector2D(-1, -1);
      result[1] = new Vector2D(0, 0);

      String text = getValue("coord");
      // An unset coord reads back as the empty default, so parsing is skipped and the initial
      // (-1,-1),(0,0) pair is kept.
      if (text != null && text.length() > 0)
      {
         try {
            Vector2D[] vector = Vector2D.parse(text);
            if(vector != null)
               result = Vector2D.getBounds( vector );
         } catch (Exception e) {
            // The coordinates could not be parsed.
            result[0] = new Vector2D(-1, -1);
            // Returns early with (-1,-1) as the first point and the initial (0,0) as the second.
            return result;
         }
      }

      // Any negative x or y collapses the first point to the single (-1,-1) value, so bounds
      // beginning at (-3, 4) become (-1,-1).
      if(result[0].getX() < 0 || result[0].getY() < 0)
         result[0] = new Vector2D(-1, -1);

      return result;
   }

   public final String getColorAttr()
   {
      return color;
   }

   public final String getColorIndexAttr()
   {
      return colorIndex;
   }

   public final String getColorPerVertex()
   {
      return colorPerVertex;
   }

   public final String getCoordIndexAttr()
   {
      return coordIndex;
   }

   public final String getCoordAttr()
   {
      return coord;
   }


   public final String getColorId(ElasReference defUsePathKey)
   {
      String result = null;

      if (colorIds == null)
      {
         // Created lazily; each path key keeps the first name generated for it, so later calls for
         // the same key return the same string.
         colorIds = new Hashtable(89);
      }

      result = (String) colorIds.get(defUsePathKey);

      if (result == null)
      {
         // The element's own id is appended after an underscore when one is set, so a generated G
         // becomes G_box for id box.
         result = IdManager.getId(52);

         if ((this.getId() != null) && !this.getId().equals(""))
         {
            result = result + "_" + this.getId();
         }

         colorIds.put(defUsePathKey, result);
      }

      return result;
   }


   public final String getCoordId(ElasReference defUsePathKey)
   {
      String result = null;
      if (coordIds == null)
      {
         coordIds = new Hashtable(89);
      }

      result = (String) coordIds.get(defUsePathKey);

      if (result == null)
      {
         // Same scheme as getColorId, with its own IdManager argument and its own cache.
         result = IdManager.getId(53);

         if ((this.getId() != null) && !this.getId().equals(""))
         {
            result = result + "_" + this.getId();
         }

         coordIds.put(defUsePathKey, result);
      }

      return result;
   }


   /**
    * Returns the index id for the given path key, generating and caching it on first use.
    *
    * @param defUsePathKey The element path key.
    * @return The unique index id.
    */
   public final String getIndexId(ElasReference defUsePathKey)
   {
      String result = null;

      if(indexIds == null)
         indexIds = new Hashtable(89);

      result = (String)indexIds.get(defUsePathKey);

      if (result == null)
      {
         // Same scheme again, shared by all three index-related attribute names.
         result = IdManager.getId(42);

         if( (getId() != null) && !getId().equals("") )
            result = result + "_" + this.getId();

         indexIds.put(defUsePathKey, result);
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

      // The superclass handles shared attributes first; the result is forced to true for the names
      // this class recognizes.
      result = super.setAttribute(name, value);

      if("color".equals(name))
      {
         java.awt.Color[] inputColors = ValueParser.parseColors(value);
         // Parsing then formatting stores ValueFormatter's canonical text rather than the input as
         // given.
         color = ValueFormatter.formatColors(inputColors);
         result = true;
      }
      else if("coord".equals(name))
      {
         Vector2D[] coords = ValueParser.parseVectors(value);
         coord = ValueFormatter.formatVectors(coords);
         result = true;
      }
      else if("colorIndex".equals(name))
      {
         Integer[] indices = ValueParser.parseIntegers(value);
         colorIndex = ValueFormatter.formatIntegers(indices);
         result = true;
      }
      else if("coordIndex".equals(name))
      {
         Integer[] indices = ValueParser.parseIntegers(value);
         coordIndex = ValueFormatter.formatIntegers(indices);
         result = true;
      }
      else if("colorPerVertex".equals(name))
      {
         // Stored verbatim, without parsing.
         colorPerVertex = value;
         result = true;
      }

      return result;
   }
}
