// Stand-in for LaunchWrapper's entry point (host library, not on Maven Central): loads the tweakers named by
// --tweakClass through its class loader, lets them take the arguments and the loader, and runs the primary
// tweaker's launch target with the arguments they give. The constructor keeps LaunchWrapper's shape (super(),
// classLoader = new LaunchClassLoader(...), blackboard = new HashMap(), setContextClassLoader), which the mod's
// ForgeClassPatcher rewrites by position.
package net.minecraft.launchwrapper;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Launch {
	public static Map<String, Object> blackboard;
	public static LaunchClassLoader classLoader;

	public static void main(String[] args) {
		new Launch().launch(args);
	}

	private Launch() {
		classLoader = new LaunchClassLoader(classPath());
		blackboard = new HashMap<>();
		Thread.currentThread().setContextClassLoader(classLoader);
	}

	/** The JVM's class path (the application loader is no URLClassLoader on Java 9 and later). */
	private static URL[] classPath() {
		List<URL> urls = new ArrayList<>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			try {
				urls.add(new File(path).toURI().toURL());
			} catch (MalformedURLException e) {
				throw new RuntimeException(e);
			}
		}
		return urls.toArray(new URL[0]);
	}

	private void launch(String[] args) {
		List<String> tweakClassNames = new ArrayList<>();
		List<String> options = new ArrayList<>();
		File gameDir = null;
		File assetsDir = null;
		String profile = null;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			String value = i + 1 < args.length ? args[i + 1] : null;
			if (arg.equals("--tweakClass") && value != null) {
				tweakClassNames.add(value);
				i++;
			} else if (arg.startsWith("--tweakClass=")) {
				tweakClassNames.add(arg.substring("--tweakClass=".length()));
			} else {
				if (arg.equals("--gameDir") && value != null)
					gameDir = new File(value);
				else if (arg.equals("--assetsDir") && value != null)
					assetsDir = new File(value);
				else if (arg.equals("--version") && value != null)
					profile = value;
				// Tweakers get every argument but the tweak classes, these three options included;
				// LaunchWrapper strips those three out.
				options.add(arg);
			}
		}
		if (tweakClassNames.isEmpty())
			tweakClassNames.add("net.minecraft.launchwrapper.VanillaTweaker");

		try {
			List<ITweaker> tweakers = new ArrayList<>();
			for (String name : tweakClassNames)
				tweakers.add((ITweaker) Class.forName(name, true, classLoader).newInstance());
			List<String> argumentList = new ArrayList<>();
			for (ITweaker tweaker : tweakers) {
				tweaker.acceptOptions(options, gameDir, assetsDir, profile);
				tweaker.injectIntoClassLoader(classLoader);
				// LaunchWrapper collects launch arguments only after all tweakers have taken
				// options and the loader.
				argumentList.addAll(Arrays.asList(tweaker.getLaunchArguments()));
			}
			String launchTarget = tweakers.get(0).getLaunchTarget();
			Class<?> target = Class.forName(launchTarget, false, classLoader);
			Method main = target.getMethod("main", String[].class);
			System.out.println("Launch: " + tweakClassNames + " -> " + launchTarget);
			main.invoke(null, (Object) argumentList.toArray(new String[0]));
		} catch (Exception e) {
			throw new RuntimeException("Unable to launch", e);
		}
	}
}
