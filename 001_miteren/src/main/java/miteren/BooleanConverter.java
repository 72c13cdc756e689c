/*
 * Converts values to Boolean. An int is true when nonzero, the empty value is FALSE, and select
 * returns its flag unchanged. Four-int and double array inputs throw RuntimeException. fetch
 * queues a GL11_GET_BOOLEAN call for the parameter on the info's GL state, submits it and blocks
 * until the result comes back.
 */
package miteren;

final class BooleanConverter extends PrimitiveBridge
{
  public final Object empty()
  {
    return Boolean.FALSE;
  }

  public final Object combine(int red, int green, int blue, int alpha, Object n)
  {
    throw new RuntimeException("can't convert int[4] to boolean");
  }

  public final Object select(boolean n, Object p)
  {
    return n;
  }

  public BooleanConverter() {}

  public final Object wrap(int n, Object buffer)
  {
    return n != 0;
  }

  public final Object fillArray(double[] array, int index, Object buffer)
  {
    throw new RuntimeException(new StringBuilder().append("can't convert double[").append(array.length).append("] to boolean").toString());
  }

  @ExcludeAnnotation
  public final Object fetch(RenderState3 info, int param, Object buffer)
  {
    GlState state = info.glCaps;
    GameBridge.beginCall(state, GlEnum.GL11_GET_BOOLEAN, 8).putInt(param);
    return (Boolean)GameBridge.awaitResult(GameBridge.submit(state));
  }
}
