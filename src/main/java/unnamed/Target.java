package unnamed;

// Target - what a view is bound to
//
public interface Target
{
}
