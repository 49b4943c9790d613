package unnamed;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Meta element with required name and content attributes.
 */
public class MetaElement extends AbstractElement2 implements MetaSource
{
   private String metaName;
   private String metaContent;

   private static ResourceBundle resources = ResourceBundle.getBundle("alrofen.resources.MetaRes", Locale.getDefault() );


   public final String getContent()
   {
      return metaContent;
   }


   public final String getName()
   {
      return metaName;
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

      // Both values are stored as given; validate checks that they are present.
      if ("name".equals(name))
      {
         metaName = value;
         result = true;
      }
      else if ("content".equals(name))
      {
         metaContent = value;
         result = true;
      }

      return result;
   }


   /**
    * Name is checked before content, so when both are missing only the name error is reported.
    * Either gap detaches the element. A failed superclass check returns first.
    */
   public final boolean validate()
   {
      boolean ok = super.validate();

      if (!ok)
      {
         return ok;
      }

      if (metaName==null)
      {
         this.reportError(3, 0, resources.getString("a"), getNode());
         detach();
         ok = false;
      }
      else if (metaContent==null)
      {
         this.reportError(3, 0, resources.getString("b"), getNode());
         detach();
         ok = false;
      }

      return ok;
   }
}
