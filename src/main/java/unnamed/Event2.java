package unnamed;

/**
 * An event a node sends out of the scene.
 */
public interface Event2 {
    Value getValue();
}
