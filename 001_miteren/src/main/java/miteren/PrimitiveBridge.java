package miteren;

public abstract class PrimitiveBridge
{
  /**
   * Shared implementations, one for each value kind, built once when the class loads.
   */
  public static final PrimitiveBridge defaultImpl = new DefaultImpl();
  public static final PrimitiveBridge boolImpl = new BoolImpl();
  public static final PrimitiveBridge intImpl = new IntImpl();
  public static final PrimitiveBridge arrayImpl = new ArrayImpl();
  public static final PrimitiveBridge doubleImpl = new DoubleImpl();

  static
  {
    new DoubleBufferWriter();
  }
  
  /**
   * The default empty value is null; subclasses may override it.
   */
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
