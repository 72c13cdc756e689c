package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * MiteRen's main executor is a wrapper around a set of {@link FCWorker}s
 * which execute submitted tasks using a common queue.
 */
public final class WorkerExecutor extends AbstractExecutorService
{

	/**
	 * Executor state; 0 while running, above 0 once shut down, 2 once
	 * terminated.
	 */
	public volatile static byte state;
	
	/**
	 * The worker list.
	 */
	public static final List workers;
	
	/**
	 * The task queue.
	 */
	public static final RingBlockingQueue taskQueue;

	/**
	 * The singleton instance.
	 */
	public final static WorkerExecutor INSTANCE;
	
	/**
	 * Shuts the workers down immediately.
	 * @return a copy of all pending tasks in the queue
	 */
	@Override
	public final List shutdownNow()
	{
		// Returns the tasks that were queued when shutdownThreads returned; the queue itself is
		// not drained here.
		MiterenCore.shutdownThreads(true);
		return new ArrayList(this.taskQueue);
	}

	public WorkerExecutor()
	{
		super();
		// One worker per available processor, each started straight away.
		final int threads = Runtime.getRuntime().availableProcessors();
		for (int i=0; i<threads; i++) {
			FCWorker worker = new FCWorker(i);
			workers.add(worker);
			worker.start();
		}
	}
	
	/**
	 * Waits until the executor has terminated or the timeout has elapsed.
	 * @param timeout the maximum time to wait
	 * @param unit the unit of the timeout
	 * @return true if terminated
	 */
	@Override
	public final boolean awaitTermination(long timeout, TimeUnit unit)
	{
		if (state == 2) {
			return true;
		} else {
			long deadline = System.nanoTime() + unit.toNanos(timeout);
			do {
				// Polls about once a millisecond, so termination can be noticed up to that much
				// late.
				LockSupport.parkNanos(1000L * 1000L);
			} while (state != 2 && System.nanoTime() < deadline);
			return state == 2;
		}
	}
	
	/**
	 * Wraps the runnable in a future and submits it.
	 */
	public static Future wrapTask(WorkerExecutor executor, Runnable r, int op)
	{
		RunnableFuture future = executor.newTaskFor(r, null);
		MiterenCore.submitTask(future, op);
		return future;
	}
	
	/**
	 * {@inheritDoc AbstractExecutorService#isTerminated}
	 * @return status
	 */
	@Override
	public final boolean isTerminated()
	{
		return state == 2;
	}
	
	/**
	 * {@inheritDoc AbstractExecutorService#shutdown}
	 */
	@Override
	public final void shutdown()
	{
		MiterenCore.shutdownThreads(false);
	}
	
	/**
	 * {@inheritDoc AbstractExecutorService#isShutdown}
	 * @return true if shutting down
	 */
	@Override
	public final boolean isShutdown()
	{
		return state > 0;
	}
	
	public static int counter = 0;
	
	static
	{
		workers = new ArrayList();
		taskQueue = new RingBlockingQueue();
		// Workers and the queue are created first, because the constructor adds to workers.
		INSTANCE = new WorkerExecutor();
	}

	/**
	 * Adds the task to the queue.
	 * @param task the task to execute
	 */
	@Override
	public final void execute(Runnable task)
	{
		taskQueue.add(task);
	}
}
