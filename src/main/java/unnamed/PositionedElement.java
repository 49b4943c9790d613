package unnamed;

import java.util.Hashtable;

/**
 * Element with computed points (size and position) and transIn/transOut attributes.
 */
public abstract class PositionedElement extends AbstractElement2 implements IdProvider
{
   private String transIn;
   private String transOut;
   private Hashtable idCache;

   public abstract String getCoordinates();

   public abstract Vector2D getExtent();

   public abstract void adjustPoints(Vector2D[] points, boolean requireRedraw);


   /**
    * Point 0 holds the size, and -1 in either coordinate marks it unknown. Only a known size is
    * adjusted and combined with the extent and a zero point.
    */
   public final Vector2D[] getPoints(boolean requireRedraw)
   {
      Vector2D[] points = getBasePoints();

      if ((points[0].getX() != -1) && (points[0].getY() != -1) )
      {
         if( requireRedraw )
         {
            adjustPoints(points, true);
         }

         Vector2D bounds = getExtent();
         if (bounds != null)
         {
            Vector2D shims[] = { bounds, new Vector2D(0.0, 0.0) };
            points = Vector2D.combine(points, shims);
         }
      }
      return points;
   }


   /**
    * Returns the size in point 0 and a 0,0 point in point 1. Null or empty coordinates leave the
    * size at -1,-1.
    */
   public final Vector2D[] getBasePoints()
   {

      // Create base points for the element.
      Vector2D[] points = {new Vector2D(-1.0, -1.0), new Vector2D(0.0, 0.0)};

      String coordinates = getCoordinates();
      boolean calculate = false;

      if ((coordinates != null) && (coordinates.length() > 0))
      {
         // Parse the coordinates.
         CoordinateList parser = new CoordinateList(coordinates);

         // Coordinates that parse to no values fall back to the extent; a null extent keeps -1,-1.
         if (parser.getCount() != 0)
         {
            VideoSize size = parser.getSize();

            points[0] = new Vector2D(size.getWidth(), size.getHeight());
         }
         else
         {
            calculate = true;
         }
      }

      if (calculate == true)
      {
         Vector2D bounds = getExtent();
         if (bounds != null)
         {
            points[0] = bounds;
         }

      }

      return points;
   }


   /**
    * Returns the unique name for the given path key, generating and caching it on first use.
    *
    * @param defUsePathKey The element path key.
    * @return The unique name.
    */
   public final String getUniqueName(ElasReference defUsePathKey)
   {
      // Names are cached per path key, so the same key always yields the same name. A non-empty
      // element id is appended after an underscore. Hashtable rejects a null key.
      String name;

      if(idCache == null)
         idCache = new Hashtable(89);

      name = (String)idCache.get(defUsePathKey);

      if (name == null)
      {
         name = IdManager.getId(39);

         if( (getId() != null) && !getId().equals("") )
            name = name + "_" + this.getId();

         idCache.put(defUsePathKey, name);
      }

      return name;
   }


   public final String getTransIn()
   {
      return transIn;
   }


   public final String getTransOut()
   {
      return transOut;
   }


   /**
    * Sets the attribute for the specified name with the specified value.
    * @param name The attribute name.
    * @param value The attribute value.
    * @return True if the attribute name and value were recognized and processed, false otherwise.
    */
   public final boolean setAttribute(String name, String value) {
       boolean  result;

       result = super.setAttribute(name, value);

       // transIn and transOut count as handled whatever the superclass returned.
       if ("transIn".equals(name)) {
           transIn = value;
           result = true;
       } else {
          if ("transOut".equals(name)) {
              transOut = value;
              result = true;
          }
       }

       return result;
   }
}
