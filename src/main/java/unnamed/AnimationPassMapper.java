/*
 * Registers, for an AnimationMapper subclass, which tree element classes pair with which mapper
 * classes. The constructor only forwards the converter and lookup tables to AnimationMapper.
 * initializeClassLists loads each pair by name and appends the tree class and the mapper class to
 * two caller-supplied vectors at the same moment, so index i in one list matches index i in the
 * other. A pair whose classes cannot be loaded is skipped, and the failure is logged only when
 * debugEnabled is set.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class AnimationPassMapper extends AnimationMapper
{
    /**
     * Gates every diagnostic log call in this class; while it is false, load failures and the
     * final listing of pairs are not reported.
     */
    private static boolean debugEnabled = false;

    //
    // Constructors and class implementation methods.
    //
    public AnimationPassMapper(AlroFenConverter converter, Hashtable idToElement,
                            Hashtable useToMappers, ElementBase lastDefElement)
    {
        super(converter, idToElement, useToMappers, lastDefElement);
    }

    //
    // Initialize the class lists for the classes that this handles
    //
    public final void initializeClassLists(Vector treeClasses, Vector mapperClasses)
    {
        Class treeClass = null;
        Class mpClass = null;

        // Each pair sits in its own try block, so a class that fails to load drops only that pair
        // and the later pairs are still tried.
        try
        {
            treeClass = Class.forName("unnamed.AnimateAttributeNameElement");
            mpClass = Class.forName("unnamed.AnimateMapper");

            if (treeClass != null && mpClass != null)
            {
                // Both adds happen together, which keeps the two vectors the same length and
                // aligned by index.
                treeClasses.add(treeClass);
                mapperClasses.add(mpClass);
            }
        }
        catch (Exception ex)
        {
            if (debugEnabled)
            {
                log(1, 0,
                    "AnimationMapper.initializeClassLists() - Unable to create classes for animate exception=" + ex);
            }
        }  // end try

        try
        {
            // These name strings go to Class.forName exactly as written, so a name with no package
            // part resolves only if a class of that name exists in the default package.
            treeClass = Class.forName("s3");
            mpClass = Class.forName("unnamed.AnimateMapper");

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
				"AnimationMapper.initializeClassLists() - " +
				"Unable to create classes for animateColor exception=" + ex);
            }
        }  // end try

        try
        {
            treeClass = Class.forName("s4");
            mpClass = Class.forName("agv");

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
				"AnimationMapper.initializeClassLists() - " +
				"Unable to create classes for animateMotion exception=" + ex);
            }
        }  // end try

        try
        {
            treeClass = Class.forName("unnamed.AnimateAttributeNameElement");
            mpClass = Class.forName("agw");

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
				"AnimationMapper.initializeClassLists() - " +
				"Unable to create classes for set exception=" + ex);
            }
        }  // end try

        if (debugEnabled)
	{
            // Reads both vectors at the same index, relying on every add above having been made in
            // pairs.
            for (int ii = 0; ii < treeClasses.size(); ii++)
            {
                treeClass = (Class) treeClasses.get(ii);
                mpClass = (Class) mapperClasses.get(ii);

		log(1, 0,
                    "AnimationMapper.initializeClassLists() - " +
                    "Created treeClass[" + ii + "]=" + treeClass + "" +
                    " mpClass[" + ii + "]=" + mpClass);
            }  // end for
        }  // end if debugging

        return;

    }  // end method initializeClassLists()

}  // end class AnimationPassMapper
