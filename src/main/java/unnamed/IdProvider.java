package unnamed;

/**
 * Interface to be implemented for providers of IDs for DEF/USE processing.
 */
public interface IdProvider
{
   /**
    * Returns the unique name for the given path key.
    *
    * @param defUsePathKey The element path key.
    * @return The unique name.
    */
   String getUniqueName(ElasReference defUsePathKey);
}
