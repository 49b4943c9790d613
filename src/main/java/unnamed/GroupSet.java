/*
 * Holds eight table objects for one group. Both init overloads reach the long version, which sets
 * start and end and then replaces every table with a new, empty instance, dropping any earlier
 * ones.
 */
package unnamed;

public class GroupSet extends TimedBase {
  public SlotTable slots;
  public CountTable counts;
  public PairTable pairs;
  public ValueTable values;
  public IntTable ints;
  public WordTable words;
  public RangeTable ranges;
  public IndexedTable indexed;

  public final void init(int startIndex, long bitmask) {
    init((long) startIndex, bitmask);
  }

  public final void init(long startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    this.slots = new SlotTable();
    this.counts = new CountTable();
    this.pairs = new PairTable();
    this.values = new ValueTable();
    this.ints = new IntTable();
    this.words = new WordTable();
    this.ranges = new RangeTable();
    this.indexed = new IndexedTable();
  }
}
