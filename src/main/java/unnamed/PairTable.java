/*
 * Holds a count and one PairItem per counted slot.
 */
package unnamed;

public class PairTable extends TimedBase {
  public int count;
  public PairItem[] items;

  /**
   * Sets count value.
   *
   * @param count_ int count
   */
  public final void setCount(int count_) {
    this.count = count_;
    // A zero or negative count keeps whatever items array was there before.
    if (this.count > 0) {
      this.items = new PairItem[this.count];
      for (int i = 0; i < this.count; i++) {
        this.items[i] = new PairItem();
      }
    }
  }
}
