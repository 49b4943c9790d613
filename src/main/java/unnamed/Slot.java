/*
 * Holds one int value; the two-argument constructor passes -1 as the end marker.
 */
package unnamed;

public class Slot extends TimedBase {
  public int value;

  public Slot(int startIndex, int value) {
    this(startIndex, value, -1);
  }

  public Slot(int startIndex, int value, long endMarker) {
    setStartAndEnd(startIndex, endMarker);
    this.value = value;
  }
}
