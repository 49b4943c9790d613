/*
 * One node of the coded scene tree: either a reference that carries only a node id, or a full node
 * with a type code (fieldMask), an optional DEF id and name, and a field array sized from that
 * code. readNode reads the reference bit and the type code and picks the class to build, then read
 * fills in the id, name and fields. write emits the same layout. DEF ids are registered in the
 * shared nodeTable under Integer keys, and getField answers unset fields from per-class defaults.
 */
package unnamed;

import java.util.Hashtable;

public class SceneNode extends FieldBase {

  /**
   * Supplies nodeIdBits, the width of every node id, and hasNodeNames, which puts a name after a
   * DEF id.
   */
  private RouteConfig context;
  /**
   * Shared map from Integer DEF id to node, filled by read and by the DEF constructor; a later put
   * with the same id replaces the earlier node.
   */
  private Hashtable nodeTable;

  private SceneNode parent;
  /**
   * Column used to code this node's type: readNode reads with it, and write codes fieldMask
   * against it, so it must match what the reader will be given.
   */
  private int parentIndex;

  /**
   * Type code of the node; for a generic node it is the index readNode decoded, and it sets
   * fieldCount and which field indices exist.
   */
  private int fieldMask;
  private boolean isRef;
  private int refId;

  private boolean hasDef;
  private int defId;

  private String nodeName;

  private int fieldCount;
  /**
   * Per-class values for unset fields, indexed like fields; null for a generic node, which then
   * has no defaults.
   */
  private EncodedField[] defaultFields;

  /**
   * Indexed by field number; a null entry means the field was absent from the stream or never set.
   */
  public EncodedField[] fields;

  public SceneNode(final int newRefId, final RouteConfig newContext,
                   final Hashtable newNodeTable, final SceneNode newParent,
                   final int newParentIndex) {
    // A reference has no mask, field array or defaults, so fieldCount stays 0 and write codes only
    // refId.
    this.isRef = true;

    this.refId = newRefId;
    // defId mirrors refId, so getDefId and getEncodedId give the referenced id.
    this.defId = newRefId;

    this.context = newContext;
    this.nodeTable = newNodeTable;

    this.parent = newParent;
    this.parentIndex = newParentIndex;
  }

  /**
   * Node without a DEF id; context and table stay null until read or setContext sets them.
   */
  public SceneNode(final int newFieldMask, final EncodedField[] newDefaultFields) {
    this.isRef = false;

    this.fieldMask = newFieldMask;
    this.hasDef = false;

    this.fieldCount = FieldCodec.fieldCount(this.fieldMask);

    this.fields = new EncodedField[this.fieldCount];

    this.defaultFields = newDefaultFields;
  }

  public SceneNode(final int newFieldMask,
                   final EncodedField[] newDefaultFields, final int newDefId,
                   final RouteConfig newContext, final Hashtable newNodeTable) {
    this.isRef = false;

    this.fieldMask = newFieldMask;
    this.hasDef = true;
    this.defId = newDefId;

    this.fieldCount = FieldCodec.fieldCount(this.fieldMask);

    this.fields = new EncodedField[this.fieldCount];

    this.defaultFields = newDefaultFields;

    this.context = newContext;
    this.nodeTable = newNodeTable;
    // Registered at construction, so the node is in the table from the start.
    newNodeTable.put(new Integer(this.defId), this);
  }

  /**
   * The first bit selects the form: 1 means a reference whose id follows in context.nodeIdBits bits, 0
   * means a full node coded in the context of parentIndex.
   */
  public static SceneNode readNode(final BitStream bs, final RouteConfig context,
                                   final Hashtable nodeTable, final SceneNode parent,
                                   final int parentIndex)
      throws ParseException {
    Class cls = null;
    if (bs.readBit())
      return new SceneNode(bs.readBits(context.nodeIdBits), context, nodeTable, parent,
          parentIndex);

    // The type index uses the escape coding of FieldCodec.readFieldIndex, with parentIndex as the
    // table column.
    final int vfx_index = FieldCodec.readFieldIndex(bs, parentIndex);

    // node types with a specialised class are looked up by class name
    try {
      // Type indices without a case, such as 10 or 12, get the generic node below.
      switch (vfx_index) {
        case 0:
          cls = Class.forName("aqe");
          break;
        case 1:
          cls = Class.forName("aqf");
          break;
        case 2:
          cls = Class.forName("unnamed.TransformNode");
          break;
        case 3:
          cls = Class.forName("aqg");
          break;
        case 4:
          cls = Class.forName("aqh");
          break;
        case 5:
          cls = Class.forName("aqi");
          break;
        case 6:
          cls = Class.forName("aqj");
          break;
        case 7:
          cls = Class.forName("aqk");
          break;
        case 8:
          cls = Class.forName("unnamed.RootNode");
          break;
        case 9:
          cls = Class.forName("aql");
          break;
        case 11:
          cls = Class.forName("aqm");
          break;
        case 13:
          cls = Class.forName("e6");
          break;
        case 15:
          cls = Class.forName("aqn");
          break;
        case 17:
          cls = Class.forName("aqo");
          break;
        case 18:
          cls = Class.forName("aqp");
          break;
        case 21:
          cls = Class.forName("aqq");
          break;
        case 24:
          cls = Class.forName("aqr");
          break;
        case 26:
          cls = Class.forName("aqs");
          break;
        case 27:
          cls = Class.forName("aqt");
          break;
        case 31:
          cls = Class.forName("aqu");
          break;
        case 43:
          cls = Class.forName("al9");
          break;
        case 44:
          cls = Class.forName("aqv");
          break;
        case 45:
          cls = Class.forName("aqw");
          break;
        case 46:
          cls = Class.forName("pm");
          break;
        case 48:
          cls = Class.forName("aqx");
          break;
        case 50:
          cls = Class.forName("aqy");
          break;
        case 51:
          cls = Class.forName("aqz");
          break;
        case 53:
          cls = Class.forName("aq1");
          break;
        case 55:
          cls = Class.forName("aq2");
          break;
        case 56:
          cls = Class.forName("aq3");
          break;
        case 57:
          cls = Class.forName("aq4");
          break;
        case 59:
          cls = Class.forName("al6");
          break;
        case 60:
          cls = Class.forName("unnamed.ImageNode");
          break;
        case 64:
          cls = Class.forName("ep");
          break;
        case 66:
          cls = Class.forName("aq9");
          break;
        case 68:
          cls = Class.forName("ara");
          break;
        case 71:
          cls = Class.forName("arb");
          break;
        case 73:
          cls = Class.forName("arc");
          break;
        case 74:
          cls = Class.forName("ard");
          break;
        case 77:
          cls = Class.forName("are");
          break;
        case 78:
          cls = Class.forName("arf");
          break;
        case 80:
          cls = Class.forName("e7");
          break;
        case 82:
          cls = Class.forName("unnamed.Sound2DNode");
          break;
        case 86:
          cls = Class.forName("arh");
          break;
        case 87:
          cls = Class.forName("ark");
          break;
        case 88:
          cls = Class.forName("ama");
          break;
        case 89:
          cls = Class.forName("arl");
          break;
        case 90:
          cls = Class.forName("arm");
          break;
        case 91:
          cls = Class.forName("arn");
          break;
        case 92:
          cls = Class.forName("aro");
          break;
        case 94:
          cls = Class.forName("po");
          break;
        case 95:
          cls = Class.forName("arp");
          break;
        case 99:
          cls = Class.forName("arq");
          break;
        case 110:
          cls = Class.forName("aq5");
          break;
        case 112:
          cls = Class.forName("arj");
          break;
        case 113:
          cls = Class.forName("ari");
          break;
        case 114:
          cls = Class.forName("arg");
          break;
        case 115:
          cls = Class.forName("aq0");
          break;
        case 116:
          cls = Class.forName("aq6");
          break;
        case 118:
          cls = Class.forName("aq7");
          break;
        case 119:
          cls = Class.forName("aq8");
          break;
        default:
          break;
      }
    } catch (final Exception e) {
      // an unavailable class falls back to a generic node
    }

    SceneNode node = null;

    if (null != cls) {
      try {
        // A class that cannot be built, or is not a SceneNode so the cast fails inside the try,
        // also falls back.
        node = (SceneNode) cls.newInstance();
      } catch (final Exception e) {
        // falls back to a generic node
      }
    }

    if (null == node)
      node = new SceneNode(vfx_index, null);

    // Subclasses are built empty by newInstance, so all stream state arrives through read.
    node.read(bs, context, nodeTable, parent, parentIndex);
    return node;
  }

  /**
   * Layout is the inverse of readNode plus read: reference bit, then either the id, or the mask
   * code, id flag and id (with its name when node names are on), form bit and fields.
   */
  public final void write(final BitStream bs) {
    bs.writeBit(this.isRef);
    if (!this.isRef) {
      // Inverse of readFieldIndex with the same parentIndex column; a type index the tables cannot
      // code raises IllegalArgumentException.
      FieldCodec.writeFields(bs, this.parentIndex, this.fieldMask);
      bs.writeBit(this.hasDef);
      if (this.hasDef) {
        bs.writeBits(this.defId, context.nodeIdBits);
        if (this.context.hasNodeNames) {
          // The name bytes are followed by a zero byte that ends the name.
          bs.writeByteString(this.nodeName, this.nodeName.length());
          bs.writeBits(0, 8);
        }
      }
      // fields are always written in masked form; the indexed form below is never taken
      boolean masked = true;
      bs.writeBit(masked);

      if (masked) {
        // One presence bit per field index the mask has. Example: a field equal to its default
        // costs a single 0 bit and reads back as null, so getField still returns the default.
        for (int i = 0; i < this.fieldCount; i++)
          if (FieldCodec.hasBit(this.fieldMask, i)) {
            if (this.hasNonDefault(i)) {
              bs.writeBit(true);

              // This width goes to the value's write, where a node value takes it as its
              // parentIndex, matching what read hands to EncodedField.readValue.
              final int value_bit_count = FieldCodec.fieldBits(this.fieldMask, i);

              this.fields[i].write(bs, this, value_bit_count);

            } else
              bs.writeBit(false);
          }
        return;
      }

      for (int i = 0; i < this.fieldCount; i++)
        if (FieldCodec.hasBit(this.fieldMask, i) && this.hasNonDefault(i)) {
          FieldCodec.writeFieldValue(bs, this.fieldMask, 0, i);
          bs.writeBit(false);

          final int value_bit_count = FieldCodec.fieldBits(this.fieldMask, i);

          this.fields[i].write(bs, this, value_bit_count);
        }
      bs.writeBit(true);
    } else
      bs.writeBits(this.refId, context.nodeIdBits);
  }

  private final boolean hasNonDefault(final int index) {
    if (this.fields[index] == null)
      return false;
    // a generic node has no defaults: every set field is written
    return this.defaultFields == null || !(this.fields[index].equals(this.defaultFields[index]));
  }

  public final RouteConfig getContext() {
    return this.context;
  }

  public final int getParentIndex() {
    return this.parentIndex;
  }

  /**
   * An unset field falls back to the default at the same index; a generic node has no defaults
   * and gives null.
   */
  public final EncodedField getField(final int index) {
    if (this.fields[index] != null || this.defaultFields == null)
      return this.fields[index];
    return this.defaultFields[index];
  }

  public final int getDefId() {
    return this.defId;
  }

  public final int getEncodedId() {
    return this.defId;
  }

  public final boolean isRef() {
    return this.isRef;
  }

  public final int getFieldMask() {
    return this.fieldMask;
  }

  public final boolean hasDef() {
    return this.hasDef;
  }

  public final Hashtable getNodeTable() {
    return this.nodeTable;
  }

  /**
   * Context is stored before anything is read because nodeIdBits and hasNodeNames come from it. The
   * fields array must already exist, so this is only valid on non-reference nodes.
   */
  public final void read(final BitStream bs, final RouteConfig context,
                         final Hashtable nodeTable, final SceneNode parent,
                         final int parentIndex) throws ParseException {
    this.context = context;
    this.nodeTable = nodeTable;
    this.parent = parent;
    this.parentIndex = parentIndex;

    // Id flag: when it is set, the id follows in nodeIdBits bits.
    this.hasDef = bs.readBit();

    if (this.hasDef) {
      this.defId = bs.readBits(context.nodeIdBits);
      // The node is in the table before its fields are read, so it can already be found while its
      // children are parsed.
      this.nodeTable.put(new Integer(this.defId), this);

      if (this.context.hasNodeNames) {
        this.nodeName = bs.readString();
      }
    }

    // Form bit: 1 gives the masked form, with a presence bit for each field index the mask has; 0
    // gives a list in which each entry follows a 0 bit and a 1 bit ends it.
    if (bs.readBit()) {
      // read in all the fields
      for (int i = 0; i < this.fieldCount; i++) {
        if (FieldCodec.hasBit(this.fieldMask, i)) {
          if (bs.readBit()) {
            final int value_bit_count = FieldCodec.fieldBits(this.fieldMask, i);

            this.fields[i] = EncodedField.readValue(bs, context, this.nodeTable,
                this, value_bit_count, i);
          }
        }
      }
    } else {
      while (!bs.readBit()) {
        // Column 0 turns the coded slot into a field index; if the same index appears twice, the
        // later value replaces the earlier one.
        final int field_index = FieldCodec.readIndex(bs, this.fieldMask, 0);

        final int value_bit_count = FieldCodec.fieldBits(this.fieldMask, field_index);

        this.fields[field_index] = EncodedField.readValue(bs, context, this.nodeTable,
            this, value_bit_count, field_index);
      }
    }
  }

  public final boolean hasId() {
    return this.hasDef;
  }

  /**
   * Moves the node into another context and table without adding it to that table.
   */
  public final void setContext(final RouteConfig newContext,
                               final Hashtable newNodeTable,
                               final SceneNode newParent, final int newParentIndex) {
    this.context = newContext;
    this.nodeTable = newNodeTable;
    this.parent = newParent;
    this.parentIndex = newParentIndex;
  }

  /**
   * Called before writing, so the type code is written against the position the node now holds.
   */
  public final void setParent(final SceneNode newParent, final int newParentIndex) {
    this.parent = newParent;
    this.parentIndex = newParentIndex;
  }
}
