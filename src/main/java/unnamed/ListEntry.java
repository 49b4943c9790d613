package unnamed;

public class ListEntry extends TimedBase {
  public FourCc name;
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
   * @return FourCc value
   */
  public final FourCc getName() {
    return name;
  }

  /**
   * The FourCc argument becomes the name as given. endMarker, not it, is passed to
   * setStartAndEnd.
   */
  public final void init(int startIndex, FourCc bitmask, long endMarker) {
    setStartAndEnd(startIndex, endMarker);
    // The cleared buffer is replaced by the given one right away.
    this.name = new FourCc();
    this.name.clear();
    this.name = bitmask;
    // Example: startIndex 16 gives 4 bytes. At 12 or below, data keeps its previous value.
    if (startIndex > 12) {
      this.data = new byte[startIndex - 12];
    }
  }
}
