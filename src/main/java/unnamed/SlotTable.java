package unnamed;

public class SlotTable extends TimedBase {
  public int count;
  public RecordEntry[] entries;

  public final RecordEntry getSlot(int index) {
    // Range-checked, so a bad index or unset array returns null instead of throwing.
    if (entries != null && index >= 0 && index < entries.length) {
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
    // A count of zero or less keeps the previous entries array. That array may then be null or
    // longer than count.
    if (this.count > 0) {
      this.entries = new RecordEntry[this.count];
      for (int i = 0; i < this.count; i++) {
        this.entries[i] = new RecordEntry();
      }
    }
  }
}
