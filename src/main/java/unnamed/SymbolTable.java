package unnamed;

/**
 * This class provides quick access to a dynamic set of interned
 * strings.
 *
 */
public class SymbolTable {

  //
  // Data
  //

  // buckets
  public Entry[] table = null;
  /**
   * tableSize always equals table.length. threshold is (int)(tableSize * loadFactor), so the
   * defaults give 101 * 0.75 = 75.
   */
  public int tableSize;
  public transient int count;
  public int threshold;     // size*loadFactor;
  public float loadFactor;

  //
  // Constructors
  //

  /** Constructs a symbol table with default values. */
  public SymbolTable () {
    this(101, 0.75f);
  } // <init>()

  /** 
   * Constructs a symbol table with the specified capacity and load factor.
   *
   * @param initialCapacity the initial capacity
   * @param loadFactor the load factor (as a fraction)
   */
  public SymbolTable (int initialCapacity, float loadFactor) {
    if (initialCapacity < 0)
      throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
    if (loadFactor <= 0 || Float.isNaN(loadFactor))
      throw new IllegalArgumentException("Illegal Load: "+loadFactor);
    // A capacity of 0 becomes 1 so that the modulo in the intern methods never divides by zero.
    if (initialCapacity==0)
      initialCapacity = 1;
    this.loadFactor = loadFactor;
    tableSize = initialCapacity;
    table = new Entry[tableSize];
    threshold = (int)(tableSize * loadFactor);
    count = 0;
  }

  //
  // Public methods
  // 

  /**
   * Adds the specified symbol to the symbol table and returns a
   * reference to the unique symbol. If the symbol already exists,
   * the previous symbol reference is returned instead, in order
   * guarantee that symbol references remain unique.
   *
   * @param symbol The new symbol.
   */
  public final String intern3 (String symbol) {
    // hash() masks off the sign bit, so the remainder is a valid bucket index.
    int hash = hash(symbol) % tableSize;
    for (Entry entry = table[hash]; entry != null; entry = entry.next) {
      if (entry.symbol.equals(symbol)) {
        return entry.symbol;
      }
    }
    // The table grows only when a new symbol is about to be added. rehash changes tableSize, so
    // the bucket index must be computed again before inserting.
    if (count >= threshold) {
      // Rehash the table if the threshold is exceeded
      rehash(); hash = hash(symbol) % tableSize;
    }
    
    // add new entry
    Entry entry = new Entry(symbol, table[hash]);
    table[hash] = entry; count++;
    return entry.symbol;
    
  } // intern3(String):String


  /**
   * Adds the specified symbol to the symbol table and returns a
   * reference to the unique symbol. If the symbol already exists,
   * the previous symbol reference is returned instead, in order
   * guarantee that symbol references remain unique.
   *
   * @param symbol The new symbol.
   */
  public final String intern2 (char[] symbol, int offset, int length) {
    int hash = hash(symbol, offset, length) % tableSize;
    for (Entry entry = table[hash]; entry != null; entry = entry.next) {
      // Lengths are compared first, so characters are compared only for entries of equal length.
      if (length == entry.chars.length) {
        int i = 0;
        for (; i < length; i++) {
          if (symbol[offset + i] != entry.chars[i])
            break;
        }
        if (i == length)
          return entry.symbol;
      }
    }
    // check before adding...
    if (count >= threshold) {
      // Rehash the table if the threshold is exceeded
      rehash(); hash = hash(symbol, offset, length) % tableSize;
    }
    
    // create new entry
    Entry entry = new Entry(symbol, offset, length, table[hash]);
    table[hash] = entry; count++;
    return entry.symbol;
    
  } // intern2(char[],int,int):String


  // hash function

  public final int hash (String symbol) {
    // String.hashCode uses the same h*31+c formula as the char[] variant below. Equal text
    // therefore lands in the same bucket on both intern paths and after a rehash.
    return symbol.hashCode() & 0x7FFFFFF;
  } // hash(String):int


  public final int hash (char[] buffer, int offset, int length) {
    int hash = 0;
    for (int i = 0; i < length; i++) {
      hash = hash * 31 + buffer[offset + i];
    }
    return hash & 0x7FFFFFF;
  } // hash(char[],int,int):int


  // rehash the table

  public final void rehash () {
    int oldCapacity = table.length;
    Entry[] oldTable = table;
    
    // new table size
    int newCapacity = oldCapacity * 2 + 1;
    // The new capacity is 2n+1, for example 101 becomes 203 with a threshold of (int)(203 * 0.75)
    // = 152.
    Entry[] newTable = new Entry[newCapacity];
    
    threshold = (int)(newCapacity * loadFactor);
    table = newTable;
    tableSize = table.length;
    
    // Entries are moved to the head of their new bucket, so the order within a chain may reverse.
    // Lookups do not depend on that order.
    for (int i = oldCapacity ; i-- > 0 ;) {
      for (Entry old = oldTable[i] ; old != null ; ) {
        Entry entry = old;
        old = old.next;
        // The stored chars are rehashed, which gives the same bucket as hash(String) for the same
        // text.
        int index = hash(entry.chars,0,entry.chars.length) % newCapacity;
        entry.next = newTable[index];
        newTable[index] = entry;
      }
    }
  } // rehash()


  //
  // Protected inner classes
  //

  /**
   * Symbol table entry: the interned symbol, its characters and the
   * next entry of the same bucket.
   */
  protected static final class Entry {

    // data
    /** The unique symbol. */
    public String symbol;
    public char[] chars;
    public Entry next;
    
    // constructors
    /** Constructs an entry from the specified symbol. */
    public Entry(String symbol, Entry next) {
      // String.intern returns the JVM-wide canonical instance. Callers can therefore compare
      // returned symbols with ==, as NamespaceStack does.
      this.symbol = symbol.intern();
      chars = new char[symbol.length()];
      symbol.getChars(0,chars.length,chars, 0);
      this.next = next;
    } 
    
    /** Constructs an entry from the specified symbol. */
    public Entry(char[] ch, int offset, int length, Entry next) {
      chars = new char[length];
      System.arraycopy(ch, offset, chars, 0, length);
      symbol = new String(chars).intern();
      this.next = next;
    } 
    
  } // class Entry

} // class SymbolTable
