package unnamed;

// Binder - binds a view to the target it shows, at an index
//
public interface Binder
{
	public void bind(Target target, int index);
}
