package unnamed;

/**
 * The value buffer every RecordTable holds. Nothing reads its contents yet.
 */
public class ValueBuffer extends TimedBase {
}
