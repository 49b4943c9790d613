package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Deletes the route with an id: type 1, subtype 3, then the id.
 */
public class RouteDeletion extends SceneCommand {

  private int routeId;

  public RouteDeletion() {
    super(1, 3);
  }

  public RouteDeletion(final int newRouteId) {
    super(1, 3);

    this.routeId = newRouteId;
  }

  public final int getRouteId() {
    return this.routeId;
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("DELETE ROUTE RID" + this.routeId);
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("<Delete atRoute=\"RID" + this.routeId + "\"/>");
  }

  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    bs.writeBits(this.routeId, rt.routeIdBits);
  }

  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    this.routeId = bs.readBits(context.routeIdBits);
  }
}
