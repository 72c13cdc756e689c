/*
 * Exercises ClassTransformer2 the way the launch loader calls it. A hook registered through
 * CodeUtil.registerHook edits one utility class, and the edited bytes are defined in a throwaway
 * loader. The hooked method then runs against a LauncherUtil installed as Launcher's loader.
 * Origins the chain skips and classes without registrations come back as the same buffer, while a
 * registration that edits nothing makes transform throw. A second test swaps
 * ClassTransformer2.config to check the order in which unmapName applies the transformers' name
 * steps.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;

import miteren.launch.ClassOrigin;
import miteren.launch.LauncherUtil;

import org.junit.jupiter.api.Test;

/**
 * MiteRenTransformer's registry through ClassTransformer2, called as the launch loader calls it:
 * transform(name, unmapped, buffer, origin).
 */
class TransformerRegistryTest {
	static final String UTIL = "org.spongepowered.asm.service.mojang.LaunchClassLoaderUtil";

	@Test
	void registeredEditsApplyPerMethodAndOthersPassUnchanged() throws Exception {
		CodeUtil.registerHook(new MiteRenTransformer());
		ClassTransformer2 chain = new ClassTransformer2();

		// the plain-name registration: only isClassLoaded gets the hook body
		ByteBuffer in = ByteBuffer.wrap(BytecodeClassEditTest.bytesOf(UTIL));
		// MISC is an origin the chain edits, so assertNotSame shows that a new buffer came back.
		ByteBuffer out = chain.transform(UTIL, UTIL, in, ClassOrigin.MISC);
		assertNotSame(in, out);
		byte[] edited = new byte[out.remaining()];
		out.get(edited);
		// Only UTIL is defined from the edited bytes; every other name resolves through the test
		// loader.
		Class<?> c = new ClassLoader(getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				return n.equals(UTIL) ? defineClass(n, edited, 0, edited.length) : super.loadClass(n, resolve);
			}
		}.loadClass(UTIL);
		LauncherUtil loader = new LauncherUtil(Collections.emptySet());
		LauncherUtil.addUrl(loader, TransformerLoadTest.location(TransformerSamples.class), ClassOrigin.MC);
		// Loading TransformerLwTarget here lets the hooked isClassLoaded answer true for it and
		// false for TransformerSamples, which this loader never loads.
		loader.loadClass("miteren.TransformerLwTarget");
		// The hook asks the launch loader, which is set on Launcher's static field and cleared in
		// finally so later tests start without it.
		PipelineRemapTest.setLoader(loader);
		try {
			Object util = c.getDeclaredConstructor().newInstance();
			Method hooked = c.getMethod("isClassLoaded", String.class);
			assertEquals(true, hooked.invoke(util, "miteren.TransformerLwTarget"));
			assertEquals(false, hooked.invoke(util, "miteren.TransformerSamples"));
			// name() has no registration, so it keeps its original body.
			assertEquals("util", c.getMethod("name").invoke(util));
		} finally {
			PipelineRemapTest.setLoader(null);
		}

		// not a game, Forge or mod class, or no registration (hidden keys name no class): unchanged
		assertSame(in, chain.transform(UTIL, UTIL, in, ClassOrigin.LIBRARY));
		ByteBuffer plain = ByteBuffer.wrap(BytecodeClassEditTest.bytesOf("miteren.TransformerLwTarget"));
		assertSame(plain, chain.transform("miteren.TransformerLwTarget", "miteren.TransformerLwTarget", plain, ClassOrigin.MC));

		// a registration that finds nothing to edit fails the class
		Asm.registerFlag("miteren/TransformerTableHolder", "absent");
		ByteBuffer sample = ByteBuffer.wrap(BytecodeClassEditTest.bytesOf("miteren.TransformerTableHolder"));
		// The failure surfaces as a RuntimeException whose message names the class.
		RuntimeException e = assertThrows(RuntimeException.class, () -> chain.transform("miteren.TransformerTableHolder", "miteren.TransformerTableHolder", sample, ClassOrigin.MC));
		assertTrue(e.getMessage().startsWith("asm error miteren.TransformerTableHolder"), e.getMessage());
	}

	/**
	 * The byte step hands the buffer back untouched, so the result of unmapName reflects only the
	 * order of the name steps.
	 */
	static BufferTransformer appending(String s) {
		return new BufferTransformer() {
			public String transformName(String n) { return n + s; }
			public ByteBuffer transformBytes(String a, String b, ByteBuffer c, ClassOrigin d, Object[] e, int f, int g) { return c; }
			public Class getTargetClass() { return Object.class; }
		};
	}

	@Test
	void unmapNameRunsEveryTransformerLastToFirst() {
		// config is static and shared, so it is restored in finally.
		ArrayMapPair saved = ClassTransformer2.config;
		try {
			// an Integer argument, and a transformer without arguments at the end
			ClassTransformer2.config = new ArrayMapPair(null, new Object[] { appending("a"), 0, appending("b"), 1, 5, appending("c"), 0 });
			// "x" passes through c, then b, then a, giving "xcba".
			assertEquals("xcba", new ClassTransformer2().unmapName("x"));
		} finally {
			ClassTransformer2.config = saved;
		}
	}
}
