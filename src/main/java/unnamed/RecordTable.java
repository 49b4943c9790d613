package unnamed;

/**
 * Fixed-capacity table holding entries, string slots and row descriptors.
 * The per-entry arrays are sized by the capacity given at construction.
 */
public class RecordTable {
  public int valueA;
  public int valueB;
  public int valueC;
  public boolean dirty = false;
  public PacketBuffer packetBuffer = new PacketBuffer();
  public ValueBuffer valueBuffer = new ValueBuffer();
  public PayloadObject payload = new PayloadObject();
  public TrackInfo2 trackInfo = new TrackInfo2();
  public SectionInfo section;
  public SectionInfo altSection;
  /** Capacity used to size the per-entry arrays. */
  public int capacity;
  public int limit;

  /** Track containers, created on demand. */
  public TrackContainer[] tracks;
  public int extraN;
  public int extraO;

  /** Media buffer slots, created on demand. */
  public MediaBuffer[] mediaBuffers;
  public int mediaCount;

  public int[] codes;
  public int[] sizes;
  public int[] offsets;

  private int flags;
  private String name;
  private int kind;
  /** Length of the strings array. */
  private int count;

  private String[] strings;
  /** Number of entries added by addStringEntry. */
  public int stringCount;

  public int spare;
  public int spareB;
  public int spareC;
  public int spareD;

  public int[] entryIds;
  public boolean[] entryFlags;
  public String[] entryNames;

  public byte[] blobA;
  public byte[] blobB;

  /** Number of rows added by addTableRow. */
  public int rowCount;
  public int[] rowKeys;
  public int[] rowLeft;
  public int[] rowRight;
  public int[] rowTop;
  public int[] rowBottom;
  public int[] rowAlpha;
  public int[] rowBeta;
  public int[] rowGamma;
  public int[] rowDelta;
  public String[] rowNames;
  public int[] rowSizes;
  public int[][] rowValues;
  public int[][] rowOffsets;
  public byte[][] rowData;

  /**
   * codes, sizes and offsets are allocated here at capacity. Every other per-entry array stays
   * null until the first add or set call that needs it, and each is then sized to capacity as
   * well.
   */
  public RecordTable(int capacity) {
    this.capacity = capacity;
    this.tracks = null;
    this.mediaBuffers = null;
    this.codes = new int[capacity];
    this.sizes = new int[capacity];
    this.offsets = new int[capacity];
    this.flags = 0;
    this.kind = 0;
    this.count = 0;
    this.name = null;
    this.strings = null;
    this.stringCount = 0;
    this.spareB = 0;
    this.spareD = 0;
    this.entryIds = null;
    this.entryNames = null;
    this.blobA = null;
    this.blobB = null;
    this.rowCount = 0;
    this.rowKeys = null;
    this.rowLeft = null;
    this.rowRight = null;
    this.rowTop = null;
    this.rowBottom = null;
    this.rowAlpha = null;
    this.rowBeta = null;
    this.rowGamma = null;
    this.rowNames = null;
    this.rowSizes = null;
    this.rowValues = null;
    this.rowOffsets = null;
    this.rowData = null;
  }

  /** Registers a keyed string entry. */
  public final boolean addStringEntry(int id, String name, boolean enabled) {
    // The three entry arrays are created on first use, before the capacity check, so they exist
    // even when this call returns false.
    if (entryIds == null) {
      entryIds = new int[capacity];
    }
    if (entryFlags == null) {
      entryFlags = new boolean[capacity];
    }
    if (entryNames == null) {
      entryNames = new String[capacity];
    }
    // A full table returns false and changes nothing. A null name throws NullPointerException from
    // the String copy constructor.
    if (stringCount < capacity) {
      entryIds[stringCount] = id;
      entryFlags[stringCount] = enabled;
      entryNames[stringCount] = new String(name);
      stringCount++;
      return true;
    } else {
      return false;
    }
  }

  /** Adds a row with the given name and section count. */
  public final boolean addTableRow(int sections, String name) {
    // All fourteen row arrays are created on first use at capacity. They are sized by capacity,
    // not by the number of rows added so far.
    if (rowKeys == null) {
      rowKeys = new int[capacity];
    }
    if (rowLeft == null) {
      rowLeft = new int[capacity];
    }
    if (rowRight == null) {
      rowRight = new int[capacity];
    }
    if (rowTop == null) {
      rowTop = new int[capacity];
    }
    if (rowBottom == null) {
      rowBottom = new int[capacity];
    }
    if (rowAlpha == null) {
      rowAlpha = new int[capacity];
    }
    if (rowBeta == null) {
      rowBeta = new int[capacity];
    }
    if (rowGamma == null) {
      rowGamma = new int[capacity];
    }
    if (rowDelta == null) {
      rowDelta = new int[capacity];
    }
    if (rowNames == null) {
      rowNames = new String[capacity];
    }
    if (rowSizes == null) {
      rowSizes = new int[capacity];
    }
    if (rowValues == null) {
      rowValues = new int[capacity][];
    }
    if (rowOffsets == null) {
      rowOffsets = new int[capacity][];
    }
    if (rowData == null) {
      rowData = new byte[capacity][];
    }
    if (rowCount < capacity) {
      rowNames[rowCount] = new String(name);
      rowSizes[rowCount] = sections;
      // With sections of zero or less, rowValues, rowOffsets and rowData stay null at this row,
      // yet rowSizes still records the given number.
      if (sections > 0) {
        rowValues[rowCount] = new int[sections];
        rowOffsets[rowCount] = new int[sections];
        rowData[rowCount] = new byte[sections];
      }
      rowCount++;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gets string entry at index, or null if out of bounds.
   *
   * @param idx entry index
   * @return String value
   */
  public final String getString(int idx) {
    // Bounded by count, not by stringCount. Entries added through addStringEntry are not reachable
    // here.
    return (idx >= 0 && idx < count) ? strings[idx] : null;
  }

  /**
   * Gets flag value.
   *
   * @return int value
   */
  public final int getFlags() {
    return flags;
  }

  /**
   * Gets name value.
   *
   * @return String value
   */
  public final String getName() {
    return name;
  }

  /**
   * Gets kind value.
   *
   * @return int value
   */
  public final int getKind() {
    return kind;
  }

  /**
   * Gets count value.
   *
   * @return int value
   */
  public final int getCount() {
    return count;
  }

  /** Creates a media buffer slot entry. */
  public final boolean setSlot(int index, int param1) {
    // The check covers only the upper bound, so callers pass index from 0. A later call on the
    // same index replaces the earlier buffer.
    if (mediaBuffers == null) {
      mediaBuffers = new MediaBuffer[capacity];
    }
    if (index < capacity) {
      mediaBuffers[index] = new MediaBuffer();
      mediaBuffers[index].reset(param1);
      return true;
    } else {
      return false;
    }
  }

  /** Widens the int argument and delegates to setSlotRange. */
  public final boolean setSlotWithTime(int index, int param1, long param2) {
    // The int argument is widened to long, so negative values keep their sign.
    return setSlotRange(index, (long) param1, param2);
  }

  /** Creates a track container slot entry. */
  public final boolean setSlotRange(int index, long param1, long param2) {
    // Same pattern as setSlot: the array is created on first use, and an existing container at
    // index is replaced.
    if (tracks == null) {
      tracks = new TrackContainer[capacity];
    }
    if (index < capacity) {
      tracks[index] = new TrackContainer();
      tracks[index].initContainer(param1, param2);
      return true;
    } else {
      return false;
    }
  }

  /** Assigns a cloned string value at index. */
  public final void setString(String data, int index) {
    // Ignored without error when setCount has not been called or index is outside 0 to count - 1.
    if (strings != null && index >= 0 && index < count) {
      strings[index] = new String(data);
    }
  }

  /**
   * Sets flags value.
   *
   * @param flags_ int value
   */
  public final void setFlags(int flags_) {
    this.flags = flags_;
  }

  /**
   * Sets name value.
   *
   * @param name_ String name
   */
  public final void setName(String name_) {
    // The name is copied, so a null name throws NullPointerException.
    this.name = new String(name_);
  }

  /**
   * Sets kind value.
   *
   * @param kind_ int kind type
   */
  public final void setKind(int kind_) {
    this.kind = kind_;
  }

  /**
   * Sets count value and allocates the strings array; only counts
   * from 1 to 1023 are accepted.
   *
   * @param count_ int count
   */
  public final void setCount(int count_) {
    // A count outside 1 to 1023 keeps the previous array and count. A valid count replaces the
    // array, so strings stored earlier are lost.
    if (count_ <= 0 || count_ >= 1024) {
      return;
    }
    this.strings = new String[count_];
    this.count = count_;
  }
}
