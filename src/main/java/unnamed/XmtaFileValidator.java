package unnamed;

public class XmtaFileValidator extends SchemaValidatorBase {
   public final boolean validate() {
      String type="XMT-A";
      StringBuffer sb=new StringBuffer();
      // Binds the XMT-A namespace to getSchemaLocation() in the root attributes of the new
      // document, as XmtoValidator.validateXmto does for XMT-O.
      sb.append("xmlns=\"urn:mpeg:mpeg4:xmta:schema:2002\"");
      sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
      sb.append(" xsi:schemaLocation=\"urn:mpeg:mpeg4:xmta:schema:2002 ").append(getSchemaLocation())
              .append("\"");
      return generateDocument(type,sb.toString());
   }

}
