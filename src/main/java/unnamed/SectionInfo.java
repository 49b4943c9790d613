package unnamed;

/**
 * The counts are kept beside the arrays, and the getters check neither. The arrays may be longer,
 * shorter or null.
 */
public class SectionInfo extends TimedBase {
  public int nameCount;
  public NameEntry[] nameEntries;
  public String label;
  public String tag;
  public int trackCount;
  public TrackInfo3[] trackInfos;
  public SectionTable sectionTable;

  /**
   * Returns the nameEntries field.
   *
   * @param index int index
   * @return NameEntry value
   */
  public final NameEntry getNameEntry(int index) {
    // index is not limited to nameCount. An index past the array length, or a null array, throws.
    return nameEntries[index];
  }

  /**
   * Returns the sectionTable field.
   *
   * @return SectionTable value
   */
  public final SectionTable getSectionTable() {
    return sectionTable;
  }

  /**
   * Returns the nameCount field.
   *
   * @return int value
   */
  public final int getNameCount() {
    return nameCount;
  }

  /**
   * Returns the trackCount field.
   *
   * @return int value
   */
  public final int getTrackCount() {
    return trackCount;
  }

  /**
   * Returns the label field.
   *
   * @return String value
   */
  public final String getLabel() {
    return label;
  }

  /**
   * Returns the trackInfos field.
   *
   * @param index int index
   * @return TrackInfo3 value
   */
  public final TrackInfo3 getTrackInfo(int index) {
    return trackInfos[index];
  }

  /**
   * Returns the tag field.
   *
   * @return String value
   */
  public final String getTag() {
    return tag;
  }

  public final void init(int startIndex, long bitmask) {
    // Widens startIndex and delegates to the long overload.
    init((long) startIndex, bitmask);
  }

  /**
   * Both counts go back to zero, but the arrays, label, tag and sectionTable keep their earlier
   * values.
   */
  public final void init(long startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    this.nameCount = 0;
    this.trackCount = 0;
  }
}
