package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps the transitions the media elements name in transIn and transOut. Built with the same
 * arguments as the passes, it does its work in the constructor: a name that no element of the
 * tree carries as its id is reported, and the media shows without that transition.
 */
public class TransitionMapper extends TimeGraphPlayerBase {

    private Hashtable elementLookup;

    public TransitionMapper(AlroFenConverter host,
                        Hashtable elementLookup, Hashtable elementsById,
                        ElementBase document) {
        super(host, elementLookup, elementsById, document);
        this.elementLookup = elementLookup;
        checkTransitions(document);
    }

    private final void checkTransitions(ElementBase element) {
        String[] names = {"transIn", "transOut"};
        for (int i = 0; i < names.length; i++) {
            String id = element.getNode().getAttribute(names[i]);
            if (id != null && !id.equals("") && elementLookup.get(id) == null)
                log(2, 0, "<" + element.getNode().getTagName() + "> " + names[i] + "=\"" + id
                    + "\": no transition has this id");
        }
        for (Enumeration e = element.getChildren().elements(); e.hasMoreElements();)
            checkTransitions((ElementBase) e.nextElement());
    }
}
