package miteren;

/**
 * Gives each thread its own LightUpdateBuffers, created the first time that thread calls get.
 */
final class LightBufferLocal
  extends ThreadLocal
{
  public final Object initialValue()
  {
    return new LightUpdateBuffers();
  }
  
  public LightBufferLocal() {}
}
