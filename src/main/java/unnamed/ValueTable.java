/*
 * Holds a count and one new ValueRecord per counted slot.
 */
package unnamed;

public class ValueTable extends TimedBase {
  public int count;
  public ValueRecord[] values;

  /**
   * Sets count value.
   *
   * @param count_ int count
   */
  public final void setCount(int count_) {
    this.count = count_;
    // A zero or negative count leaves the previous values array in place.
    if (this.count > 0) {
      this.values = new ValueRecord[this.count];
      for (int i = 0; i < this.count; i++) {
        this.values[i] = new ValueRecord();
      }
    }
  }
}
