package unnamed;

/**
* <p>Title: WorldInfo</p>
* <p>Description: World information node holding the info strings and the
* title of the scene
*/
public final class WorldInfo extends AbstractNode
	implements EventInput, EventOutput
{
	public final MFString info = new MFString(this, 0, -1, -1, "info");
	public final SFString title = new SFString(this, 1, -1, -1, "title");
	
	/**
	 * Ignores every event and always reports success.
	 */
	public final boolean dispatchInput(int op, Field field) {
		return true;
	}
	
	public final void configure(EncodedField[] fields) {
		super.configure(fields);
	}
	
	public final int getTypeId() {
		return 100;
	}
}
