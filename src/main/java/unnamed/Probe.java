package unnamed;

/**
 * A class loaded by name to test whether an optional part is present; check throws when it is
 * not usable.
 */
public interface Probe {

    public void check();
}
