/*
 * Each test takes the class file of BytecodeSample from the test classpath with bytesOf and
 * changes it or re-emits it through CodeUtil. The result is defined in a loader whose parent is
 * the bootstrap loader, so JDK classes resolve but the test's own BytecodeSample never does. Its
 * static methods are then called by name through call, and the results are checked against the
 * sample's known outputs. One test builds a class with ASM directly, to cover an unknown attribute
 * and a parameter-annotation count that the sample lacks.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Class bytes read into a ClassNode, edited as the transformers edit, written back and run in a
 * fresh class loader; and a class remapped through the remapping visitors.
 */
class BytecodeClassEditTest {

	static byte[] bytesOf(String name) throws Exception {
		// Binary names map to resource paths, so "miteren.BytecodeSample$Inner" is read from
		// "/miteren/BytecodeSample$Inner.class".
		try (InputStream in = BytecodeClassEditTest.class.getResourceAsStream("/" + name.replace('.', '/') + ".class")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	/** Loads the given classes (binary name to bytes) with only the JDK behind them. */
	static Class<?> load(String name, Map<String, byte[]> classes) throws Exception {
		// A null parent means loadClass asks only the bootstrap loader before findClass, so every
		// non-JDK name must be in classes; a missing name ends in ClassNotFoundException.
		return new ClassLoader(null) {
			@Override
			protected Class<?> findClass(String n) throws ClassNotFoundException {
				byte[] b = classes.get(n);
				if (b == null)
					throw new ClassNotFoundException(n);
				// loadClass first checks findLoadedClass, so each name is defined once even when
				// several classes refer to it.
				return defineClass(n, b, 0, b.length);
			}
		}.loadClass(name);
	}

	static Class<?> load(byte[] bytes) throws Exception {
		Map<String, byte[]> classes = new HashMap<>();
		// Single-class form: the bytes are defined under the sample's own name.
		classes.put("miteren.BytecodeSample", bytes);
		return load("miteren.BytecodeSample", classes);
	}

	static Object call(Class<?> c, String name, Object... args) throws Exception {
		// The first declared method with that name is invoked with a null receiver, so only static
		// methods work and overloads are not told apart.
		for (Method m : c.getDeclaredMethods())
			if (m.getName().equals(name))
				return m.invoke(null, args);
		throw new NoSuchMethodException(name);
	}

	static ClassMethodWriter method(ClassNode node, String name) {
		// An AssertionError carrying the name is thrown when no method matches, which fails the
		// test at once.
		for (Object m : node.methods)
			if (((ClassMethodWriter) m).name.equals(name))
				return (ClassMethodWriter) m;
		throw new AssertionError(name);
	}

	@Test
	void unchangedRoundTripLoadsAndRuns() throws Exception {
		ClassNode node = CodeUtil.readClass(bytesOf("miteren.BytecodeSample"));
		// outerClass holds the class's own internal name after readClass.
		assertEquals("miteren/BytecodeSample", node.outerClass);
		Class<?> c = load(CodeUtil.writeClass(node, (byte[]) null));
		// A distinct Class object shows the bytes were defined anew and not taken from the test
		// classpath.
		assertNotSame(BytecodeSample.class, c);
		assertEquals(1, call(c, "value"));
		assertEquals(8, call(c, "twice", 4));
		// Traced through branches: 1 gives 11 from the first switch; 100 gives 100; 7 falls to -1;
		// 5000 gives -1 plus the lambda's value() + 1 = 2, so 1; -3 gives -1, then the throw and
		// catch set -2.
		assertEquals(11, call(c, "branches", 1));
		assertEquals(100, call(c, "branches", 100));
		assertEquals(-1, call(c, "branches", 7));
		assertEquals(1, call(c, "branches", 5000));
		assertEquals(-2, call(c, "branches", -3));
	}

	/** Parts the compiled sample lacks: an unknown attribute, a visible annotable parameter count. */
	@Test
	void unknownAttributeAndParameterCountKeepTheirBytes() {
		NameNode attribute = new NameNode("MiterenSample");
		attribute.data = new byte[] { 1, 2, 3 };
		org.objectweb.asm.ClassWriter writer = new org.objectweb.asm.ClassWriter(0);
		// Access 1025 is public and abstract, so the class and run need no code, and
		// ClassWriter(0) computes no frames or maxima.
		writer.visit(52, 1025, "miteren/AttributeSample", null, "java/lang/Object", null);
		writer.visitAttribute(CodeUtil.toAsmAttribute(attribute));
		org.objectweb.asm.MethodVisitor mv = writer.visitMethod(1025, "run", "(II)V", null, null);
		mv.visitAnnotableParameterCount(1, true);
		mv.visitParameterAnnotation(0, "Ljava/lang/Deprecated;", true).visitEnd();
		mv.visitEnd();
		writer.visitEnd();
		ClassNode node = CodeUtil.readClass(writer.toByteArray());
		// The unknown attribute comes back as the first entry of invisibleClassAnnotations,
		// keeping its name and its three bytes.
		NameNode read = (NameNode) node.invisibleClassAnnotations.get(0);
		assertEquals("MiterenSample", read.key);
		assertArrayEquals(attribute.data, read.data);
		// The class is written again unchanged, and the bytes must equal the ASM output exactly,
		// including the annotable parameter count.
		assertArrayEquals(writer.toByteArray(), CodeUtil.writeClass(node, (byte[]) null));
	}

	@Test
	void editsGiveTheEditedBehaviour() throws Exception {
		ClassNode node = CodeUtil.readClass(bytesOf("miteren.BytecodeSample"));

		// insert before: value() gets POP, ICONST_5 before its IRETURN
		ClassMethodWriter value = method(node, "value");
		AbstractInsnNode ret = null;
		// Walking from first along prev visits the code in order, so ret ends as the last IRETURN
		// (172).
		for (AbstractInsnNode insn = value.code.first; insn != null; insn = insn.prev)
			if (insn.opcode == 172)
				ret = insn;
		// POP (87) then ICONST_5 (8) go before the return, dropping the 1 and returning 5.
		CodeUtil.insert(value.code, ret, new InsnNode(87));
		CodeUtil.insert(value.code, ret, new InsnNode(8));

		// replace a body: twice(x) becomes x * 3
		ClassMethodWriter twice = method(node, "twice");
		// The new body is ILOAD 0, ICONST_3, IMUL, IRETURN, so twice(4) becomes 12 in place of 4*2
		// + 1 - 1 = 8.
		twice.code = new Block2();
		twice.tryCatchBlocks.clear();
		twice.attributes.clear();
		CodeUtil.appendInsn(twice.code, new IntValueNode(21, 0));
		CodeUtil.appendInsn(twice.code, new InsnNode(6));
		CodeUtil.appendInsn(twice.code, new InsnNode(104));
		CodeUtil.appendInsn(twice.code, new InsnNode(172));
		twice.lineCount = 2;

		// remove a method, clear a field's final flag, retype a method descriptor
		node.methods.remove(method(node, "branches"));
		for (Object f : node.fields)
			if (((FieldInfo) f).name.equals("limit"))
				((FieldInfo) f).access &= ~Modifier.FINAL;
		// The field named owner is given the new method descriptor; the body still returns a
		// StringBuilder, which is a CharSequence.
		method(node, "make").owner = "()Ljava/lang/CharSequence;";

		Class<?> c = load(CodeUtil.writeClass(node, (byte[]) null));
		assertEquals(5, call(c, "value"));
		assertEquals(12, call(c, "twice", 4));
		assertThrows(NoSuchMethodException.class, () -> call(c, "branches", 1));
		assertFalse(Modifier.isFinal(c.getDeclaredField("limit").getModifiers()));
		assertEquals(CharSequence.class, c.getDeclaredMethod("make").getReturnType());
		assertEquals("made", call(c, "make").toString());
	}

	@Test
	void remappedClassRunsUnderItsNewNames() throws Exception {
		Map<String, String> names = new HashMap<>();
		names.put("miteren/BytecodeSample", "renamed/Sample");
		names.put("miteren/BytecodeSample$Inner", "renamed/Sample$Nested");
		NameMapper mapper = new NameMapper() {
			@Override
			public String mapTypeName(String name) {
				return names.getOrDefault(name, name);
			}

			@Override
			public String mapMethodName(String owner, String name, String desc) {
				return owner.equals("miteren/BytecodeSample") && name.equals("value") ? "one" : name;
			}

			@Override
			public String mapFieldName(String owner, String name) {
				return owner.equals("miteren/BytecodeSample") && name.equals("limit") ? "bound" : name;
			}
		};
		Map<String, byte[]> classes = new HashMap<>();
		for (String name : new String[] {"miteren.BytecodeSample", "miteren.BytecodeSample$Inner"}) {
			ClassBuilder builder = new ClassBuilder((byte) 0);
			// Each class is read through WrappingVisitor, which applies the mapper, into a fresh
			// ClassBuilder; Inner is needed too, because innerName calls it.
			CodeUtil.accept(new ClassFileReader(bytesOf(name)), new WrappingVisitor(builder, mapper), 0);
			// The map's key is the internal name, and the result is turned back into a binary name
			// such as "renamed.Sample$Nested" for the loader.
			String mapped = names.get(name.replace('.', '/')).replace('/', '.');
			classes.put(mapped, CodeUtil.toBytes(builder));
		}
		Class<?> c = load("renamed.Sample", classes);
		assertEquals(1, call(c, "one"));
		// twice(4) still gives 8, so its call to value was renamed to one at the call site as
		// well.
		assertEquals(8, call(c, "twice", 4));
		assertEquals(1, call(c, "branches", 5));
		// A non-null bound shows the static initializer wrote the renamed field.
		assertNotNull(c.getDeclaredField("bound").get(null));
		assertEquals("inner", call(c, "innerName"));
	}
}
