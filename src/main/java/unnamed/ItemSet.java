/*
 * Wraps one ListTable. init sets start and end, then replaces the list with a new empty ListTable,
 * so earlier entries are dropped.
 */
package unnamed;

public class ItemSet extends TimedBase {
  public ListTable list;

  /**
   * Returns the list field.
   *
   * @return ListTable value
   */
  public final ListTable getList() {
    return list;
  }

  public final void init(int startIndex, long bitmask) {
    init((long) startIndex, bitmask);
  }

  public final void init(long startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    this.list = new ListTable();
  }
}
