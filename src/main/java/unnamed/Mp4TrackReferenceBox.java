package unnamed;

/**
 * The track reference box: one reference box per reference type.
 */
public class Mp4TrackReferenceBox extends Mp4Container {

	public Mp4TrackReferenceBox() throws BoxException {
		addChild(null, "tref", null);
	}

	public final int getCount() {
		return getChildCount();
	}

	public final Mp4ReferenceBox getReference(int index) {
		return (Mp4ReferenceBox) getChild(index);
	}

	public final void addReference(Mp4ReferenceBox reference) throws BoxException {
		appendChild(reference);
		reference.addChild(this, reference.getName(), reference.getBytes());
	}
}
