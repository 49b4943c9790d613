/*
 * Fills two caller-supplied parallel vectors with element classes paired to the mapper class afn,
 * each resolved by Class.forName inside its own try block. Apart from initializeClassLists, the
 * class only forwards its constructor arguments to AnimationMapper. A name that cannot be resolved
 * costs only its own pair, and the failure is written through the inherited log when debug is
 * true. Existing vector contents are left in place, and new pairs follow them.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class PruneSystemClassLists extends AnimationMapper {

    /**
     * It is never assigned in this class, so its initial value decides for all instances whether
     * anything is logged.
     */
    private static boolean debug = false;
    
    public PruneSystemClassLists(AlroFenConverter host,
                        Hashtable elementLookup, Hashtable elementsById,
                        ElementBase document) {
        super(host, elementLookup, elementsById, document);
    }

    // Define mappings for XMTO elements to mapper classes
    public final void initializeClassLists
        (Vector treeClasses, Vector mpClasses) {
        Class treeClass, mpClass;

        // With empty vectors and all seven lookups succeeding, the pairs occupy indexes 0 to 6 in
        // block order; a failed block shifts every later pair down by one.
        try {
            treeClass = Class.forName("unnamed.AnchorElement");
            mpClass = Class.forName("afn");
            // Both vectors grow together or not at all, so the pairs added here stay at matching
            // indexes.
            if (treeClass != null && mpClass != null) {
                treeClasses.add(treeClass);
                mpClasses.add(mpClass);
            }
        }
        catch (Exception e) {
            // The exception's text goes into the message; no pair is recorded, and control moves
            // on to the next block.
            if (debug) {
                log(1, 0,
                    "PruneSystemTest.initializeClassLists() - "+
                    "Unable to create classes for XMTO exception="+e);
            }
        }

        // Layout
        try {
            // The name s8 carries no package prefix, so it resolves only as a top-level class in
            // the unnamed package.
            treeClass = Class.forName("s8");
            mpClass = Class.forName("afn");
            if (treeClass != null && mpClass != null) {
                treeClasses.add(treeClass);
                mpClasses.add(mpClass);
            }
        }
        catch (Exception e) {
            if (debug) {
                log(1, 0,
                    "PruneSystemTest.initializeClassLists() - "+
                    "Unable to create classes for layout exception="+e);
            }
        }


        // TopLayout
        try {
            treeClass = Class.forName("uk");
            mpClass = Class.forName("afn");
            if (treeClass != null && mpClass != null) {
                treeClasses.add(treeClass);
                mpClasses.add(mpClass);
            }
        }
        catch (Exception e) {
            if (debug) {
                log(1, 0,
                    "PruneCustomTest.initializeClassLists() - "+
                    "Unable to create classes for topLayout exception="+e);
            }
        }


        try {
            // Unlike the short names, BackdropElement is given with its package prefix.
            treeClass = Class.forName("unnamed.BackdropElement");
            mpClass = Class.forName("afn");
            if (treeClass != null && mpClass != null) {
                treeClasses.add(treeClass);
                mpClasses.add(mpClass);
            }
        }
        catch (Exception e) {
            if (debug) {
                log(1, 0,
                    "PruneSystemTest.initializeClassLists() - "+
                    "Unable to create classes for XMTO exception="+e);
            }
        }


        // Switch
        try {
            treeClass = Class.forName("uw");
            mpClass = Class.forName("afn");
            if (treeClass != null && mpClass != null) {
                treeClasses.add(treeClass);
                mpClasses.add(mpClass);
            }
        }
        catch (Exception e) {
            if (debug) {
                log(1, 0,
                    "PruneSystemTest.initializeClassLists() - "+
                    "Unable to create classes for XMTO exception="+e);
            }
        }


        try {
            treeClass = Class.forName("u3");
            mpClass = Class.forName("afn");
            if (treeClass != null && mpClass != null) {
                treeClasses.add(treeClass);
                mpClasses.add(mpClass);
            }
        }
        catch (Exception e) {
            if (debug) {
                log(1, 0,
                    "PruneSystemTest.initializeClassLists() - "+
                    "Unable to create classes for XMTO exception="+e);
            }
        }


        try {
            treeClass = Class.forName("t1");
            mpClass = Class.forName("afn");
            if (treeClass != null && mpClass != null) {
                treeClasses.add(treeClass);
                mpClasses.add(mpClass);
            }
        }
        catch (Exception e) {
            if (debug) {
                log(1, 0,
                    "PruneSystemTest.initializeClassLists() - "+
                    "Unable to create classes for XMTO exception="+e);
            }
        }

        
        if (debug) {
            // Walks treeClasses and reads the same index from mpClasses, which requires the
            // caller's vectors to start with equal lengths.
            for (int i=0; i<treeClasses.size(); i++) {
                treeClass = (Class)treeClasses.get(i);
                mpClass = (Class)mpClasses.get(i);

                log(1, 0,
                    "PruneSystemTest.initializeClassLists() - "+
                    "Created treeClass["+i+"]="+treeClass+
                    ""+
                    " mpClass["+i+"]="+mpClass
                    );                
            }
        }

    }
    
}
