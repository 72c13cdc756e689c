package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.util.Collections;

import miteren.launch.ClassOrigin;
import miteren.launch.Launcher;
import miteren.launch.LauncherUtil;

import org.junit.jupiter.api.Test;

/**
 * ForgeClassPatcher on the LaunchWrapper stand-in: LaunchClassLoader becomes an empty URL class
 * loader whose parent is the launch loader (LaunchHooks.getLoader); and on a class of the shape of
 * Forge's ModAccessTransformer.
 */
class PipelineForgePatchTest {

	/** The class patched by ForgeClassPatcher, defined first; everything else (LaunchHooks, Launcher) from the test loader. */
	static Class<?> loadPatched(String name, byte[] bytes) throws ClassNotFoundException {
		// Only the named class is defined here. Every other name goes to the test loader, so the
		// patched class links against the same Launcher whose static field the test sets.
		return new ClassLoader(PipelineForgePatchTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				if (!n.equals(name))
					return super.loadClass(n, resolve);
				// The lock and findLoadedClass make a repeated request return the class already
				// defined; defining the same name twice in one loader throws LinkageError.
				synchronized (getClassLoadingLock(n)) {
					Class<?> c = findLoadedClass(n);
					return c != null ? c : defineClass(n, bytes, 0, bytes.length);
				}
			}
		}.loadClass(name);
	}

	static byte[] patch(String name) throws Exception {
		ByteBuffer patched = new ForgeClassPatcher().transform(name, name, ByteBuffer.wrap(BytecodeClassEditTest.bytesOf(name)), ClassOrigin.FORGE);
		// Copies just the bytes between position and limit, so a returned buffer that has an
		// offset still yields the exact class file.
		byte[] bytes = new byte[patched.remaining()];
		patched.get(bytes);
		return bytes;
	}

	@Test
	void launchClassLoaderHandsOnToTheLaunchLoader() throws Exception {
		String name = "net.minecraft.launchwrapper.LaunchClassLoader";
		byte[] bytes = patch(name);
		ClassMethodWriter init = CodeUtil.findMethod(CodeUtil.readClass(bytes), "<init>");
		assertEquals(1, init.maxLocals); // ACC_PUBLIC kept
		assertEquals(2, init.access); // max locals: this and the URL array

		LauncherUtil launchLoader = new LauncherUtil(Collections.emptySet());
		Field loader = Launcher.class.getDeclaredField("loader");
		loader.setAccessible(true);
		// Launcher.loader is static: it is set before the patched constructor runs so that it can
		// pass the launch loader on as parent, and it is cleared in finally so other tests do not
		// inherit it.
		loader.set(null, launchLoader);
		try {
			URLClassLoader lcl = (URLClassLoader) loadPatched(name, bytes).getConstructor(URL[].class).newInstance((Object) new URL[] { new URL("file:/x.jar") });
			assertSame(launchLoader, lcl.getParent());
			// The URL given to the constructor is not kept; lookups are left to the parent.
			assertEquals(0, lcl.getURLs().length);
		} finally {
			loader.set(null, null);
		}
	}

	/**
	 * Forge's ModAccessTransformer loses the block that fetches its map from the loader above; the
	 * shortened constructor verifies (frames recomputed) and walks the map of its own class.
	 */
	@Test
	void modAccessTransformerWalksItsOwnMap() throws Exception {
		String name = "net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer";
		Class<?> c = loadPatched(name, patch(name));
		// Running the shortened constructor here is what proves it verifies.
		c.newInstance();
		assertEquals(Collections.singletonList("a_at.cfg from mod.jar"), c.getField("files").get(null));
	}

	/** A Forge class whose only loader reference is the class literal: the retyped literal is written. */
	@Test
	void loaderClassLiteralIsRetyped() throws Exception {
		String name = "miteren.PipelineLoaderLiteral";
		ByteBuffer in = ByteBuffer.wrap(BytecodeClassEditTest.bytesOf(name));
		ByteBuffer out = new TransformerChain().transformBytes(name, name, in, ClassOrigin.FORGE, new Object[] { new ObjectHolderRemapper() }, 0, 1);
		byte[] bytes = new byte[out.remaining()];
		out.get(bytes);
		java.lang.reflect.Method loader = loadPatched(name, bytes).getMethod("loader");
		loader.setAccessible(true);
		// The LaunchClassLoader class literal in the source now resolves to LauncherUtil.
		assertSame(LauncherUtil.class, loader.invoke(null));
	}
}

class PipelineLoaderLiteral {
	public static Class<?> loader() {
		return net.minecraft.launchwrapper.LaunchClassLoader.class;
	}
}
