/*
 * Holds three FourCc values and a title. init sets start and end, then gives each FourCc a new
 * cleared buffer, leaving the title as it was.
 */
package unnamed;

public class TripleTable extends TimedBase {
  public FourCc first;
  public FourCc second;
  public FourCc third;
  public String title;

  public final void init(int startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    this.first = new FourCc();
    this.first.clear();
    this.second = new FourCc();
    this.second.clear();
    this.third = new FourCc();
    this.third.clear();
  }
}
