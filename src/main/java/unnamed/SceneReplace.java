package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Replaces the whole scene. Type 3 has no subtype bits on the wire.
 */
public class SceneReplace extends SceneCommand {

  private SceneNode scene;
  private RouteList routes;
  // the scene as the player runs it, held as a node field holds a node
  private ChildNodeImpl top;

  public SceneReplace() {
    super(3);
  }

  public SceneReplace(final SceneNode newScene) {
    super(3);

    this.scene = newScene;
  }

  public SceneReplace(final SceneNode newScene, final RouteList newRoutes) {
    super(3);

    this.scene = newScene;
    this.routes = newRoutes;
  }

  @Override
  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("REPLACE SCENE BY");
    indent(indent + 4, ps);
    // A scene with no top node class prints placeholder text instead of the tree; the scene is
    // decoded as the command codes it, apart from the running one (getNode) the commands change.
    ChildNodeImpl coded = FieldCommand.decode(this.scene, state);
    if (coded.getNode() != null)
      coded.printContents(indent + 3, ps);
    else
      ps.print("ERROR/INVALID");
    if (this.routes != null)
      this.routes.printRoutes(indent + 4, ps);
  }

  @Override
  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("<Replace>");
    indent(indent + 4, ps);
    ps.println("<Scene>");

    // The element name is derived from the scene node's mask.
    String s = FieldNames.getName(this.scene.getFieldMask());
    indent(indent + 6, ps);
    ps.print('<' + s);
    if (this.scene.hasId())
      ps.print(" DEF=\"ID" + this.scene.getEncodedId() + "\"");
    Node2 node = FieldCommand.decode(this.scene, state).getNode();
    if (node != null)
      node.printAttributes(indent + 6, ps);
    else
      ps.println("><!-- INTERNAL ERROR -->");
    indent(indent + 6, ps);
    ps.println("</" + s + ">");
    if (this.routes != null)
      this.routes.printXml(indent + 4, ps);

    indent(indent + 4, ps);
    ps.println("</Scene>");
    indent(indent + 2, ps);
    ps.println("</Replace>");
  }

  @Override
  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    // 27 is the same parent index readBody passes to readNode, so the top node codes identically
    // both ways.
    this.scene.setParent(null, 27);

    // 6 reserved bits, USENAMES as read, and no PROTO list
    bs.writeBits(rt.hasNodeNames ? 2 : 0, 8);
    this.scene.write(bs);
    if (this.routes == null)
      bs.writeBit(false);
    else {
      bs.writeBit(true);
      this.routes.write(bs, rt, ht);
    }
  }

  public final int getRouteCount() {
    if (this.routes == null)
      return 0;
    return this.routes.getRouteCount();
  }

  /**
   * The scene's top node as the player runs it: decoded once, with the DEF id of its node field.
   * Null when the top node has no class.
   */
  public final Node2 getNode() {
    if (this.top == null) {
      this.top = new ChildNodeImpl(null, -1, -1, -1, null);
      this.top.configure(this.scene);
    }
    return this.top.getNode();
  }

  public final SceneNode getSceneNode() {
    return this.scene;
  }

  public final Route[] getRoutes() {
    if (this.routes == null)
      return null;
    return this.routes.getRoutes();
  }

  @Override
  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    // Clearing the table keeps ids from an earlier scene from resolving inside the new one.
    table.clear();

    bs.readBits(6);

    // Must be set before readNode, because SceneNode.read checks it to decide whether names follow
    // ids.
    context.hasNodeNames = bs.readBit();

    new HeaderReader(bs, context);
    this.scene = SceneNode.readNode(bs, context, table, null, 27);
    // A single bit flags routes. Without them getRouteCount returns 0 and getRoutes returns null.
    if (bs.readBit())
      this.routes = new RouteList(bs, context, table);
    else
      this.routes = null;
  }
}
