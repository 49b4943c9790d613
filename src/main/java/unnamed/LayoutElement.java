package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Layout element. Records whether pixel metrics are used and the layout type, which must be
 * xmt/xmt-basic-layout.
 */
public class LayoutElement extends AbstractElement2 implements MetricsSource
{
   private boolean         pixelMetrics;
   private String          layoutType;
   private static ResourceBundle resources = ResourceBundle.getBundle("alrofen.resources.LayoutRes", Locale.getDefault() ); ;


   public final boolean isPixelMetrics()
   {
      return pixelMetrics;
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

      if ("metrics".equals(name))
      {
         // Only the exact value "pixel" turns pixel metrics on. The setting is pushed to the
         // output at once, not at validation.
         pixelMetrics = value.equals("pixel");
         this.getOutput().setPixelMetrics(pixelMetrics);
         result = true;
      }
      else if ("type".equals(name))
      {
         layoutType = value;
         result = true;
      }

      return result;
   }


   /**
    * A failed superclass check returns before the type checks. A missing type, or one that differs
    * even in case, is reported and the element is detached.
    */
   public final boolean validate()
   {
      boolean ok = super.validate();

      if (!ok)
      {
         return ok;
      }

      if (layoutType==null)
      {
         this.reportError(3, 0, resources.getString("a"), getNode());
         detach();
         ok = false;
      } else if (!layoutType.equals("xmt/xmt-basic-layout")) {
         this.reportError(3, 0, new MessageFormat(resources.getString("b")).format( new Object[]{layoutType, "xmt/xmt-basic-layout"}), getNode(), "type");
         detach();
         ok = false;
      }

      return ok;
   }
}
