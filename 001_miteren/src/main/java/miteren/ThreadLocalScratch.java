/*
 * A thread-local that gives each thread its own BufferBuilderSet, created on that thread's first
 * get.
 */
package miteren;

final class ThreadLocalScratch
  extends ThreadLocal {

  @Override
  public final Object initialValue() {
    return new BufferBuilderSet();
  }

  public ThreadLocalScratch() {
  }

}
