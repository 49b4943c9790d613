package unnamed;

/**
* <p>Title: WorldInfo</p>
* <p>Description: World information node holding the info strings and the
* title of the scene
*/
public final class WorldInfo extends Node2
	implements EventInput, EventOutput
{
	public final MFString info = new MFString(this, 0, -1, -1, "info");
	public final StringField title = new StringField(this, 1, -1, -1, "title");
	
	/**
	 * Ignores every event and always reports success.
	 */
	public final boolean process(int op, Field field) {
		return true;
	}
	
	public final void setupAll(EncodedField[] fields) {
		super.setupAll(fields);
	}
	
	public final int getSize() {
		return 100;
	}
}
