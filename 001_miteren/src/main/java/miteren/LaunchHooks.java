package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import miteren.launch.ClassOrigin;
import miteren.launch.Launcher;
import miteren.launch.LauncherUtil;

import net.minecraft.launchwrapper.IClassTransformer;

import org.apache.commons.lang3.JavaVersion;

/**
 * Statics that the patched LaunchWrapper and Forge classes call (ForgeClassPatcher,
 * LaunchClassLoaderRemapper) in place of LaunchClassLoader and of Forge's reflective hacks.
 */
public final class LaunchHooks
{
	/** LaunchWrapper transformers registered by class name, in order. */
	private static final List<IClassTransformer> transformers = new CopyOnWriteArrayList<>();

	/** Launch.classLoader and the parent of any LaunchClassLoader: the launch loader. */
	public static ClassLoader getLoader()
	{
		return Launcher.getLoader();
	}

	/** First thing in Launch.launch, before any tweaker loads. */
	public static void verifyJarSignature()
	{
		ResourceLoader.verifyJarSignature();
	}

	/**
	 * Fields opened by ObjectHolderRemapper or ForgeClassPatcher carry FieldMarker and still count
	 * as final.
	 */
	public static boolean isFinal(Field field)
	{
		return Modifier.isFinal(field.getModifiers()) || field.isAnnotationPresent(FieldMarker.class);
	}

	/** The field is no longer final, so making it accessible is enough. */
	public static Field makeWritable(Field field)
	{
		field.setAccessible(true);
		return field;
	}

	public static void setField(Field field, Object instance, Object value) throws ReflectiveOperationException
	{
		// Access checks are switched off first, so non-public fields can be set too.
		field.setAccessible(true);
		field.set(instance, value);
	}

	/**
	 * commons-lang3 3.5 can't read the "9" and later version numbers; "1.8" counts as 8.
	 */
	public static boolean isJavaVersionAtLeast(JavaVersion version)
	{
		// Both sides go through the same parse. On Java 11, asking for JAVA_1_8 compares 11.0 >=
		// 8.0.
		return versionNumber(System.getProperty("java.specification.version")) >= versionNumber(version.toString());
	}

	private static float versionNumber(String version)
	{
		// "1.8" becomes 8.0 and "9" stays 9.0.
		return Float.parseFloat(version.startsWith("1.") ? version.substring(2) : version);
	}

	/** A mod source added by Forge. */
	public static void addURL(URL url)
	{
		LauncherUtil.addUrl(Launcher.getLoader(), url, ClassOrigin.MISC);
	}

	public static List<URL> getSources()
	{
		// A fixed-size list over the loader's URL array, so add and remove throw.
		return Arrays.asList(Launcher.getLoader().getURLs());
	}

	public static byte[] getClassBytes(String name)
	{
		return Launcher.getLoader().getClassBytes(name);
	}

	/**
	 * The launch loader shares only the JDK and miteren.launch with its parent and passes every
	 * class it defines through its transformers, so exclusions change nothing.
	 */
	public static void addClassLoaderExclusion(String prefix)
	{
	}

	/**
	 * Empty for the same reason as addClassLoaderExclusion.
	 */
	public static void addTransformerExclusion(String prefix)
	{
	}

	public static void registerTransformer(String className)
	{
		try
		{
			// Loaded and initialized by the launch loader. A class that fails is logged and
			// skipped, and earlier registrations stay.
			transformers.add((IClassTransformer) Class.forName(className, true, Launcher.getLoader()).newInstance());
		}
		catch (ReflectiveOperationException e)
		{
			Asm.logError(Log.generalLogger, "can't register transformer " + className, e);
		}
	}

	public static List<IClassTransformer> getTransformers()
	{
		// This is the live list, not a copy, so later registrations show up. Being copy-on-write,
		// it never throws ConcurrentModificationException while iterated.
		return transformers;
	}

	private LaunchHooks()
	{
	}
}
