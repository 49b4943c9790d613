package unnamed;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;

/**
 * The attributes of the element a document event is about, by index.
 */
public interface AttributeSource
{
	public int getLength();

	/** Fills info with the names of attribute n. */
	public void getAttributeInfo(int n, QName info);

	/** The augmentations (ATTRIBUTE_PSVI) of attribute n. */
	public Augmentations getAttributeNode(int n);
}
