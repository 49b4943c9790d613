/*
 * Registers UseElement as the tree class handled by UseElementMapper, for an AnimationMapper
 * subclass whose constructor only forwards its arguments to the superclass. initializeClassLists
 * appends the two loaded classes to the caller's vectors as one aligned pair, or adds nothing if
 * either class fails to load.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class UseMapper extends AnimationMapper
{
    private static boolean debugEnabled = false;

    //
    // Constructors and class implementation methods.
    //
    public UseMapper(AlroFenConverter converter, Hashtable idToElement,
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

        try
        {
            treeClass = Class.forName("unnamed.UseElement");
            mpClass = Class.forName("unnamed.UseElementMapper");

            if (treeClass != null && mpClass != null)
            {
                // Both vectors grow together, so a tree class and its mapper share an index.
                treeClasses.add(treeClass);
                mapperClasses.add(mpClass);
            }
        }
        catch (Exception ex)
        {
            if (debugEnabled)
            {
                log(1, 0,
				"UseMapper.initializeClassLists() - " +
				"Unable to create classes for use exception=" + ex);
            }
        }  // end try

        if (debugEnabled)
	{
            // Logs every pair in the vectors, including any added before this call, not only the
            // one added here.
            for (int ii = 0; ii < treeClasses.size(); ii++)
            {
                treeClass = (Class) treeClasses.get(ii);
                mpClass = (Class) mapperClasses.get(ii);

		log(1, 0,
                    "UseMapper.initializeClassLists() - " +
                    "Created treeClass[" + ii + "]=" + treeClass + "" +
                    " mpClass[" + ii + "]=" + mpClass);
            }  // end for
        }  // end if debugging

        return;

    }  // end method initializeClassLists()

}  // end class UseMapper
