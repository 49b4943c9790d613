/*
 * Reads one field value of a scene node and writes it back. readValue checks the node's field
 * mask: indices the coding tables mark as coded go to FieldBase's single-value decoders, and all
 * others are read as a ListField.
 */
package unnamed;

import java.util.Hashtable;

public abstract class EncodedField {
  public static EncodedField readValue(final BitStream bs,
                                       final RouteConfig context,
                                       final Hashtable nodeTable,
                                       final SceneNode scene,
                                       final int fieldBitCount,
                                       final int fieldType)
      throws ParseException {
    if (FieldCodec.isFieldCoded(scene.getFieldMask(), fieldType))
      return FieldBase.readValue(bs, context, nodeTable, scene, fieldBitCount, fieldType);
    return new ListField(bs, context, nodeTable, scene, fieldBitCount, fieldType);
  }

  public abstract void write(BitStream bs, SceneNode scene, int fieldBitCount);
}
