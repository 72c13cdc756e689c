/*
 * Startup entry that reads the game directory from launch arguments, loads and merges the
 * miteren.ini configuration, then wires class transformers and hooks into the launcher's class
 * loader. init must run first, because getConfig returns null until init has stored the config.
 * loadConfig layers the user file over defaults bundled on the classpath, and it writes a config
 * file when none exists or when the file differs.
 */
package miteren.bootstrap;

import miteren.CodeUtil;
import miteren.ClassLoadFilter;
import miteren.ClassTransformer2;
import miteren.ConfigSource;
import miteren.ConstantString;
import miteren.MiteRenTransformer;
import miteren.FlagSingleton;
import miteren.ForgeClassPatcher;
import miteren.Labeled;
import miteren.LineParseException;
import miteren.LwjglHookTransformer;
import miteren.ModConfig2;
import miteren.ObjectHolderRemapper;
import miteren.TriState;
import miteren.TypeRegistry;
import miteren.launch.Launcher;
import miteren.launch.LauncherUtil;
import miteren.launch.MethodHandleEntry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FcBootstrap {

	public static final Labeled coreLogger = new ConstantString("Core");

	private static ModConfig2 config;

	public static ModConfig2 getConfig() {
		return config;
	}

	/**
	 * Returns the name of the next bootstrap step as a string rather than calling it.
	 */
	public static String init(MethodHandleEntry args) {
		if (!(FcBootstrap.class.getClassLoader() instanceof LauncherUtil)) {
			throw new IllegalStateException("invalid classloader setup");
		}

		String gameDir = null;
		// The first match wins: both --gameDir=run and --gameDir run give run, while a trailing
		// --gameDir with no value is skipped.
		for (int i = 0; i < args.parameters.size(); i++) {
			String arg = (String) args.parameters.get(i);
			if (arg.startsWith("--gameDir=")) {
				gameDir = arg.substring("--gameDir=".length());
				break;
			} else if (arg.equals("--gameDir") && i + 1 < args.parameters.size()) {
				gameDir = (String) args.parameters.get(i + 1);
				break;
			}
		}

		ModConfig2 config = loadConfig(gameDir);
		FcBootstrap.config = config;

		// Quirks are disabled before any transformer or hook is registered below.
		for (String disabledQuirk : config.disabledQuirks) {
			CodeUtil.disableQuirk(disabledQuirk);
		}

		LauncherUtil launchClassLoader = Launcher.getLoader();

		LauncherUtil.install(launchClassLoader, new ClassLoadFilter());
		launchClassLoader.addTransformer(new ClassTransformer2());
		Launcher.getLoader().addTransformer(new ForgeClassPatcher());

		CodeUtil.registerHook(new ObjectHolderRemapper());
		CodeUtil.registerHook(new LwjglHookTransformer());
		CodeUtil.registerHook(new MiteRenTransformer());

		return "miteren.GameBootstrap.bootstrap";
	}

	private static final ModConfig2 loadConfig(String gameDir) {
		// register the serializer used for TriState values
		TypeRegistry.byName.put(TriState.class, TriState.serializer);

		ModConfig2 config = new ModConfig2();
		try {
			ClassLoader classLoader = FcBootstrap.class.getClassLoader();
			FlagSingleton flags = FlagSingleton.INSTANCE;
			ConfigSource defaults = CodeUtil.open(classLoader, "miteren/config.ini");
			CodeUtil.parseInto(defaults, config);

			// Without --gameDir the path is relative to the working directory, giving
			// ./config/miteren.ini.
			if (gameDir == null) {
				gameDir = ".";
			}
			Path configPath = Paths.get(gameDir, "config", "miteren.ini");
			if (Files.exists(configPath)) {
				FlagSingleton userFlags = FlagSingleton.INSTANCE;
				ConfigSource input = CodeUtil.openFile(configPath);
				CodeUtil.parseInto(input, config);

				try {
					CodeUtil.applyValues(config, config.getClass(), defaults);
				} catch (ReflectiveOperationException ex) {
					throw new RuntimeException(ex);
				}

				// The defaults source is written over the user file only when it differs from what
				// was read.
				if (!defaults.equals(input)) {
					CodeUtil.writeConfig(defaults, configPath);
				}
			} else {
				// On first run the config directory is created if needed and the bundled defaults
				// are written out.
				if (!Files.exists((configPath.getParent()))) {
					Files.createDirectories(configPath.getParent());
				}
				CodeUtil.writeConfig(defaults, configPath);
			}

			return config;
		} catch (IOException | LineParseException ex) {
			throw new RuntimeException(ex);
		}
	}
}
