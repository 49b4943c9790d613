/*
 * Holds the outcome of an operation in public fields that callers write directly, and exposes
 * status, message and position through Result; reset sets status back to 1 and clears cause but
 * leaves the other fields as they are.
 */
package unnamed;

public class BaseResult
      implements Result
{
	   public short status = 1;
       public String message = null;
       public String source;
       public Object payload;
       public SourcePosition position = new SourcePosition();
       public Exception cause = null;
       
       public final short getStatus()
           {
             return status;
           }
       
             
       public final String getMessage()
           {
             return message;
           }
       
             
       public final PositionInfo getPosition()
           { 
             return position;
           }
       
             
       public final void reset()
           {
             status = 1;
            
             cause = null;
           }
}
