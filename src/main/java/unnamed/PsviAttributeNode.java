package unnamed;

import org.apache.xerces.xs.AttributePSVI;

/**
 * An attribute node that keeps the schema information of its validation.
 */
public interface PsviAttributeNode
{
	public void applyPsvi(AttributePSVI psvi);
}
