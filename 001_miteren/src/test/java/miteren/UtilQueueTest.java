/*
 * Checks RingBlockingQueue against a model of three FIFO deques, one per level, over a seeded
 * random mix of enqueues, peeks, polls, iterator removals and removals by value. It then tests a
 * blocking take and a timed poll across threads. Last, it loads WorkerExecutor in a private class
 * loader and runs tasks given by execute, submit and wrapTask, then checks that queued work
 * finishes after shutdown. The helper all flattens the model in level order, which is the order
 * the queue must iterate and drain in.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/** The task queue's levels and blocking, and the executor that runs on it. */
class UtilQueueTest {

	/**
	 * Concatenates the model's levels from 0 to 2, which gives the order in which poll would
	 * return every element.
	 */
	static List<Object> all(List<ArrayDeque<Object>> ref) {
		List<Object> out = new ArrayList<>();
		ref.forEach(out::addAll);
		return out;
	}

	@Test
	void queuePollsLevelsInOrderEachFirstInFirstOut() {
		RingBlockingQueue q = new RingBlockingQueue();
		List<ArrayDeque<Object>> ref = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			ref.add(new ArrayDeque<>());
		}
		Random r = new Random(9);
		int id = 0;
		for (int round = 0; round < 60000; round++) {
			int op = r.nextInt(10);
			// the first half fills each ring past its 1023 slots, the second drains them
			if (op < (round < 30000 ? 7 : 3)) {
				int level = r.nextInt(5) - 1;
				Integer o = id++;
				if (level == 1 && r.nextBoolean()) {
					q.offer(o);
				} else {
					q.enqueue(o, level);
				}
				// The model folds levels: -1 and 0 go to deque 0, 1 to deque 1, and 2 and 3 to
				// deque 2 (level 3 gives min(3, 2) = 2); offer counts as level 1.
				ref.get(level <= 0 ? 0 : Math.min(level, 2)).add(o);
			} else if (op < 9) {
				Object expected = null;
				for (ArrayDeque<Object> level : ref) {
					if (!level.isEmpty()) {
						expected = level.poll();
						break;
					}
				}
				// Op 7 peeks and then removes, and op 8 polls, so both consume the model's head;
				// on an empty queue, peek and poll must give null, and remove is skipped.
				assertEquals(expected, op == 7 ? q.peek() : q.poll());
				if (op == 7 && expected != null) {
					assertEquals(expected, q.remove());
				}
			} else if (r.nextInt(200) == 0) {
				assertEquals(all(ref), new ArrayList<>(q));
				// removal by iterator, sometimes after hasNext has moved on to the next ring or queue
				for (Iterator it = q.iterator(); it.hasNext();) {
					Integer o = (Integer) it.next();
					if (o % 5 == 0) {
						if (r.nextBoolean()) {
							it.hasNext();
						}
						it.remove();
						assertThrows(IllegalStateException.class, it::remove);
						ref.forEach(level -> level.remove(o));
					}
				}
				// A value from 0 to id, which may already be polled or never issued;
				// remove(Object) must then return false.
				Integer gone = r.nextInt(id + 1);
				assertEquals(all(ref).contains(gone), q.remove(gone));
				ref.forEach(level -> level.remove(gone));
				assertEquals(all(ref), new ArrayList<>(q));
			}
			assertEquals(all(ref).size(), q.size());
			assertEquals(all(ref).isEmpty(), q.isEmpty());
		}
		List<Object> drained = new ArrayList<>();
		// Draining must return what is left in level order and leave nothing to poll.
		q.drainTo(drained);
		assertEquals(all(ref), drained);
		assertNull(q.poll());
		// removeAll takes every copy
		q.addAll(java.util.Arrays.asList("a", "b", "a"));
		assertTrue(q.removeAll(java.util.Collections.singleton("a")));
		assertEquals(java.util.Arrays.asList("b"), new ArrayList<>(q));
	}

	@Test
	void takeBlocksUntilAnElementComesAndTakesTheHighestLevel() throws Exception {
		RingBlockingQueue q = new RingBlockingQueue();
		assertNull(q.poll(20, TimeUnit.MILLISECONDS));
		AtomicReference<Object> got = new AtomicReference<>();
		Thread taker = new Thread(() -> {
			try {
				got.set(q.take());
			} catch (InterruptedException e) {
				got.set(e);
			}
		});
		taker.start();
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		// Waits up to 10 seconds until the taker is parked inside take.
		while (taker.getState() != Thread.State.WAITING && System.nanoTime() < end) {
			Thread.sleep(1);
		}
		assertEquals(Thread.State.WAITING, taker.getState());
		// Both elements go in while this thread holds the queue's monitor, so the taker is
		// expected to find both and pick level 0's "high" over level 2's "low".
		synchronized (q) {
			q.enqueue("low", 2);
			q.enqueue("high", 0);
		}
		taker.join(10000);
		assertEquals("high", got.get());
		assertEquals("low", q.poll(10, TimeUnit.SECONDS));
		// An enqueue from another thread must wake a timed poll that is already waiting.
		new Thread(() -> q.enqueue("later", 1)).start();
		assertEquals("later", q.poll(10, TimeUnit.SECONDS));
	}

	@Test
	void executorRunsEveryTaskThenShutsDown() throws Exception {
		// a copy of the executor in its own loader, so shutting it down leaves the shared one running
		URL classes = WorkerExecutor.class.getProtectionDomain().getCodeSource().getLocation();
		// The parent is the system loader's parent, so this loader defines its own WorkerExecutor
		// class with its own static INSTANCE and workers.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getSystemClassLoader().getParent())) {
			Class<?> type = Class.forName("miteren.WorkerExecutor", true, loader);
			ExecutorService exec = (ExecutorService) type.getField("INSTANCE").get(null);
			// Called by reflection because the class exists only inside this loader; it takes the
			// executor, the task and an int level.
			Method wrapTask = type.getMethod("wrapTask", type, Runnable.class, int.class);
			int n = 3000;
			CountDownLatch done = new CountDownLatch(n);
			Set<String> threads = ConcurrentHashMap.newKeySet();
			Runnable task = () -> {
				threads.add(Thread.currentThread().getName());
				done.countDown();
			};
			List<Future> futures = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				if (i % 3 == 0) {
					exec.execute(task);
				} else if (i % 3 == 1) {
					futures.add(exec.submit(task));
				} else {
					// Levels cycle through i % 4 - 1, from -1 to 2; for example, i = 2 gives 1 and
					// i = 5 gives 0.
					futures.add((Future) wrapTask.invoke(null, exec, task, i % 4 - 1));
				}
			}
			assertTrue(done.await(30, TimeUnit.SECONDS));
			for (Future f : futures) {
				// Each future of a Runnable must complete with null.
				assertNull(f.get(10, TimeUnit.SECONDS));
			}
			assertTrue(threads.stream().allMatch(t -> t.startsWith("FC worker #")), threads::toString);

			// tasks still queued at shutdown run to the end, uninterrupted
			AtomicInteger finished = new AtomicInteger();
			AtomicInteger interrupted = new AtomicInteger();
			for (int i = 0; i < 100; i++) {
				exec.execute(() -> {
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						interrupted.incrementAndGet();
					}
					finished.incrementAndGet();
				});
			}
			exec.shutdown();
			assertTrue(exec.isShutdown());
			// Reflection wraps wrapTask's RejectedExecutionException in an
			// InvocationTargetException.
			InvocationTargetException refused = assertThrows(InvocationTargetException.class, () -> wrapTask.invoke(null, exec, task, 1));
			assertTrue(refused.getCause() instanceof RejectedExecutionException);
			assertTrue(exec.awaitTermination(30, TimeUnit.SECONDS));
			assertTrue(exec.isTerminated());
			assertEquals(100, finished.get());
			assertEquals(0, interrupted.get());
			// Every thread in the loaded class's workers list must have exited.
			for (Object worker : (List) type.getField("workers").get(null)) {
				assertFalse(((Thread) worker).isAlive());
			}
		}
	}
}
