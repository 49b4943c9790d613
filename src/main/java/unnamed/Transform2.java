package unnamed;

/**
 * A 2-D transform of the scene, handed down a traversal.
 */
public abstract class Transform2 {
}
