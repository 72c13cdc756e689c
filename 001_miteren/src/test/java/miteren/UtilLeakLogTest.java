package miteren;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** A resource collected while still tracked is reported through Log's sink, the console one by default. */
class UtilLeakLogTest {

	static final class Resource {
		@Override
		public String toString() {
			return "buffer #7";
		}
	}

	@Test
	void leakedResourceIsReportedThroughTheLogSink() throws Exception {
		// Any other sink is swapped for a LevelLogSink so the report reaches the captured console
		// streams; finally puts the old one back.
		LogSink old = Log.logSink;
		if (!(old instanceof LevelLogSink)) {
			Log.logSink = new LevelLogSink(LogLevel.INFO, LogLevel.ERROR);
		}
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// Autoflush, so each printed line is in text at once.
		PrintStream capture = new PrintStream(text, true);
		System.setOut(capture);
		System.setErr(capture);
		String expected = "[WARN] [ResLeakCheck] Instance of " + Resource.class.getName() + " leaked (buffer #7).";
		try {
			// the check is on only with this property, read when the detector loads
			System.setProperty("ic.debug.resleakcheck", "");
			Object resource = new Resource();
			ResourceLeakDetector.trackedResources.put(resource, new LeakReference(resource, ResourceLeakDetector.leakQueue));
			// Dropping the only strong reference lets the resource be collected and its
			// LeakReference queued.
			resource = null;
			// Up to 200 tries of 20 ms, about 4 seconds, ending early once the line appears.
			for (int i = 0; i < 200 && !text.toString().contains(expected); i++) {
				System.gc();
				Thread.sleep(20);
			}
		} finally {
			System.setOut(out);
			System.setErr(err);
			Log.logSink = old;
		}
		assertTrue(text.toString().contains(expected), text::toString);
	}
}
