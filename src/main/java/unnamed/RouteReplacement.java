package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Replaces the route with an id: type 2, subtype 3, then the id and the route's source and
 * target.
 */
public class RouteReplacement extends SceneCommand {

  private int routeId;
  private Route route;

  public RouteReplacement() {
    super(2, 3);
  }

  /**
   * The new route keeps the id; only its source and target are coded.
   */
  public RouteReplacement(final int newRouteId, final Route newRoute) {
    super(2, 3);

    this.routeId = newRouteId;
    this.route = newRoute;
  }

  public final int getRouteId() {
    return this.routeId;
  }

  public final Route getRoute() {
    return this.route;
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.print("REPLACE ROUTE RID" + this.routeId + " BY ");
    this.route.printText(indent, ps);
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("<Replace atRoute=\"RID" + this.routeId + "\">");
    this.route.printXml(indent + 2, ps);
    indent(indent + 2, ps);
    ps.println("</Replace>");
  }

  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    bs.writeBits(this.routeId, rt.routeIdBits);
    this.route.writeNodes(bs, rt, ht);
  }

  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    this.routeId = bs.readBits(context.routeIdBits);
    this.route = new Route(0, 0, 0, 0, this.routeId);
    this.route.read(bs, context, table);
  }
}
