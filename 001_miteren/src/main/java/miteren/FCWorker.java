/*
 * Daemon worker at low priority that runs Runnables from MiterenCore's shared task queue and
 * blocks when the queue is empty. The volatile task field names the job being run, or null while
 * idle, and is updated while the queue's lock is held.
 */
package miteren;

final class FCWorker
  extends Thread
{
  public volatile Runnable task;
  
  public FCWorker(int index)
  {
    super("FC worker #" + index);
    setDaemon(true);
    setPriority(2);
  }
  
  public final void run()
  {
    // Start of the current busy stretch; it is reset after each blocking wait and after each
    // yield.
    long ts = System.nanoTime();
    for (;;)
    {
      try
      {
        for (;;)
        {
          Runnable task;
          synchronized (MiterenCore.getTaskQueue())
          {
            if ((task = (Runnable)MiterenCore.getTaskQueue().poll()) == null)
            {
              this.task = null;
              task = (Runnable)MiterenCore.getTaskQueue().take();
              // Timing restarts after a wait, so idle time never counts toward the millisecond
              // limit.
              ts = System.nanoTime();
            }
            this.task = task;
          }
          task.run();
          // once a millisecond has passed, keep running queued tasks, then yield
          if (System.nanoTime() - ts >= 1000000L)
          {
            for (;;)
            {
              Runnable next;
              synchronized (MiterenCore.getTaskQueue())
              {
                if ((next = (Runnable)MiterenCore.pollItem(MiterenCore.getTaskQueue())) == null) {
                  break;
                }
                this.task = next;
              }
              next.run();
            }
            this.task = null;
            
            Thread.yield();
            ts = System.nanoTime();
          }
        }
      }
      catch (InterruptedException e)
      {
        // An interrupt ends the thread only once MiterenCore's status is above 0; otherwise the
        // loop resumes.
        if (MiterenCore.getStatus() > 0) {
          return;
        }
      }
      catch (Throwable t)
      {
        // Any other failure is printed, and the worker carries on with the next task.
        t.printStackTrace();
      }
    }
  }
}
