package unnamed;

/**
 * Simple int list.
 */
public class IntList extends TimedBase {
  public int count;
  public int[] values;

  /**
   * Returns the count field.
   *
   * @return int value
   */
  public final int getCount() {
    return count;
  }

  /**
   * Returns the values field.
   *
   * @param index int index
   * @return int value
   */
  public final int getValue(int index) {
    return values[index];
  }

  public final void init(int startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    // Four bytes per value after an 8-byte header.
    if (startIndex > 8) {
      // Example: startIndex 20 gives (20 - 8) / 4 = 3 values. A value of 22 also gives 3, since
      // the remainder is dropped.
      this.count = (startIndex - 8) / 4;
      this.values = new int[count];
    } else {
      // values is not reassigned here, so it keeps any earlier array or stays null.
      this.count = 0;
    }
  }
}
