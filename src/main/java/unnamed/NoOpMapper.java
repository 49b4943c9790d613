package unnamed;

/**
 * <p>
 * A mapper that performs no mapping work. This class is used
 * primarily for nodes that are not modeled in MPEG-4 or nodes which have a
 * direct mapping bypassing this stage.
 */
public class NoOpMapper extends AbstractEmptyMapper {
  /**
   * Default constructor.
   */
  public NoOpMapper() {}

  /**
   * Does nothing.
   */
  public final void doMapping() {}

}
