package unnamed;

public class WordTable extends TimedBase {
  public int count;
  public TripleItem[] items;

  /**
   * Returns the items field.
   *
   * @param index int index
   * @return TripleItem value
   */
  public final TripleItem getItem(int index) {
    // index is not checked, and a null items array throws NullPointerException.
    return items[index];
  }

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
    // Zero builds an empty array and a negative count throws. Every slot gets its own new
    // TripleItem.
    this.items = new TripleItem[this.count];
    for (int i = 0; i < this.count; i++) {
      this.items[i] = new TripleItem();
    }
  }
}
