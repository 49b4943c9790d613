/*
 * Element whose validate walks every attribute on its node and passes each non-empty one through
 * setAttribute, reporting any that the class chain does not accept. setAttribute recognises
 * defaultState as true or false, override as visible or hidden, and uid. Other values for the
 * first two fall back to the superclass result.
 */
package unnamed;

import java.text.Format;
import java.text.MessageFormat;

public class ValidatingElement extends AbstractElement2 {

	private boolean defaultState = false;
	private boolean visible = true;
	private String uid2;

	private static java.util.ResourceBundle messages3 =
		java.util.ResourceBundle.getBundle("alrofen.resources.AlroFenRes",
								java.util.Locale.getDefault() );

	public final boolean isDefaultState() {
		return defaultState;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final String getUid2() {
		return uid2;
	}

	public final boolean setAttribute( String name, String value ) {

		// The superclass call runs first for every name, so its side effects happen even for names
		// handled here.
		boolean status = super.setAttribute( name, value );

		if ( "defaultState".equals( name ) ) {

			if ( value.equals( "true" ) ) {
				defaultState = true;
				return true;
			}
			if ( value.equals( "false" ) ) {
				defaultState = false;
				return true;
			}
		}

		if ( "override".equals( name ) ) {

			if ( value.equals( "visible" ) ) {
				visible = true;
				return true;
			}
			if ( value.equals( "hidden" ) ) {
				visible = false;
				return true;
			}
		}

		if ( "uid".equals( name ) ) {
			uid2 = value;
			return true;
		}

		return status;
	}

	public final boolean validate() {
 
		NamedNodeMap nnm = getNode().getAttributes();
 
		for ( int i = 0; i < nnm.getLength(); i++ ) {
   
			Node attrNode = nnm.item( i );
   
			// only attribute nodes are checked
			if ( attrNode.getNodeType() == 2 )  {

				String attrName = attrNode.getNodeName();
				String attrValue = attrNode.getNodeValue();
    
				boolean found = false;

				// An empty name or value skips setAttribute and starts as not found.
				if ( attrName != null && attrValue != null && !attrName.equals("") && !attrValue.equals("") ) {

					found = setAttribute( attrName, attrValue );
				}
				// An AttributeNode whose getSpecified is false counts as found even though
				// setAttribute refused it.
				if ( !found ) {
					if ( attrNode instanceof AttributeNode ) {
						AttributeNode bNode = (AttributeNode) attrNode;
						found = ! bNode.getSpecified();
					}
				}
				if ( !found ) {

					String errorMessage = messages3.getString("e");
					
					Format oForm = new MessageFormat(errorMessage);

					StringBuffer sf1 = new StringBuffer();
					StringBuffer sf2 = new StringBuffer();

					sf1.append( getNode().getNodeName() );

					// The message gets the element name with id="…" when an id is present, and the
					// attribute name with its quoted value when that value is non-empty.
					String id = getNode().getAttribute("id");
					if ( id != null && ! id.equals("") ) {
						sf1.append(" id=\"").append(id).append("\"");
					}
					sf2.append(attrName);
					if ( attrValue != null && !attrValue.equals("") ) {
						sf2.append("=\"").append(attrValue).append("\"");
					}
					Object[] objArray = { sf1.toString(), sf2.toString() };
					reportError( 2, 0, 
								 oForm.format(objArray), getNode(), attrName );
				}
			}
		}
		// Always returns true: unknown attributes are only reported and never fail validation.
		return true;
	}
}
