/*
 * Wraps an animate attribute-name element for mapping. init requires that type, throws otherwise
 * and stores the cast element, which getName then reads, so getName works only after a successful
 * init.
 */
package unnamed;

public class AnimateMapper extends AnimateMapperBase
{

	private static boolean logEnabled = false;
	private AnimateAttributeNameElement animateElement;

	/**
	 * getName
	 * 
	 * Get attribute name
	 */
	public final String getName()
	{
		return animateElement.getAttributeName();
	}

	/**
	 * Gets called before doMapping; the element must be an animate element.
	 */
	public final void init(AlroFenConverter context, ElementBase element) throws Exception
	{
		super.init(context, element);
		if (!(element instanceof AnimateAttributeNameElement))
		{
			if (logEnabled)
			{
				log(1, 0,
				"AniAnimate.init() - element=" + element +
					" is not an instance of animate");
			}
			// Thrown with an empty message; the cast below is reached only for an animate
			// attribute-name element.
			throw new Exception("");
		}
		animateElement = (AnimateAttributeNameElement)element;
		if (logEnabled)
		{
				log(1, 0,
					"AniAnimate.init() - treeAnimate_=" + animateElement);
		}
		return;
	}

}
