package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miteren.launch.ClassOrigin;

import org.junit.jupiter.api.Test;

/**
 * J11: LWJGL classes read from the lwjgl jar go through LwjglHookTransformer (and the hook classes
 * through its ExcludeAnnotation path) in a loader of their own, as the launcher's loader does.
 */
class GlHookTransformerTest {

	/**
	 * The class bytes come untransformed from the test loader's resources. A missing class fails
	 * with a NullPointerException.
	 */
	static byte[] read(String internalName) throws IOException {
		try (InputStream in = GlHookTransformerTest.class.getClassLoader().getResourceAsStream(internalName + ".class")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
	}

	/** The calls (owner.name desc) in a method of transformed bytes. */
	static List<String> calls(byte[] bytes, String name, String desc) {
		// The list is empty when no method matches.
		List<String> calls = new ArrayList<>();
		for (Object m : CodeUtil.readClass(bytes).methods) {
			ClassMethodWriter method = (ClassMethodWriter) m;
			if (method.name.equals(name) && method.owner.equals(desc))
				for (AbstractInsnNode insn = method.code.first; insn != null; insn = insn.prev)
					if (insn instanceof MethodInvokeInsn)
						calls.add(((MethodInvokeInsn) insn).owner + "." + ((MethodInvokeInsn) insn).methodName + ((MethodInvokeInsn) insn).descriptorName);
		}
		return calls;
	}

	/** Defines org.lwjgl classes and the hook classes transformed; everything else comes from the parent. */
	static final class HookedLoader extends ClassLoader {
		/**
		 * There is one transformer per loader, so the test can query the same instance that
		 * defined the classes.
		 */
		final LwjglHookTransformer transformer = new LwjglHookTransformer();

		HookedLoader() {
			super(GlHookTransformerTest.class.getClassLoader());
		}

		byte[] transformed(String name) throws IOException {
			ClassNode node = CodeUtil.readClass(read(name.replace('.', '/')));
			transformer.transformClass(name, node);
			// Returns the bytes without defining them, so single methods can be inspected.
			return CodeUtil.writeClass(node, (byte[]) null);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// Only these two prefixes are defined here; everything else is delegated. The hook
			// classes must live in the same loader as the transformed LWJGL classes so that calls
			// between them link to each other, not to the parent's copies.
			if (!name.startsWith("org.lwjgl.") && !name.startsWith("miteren.client.lwjgl.hook."))
				return super.loadClass(name, resolve);
			// The per-name lock and findLoadedClass keep defineClass from running twice for one
			// name, which would throw LinkageError.
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c == null) {
					try {
						byte[] bytes = transformed(name);
						c = defineClass(name, bytes, 0, bytes.length);
					} catch (IOException e) {
						throw new ClassNotFoundException(name, e);
					}
				}
				return c;
			}
		}
	}

	@Test
	void publicLwjglMethodsForwardToTheirHookOrToTheLogger() throws Exception {
		HookedLoader loader = new HookedLoader();
		LwjglHookTransformer transformer = loader.transformer;
		// Decides per class whether methods are hooked. DisplayMode's methods are left as they
		// are.
		assertTrue(transformer.transformMethod("org.lwjgl.LWJGLUtil", ClassOrigin.LIBRARY, true));
		assertFalse(transformer.transformMethod("org.lwjgl.opengl.DisplayMode", ClassOrigin.LIBRARY, true));

		byte[] util = loader.transformed("org.lwjgl.LWJGLUtil");
		assertEquals(Collections.singletonList("miteren/client/lwjgl/hook/FcLWJGLUtil.getPlatform()I"), calls(util, "getPlatform", "()I"));
		assertEquals(Collections.singletonList("miteren/UnhandledCallLogger.logCall(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V"),
			calls(util, "getPlatformName", "()Ljava/lang/String;"));
		// the hook's own call reaches the original
		assertEquals(Collections.singletonList("org/lwjgl/LWJGLUtil.getPlatform_orig()I"),
			calls(loader.transformed("miteren.client.lwjgl.hook.FcLWJGLUtil"), "getPlatform", "()I"));
		// instance methods pass the receiver: typed as the class when it is public, else as Object
		assertEquals(Collections.singletonList("miteren/client/lwjgl/hook/opengl/FcSharedDrawable.makeCurrent(Lorg/lwjgl/opengl/SharedDrawable;)V"),
			calls(loader.transformed("org.lwjgl.opengl.SharedDrawable"), "makeCurrent", "()V"));
		assertEquals(Collections.singletonList("miteren/client/lwjgl/hook/opengl/FcDrawableGL.makeCurrent(Ljava/lang/Object;)V"),
			calls(loader.transformed("org.lwjgl.opengl.DrawableGL"), "makeCurrent", "()V"));
		assertEquals(Collections.singletonList("miteren/client/lwjgl/hook/opengl/FcDisplay.getHeight()I"),
			calls(loader.transformed("org.lwjgl.opengl.Display"), "getHeight", "()I"));

		Class<?> lwjglUtil = loader.loadClass("org.lwjgl.LWJGLUtil");
		// This is a separate Class from the parent's unhooked LWJGLUtil.
		assertNotSame(org.lwjgl.LWJGLUtil.class, lwjglUtil);
		// Hook to original and back gives the same answer as the unhooked class.
		assertEquals(org.lwjgl.LWJGLUtil.getPlatform(), lwjglUtil.getMethod("getPlatform").invoke(null));
		assertNotNull(lwjglUtil.getMethod("getPlatformName_orig").invoke(null));
		// getPlatformName only reaches the logger, so it returns null, while its _orig copy keeps
		// the body.
		assertNull(lwjglUtil.getMethod("getPlatformName").invoke(null));
		// through the hook, the original and its PrivilegedAction (a JDK interface: run keeps its body)
		System.setProperty("miteren.test.hooked", "true");
		Method privileged = lwjglUtil.getMethod("getPrivilegedBoolean", String.class);
		assertEquals(true, privileged.invoke(null, "miteren.test.hooked"));
		assertEquals(false, privileged.invoke(null, "miteren.test.unset"));
	}

	@Test
	void patchRules() throws Exception {
		// a class implementing a JDK interface gets direct wrappers named _orig
		byte[] action = new HookedLoader().transformed("org.lwjgl.LWJGLUtil$4");
		assertTrue(calls(action, "run_orig", "()Ljava/lang/Object;").contains("org/lwjgl/LWJGLUtil$4.run()Ljava/lang/Object;"));
		// a method-level ExcludeAnnotation is enough outside LWJGL; a call to an excluded class or to a
		// method LWJGL does not declare public stays
		ClassNode info = CodeUtil.readClass(read("miteren/GlContextInfo"));
		// Returns true because the class changed, even though it lies outside LWJGL.
		assertTrue(new LwjglHookTransformer().transformClass("miteren.GlContextInfo", info));
		List<String> ctor = calls(CodeUtil.writeClass(info, (byte[]) null), "<init>", "()V");
		assertTrue(ctor.contains("org/lwjgl/opengl/GL11.glGetString_orig(I)Ljava/lang/String;"), ctor.toString());
		assertTrue(ctor.contains("org/lwjgl/opengl/GLContext.getCapabilities_orig()Lorg/lwjgl/opengl/ContextCapabilities;"));
		// Lookup needs the exact descriptor: the no-argument create has no hook, while the
		// PixelFormat overload maps to the hook name without its descriptor.
		assertNull(Asm.findHook("miteren/client/lwjgl/hook/opengl/FcDisplay/create()V"));
		assertEquals("miteren/client/lwjgl/hook/opengl/FcDisplay/create",
			Asm.findHook("miteren/client/lwjgl/hook/opengl/FcDisplay/create(Lorg/lwjgl/opengl/PixelFormat;)V"));
		assertNull(Asm.findHook("miteren/client/lwjgl/hook/opengl/FcNoSuchClass/glEnable(I)V"));
	}
}
