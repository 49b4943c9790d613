/*
 * Registers one pairing, class uw with the mapper class afp, into the two parallel vectors the
 * caller supplies through initializeClassLists, and passes its constructor arguments straight to
 * AnimationMapper. A lookup failure is swallowed and, when debug is true, logged at level 1 with
 * code 0. Afterwards, when debug is true, every pair in the vectors is listed, including entries
 * that were present beforehand.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class StructureMapperClassLists extends AnimationMapper {

    private static boolean debug = false;
    
    public StructureMapperClassLists(AlroFenConverter host,
                        Hashtable elementLookup, Hashtable elementsById,
                        ElementBase document) {
        super(host, elementLookup, elementsById, document);
    }

    // Define mappings for XMTO elements to mapper classes
    public final void initializeClassLists
        (Vector treeClasses, Vector mpClasses) {
        Class treeClass, mpClass;

        // Switch
        try {
            // Both names must resolve before either vector grows, which keeps the vectors
            // index-aligned.
            treeClass = Class.forName("uw");
            mpClass = Class.forName("afp");
            if (treeClass != null && mpClass != null) {
                treeClasses.add(treeClass);
                mpClasses.add(mpClass);
            }
        }
        catch (Exception e) {
            if (debug) {
                log(1, 0,
                    "StructureMapper.initializeClassLists() - "+
                    "Unable to create classes for SwitchElement exception="+e);
            }
        }


        
        if (debug) {
            // Reads index i from both vectors, so mpClasses must be at least as long as
            // treeClasses.
            for (int i=0; i<treeClasses.size(); i++) {
                treeClass = (Class)treeClasses.get(i);
                mpClass = (Class)mpClasses.get(i);

                log(1, 0,
                    "PruneMapper.initializeClassLists() - "+
                    "Created treeClass["+i+"]="+treeClass+
                    ""+
                    " mpClass["+i+"]="+mpClass
                    );                
            }
        }

    }
    
}
