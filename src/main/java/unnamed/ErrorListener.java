package unnamed;

// ErrorListener - a party the player reports its errors to (M4Play registers when started with -rec)
//
public interface ErrorListener
{
	// Media failed to open, or an access unit failed to read or decode.
	public void onError(Exception error);
}
