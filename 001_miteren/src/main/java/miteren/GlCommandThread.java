/*
 * Runs one polling loop for GL commands. It keeps serving the state that last had work, and when
 * that state has none it scans the registered states in registration order for one that does. When
 * all are idle it parks for a nanosecond. register swaps in a grown copy of the volatile array
 * under the class lock, so the loop always iterates a complete snapshot.
 */
package miteren;

import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

/**
 * Runs the GL command loop over the registered states.
 */
public class GlCommandThread
{
  public static final Labeled logger = new ConstantString("GL");
  static volatile GlState[] states = new GlState[0];
  static volatile Thread glThread;

  public static void commandLoop()
  {
    glThread = Thread.currentThread();
    Thread.currentThread().setName("GL thread");
    CodeUtil.logInfo(logger, "Command handler running.");

    GlState current = null;
    try
    {
      do
      {
        boolean active = false;
        if (current != null) {
          active = GameBridge.processCommand(current);
        }
        if (!active)
        {
          current = null;
          GlState[] all = states; int count = all.length;
          for (int k = 0; k < count; k++) {
            GlState s = all[k];
            if (GameBridge.processCommand(s))
            {
              active = true;
              current = s;
              break;
            }
          }
        }
        if (active)
          continue;
        // No state had work, so park briefly; wake can end the park early once glThread is set.
        LockSupport.parkNanos(1L);
      }
      while (true);
    } catch (Throwable t) {
      // Any throwable ends the loop for good after it is logged.
      CodeUtil.logError(logger, "Fatal command handler exception.", t);
    }
  }

  static synchronized void register(GlState state)
  {
    GlState[] existing = states;
    GlState[] grown = Arrays.copyOf(existing, existing.length + 1);
    grown[grown.length - 1] = state;
    states = grown;
  }

  /**
   * Wakes the GL thread from its idle park once a command is published.
   */
  static void wake()
  {
    LockSupport.unpark(glThread);
  }
}
