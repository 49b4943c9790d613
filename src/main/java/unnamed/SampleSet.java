package unnamed;

/**
 * The sample part of a Bundle. Nothing reads its contents yet.
 */
public class SampleSet extends TimedBase {
}
