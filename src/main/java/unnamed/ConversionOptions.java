/*
 * Option parsers that also load from (readFrom) and write to (applyTo) a Settings object.
 */
package unnamed;

public abstract class ConversionOptions extends BaseOptions
{
  public ConversionOptions() {}

  public ConversionOptions(ConversionOptions pOptions)
  {
    super(pOptions);
  }

  public abstract boolean readFrom(Settings settings);
  public abstract boolean applyTo(Settings settings);
}
