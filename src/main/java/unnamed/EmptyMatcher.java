/*
 * Matcher for a content model that allows no elements: newState starts at 0, the only live state,
 * and the first advance always leaves it, going to -1 from a live state or to -2 from a state that
 * is already negative. accepts is always false, advance always returns null, and getMatches hands
 * back one shared empty Vector.
 */
package unnamed;

import java.util.Vector;
import org.apache.xerces.impl.xs.SubstitutionGroupHandler;
import org.apache.xerces.impl.xs.XMLSchemaException;
import org.apache.xerces.xni.QName;

public class EmptyMatcher implements Matcher {
    private static final Vector EMPTY = new Vector(0);

    public final int[] newState() {
        return new int[]{ 0 };
    }

    public final Object advance(QName element, int[] state, SubstitutionGroupHandler context) {
        if (state[0] < 0) {
            state[0] = -2;
            return null;
        }

        // an empty content model allows no element, so go to the dead state
        state[0] = -1;
        return null;
    }

    public final boolean isAlive(int[] state) {
        return state[0] >= 0;
    }

    public final boolean accepts(SubstitutionGroupHandler context) throws XMLSchemaException {
        return false;
    }

    public final Vector getMatches(int[] state) {
        return EMPTY;
    }
}
