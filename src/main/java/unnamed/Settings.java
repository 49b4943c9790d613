package unnamed;

/**
 * Marks an options model that the conversion steps read their settings from
 * and write them back to.
 */
public interface Settings
{
}
