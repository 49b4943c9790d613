package unnamed;

import java.util.Vector;
import org.apache.xerces.impl.xs.SubstitutionGroupHandler;
import org.apache.xerces.impl.xs.XMLSchemaException;
import org.apache.xerces.xni.QName;

/**
 * A content model matcher: walks the elements of one content over a state array.
 */
public interface Matcher {
    int[] newState();

    Object advance(QName element, int[] state, SubstitutionGroupHandler context);

    boolean isAlive(int[] state);

    boolean accepts(SubstitutionGroupHandler context) throws XMLSchemaException;

    Vector getMatches(int[] state);
}
