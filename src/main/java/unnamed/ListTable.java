package unnamed;

public class ListTable extends TimedBase {
  public int count;
  public ListEntry[] entries;

  /**
   * Only a null array is handled. index is not checked against count, so out-of-range values
   * throw.
   */
  public final ListEntry getEntry(int index) {
    if (entries != null) {
      return entries[index];
    } else {
      return null;
    }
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
    // Zero yields an empty array and a negative count throws, unlike SlotTable, which keeps its
    // array for counts of zero or less.
    this.entries = new ListEntry[count_];
    for (int i = 0; i < this.count; i++) {
      this.entries[i] = new ListEntry();
    }
  }
}
