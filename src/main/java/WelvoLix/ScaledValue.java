/*
 * Wraps a value together with a scale, which defaults to -99 when only the value is given.
 * withScale copies a non-null value under a new scale and caching flag.
 */
package WelvoLix;

public class ScaledValue extends ValueHolder implements HasScale {

  private int scale;

  public ScaledValue(Object value) {
    this(value, -99, false);
  }

  public ScaledValue(Object value, int scale, boolean isCached) {
    super(value, isCached);
    this.scale = scale;
  }

  @Override
  public int getScale() {
    return scale;
  }

  protected ScaledValue withScale(int scale, boolean isCached) {
    // Copying a null value fails this check.
    Checks.require(!isNull(), "When copied, the value must be not null");
    return new ScaledValue(getValue(), scale, isCached);
  }

}
