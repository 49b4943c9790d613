/*
 * Declares a single test, accept, which takes another Filter and returns a boolean.
 */
package unnamed;

public interface Filter {
	boolean accept(Filter path);
}
