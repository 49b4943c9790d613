package unnamed;

public class IndexedTable extends TimedBase {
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

  /**
   * Sets the base flags and allocates a zeroed values array.
   *
   * @param start int flags value
   * @param count_ int count value
   */
  public final void setRange(int start, int count_) {
    // start goes only to the base flags. The values array is independent of it: setRange(7, 2)
    // gives values {0, 0}.
    setFlags(start);
    this.count = count_;
    this.values = new int[count];
    for (int i = 0; i < count; i++) {
      this.values[i] = 0;
    }
  }
}
