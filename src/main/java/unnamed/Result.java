/*
 * Read-only view of an outcome: a status code, a message and where it arose.
 */
package unnamed;

public interface Result
{
        public short getStatus();
        
    public String getMessage();

    public PositionInfo getPosition();
}
