package unnamed;

/**
 * Simple int table.
 */
public class IntTable extends TimedBase {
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
    // index is not checked against count. Out-of-range values throw
    // ArrayIndexOutOfBoundsException.
    return values[index];
  }

  /**
   * Sets count value.
   *
   * @param count_ int count
   */
  public final void setCount(int count_) {
    this.count = count_;
    // A new array every call, with all values zero. A negative count throws
    // NegativeArraySizeException.
    values = new int[count];
    for (int i = 0; i < count; i++) {
      values[i] = 0;
    }
  }
}
