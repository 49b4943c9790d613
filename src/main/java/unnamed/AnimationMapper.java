package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the converter's passes. A pass names pairs of tree class and mapper class; map walks
 * the element tree, top down unless setTopDown(false), and maps each element with the mapper of
 * the first tree class it is an instance of: a new mapper, init, then doMapping.
 */
public abstract class AnimationMapper extends TimeGraphPlayerBase {

    private AlroFenConverter host = null;
    private ElementBase document = null;
    private boolean topDown = true;
    private Vector treeClasses = null;
    private Vector mpClasses = null;

    public AnimationMapper(AlroFenConverter host,
                Hashtable elementLookup, Hashtable elementsById,
                ElementBase document) {
        super(host, elementLookup, elementsById, document);
        this.host = host;
        this.document = document;
    }

    public abstract void initializeClassLists(Vector treeClasses, Vector mpClasses);

    public final void setTopDown(boolean topDown) {
        this.topDown = topDown;
    }

    public final void map() {
        if (treeClasses == null) {
            treeClasses = new Vector();
            mpClasses = new Vector();
            initializeClassLists(treeClasses, mpClasses);
        }
        map(document);
    }

    // A child detached by its mapper leaves its parent's list, so it is not walked.
    private final void map(ElementBase element) {
        if (topDown) {
            mapElement(element);
        }
        for (Enumeration e = element.getChildren().elements(); e.hasMoreElements();) {
            map((ElementBase)e.nextElement());
        }
        if (!topDown) {
            mapElement(element);
        }
    }

    // A mapper whose init refuses the element (by throwing) leaves it unmapped.
    private final void mapElement(ElementBase element) {
        for (int i = 0; i < treeClasses.size(); i++) {
            if (((Class)treeClasses.get(i)).isInstance(element)) {
                Class mpClass = (Class)mpClasses.get(i);
                GraphLoader mapper;
                try {
                    mapper = (GraphLoader)mpClass.getDeclaredConstructor().newInstance();
                    mapper.init(host, element);
                }
                catch (Exception e) {
                    if (isDebug()) {
                        log(1, 0, getClass().getName() + ".map() - unable to map " + element
                            + " with " + mpClass.getName() + " exception=" + e);
                    }
                    return;
                }
                try {
                    mapper.doMapping();
                }
                catch (Exception e) {
                    throw new RuntimeException(getClass().getName() + ".map() - unable to map " + element
                        + " with " + mpClass.getName(), e);
                }
                return;
            }
        }
    }
}
