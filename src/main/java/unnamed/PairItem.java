/*
 * Plain holder of two ints; PairTable.setCount creates one per slot.
 */
package unnamed;

public class PairItem {
  public int left;
  public int right;
}
