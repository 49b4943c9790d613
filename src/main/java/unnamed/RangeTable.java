package unnamed;

public class RangeTable extends TimedBase {
  public int rangeStart;
  public int rangeCount;
  public int[] values;

  /**
   * Stores both values and fills a new array of the given count with start.
   *
   * @param start int start value
   * @param count int count value
   */
  public final void setRange(int start, int count) {
    // Example: setRange(5, 3) gives rangeStart 5, rangeCount 3 and values {5, 5, 5}.
    this.rangeStart = start;
    this.rangeCount = count;
    values = new int[count];
    for (int i = 0; i < count; i++) {
      values[i] = rangeStart;
    }
  }
}
