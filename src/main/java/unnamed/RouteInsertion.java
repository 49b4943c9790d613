package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Inserts a route: type 0, subtype 3, then the route as a scene's route list codes it.
 */
public class RouteInsertion extends SceneCommand {

  private Route route;

  public RouteInsertion() {
    super(0, 3);
  }

  public RouteInsertion(final Route newRoute) {
    super(0, 3);

    this.route = newRoute;
  }

  public final Route getRoute() {
    return this.route;
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.print("INSERT ROUTE ");
    this.route.printText(indent, ps);
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("<Insert>");
    this.route.printXml(indent + 2, ps);
    indent(indent + 2, ps);
    ps.println("</Insert>");
  }

  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    this.route.write(bs, rt, ht);
  }

  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    this.route = new Route(bs, context, table);
  }
}
