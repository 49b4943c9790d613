/*
 * Five ints; reset zeroes four and sets valueE to 65536, and IndexTable.setCount calls it for each
 * item.
 */
package unnamed;

public class Transform3 {
  public int valueA;
  public int valueB;
  public int valueC;
  public int valueD;
  public int valueE;

  /**
   * Resets all values.
   */
  public final void reset() {
    this.valueA = 0;
    this.valueB = 0;
    this.valueC = 0;
    this.valueD = 0;
    this.valueE = 65536;
  }
}
