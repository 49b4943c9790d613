package unnamed;

/**
 * What an event carries from one field to another: the sending field.
 */
public interface Context {
}
