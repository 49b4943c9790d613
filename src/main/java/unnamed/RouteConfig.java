package unnamed;

/**
 * Settings of a BIFS stream that the commands are read and written with: the
 * widths of node and route ids, and whether node names follow the ids.
 */
public class RouteConfig {
    public int nodeIdBits;
    public int routeIdBits;
    public boolean hasNodeNames;
}
