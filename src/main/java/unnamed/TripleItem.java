/*
 * Plain holder of three ints; WordTable.setCount creates one per slot.
 */
package unnamed;

public class TripleItem {
  public int first;
  public int second;
  public int third;
}
