package miteren.legacy;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Tweaker implements ITweaker {

  @Override
  public String getLaunchTarget() {
    // Always throws; this tweaker never supplies a launch target.
    throw new IllegalStateException();
  }

  @SuppressWarnings("unused")
  @Override
  public String[] getLaunchArguments() {
    // We have no launch arguments.
    return new String[0];
  }

  @SuppressWarnings("unused")
  @Override
  public void acceptOptions(final List options, final File gameDir,
                            final File assetsDir, final String profile) {
  }

  @SuppressWarnings("unused")
  @Override
  public void injectIntoClassLoader(final LaunchClassLoader classLoader) {
  }

  /**
   * When Miteren was loaded as a mod rather than through its own launcher, relaunch the JVM
   * with the Miteren jar as the main jar and exit with the child's exit code.
   */
  static {
    // A missing fcVersion entry marks a load as a mod, which triggers the relaunch.
    if (Launch.blackboard.get("fcVersion") == null) {
      final Logger logger = LogManager.getLogger("Miteren");
      logger.warn("");
      logger.warn("Miteren was not invoked directly, but as a mod.");
      logger.warn("It will attempt to relaunch the Java Virtual Machine to load itself properly.");
      logger.warn("Please consider installing Miteren with its own "
                  + "version/profile in a supported launcher for lower overhead.");
      logger.warn("");
      try {
        // Build the relaunch command, checking some things along the way.
        final List command = buildRelaunchCommand();
        try {
          // Logging is shut down before the child starts, so both processes don't write the same
          // log files.
          LogManager.shutdown();
        } catch (final Throwable e) {
          e.printStackTrace();
        }
        // inheritIO lets the child use this process's console directly.
        final ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
        final Process process = builder.start();

        // Collected twice to shrink this waiting process while the child runs.
        System.gc();
        System.gc();
        int exitCode;
        // Interrupts are ignored so the exit code always comes from the child.
        while (true) {
          try {
            exitCode = process.waitFor();
            break;
          } catch (final InterruptedException ignored) { }
        }

        // halt skips shutdown hooks, which would otherwise run in this idle parent.
        if (System.getSecurityManager() == null) {
          Runtime.getRuntime().halt(exitCode); // Don't call our own shutdown hooks!
        } else {
          // With a security manager present, call java.lang.Shutdown.halt reflectively.
          try {
            final Class<?> shutdown = Class.forName("java.lang.Shutdown");
            // Reflection reaches the internal halt; a failure here only falls through to the FML
            // exit below.
            final Method halt = shutdown.getDeclaredMethod("halt", int.class);
            halt.setAccessible(true);
            halt.invoke(null, exitCode);
          } catch (final Throwable t) {
            // Log, and still try to exit through FML.
            t.printStackTrace();
          }
        }
        // Halt didn't immediately work, so exit a different way.
        FMLCommonHandler.instance().exitJava(exitCode, true);

        // This should never be reached.
        throw new Error("exiting");
      } catch (final Exception e) {
        // Wraps any failure, so the static initializer fails and the class can't load.
        throw new RuntimeException("Relaunch failed.", e);
      }
    }
  }

  private static List buildRelaunchCommand() throws IOException, URISyntaxException {
    // Get our Java and jar files.
    final String javaHome;
    // Assignment inside the test; a missing java.home stops the relaunch.
    if ((javaHome = System.getProperty("java.home")) == null) {
      throw new RuntimeException("can't find Java home directory");
    }
    Path java = null;
    final Path binDirectory = Paths.get(javaHome, "bin").toAbsolutePath();
    try (final DirectoryStream<Path> stream = Files.newDirectoryStream(binDirectory)) {
      for (final Path path : stream) {
        // Lowercased and cut at the first dot, so "javaw.exe" and "javaw" match alike.
        final String filename = path.getFileName().toString().toLowerCase(Locale.ENGLISH);
        final int dotPos = filename.indexOf('.');
        String basename = filename;
        if (dotPos != -1) {
          basename = filename.substring(0, dotPos);
        }
        // Prefer javaw, fall back to java.
        if (basename.equals("javaw") || (java == null && basename.equals("java"))) {
          java = path;
        }
      }
    }
    if (java == null) {
      throw new RuntimeException("can't find Java executable");
    }
    // The jar holding this class becomes the new main jar.
    final Path miterenJar = Paths.get(Tweaker.class.getProtectionDomain()
                                                      .getCodeSource().getLocation().toURI());

    if (!Files.isRegularFile(miterenJar)) {
      throw new RuntimeException("can't find Miteren jar");
    }

    // Build the command to execute.
    // JVM arguments are copied, as they may affect the process.

    final List<String> command = new ArrayList<>();
    command.add(java.toString());

    final RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
    // JVM options are repeated before -jar so they reach the child JVM.
    command.addAll(runtime.getInputArguments());

    command.add("-jar");
    command.add(miterenJar.toString());

    // Pass on the original main class or jar and its arguments.

    final String javaCommand = System.getProperty("sun.java.command");
    // Without this property, only the class path reaches the child.
    if (javaCommand != null) {
      // Split on spaces outside of double quotes; escapes are not handled.
      boolean isFirst = true;
      boolean hadQuoteMark = false;
      final StringBuilder token = new StringBuilder();
      int index = 0;
      final int length = javaCommand.length();
      while (true) {
        char ch;
        // Past the end a 0 sentinel is used, so the last token is flushed like a space. For "a b":
        // tokens "a", then "b" on the sentinel.
        if (index < length) {
          ch = javaCommand.charAt(index);
        } else {
          ch = 0;
        }
        ++index;
        if (ch == '"') {
          // Quote marks are dropped from the token; they only toggle whether spaces split.
          hadQuoteMark = !hadQuoteMark;
        } else if (ch == 0 || (!hadQuoteMark && ch == ' ')) {
          // Empty tokens from repeated spaces are skipped.
          if (token.length() > 0) {
            final String arg = token.toString();
            // Avoid replacing the builder to reuse its capacity.
            token.setLength(0);
            if (isFirst) {
              // The first argument is either the launched jar or the main class.
              if (arg.toLowerCase(Locale.ENGLISH).endsWith(".jar")) {
                command.add("--fcl-server-jar");
              } else {
                command.add("--fcl-mc-main");
              }
              isFirst = false;
            }
            command.add(arg);
          }
          // Stop after the end-of-input sentinel.
          if (index > length) {
            break;
          }
        } else {
          // An actual 0 char in the input would also end a token.
          token.append(ch);
        }
      }
    }

    // The current class path is passed last, whatever the original command held.
    command.add("--fcl-class-path");
    command.add(runtime.getClassPath());

    return command;
  }

}
