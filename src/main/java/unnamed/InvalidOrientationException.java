package unnamed;

/**
 * Thrown by a transition when it is given a direction or orientation it does not know.
 */
public class InvalidOrientationException extends Exception {
}
