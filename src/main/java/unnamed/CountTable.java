package unnamed;

public class CountTable extends TimedBase {
  public int count;
  public PairEntry[] pairs;

  /**
   * Returns the count field.
   *
   * @return int value
   */
  public final int getCount() {
    return count;
  }

  /**
   * Sets count value.
   *
   * @param count_ int count
   */
  public final void setCount(int count_) {
    this.count = count_;
    // A count of zero or less keeps the previous pairs array, so it may be null or longer than
    // count.
    if (this.count > 0) {
      this.pairs = new PairEntry[this.count];
      for (int i = 0; i < this.count; i++) {
        this.pairs[i] = new PairEntry();
      }
    }
  }
}
