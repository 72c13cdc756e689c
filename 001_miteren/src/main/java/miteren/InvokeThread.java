/*
 * Thread that calls a method handle with a string array as its only argument; each instance
 * carries its own RenderState3 built over a new GlState.
 */
package miteren;

import java.lang.invoke.MethodHandle;

public class InvokeThread
  extends Thread
{
  private String[] args;
  private MethodHandle handle;
  public RenderState3 context;
  public static InvokeThread current;
  
  public InvokeThread(MethodHandle handle, String[] args)
  {
    this.handle = handle;
    this.args = args;
    context = new RenderState3(new GlState());
  }
  
  public void run()
  {
    try
    {
      // invokeExact needs the handle's type to be exactly (String[])void; a mismatch or any error
      // thrown by the target is printed, wrapped and rethrown, which ends the thread.
      this.handle.invokeExact(this.args);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }
}
