/*
 * Holds three ValueRecord references, which stay null until initRecords creates them.
 */
package unnamed;

public class ValueRecordSet {

    public ValueRecord first;

    public ValueRecord second;

    public ValueRecord third;

    /**
     * Replaces any existing records.
     */
    public final void initRecords() {
        first = new ValueRecord();
        second = new ValueRecord();
        third = new ValueRecord();
    }
}
