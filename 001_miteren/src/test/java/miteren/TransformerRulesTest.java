package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

import miteren.launch.ClassOrigin;
import miteren.launch.LauncherUtil;

import org.junit.jupiter.api.Test;

/**
 * The registry's rules: where each Asm.register* puts its transformer (class-level, by member
 * name, by name and descriptor), what each kind does to a class, and the refusals.
 */
class TransformerRulesTest {
	static final String SAMPLE = "miteren/TransformerRuleSample";

	/** Applies what the registry holds for the sample, by the keys MiteRenTransformer looks up. */
	static ClassNode applyRegistered() throws Exception {
		ClassNode node = CodeUtil.readClass(BytecodeClassEditTest.bytesOf("miteren.TransformerRuleSample"));
		ModelStateCache table = Asm.loadTransformers(Asm.internalName(SAMPLE));
		for (Object t : Asm.lookupTransformers(table, Asm.CLASS_KEY, false))
			((ClassTransformer) t).apply(node, null);
		// toArray copies the list, so a transformer that removes a method does not disturb the
		// loop.
		for (Object m : node.methods.toArray()) {
			ClassMethodWriter method = (ClassMethodWriter) m;
			String key = Asm.memberKey(node.outerClass, method.name, method.owner);
			// Each method is looked up under two keys, its name alone and its name plus
			// descriptor, because the register calls file under one or the other.
			for (String k : new String[] { key, key + Asm.descriptorSuffix(method.owner) }) {
				List list = Asm.lookupTransformers(table, Asm.internalName(k), false);
				// A key with no registrations returns null, read here as an empty list.
				for (Object t : list == null ? Collections.emptyList() : list)
					((ClassTransformer) t).apply(node, method);
			}
		}
		return node;
	}

	@Test
	void plainNameRegistrationsEditTheClass() throws Exception {
		Asm.registerMethodHook("mixin:lclReflect", Asm.internalName(SAMPLE), Asm.internalName("isClassLoaded"), CodeUtil.getDescriptor(ClassConstants.LAUNCH_METHOD));
		Asm.setAccess(SAMPLE, "plain", new AccessFlag[] { AccessFlag.Public, AccessFlag.Final });
		Asm.registerAccess(SAMPLE, "kept", null, true);
		Asm.registerMember(SAMPLE, "added", "I");
		Asm.markMember(SAMPLE, "dropped", null);
		Asm.registerFlag(SAMPLE, "removed");
		ModelStateCache table = Asm.loadTransformers(SAMPLE);
		// the hook sits under name plus descriptor only; access by name; member edits class-level
		assertNull(Asm.lookupTransformers(table, "isClassLoaded", false));
		assertNotNull(Asm.lookupTransformers(table, "isClassLoaded(Ljava/lang/String;)Z", false));
		assertEquals(1, Asm.lookupTransformers(table, "plain", false).size());
		// Four class-level entries: registerAccess, registerMember, markMember and registerFlag.
		assertEquals(4, Asm.lookupTransformers(table, Asm.CLASS_KEY, false).size());

		byte[] edited = CodeUtil.writeClass(applyRegistered(), (byte[]) null);
		// the edited class beside the mod's, whose hook it calls
		Class<?> c = new ClassLoader(TransformerRulesTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				return n.equals("miteren.TransformerRuleSample") ? defineClass(n, edited, 0, edited.length) : super.loadClass(n, resolve);
			}
		}.loadClass("miteren.TransformerRuleSample");
		// Public and Final are added and STATIC stays.
		assertEquals(Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL, c.getDeclaredMethod("plain").getModifiers());
		// kept was private final; after registerAccess it is public only.
		assertEquals(Modifier.PUBLIC, c.getDeclaredField("kept").getModifiers());
		assertEquals(Modifier.PUBLIC, c.getDeclaredField("added").getModifiers());
		assertThrows(NoSuchFieldException.class, () -> c.getDeclaredField("dropped"));
		assertThrows(NoSuchMethodException.class, () -> c.getDeclaredMethod("removed"));

		// the hooked method now asks the launch loader, which has loaded only what it was asked for
		LauncherUtil loader = new LauncherUtil(Collections.emptySet());
		LauncherUtil.addUrl(loader, TransformerLoadTest.location(TransformerRuleSample.class), ClassOrigin.MC);
		loader.loadClass("miteren.TransformerLwTarget");
		PipelineRemapTest.setLoader(loader);
		try {
			Method hooked = c.getDeclaredMethod("isClassLoaded", String.class);
			hooked.setAccessible(true);
			java.lang.reflect.Constructor<?> init = c.getDeclaredConstructor();
			init.setAccessible(true);
			// isClassLoaded is an instance method and the constructor is package-private, hence
			// setAccessible.
			Object sample = init.newInstance();
			assertEquals(true, hooked.invoke(sample, "miteren.TransformerLwTarget"));
			assertEquals(false, hooked.invoke(sample, "miteren.TransformerSamples"));
		} finally {
			PipelineRemapTest.setLoader(null);
		}
	}

	@Test
	void hiddenKeysMatchNoClassAndFailuresShow() throws Exception {
		// a registration under hidden keys, as MiteRenTransformer makes them, lands on no class
		Asm.registerTransformer("f9gM[%aaWsf+:bD9nWc?c7Qv<ZW,?Y=Q?u#>3<K^", "?YcA2_2K7$ANb'!2J-%mDYI5q9aOJ=l!i`@ST+Wr", new LaunchTransformer());
		assertNull(Asm.loadTransformers("miteren/TransformerLwTarget"));
		// its edit is unknown: it never counts as applied, which fails the class in the registry
		ClassTransformer unknown = new LaunchTransformer();
		unknown.apply(new ClassNode((byte) 0), null);
		assertFalse(unknown.canSkip());

		ClassNode node = CodeUtil.readClass(BytecodeClassEditTest.bytesOf("miteren.TransformerRuleSample"));
		ClassMethodWriter method = CodeUtil.findMethod(node, "isClassLoaded");
		// An unknown quirk name throws.
		assertThrows(IllegalStateException.class, () -> new MethodHook("no:such").apply(node, method));

		// a switched-off quirk leaves the method, yet the hook counts as applied until reset
		int before = method.code.count;
		MethodHook hook = new MethodHook("mixin:lclReflect");
		CodeUtil.disableQuirk("mixin:lclReflect");
		try {
			hook.apply(node, method);
		} finally {
			// Removed in finally so that later tests see the quirk switched on.
			CodeUtil.disabledQuirks.remove("mixin:lclReflect");
		}
		// The instruction count is unchanged, so the method was not edited.
		assertEquals(before, method.code.count);
		assertTrue(hook.canSkip());
		hook.reset();
		assertFalse(hook.canSkip());

		// a hook that no chain element takes is refused
		assertThrows(IllegalArgumentException.class, () -> CodeUtil.registerHook("not a hook"));
	}

	@Test
	void memberRedirectPassesItsTags() throws Exception {
		ClassNode node = CodeUtil.readClass(BytecodeClassEditTest.bytesOf("miteren.TransformerRuleSample"));
		// Opcode 25 is ALOAD, here of local 0.
		IntValueNode load = new IntValueNode(25, 0);
		// 181 is PUTFIELD on kept, redirected to the static miteren/Hooks/kept.
		new MemberRedirect("miteren/Hooks/kept", new MemberInsn(181, SAMPLE, "kept", null), "I", new Tag() {
			public AbstractInsnNode load() { return load; }
			public String type() { return "Ljava/lang/Object;"; }
		}).apply(node, CodeUtil.findMethod(node, "<init>"));
		// the tag's load comes right before the call, its type in the descriptor after the receiver's
		assertEquals("(Lmiteren/TransformerRuleSample;Ljava/lang/Object;)I", ((MethodInvokeInsn) load.prev).descriptorName);
	}

	@Test
	void constructorRedirectTakesOnlyTheNew() throws Exception {
		ClassNode node = CodeUtil.readClass(BytecodeClassEditTest.bytesOf("miteren.TransformerNewSample"));
		ClassMethodWriter make = CodeUtil.findMethod(node, "make");
		ConstructorRedirect redirect = new ConstructorRedirect("java/lang/StringBuilder", "miteren/Hooks/create");
		redirect.apply(node, make);
		// canSkip is true because the redirect found its target.
		assertTrue(redirect.canSkip());
		// the instanceof of the class stays; the new goes
		String ops = "";
		for (AbstractInsnNode i = make.code.first; i != null; i = i.prev)
			ops += i instanceof TypeInsn ? i.opcode + " " : "";
		// 193 is INSTANCEOF; the NEW is no longer there.
		assertEquals("193 ", ops);
	}
}

class TransformerNewSample {
	Object make(Object o) {
		// Both an instanceof and a new of StringBuilder appear, so the redirect has to tell them
		// apart.
		return o instanceof StringBuilder ? o : new StringBuilder();
	}
}

/** Stand-in target of the plain-name registrations (as randomthings' and mixin's classes are). */
class TransformerRuleSample {
	/**
	 * Starts private final; registerAccess is expected to leave it public.
	 */
	private final int kept = 1;
	int dropped;

	static int plain() {
		return 7;
	}

	static int removed() {
		return 1;
	}

	boolean isClassLoaded(String name) {
		return false;
	}
}
