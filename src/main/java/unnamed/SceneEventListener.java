package unnamed;

/**
 * Is told of the events a node sends out of the scene, such as a link to follow.
 */
public interface SceneEventListener {
    void dispatch(SceneEvent event);
}
