package unnamed;

/**
 * Implemented by elements that can report a line width.
 */
public interface LineWidthProvider
{

   /**
    * Returns the line width.
    *
    * @return The line width.
    */
   public double getLineWidth();
}
