package unnamed;

/**
 * The meta part of a MediaSet. Nothing reads its contents yet.
 */
public class MetaSet extends TimedBase {
}
