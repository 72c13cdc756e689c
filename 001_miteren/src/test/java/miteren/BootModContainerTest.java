package miteren;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;
import org.junit.jupiter.api.Test;

/**
 * J12: the core check at the start of Launch.launch injects the container (the mod runs from its
 * class folders, the check's own exemption), and Forge's Loader constructs it, registers its bus
 * and posts the FML events to it.
 */
class BootModContainerTest {
	@Test
	void loaderLoadsInjectedContainerAndPostsItsEvents() throws Exception {
		byte[] latest = "2.0.181\n".getBytes(StandardCharsets.UTF_8);
		// Port 0 takes a free port, and every path answers "2.0.181".
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, latest.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(latest);
			}
		});
		server.start();
		List<String> log = new ArrayList<>();
		LogSink sink = Log.logSink;
		// The log sink is static, so it is swapped to capture messages and restored in finally.
		Log.logSink = new LogSink() {
			public void log(long timestamp, LogLevel level, Labeled label, CharSequence msg, Throwable cause) {
				log.add(msg.toString());
			}

			public boolean shouldLog(LogLevel level) {
				return true;
			}
		};
		// Points the version check at the local server before the launch calls below.
		System.setProperty(MiterenCore.VERSION_CHECK_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/version");

		try {
			Launch.blackboard = new HashMap<>();
			LaunchHooks.verifyJarSignature();
			assertEquals("2.0.180", Launch.blackboard.get("fcVersion"));

			Loader.instance().loadMods();
			ModContainer mod = Loader.instance().getActiveModList().get(0);
			assertTrue(mod instanceof MiterenModContainer);
			assertEquals("miteren 2.0.180 Miteren", mod.getModId() + " " + mod.getVersion() + " " + mod.getName());
			// pre-init: the side's implementation (no client main here: the server's)
			assertTrue(MiterenModContainer.implementation instanceof ServerCheck);
			assertTrue(log.contains("Miteren 2.0.180 (test build) loaded."), log.toString());
			// the id mapping event, then the server start
			assertEquals(1, log.stream().filter(line -> line.equals("Id mappings reloaded.")).count(), log.toString());
			Loader.instance().serverAboutToStart();
			Loader.instance().serverStarting();
			assertEquals(2, log.stream().filter(line -> line.equals("Id mappings reloaded.")).count(), log.toString());

			// the version check asked the server on 127.0.0.1
			UpdateCheckState check = MiterenModContainer.config;
			// The check finishes on its own schedule; polling allows up to 100 × 50 ms, or 5 s.
			for (int i = 0; i < 100 && !check.done; i++)
				Thread.sleep(50);
			assertEquals("2.0.181", check.latestVersion);
			assertTrue(log.contains("Miteren 2.0.181 is available (this is 2.0.180)."), log.toString());

			// a second container is refused
			assertThrows(IllegalStateException.class, MiterenModContainer::new);
		} finally {
			System.clearProperty(MiterenCore.VERSION_CHECK_PROPERTY);
			Log.logSink = sink;
			server.stop(0);
		}
	}

	@Test
	void containerCheckRefusesWhenTheCoreCheckDidNotPassAndVersionCheckNeedsItsAddress() {
		boolean ready = ByteConstants.ready;
		// Pretends the core check did not pass; restored in finally because the flag is static.
		ByteConstants.ready = false;
		try {
			IllegalStateException e = assertThrows(IllegalStateException.class, () -> MiterenCore.verifySignature(null));
			assertTrue(e.getMessage().contains("The core mod component of Miteren isn't loaded"), e.getMessage());
		} finally {
			ByteConstants.ready = ready;
		}

		// no address set: no check is started
		UpdateCheckState state = new UpdateCheckState();
		// No version check property is set in this test, so url stays null and done stays false.
		MiterenCore.startVersionCheck(state);
		assertNull(state.url);
		assertFalse(state.done);
	}
}
