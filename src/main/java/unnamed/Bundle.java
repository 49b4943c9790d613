/*
 * Groups sample, triple and media objects with a section. Both init overloads set start and end,
 * then give the three parts fresh empty objects, leaving section unchanged.
 */
package unnamed;

public class Bundle extends TimedBase {
  public SampleSet samples;
  public TripleTable triples;
  public MediaSet media;
  public SectionInfo section;

  public final void init(int startIndex, long bitmask) {
    init((long) startIndex, bitmask);
  }

  public final void init(long startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    samples = new SampleSet();
    triples = new TripleTable();
    media = new MediaSet();
  }
}
