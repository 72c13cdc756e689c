package miteren;

/**
 * Static hub of shared helpers that the mod's classes call. Members are grouped by the area that
 * uses them.
 */
public final class MiterenCore {

	// ---- class-file library ----



	// ---- collections, queues, executor, logging ----

	// RingBlockingQueue: level 0 and below go to the high ring, 1 to the normal ring, above 1 to the
	// low ring. An element goes to its ring's tail while the ring has room and its overflow queue is
	// empty, else to the overflow queue, so each level stays first in, first out.
	public static int nextIndex(int i) {
		return (i + 1) & 1023;
	}

	public static int nextRingIndex(int i) {
		return (i + 1) & 1023;
	}

	public static int previousRingIndex(int i) {
		return (i - 1) & 1023;
	}

	public static void offerInput(RingBlockingQueue q, Object o) {
		if (q.highOverflow.isEmpty() && nextIndex(q.highTail) != q.highHead) {
			q.highBuffer[q.highTail] = o;
			q.highTail = nextIndex(q.highTail);
		} else {
			q.highOverflow.add(o);
		}
	}

	public static void offerOverflow(RingBlockingQueue q, Object o) {
		if (q.normalOverflow.isEmpty() && nextIndex(q.normalTail) != q.normalHead) {
			q.normalBuffer[q.normalTail] = o;
			q.normalTail = nextIndex(q.normalTail);
		} else {
			q.normalOverflow.add(o);
		}
	}

	public static void offerItem(RingBlockingQueue q, Object o) {
		if (q.lowOverflow.isEmpty() && nextIndex(q.lowTail) != q.lowHead) {
			q.lowBuffer[q.lowTail] = o;
			q.lowTail = nextIndex(q.lowTail);
		} else {
			q.lowOverflow.add(o);
		}
	}

	/** Called with the high ring empty: moves what fits from its overflow queue into it. */
	public static boolean refillBuffer(RingBlockingQueue q) {
		while (!q.highOverflow.isEmpty() && nextIndex(q.highTail) != q.highHead) {
			q.highBuffer[q.highTail] = q.highOverflow.poll();
			q.highTail = nextIndex(q.highTail);
		}
		return q.highHead != q.highTail;
	}

	public static boolean refillInputBuffer(RingBlockingQueue q) {
		while (!q.normalOverflow.isEmpty() && nextIndex(q.normalTail) != q.normalHead) {
			q.normalBuffer[q.normalTail] = q.normalOverflow.poll();
			q.normalTail = nextIndex(q.normalTail);
		}
		return q.normalHead != q.normalTail;
	}

	public static boolean refillOutBuffer(RingBlockingQueue q) {
		while (!q.lowOverflow.isEmpty() && nextIndex(q.lowTail) != q.lowHead) {
			q.lowBuffer[q.lowTail] = q.lowOverflow.poll();
			q.lowTail = nextIndex(q.lowTail);
		}
		return q.lowHead != q.lowTail;
	}

	// DequeIterator's view of the three levels: start, end, overflow queue and ring, and the end set
	// back by a removal
	public static int getReadIndex(RingBlockingQueue q) {
		return q.highHead;
	}

	public static int getHeadIndex(RingBlockingQueue q) {
		return q.highTail;
	}

	public static java.util.Queue getPendingQueue(RingBlockingQueue q) {
		return q.highOverflow;
	}

	public static Object[] getBufferArray(RingBlockingQueue q) {
		return q.highBuffer;
	}

	public static void setReadIndex(RingBlockingQueue q, int tail) {
		q.highTail = tail;
	}

	public static int getLimit(RingBlockingQueue q) {
		return q.normalHead;
	}

	public static int getWriteIndex(RingBlockingQueue q) {
		return q.normalTail;
	}

	public static java.util.Queue getOverflowQueue(RingBlockingQueue q) {
		return q.normalOverflow;
	}

	public static Object[] getDataArray(RingBlockingQueue q) {
		return q.normalBuffer;
	}

	public static void setStorageIndex(RingBlockingQueue q, int tail) {
		q.normalTail = tail;
	}

	public static int getReadLimit(RingBlockingQueue q) {
		return q.lowHead;
	}

	public static int getTailIndex(RingBlockingQueue q) {
		return q.lowTail;
	}

	public static java.util.Queue getOutputQueue(RingBlockingQueue q) {
		return q.lowOverflow;
	}

	public static Object[] getItemArray(RingBlockingQueue q) {
		return q.lowBuffer;
	}

	public static void setOutIndex(RingBlockingQueue q, int tail) {
		q.lowTail = tail;
	}

	// WorkerExecutor
	public static RingBlockingQueue getTaskQueue() {
		return WorkerExecutor.taskQueue;
	}

	public static Object pollItem(RingBlockingQueue q) {
		return q.poll();
	}

	public static int getStatus() {
		return WorkerExecutor.state;
	}

	public static void submitTask(java.util.concurrent.RunnableFuture task, int level) {
		if (WorkerExecutor.state > 0) {
			throw new java.util.concurrent.RejectedExecutionException("executor shut down");
		}
		WorkerExecutor.taskQueue.enqueue(task, level);
	}

	/**
	 * Marks the executor shut down, then interrupts each worker (at once if now, else once the queue
	 * is empty and the worker idle) on a separate thread, which marks it terminated when all have
	 * ended. An interrupted worker still runs what it finds queued before it blocks again.
	 */
	public static void shutdownThreads(final boolean now) {
		WorkerExecutor.state = 1;
		Thread stopper = new Thread("FC worker shutdown") {
			@Override
			public void run() {
				for (Object o : WorkerExecutor.workers) {
					FCWorker worker = (FCWorker) o;
					while (!now && (!WorkerExecutor.taskQueue.isEmpty() || worker.task != null)) {
						java.util.concurrent.locks.LockSupport.parkNanos(1000000L);
					}
					// again while it lives: a task may have taken the interrupt for itself
					try {
						while (worker.isAlive()) {
							worker.interrupt();
							worker.join(100L);
						}
					} catch (InterruptedException e) {
						return;
					}
				}
				WorkerExecutor.state = 2;
			}
		};
		stopper.setDaemon(true);
		stopper.start();
	}

	// ---- bootstrap, config, transformers ----



	// ---- game: block states, entities, models, rendering, GL ----



	private MiterenCore() {
	}
}
