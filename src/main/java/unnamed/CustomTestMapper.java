package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The first pass: every customTest element sets its flag in the converter's options, so the
 * prune passes can evaluate the customTest attributes that name it.
 */
public class CustomTestMapper extends AnimationMapper {

    public CustomTestMapper(AlroFenConverter host,
                        Hashtable elementLookup, Hashtable elementsById,
                        ElementBase document) {
        super(host, elementLookup, elementsById, document);
    }

    public final void initializeClassLists(Vector treeClasses, Vector mpClasses) {
        treeClasses.add(ValidatingElement.class);
        mpClasses.add(CustomTestFlagMapper.class);
    }
}
