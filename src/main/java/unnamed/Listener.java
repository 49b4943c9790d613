package unnamed;

/**
 * Is told of the values a field sends, in place of a field on the route.
 */
public interface Listener {
    void notifyRoute(int sourceIndex, Field field);
}
