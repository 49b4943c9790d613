/*
 * Maps a use element through a mapper chosen for the element it refers to. init checks the element
 * type, keeps the converter context and, once per class, fills two static lists that pair element
 * classes with mapper classes loaded by name. doMapping passes the use element and its target to
 * mapClass. mapClass creates the mapper paired with the first element class the target is an
 * instance of, inits it with the use element and runs it; when no pairing works, it reports a
 * warning and detaches the use element.
 */
package unnamed;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/*
 * UseUse
 * 
 * Maps a "use" element by delegating to the mapper class
 * registered for the type of the element it refers to.
 */
public class UseElementMapper extends UseMapperBase
{
	// Enables debug logging
	private static boolean logEnabled = false;
	/**
	 * Set by init; doMapping and mapClass read it.
	 */
	private UseElement useElement = null;
	private AlroFenConverter context = null;
	/**
	 * Mappers created by mapClass, keyed by the uid of the element handed to them; only mapClass
	 * writes to it.
	 */
	private Hashtable mappedElements = new Hashtable(89);

	// Set once the class lists below have been filled
	private static boolean classesInitialized = false;

	// Parallel lists: an element matching treeClasses[i]
	// is mapped by an instance of mapperClasses[i]
	private static Vector treeClasses =
		new Vector();
	private static Vector mapperClasses =
		new Vector();

	private static ResourceBundle messages =
		   ResourceBundle.getBundle("alrofen.resources.UseRes",
											  Locale.getDefault());
	
	/**
	 * Map the "use" element through the mapper registered for its target element.
	 */
	public final void doMapping()
	{
		if (logEnabled)
		{
			log(1, 0,
				"UseUse.doMapping() - entered convertElement=" + getConvertElement());
		}
		ElementBase target = useElement.getTarget();
		// The use element itself, not its target, is what the new mapper's init receives.
		mapClass(getConvertElement(), target);
		if (logEnabled)
		{
				log(1, 0,
					"UseUse.doMapping() - exiting");
		}
		return;
	}

	/**
	 * Gets called before doMapping; the element must be a use element.
	 */
	public final void init(AlroFenConverter context, ElementBase convertElement) throws Exception
	{
		super.init(context, convertElement);

		if (!(convertElement instanceof UseElement))
		{
			if (logEnabled)
			{
				log(1, 0,
					"UseUse.init() - element=" + convertElement +
					" is not an instance of use");
			}
			throw new Exception("");
		}
		useElement = (UseElement)convertElement;

		// The context is handed on to the created mappers
		this.context = context;

		// Initialize parallel class lists if necessary
		if (!classesInitialized)
		{
			// The static lists are shared by all instances; this instance serves only as the
			// logger.
			initializeClassLists(this);
		}
		if (logEnabled)
		{
			log(1, 0,
				"UseUse.init() - treeUse_ =" + useElement);
		}
		return;
	}

	/**
	 * initializeClassLists
	 * 
	 * Create List of tree and mapper classes to use to
	 * identify correct mapping class settings.
	 * Classes that cannot be loaded are skipped.
	 */
	private static void initializeClassLists(UseElementMapper utility)
	{
		/*
		 * Prevent reinitialization
		 */
		if (classesInitialized)
			return;
			
		// The flag is set before any class is loaded, so classes that fail to load are not tried
		// again by later instances.
		classesInitialized = true;
		Class treeClass = null;
		Class mapperClass = null;
		try
		{
			// Each block loads one element class and one mapper class by name. If either lookup
			// throws, the pair is skipped, so both lists grow together and index i stays aligned.
			// The first three element classes share one mapper class name.
			treeClass = Class.forName("s8");
			mapperClass = Class.forName("am5");
			if (treeClass != null && mapperClass != null)
			{
				treeClasses.add(treeClass);
				mapperClasses.add(mapperClass);
			}
		}
		catch (Exception e)
		{
			if (logEnabled)
			{
				utility.log(1,
					0,
					"UseMapper.initializeClassLists() - " +
					"Unable to create classes for MediaElement exception=" + e);
			}
		}

		try
		{
			treeClass = Class.forName("t1");
			mapperClass = Class.forName("am5");
			if (treeClass != null && mapperClass != null)
			{
				treeClasses.add(treeClass);
				mapperClasses.add(mapperClass);
			}
		}
		catch (Exception e)
		{
			if (logEnabled)
			{
				utility.log(1,
					0,
					"UseMapper.initializeClassLists() - " +
					"Unable to create classes for group exception=" + e);
			}
		}

		try
		{
			treeClass = Class.forName("va");
			mapperClass = Class.forName("am5");
			if (treeClass != null && mapperClass != null)
			{
				treeClasses.add(treeClass);
				mapperClasses.add(mapperClass);
			}
		}
		catch (Exception e)
		{
			if (logEnabled)
			{
				utility.log(1,
					0,
					"UseMapper.initializeClassLists() - " +
					"Unable to create classes for xmtaMedia exception=" + e);
			}
		}

		try
		{
			treeClass = Class.forName("unnamed.FontStyleElement");
			mapperClass = Class.forName("am6");
			if (treeClass != null && mapperClass != null)
			{
				treeClasses.add(treeClass);
				mapperClasses.add(mapperClass);
			}
		}
		catch (Exception e)
		{
			if (logEnabled)
			{
				utility.log(1,
					0,
					"UseMapper.initializeClassLists() - " +
					"Unable to create classes for fontStyle exception=" + e);
			}
		}

		try
		{
			treeClass = Class.forName("unnamed.Material2DElement");
			mapperClass = Class.forName("am8");
			if (treeClass != null && mapperClass != null)
			{
				treeClasses.add(treeClass);
				mapperClasses.add(mapperClass);
			}
		}
		catch (Exception e)
		{
			if (logEnabled)
			{
				utility.log(1,
					0,
					"UseMapper.initializeClassLists() - " +
					"Unable to create classes for material exception=" + e);
			}
		}

		try
		{
			treeClass = Class.forName("unnamed.OutlineElement");
			mapperClass = Class.forName("am9");
			if (treeClass != null && mapperClass != null)
			{
				treeClasses.add(treeClass);
				mapperClasses.add(mapperClass);
			}
		}
		catch (Exception e)
		{
			if (logEnabled)
			{
				utility.log(1,
					0,
					"UseMapper.initializeClassLists() - " +
					"Unable to create classes for outline exception=" + e);
			}
		}

		try
		{
			treeClass = Class.forName("unnamed.ChromakeyElement");
			mapperClass = Class.forName("ana");
			if (treeClass != null && mapperClass != null)
			{
				treeClasses.add(treeClass);
				mapperClasses.add(mapperClass);
			}
		}
		catch (Exception e)
		{
			if (logEnabled)
			{
				utility.log(1,
					0,
					"UseMapper.initializeClassLists() - " +
					"Unable to create classes for chromakey exception=" + e);
			}
		}

		try
		{
			treeClass = Class.forName("unnamed.TextureElement");
			mapperClass = Class.forName("anb");
			if (treeClass != null && mapperClass != null)
			{
				treeClasses.add(treeClass);
				mapperClasses.add(mapperClass);
			}
		}
		catch (Exception e)
		{
			if (logEnabled)
			{
				utility.log(1,
					0,
					"UseMapper.initializeClassLists() - " +
					"Unable to create classes for texture exception=" + e);
			}
		}

		// Debug log of each pairing, in list order.
		if (logEnabled)
		{
			for (int i = 0; i < treeClasses.size(); i++)
			{
				Class tree = (Class)treeClasses.get(i);
				Class mapper = (Class)mapperClasses.get(i);
				utility.log(1,
					0,
					"UseUse.initializeClassLists() - " +
					"Created treeClass[" + i + "]=" + tree +
					"" + " mpClass[" + i + "]=" + mapper);
			}
		}
	}


	/**
	 * mapClass
	 * 
	 * Instantiate, load and run the mapper class matching the target.
	 * If none succeeds, a warning is reported and the use element is
	 * detached.
	 */
	private final void mapClass(ElementBase tree, ElementBase target)
	{
		// Pairs are tried in list order; a later matching pair is tried only when creating,
		// initialising or running an earlier matching mapper throws.
		for (int i = 0; i < treeClasses.size(); i++)
		{
			if (((Class)treeClasses.get(i)).isInstance(target))
			{ // class match
				Class mapperClass = (Class)mapperClasses.get(i);
				try
				{
					// The mapper class needs a public no-argument constructor and must be a
					// GraphLoader; if either is not met, the resulting Exception is caught below.
					GraphLoader mp = (GraphLoader)mapperClass.newInstance();
					mp.init(context, tree);
					// Stored before doMapping runs, so the entry stays even if doMapping throws
					// and the loop goes on.
					mappedElements.put(tree.getUid(), mp);
					mp.doMapping();
					return;
				}
				catch (Exception e)
				{
					/*
					 * Unable to create or run the mapper
					 */
					if (logEnabled)
					{
						log(1,
							0,
							"UseUse.mapClass() - unable to create" +
							" class=" + mapperClass.getName() +
							" exception=" + e);
						e.printStackTrace();
					}

				}
			}
		}
		// Reached when no pair matched or every matching mapper threw. Bundle key e gets two
		// arguments, the use element's tag and the target's tag, each with id="…" added when an id
		// exists; the warning is reported at level 2.
		Format fmt = new MessageFormat(messages.getString("e"));
		StringBuffer buf0 = new StringBuffer();
		buf0.append(useElement.getNode().getTagName());
		String id = useElement.getId();
		if (id != null && !id.equals(""))
			buf0.append(" ").append("id").append("=\"").append(id).append("\"");
		StringBuffer buf1 = new StringBuffer();
		buf1.append(target.getNode().getTagName());
		id = target.getId();
		if (id != null && !id.equals(""))
			buf1.append(" ").append("id").append("=\"").append(id).append("\"");
		reportError(2,
		  0,
		  fmt.format(new Object[]{buf0, buf1}), useElement.getNode());
		// The use element is detached, not the target.
		useElement.detach();
	}

	/**
	 * Wraps the base class text in UseUse tags.
	 */
	public final String toString()
	{
		return "<UseUse>" + super.toString() + "</UseUse>";
	}
}
