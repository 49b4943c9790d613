/*
 * Adds no members of its own and carries only what TimedBase provides.
 */
package unnamed;

public class EmptyInfo extends TimedBase {
}
