package unnamed;

/**
 * Marks an options model kept as a user profile.
 */
public interface ProfileOptions extends Settings
{
}
