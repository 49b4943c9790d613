/*
 * Field indices are coded over table levels numbered from 1 to maxDepth. At each level a code of
 * defaultBit width is read or written, and an all-zero code escapes to the next level.
 * readFieldIndex and writeFields are the matching pair for that escape coding, while readIndex and
 * readSlot read one fixed-width slot. Several wrappers reject a level above maxDepth with
 * IllegalArgumentException.
 */
package unnamed;

/*
 * Static helpers for reading and writing coded field indices, backed by the coding tables.
 */

public class FieldCodec implements FieldCodingSpec {

  public static int readSlot(final BitStream bs, final int rt, final int fx) {
    int index = fieldSlot(rt, fx);
    return bs.readBits(index);
  }

  public static int readIndex(final BitStream bs, final int rt, final int fx) {
    // The raw value read in fieldSlot bits is mapped through bitAt to the field index it stands
    // for.
    return bitAt(rt, bs.readBits(fieldSlot(rt, fx)), fx);
  }

  private static int readNonZeroIndex(final int rt, final BitStream bs, final int fx) {
    if (rt > maxDepth())
      throw new IllegalArgumentException();

    // Example: a code of 0 at level 1 yields no index, and the read retries at level 2 with that
    // level's width; going past maxDepth raises IllegalArgumentException, not ParseException.
    final int index = bs.readBits(defaultBit(rt, fx));
    // a zero index escapes to the next table level
    if (index == 0)
      return readNonZeroIndex(rt + 1, bs, fx);
    return valueAt(rt, fx, index);
  }

  public static int readFieldIndex(final BitStream bs, final int fx) {
    return readNonZeroIndex(1, bs, fx);
  }

  public static void writeFieldValue(final BitStream bs, final int rt, final int fx,
                                     final int value) {
    int index = fieldSlot(rt, fx);
    bs.writeBits(encodedSizeOf(rt, value, fx), index);
  }

  private static void writeFieldsFrom(final int rt, final BitStream bs, final int fx,
                                      final int value) {
    if (rt > maxDepth())
      throw new IllegalArgumentException();

    // A value at or above the level's typeIndexBits limit has no code here, so a zero of the
    // level's width is written and the next level tried, mirroring readNonZeroIndex; a value with
    // no code (-1) is rejected.
    if (value >= typeIndexBits(rt))
      bs.writeBits(0, defaultBit(rt, fx));
    else {
      final int vx = defaultBit(rt, fx);
      final int sx = valueBits(rt, fx, value);
      if (sx == -1)
        throw new IllegalArgumentException();
      bs.writeBits(sx, vx);
      return;
    }
    writeFieldsFrom(rt + 1, bs, fx, value);
  }

  public static void writeFields(final BitStream bs, final int fx, final int mask) {
    writeFieldsFrom(1, bs, fx, mask);
  }

  public static int encodedSize(final int rt, final int fieldType) {
    return CodingTables.encodedSize(rt, fieldType);
  }

  public static int encodedSizeOf(final int rt, final int fieldType, final int value) {
    return CodingTables.encodedSizeOf(rt, fieldType, value);
  }

  public static int bitCount(final int rt, final int mask) {
    return CodingTables.bitCount(rt, mask);
  }

  public static int bitAt(final int rt, final int mask, final int index) {
    return CodingTables.bitAt(rt, mask, index);
  }

  public static int fieldBits(final int rt, final int fx) {
    return encodedSize(rt, fx);
  }

  /**
   * The level is only checked against maxDepth; the table lookup itself does not take it.
   */
  public static int valueBits(final int rt, final int fx, final int vl) {
    if (rt > maxDepth())
      throw new IllegalArgumentException();
    return CodingTables.valueBits(fx, vl);
  }

  public static int valueAt(final int rt, final int fx, final int vl) {
    if (rt > maxDepth())
      throw new IllegalArgumentException();
    return CodingTables.valueAt(rt, fx, vl);
  }

  public static int fieldValueBits(final int rt, final int vx) {
    if (rt > maxDepth())
      throw new IllegalArgumentException();
    return CodingTables.fieldValueBits(rt, vx);
  }

  public static int fieldValueAt(final int rt, final int vx) {
    if (rt > maxDepth())
      throw new IllegalArgumentException();
    return CodingTables.fieldValueAt(rt, vx);
  }

  /**
   * A type index outside the level's range gets 1 bit at level 2 and 0 elsewhere; level 2 never
   * gets zero width, so its code always takes at least one bit.
   */
  public static int defaultBit(final int rt, final int fx) {
    int vc;
    if ((fx < 0) || (fx >= typeCount(rt))) {
      if (rt == 2)
        vc = 1;
      else
        vc = 0;
    } else {
      vc = fieldValueBits(rt, fx);
      if ((rt == 2) && (vc == 0))
        vc = 1;
    }
    return vc;
  }

  public static int fieldSlot(final int rt, final int tx) {
    return CodingTables.fieldSlot(rt, tx);
  }

  public static int fieldCount(final int rt) {
    return CodingTables.fieldCount(rt);
  }

  public static int typeCount(final int rt) {
    if (rt > maxDepth())
      throw new IllegalArgumentException();
    return CodingTables.typeCount(rt);
  }

  public static int typeIndexBits(final int rt) {
    if (rt > maxDepth())
      throw new IllegalArgumentException();
    return CodingTables.typeIndexBits(rt);
  }

  public static int maxDepth() {
    return CodingTables.maxDepth();
  }

  public static boolean hasBit(final int rt, final int bx) {
    // A field index counts as present in a mask unless the size table gives -1 for it.
    return (encodedSizeOf(rt, bx, 0) == -1) ? false : true;
  }

  public static boolean isFieldCoded(final int rt, final int fx) {
    return CodingTables.isFieldCoded(rt, fx);
  }
}
