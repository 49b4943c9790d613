/*
 * Registers which tree element classes the mapper class agx handles, and switches this mapper off
 * top-down traversal. The constructor hands the converter and lookup tables to AnimationMapper,
 * then calls setTopDown(false). initializeClassLists loads three name pairs and appends each tree
 * class and its mapper to two caller-supplied vectors together, so their indexes line up; a pair
 * that fails to load is skipped.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class TimeContainerMapper extends AnimationMapper
{
    private static boolean debugEnabled = false;

    //
    // Constructors and class implementation methods.
    //
    public TimeContainerMapper(AlroFenConverter converter, Hashtable idToElement,
                               Hashtable useToMappers, ElementBase lastDefElement)
    {
        // Java requires the superclass constructor to run first, so the traversal setting below is
        // applied to an already built base object.
        super(converter, idToElement, useToMappers, lastDefElement);

        //
        // Set traversal method to bottom up.
        //
        setTopDown(false);
    }

    //
    // Initialize the class lists for the classes that this handles
    //
    public final void initializeClassLists(Vector treeClasses, Vector mapperClasses)
    {
        Class treeClass = null;
        Class mpClass = null;

        // Separate try blocks mean that one unloadable class loses only its own pair.
        try
        {
            // Each successful block appends one entry to each vector, so after all three blocks
            // the vectors have grown by three at most.
            treeClass = Class.forName("unnamed.TimeContainerElement");
            mpClass = Class.forName("agx");

            if (treeClass != null && mpClass != null)
            {
                treeClasses.add(treeClass);
                mapperClasses.add(mpClass);
            }
        }
        catch (Exception ex)
        {
            if (debugEnabled)
            {
                log(1, 0,
				"TimeContainerMapper.initializeClassLists() - " +
				"Unable to create classes for rectangle exception=" + ex);
            }
        }  // end try

        try
        {
            treeClass = Class.forName("unnamed.TimeContainerElement");
            mpClass = Class.forName("agx");

            if (treeClass != null && mpClass != null)
            {
                treeClasses.add(treeClass);
                mapperClasses.add(mpClass);
            }
        }
        catch (Exception ex)
        {
            if (debugEnabled)
            {
                log(1, 0,
				"TimeContainerMapper.initializeClassLists() - " +
				"Unable to create classes for circle exception=" + ex);
            }
        }  // end try

        try
        {
            // BodyElement is mapped by the same agx class as the pairs above.
            treeClass = Class.forName("unnamed.BodyElement");
            mpClass = Class.forName("agx");

            if (treeClass != null && mpClass != null)
            {
                treeClasses.add(treeClass);
                mapperClasses.add(mpClass);
            }
        }
        catch (Exception ex)
        {
            if (debugEnabled)
            {
                log(1, 0,
				"TimeContainerMapper.initializeClassLists() - " +
				"Unable to create classes for string exception=" + ex);
            }
        }  // end try

        if (debugEnabled)
	{
            // Walks both vectors with a single index, which works because every add above is
            // paired.
            for (int ii = 0; ii < treeClasses.size(); ii++)
            {
                treeClass = (Class) treeClasses.get(ii);
                mpClass = (Class) mapperClasses.get(ii);

		log(1, 0,
                    "TimeContainerMapper.initializeClassLists() - " +
                    "Created treeClass[" + ii + "]=" + treeClass + "" +
                    " mpClass[" + ii + "]=" + mpClass);
            }  // end for
        }  // end if debugging

        return;

    }  // end method initializeClassLists()

}  // end class TimeContainerMapper
