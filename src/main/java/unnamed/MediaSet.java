/*
 * Gathers the parts of one media item. init sets start and end, sets the five single-record fields
 * to null and creates new empty triple, item and group holders.
 */
package unnamed;

public class MediaSet extends TimedBase {
  public QuadInfo quad;
  public SingleInfo single;
  public FrameHeader frame;
  public MetaSet meta;
  public EmptyInfo empty;
  public TripleTable triples;
  public ItemSet items;
  public GroupSet groups;

  public final void init(int startIndex, long bitmask) {
    init((long) startIndex, bitmask);
  }

  public final void init(long startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    this.quad = null;
    this.single = null;
    this.frame = null;
    this.meta = null;
    this.empty = null;
    this.triples = new TripleTable();
    this.items = new ItemSet();
    this.groups = new GroupSet();
  }
}
