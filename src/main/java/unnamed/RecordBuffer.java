/*
 * init sets start and end and resets the count, offset, ready flag and label.
 */
package unnamed;

public class RecordBuffer extends TimedBase {
  public int count;
  public int offset;
  public boolean ready;
  public String label;
  public byte[] data;

  public final void init(int startIndex) {
    init(startIndex, -1);
  }

  public final void init(int startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    this.count = 0;
    this.offset = 0;
    this.ready = false;
    this.label = null;
    // data is sized as startIndex minus 12, so 40 gives 28 bytes; 12 or less leaves data null.
    if (startIndex > 12) {
      this.data = new byte[startIndex - 12];
    } else {
      this.data = null;
    }
  }
}
