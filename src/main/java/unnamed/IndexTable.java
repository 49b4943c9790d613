package unnamed;

public class IndexTable extends TimedBase {
  public int count;
  public Transform3[] transforms;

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
    // Each call replaces the array with count_ new Transform3 objects in reset state. A negative
    // count throws NegativeArraySizeException.
    this.transforms = new Transform3[count_];
    for (int i = 0; i < count_; i++) {
      this.transforms[i] = new Transform3();
      this.transforms[i].reset();
    }
  }
}
