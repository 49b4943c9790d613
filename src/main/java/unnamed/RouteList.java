package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * List of routes.
 */
public class RouteList
{
    /**
     * Routes in the list.
     */
    private Route[] routes;
    
    /**
     * Route count.
     */
    private int routeCount;
    
    /**
     * Creates a route list of the given routes.
     * @param routes Routes
     */
    public RouteList(Route[] routes)
    {
        this.routes = routes;
        this.routeCount = routes.length;
    }
    
    /**
     * Creates a route list from a bit stream.
     * @param stream Stream
     * @param config Route config
     * @param nodes Nodes, keyed by their ID
     * @throws MissingRouteException A route refers to a node that is not in the table
     */
    public RouteList(BitStream stream, RouteConfig config, Hashtable nodes) throws MissingRouteException
    {
        if (!stream.readBit())
        {
            /* counted routes */
            int count = stream.readBits(stream.readBits(5));
            Vector routex = new Vector();
            for (int k = 0; k < count; k++)
            {
                routex.addElement(new Route(stream, config, nodes));
            }
            routeCount = routex.size();
            routes = new Route[routeCount];
            routex.copyInto(routes);
        }
        else
        {
            /* routes each followed by a continuation flag */
            Vector routex = new Vector();
            do
            {
                routex.addElement(new Route(stream, config, nodes));
            }
            while (stream.readBit());
            routeCount = routex.size();
            routes = new Route[routeCount];
            routex.copyInto(routes);
        }
    }
    
    /**
     * Prints the route list as text.
     * @param indent Number of spaces 
     * @param out Data output
     */
    public final void printRoutes(int indent, PrintStream out)
    {
        for (int index = 0; index < routeCount; index++)
        {
            for (int k = 0; k < indent; k++)
            {
                out.print(' ');
            }
            out.print("ROUTE ");
            routes[index].printText(indent, out);
        }
    }
    
    /**
     * Prints the route list as XML.
     * @param indent Number of spaces to indent
     * @param out Data output
     */
    public final void printXml(int indent, PrintStream out)
    {
        for (int index = 0; index < routeCount; index++)
        {
            routes[index].printXml(indent, out);
        }
    }
    
    /**
     * Writes the route list to a bit stream, each route preceded by a
     * continuation flag.
     * @param stream Bit stream
     * @param config Route config used for writing
     * @param nodes Hash table with nodes
     */
    public final void write(BitStream stream, RouteConfig config, Hashtable nodes)
    {
        if (routeCount == 0)
        {
            /* counted form with a zero-bit count field, read back as zero routes */
            for (int k = 0; k < 6; k++)
            {
                stream.writeBit(false);
            }
            return;
        }
        int index = 0;
        stream.writeBit(true);
        while (index < routeCount - 1)
        {
            routes[index].write(stream, config, nodes);
            stream.writeBit(true);
            index++;
        }
        routes[index].write(stream, config, nodes);
        stream.writeBit(false);
    }
    
    /**
     * Size of the route list.
     * @return Number of routes in this route list
     */
    public final int getRouteCount()
    {
        return routeCount;
    }
    
    /**
     * Returns the routes of this route list.
     * @return Routes in this list
     */
    public final Route[] getRoutes()
    {
        return routes;
    }
}
