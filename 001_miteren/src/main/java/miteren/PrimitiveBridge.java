/*
 * Abstract base for converters between primitive values and an Object-typed target, with shared
 * instances created when the class initializes. Subclasses implement the five conversion hooks;
 * empty returns null unless overridden.
 */
package miteren;

public abstract class PrimitiveBridge
{
  public static final PrimitiveBridge floatImpl = new FloatConverter();
  public static final PrimitiveBridge boolImpl = new BooleanConverter();
  public static final PrimitiveBridge intImpl = new IntBufferValueHandler();
  public static final PrimitiveBridge floatBufferImpl = new FloatBufferWriter();
  public static final PrimitiveBridge doubleImpl = new DoubleConverter();

  static
  {
    new DoubleBufferWriter();
  }
  
  public Object empty()
  {
    return null;
  }
  
  public abstract Object select(boolean flag, Object value);
  
  public abstract Object wrap(int value, Object target);
  
  public abstract Object combine(int first, int second, int third, int fourth, Object target);
  
  public abstract Object fetch(RenderState3 state, int index, Object target);
  
  public abstract Object fillArray(double[] values, int index, Object target);
}
