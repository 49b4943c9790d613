package unnamed;

/**
 * Is told of the events a node sends out of the scene, such as a link to follow.
 */
public interface EventListener2 {
    void dispatch(Event2 event);
}
