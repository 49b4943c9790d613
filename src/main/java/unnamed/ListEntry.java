package unnamed;

public class ListEntry extends TimedBase {
  public CharBuffer2 name;
  public byte[] data;

  /**
   * Returns the data field.
   *
   * @return byte[] value
   */
  public final byte[] getData() {
    return data;
  }

  /**
   * Returns the name field.
   *
   * @return CharBuffer2 value
   */
  public final CharBuffer2 getName() {
    return name;
  }

  /**
   * The CharBuffer2 argument becomes the name as given. endMarker, not it, is passed to
   * setStartAndEnd.
   */
  public final void init(int startIndex, CharBuffer2 bitmask, long endMarker) {
    setStartAndEnd(startIndex, endMarker);
    // The cleared buffer is replaced by the given one right away.
    this.name = new CharBuffer2();
    this.name.clear();
    this.name = bitmask;
    // Example: startIndex 16 gives 4 bytes. At 12 or below, data keeps its previous value.
    if (startIndex > 12) {
      this.data = new byte[startIndex - 12];
    }
  }
}
