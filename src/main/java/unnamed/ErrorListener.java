package unnamed;

// ErrorListener - a party the player reports its errors to (M4Play registers when started with -rec).
// Its callback comes with the player engine that reports errors.
//
public interface ErrorListener
{
}
