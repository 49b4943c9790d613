package unnamed;

import org.apache.xerces.xs.ElementPSVI;

/**
 * An element node that keeps the schema information of its validation.
 */
public interface PsviElementNode
{
	public void applyPsvi(ElementPSVI psvi);
}
