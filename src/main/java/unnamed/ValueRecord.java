/*
 * Mutable holder of six int fields, all zero until assigned.
 */
package unnamed;

public class ValueRecord {

    public int count;

    public int offset;

    public int length;

    public int start;

    public int end;

    public int flags;
}
