/*
 * Decodes a single field value by its type code and writes it back. readValue asks FieldCodec for
 * the type at the given index of the parent's mask and builds the matching value class. A
 * node-typed field recurses into SceneNode.readNode. The final write re-parents node values before
 * they encode themselves.
 */
package unnamed;

import java.util.Hashtable;

public abstract class FieldBase extends EncodedField {
  public static EncodedField readValue(final BitStream bs,
                                       final RouteConfig context,
                                       final Hashtable nodeTable,
                                       final SceneNode parent, final int fieldBitCount,
                                       final int parentIndex)
      throws ParseException {
    // The value type comes from the parent's mask at this index (the types are listed in
    // CodingTables). 10 and any unknown type raise ParseException.
    final int fieldType = FieldCodec.bitCount(parent.getFieldMask(), parentIndex);

    FieldBase field;
    switch (fieldType) {
      case 1:
        field = new BoolValue(bs);
        break;
      case 2:
        field = new FloatPairValue(bs);
        break;
      case 3:
        field = new FloatValue(bs);
        break;
      case 5:
        field = new StringValue(bs);
        break;
      case 6:
        field = new EncodedVec3(bs);
        break;
      case 7:
        field = new StringValue(bs);
        break;
      case 8:
        // The child's own type code is read with fieldBitCount as its parentIndex; SceneNode.write
        // hands that same width back through write(bs, parent, parentIndex).
        field = SceneNode.readNode(bs, context, nodeTable, parent, fieldBitCount);
        break;
      case 9:
        field = new ChoiceField(bs);
        break;
      case 10:
        throw new ParseException();
      case 11:
        field = new IntValue(bs);
        break;
      case 12:
        field = new EncodedImage(bs);
        break;
      case 13:
        field = new EncodedVec3(bs);
        break;
      case 14:
        field = new EncodedRotation(bs);
        break;
      case 15:
        field = new DoubleValue(bs);
        break;
      default:
        throw new ParseException();
    }
    return field;
  }

  public abstract void write(BitStream bs);

  /**
   * SceneNode.write codes a node's type against its stored parentIndex, so a node value is
   * re-parented here first; other values ignore both arguments.
   */
  public final void write(final BitStream bs, final SceneNode parent,
                          final int parentIndex) {
    if (this instanceof SceneNode)
      ((SceneNode) this).setParent(parent, parentIndex);
    this.write(bs);
  }
}
