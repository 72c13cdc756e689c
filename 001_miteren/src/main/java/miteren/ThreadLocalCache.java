package miteren;

/**
 * Gives each thread its own LocalState, created the first time that thread calls get.
 */
final class ThreadLocalCache
  extends ThreadLocal
{
  public final Object initialValue()
  {
    return new LocalState();
  }
  
  public ThreadLocalCache() {}
}
