package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * What the commands on a field of the node with an id share (insertion 0/2, deletion 1/2,
 * replacement 2/1 and 2/2): the node id, the field's in code, for an indexed value a position of 2
 * bits (0 at an index that follows in 16 bits, 2 at the beginning, 3 at the end), then the value
 * in the field's type. The field codes are those of the node's type, found in the id table.
 */
public abstract class FieldCommand extends SceneCommand {

  protected int nodeId;
  protected int field;
  protected int position = 3;
  protected int index;
  protected EncodedField value;
  // the type of the node with the id, known once the command is read or written
  protected int nodeType;

  public FieldCommand(final int newType, final int newSubType) {
    super(newType, newSubType);
  }

  public FieldCommand(final int newType, final int newSubType, final int newNodeId,
                      final int newField, final int newPosition, final int newIndex,
                      final EncodedField newValue) {
    super(newType, newSubType);

    this.nodeId = newNodeId;
    this.field = newField;
    this.position = newPosition;
    this.index = newIndex;
    this.value = newValue;
  }

  public final int getNodeId() {
    return this.nodeId;
  }

  private SceneNode target(final Hashtable table) {
    SceneNode node = (SceneNode) table.get(new Integer(this.nodeId));
    if (node == null)
      throw new ParseException("no node ID" + this.nodeId);
    this.nodeType = node.getFieldMask();
    return node;
  }

  protected final SceneNode readTarget(final BitStream bs, final RouteConfig context,
                                       final Hashtable table, final boolean indexed) {
    this.nodeId = bs.readBits(context.nodeIdBits);
    SceneNode node = target(table);
    this.field = FieldCodec.readIndex(bs, this.nodeType, 1);
    if (indexed) {
      this.position = bs.readBits(2);
      if (this.position == 0)
        this.index = bs.readBits(16);
    }
    return node;
  }

  protected final SceneNode writeTarget(final BitStream bs, final RouteConfig rt,
                                        final Hashtable ht, final boolean indexed) {
    bs.writeBits(this.nodeId, rt.nodeIdBits);
    SceneNode node = target(ht);
    if (CodingTables.encodedSizeOf(this.nodeType, this.field, 1) < 0)
      throw new ParseException("the field " + FieldNames.getName(this.nodeType, this.field)
          + " of " + FieldNames.getName(this.nodeType) + " takes no events");
    FieldCodec.writeFieldValue(bs, this.nodeType, 1, this.field);
    if (indexed) {
      bs.writeBits(this.position, 2);
      if (this.position == 0)
        bs.writeBits(this.index, 16);
    }
    return node;
  }

  /**
   * One value of the field's type when single, else the whole field (a list for a list field).
   */
  protected final void readValue(final BitStream bs, final RouteConfig context,
                                 final Hashtable table, final SceneNode node, final boolean single) {
    int bits = FieldCodec.fieldBits(this.nodeType, this.field);
    this.value = single ? FieldBase.readValue(bs, context, table, node, bits, this.field)
        : EncodedField.readValue(bs, context, table, node, bits, this.field);
  }

  protected final void writeValue(final BitStream bs, final SceneNode node) {
    this.value.write(bs, node, FieldCodec.fieldBits(this.nodeType, this.field));
  }

  private String where() {
    return this.position == 0 ? Integer.toString(this.index)
        : this.position == 2 ? "BEGIN" : "END";
  }

  /**
   * The command's words, the field, and the value if it has one.
   */
  protected final void printVrml(final String verb, final String by, final boolean indexed,
                                 final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.print(verb + "ID" + this.nodeId + "." + FieldNames.getName(this.nodeType, this.field)
        + (indexed ? "[" + where() + "]" : ""));
    if (this.value != null) {
      ps.print(by);
      if (CodingTables.bitCount(this.nodeType, this.field) != CodingTables.SFNODE) {
        ps.println(text(this.value, true));
        return;
      }
      // a node prints its lines to the end
      if (this.value instanceof SceneNode)
        printNode((SceneNode) this.value, false, indent + 4, ps, state);
      else
        for (int i = 0; i < ((ListField) this.value).size(); i++)
          printNode((SceneNode) ((ListField) this.value).get(i), false, indent + 4, ps, state);
    } else
      ps.println();
  }

  /**
   * The command's element with atNode, atField, the position of an indexed value, and the value
   * as an attribute or the nodes as elements.
   */
  protected final void printX3d(final String tag, final boolean indexed, final int indent,
                                final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.print('<' + tag + " atNode=\"ID" + this.nodeId + "\" atField=\""
        + FieldNames.getName(this.nodeType, this.field) + "\"");
    if (indexed)
      ps.print(" position=\"" + where() + "\"");
    if (this.value == null)
      ps.println("/>");
    else if (CodingTables.bitCount(this.nodeType, this.field) != CodingTables.SFNODE)
      ps.println(" value=\"" + text(this.value, false) + "\"/>");
    else {
      ps.print('>');
      if (this.value instanceof SceneNode)
        printNode((SceneNode) this.value, true, indent + 4, ps, state);
      else
        for (int i = 0; i < ((ListField) this.value).size(); i++)
          printNode((SceneNode) ((ListField) this.value).get(i), true, indent + 4, ps, state);
      ps.println("</" + tag + ">");
    }
  }

  /**
   * A node as a node field holds it, decoded apart from the running scene, its command buffers
   * handed to the state.
   */
  static ChildNodeImpl decode(final SceneNode node, final CommandBufferHandler state) {
    ChildNodeImpl child = new ChildNodeImpl(null, -1, -1, -1, null);
    child.configure(node);
    child.applyFlags(new WriterAdapter(state), 0x0200, 16, 0, null, null, true, null, 0L, null,
        null);
    return child;
  }

  /**
   * A node as a node field prints it: as an element (XMT-A) or a tree (VRML), with its DEF or USE.
   */
  static void printNode(final SceneNode node, final boolean x3d, final int indent,
                        final PrintStream ps, final CommandBufferHandler state) {
    ChildNodeImpl child = decode(node, state);
    if (x3d)
      child.printContentsIndented(indent, ps);
    else
      child.printContents(indent, ps);
  }

  /**
   * A value as VRML or XMT-A attribute text; strings and URLs in quotes, a list item by item.
   */
  private static String text(final EncodedField value, final boolean vrml) {
    if (value instanceof ListField) {
      StringBuffer text = new StringBuffer(vrml ? "[" : "");
      for (int i = 0; i < ((ListField) value).size(); i++)
        text.append(i == 0 ? "" : " ").append(text(((ListField) value).get(i), vrml));
      return text.append(vrml ? "]" : "").toString();
    }
    if (value instanceof BoolValue)
      return vrml ? (((BoolValue) value).getValue() ? "TRUE" : "FALSE")
          : String.valueOf(((BoolValue) value).getValue());
    if (value instanceof FloatValue)
      return String.valueOf(((FloatValue) value).getValue());
    if (value instanceof IntValue)
      return String.valueOf(((IntValue) value).getValue());
    if (value instanceof DoubleValue)
      return String.valueOf(((DoubleValue) value).getValue());
    if (value instanceof EncodedFloats) {
      StringBuffer text = new StringBuffer();
      float[] values = ((EncodedFloats) value).values;
      for (int i = 0; i < values.length; i++)
        text.append(i == 0 ? "" : " ").append(values[i]);
      return text.toString();
    }
    // an SFImage is numbers, as its field prints it
    if (value instanceof EncodedImage)
      return value.toString();
    String s = value instanceof StringValue ? ((StringValue) value).getText()
        : ((ChoiceField) value).getIntMode() ? "od:" + ((ChoiceField) value).getIntValue()
        : ((ChoiceField) value).getTextValue();
    return vrml ? '"' + s + '"' : "&quot;" + XmlStreamSerializer.escape(s, true) + "&quot;";
  }
}
