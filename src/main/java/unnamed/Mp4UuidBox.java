package unnamed;

/**
 * A uuid box of the user data, kept as read.
 */
public class Mp4UuidBox extends Mp4UnknownBox {
}
