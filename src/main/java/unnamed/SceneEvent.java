package unnamed;

/**
 * An event a node sends out of the scene.
 */
public interface SceneEvent {
    Value getValue();
}
