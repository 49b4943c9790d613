package unnamed;

public class TripleTable extends TimedBase {
  public CharBuffer2 first;
  public CharBuffer2 second;
  public CharBuffer2 third;
  public String title;

  public final void init(int startIndex, long bitmask) {
    // Each init replaces all three buffers with new cleared ones. title is not touched.
    setStartAndEnd(startIndex, bitmask);
    this.first = new CharBuffer2();
    this.first.clear();
    this.second = new CharBuffer2();
    this.second.clear();
    this.third = new CharBuffer2();
    this.third.clear();
  }
}
