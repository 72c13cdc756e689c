package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * SideTransformer as a LaunchWrapper transformer on the server side (the launch found no client
 * main): the members it keeps keep their annotations and code (the stripping itself and the
 * refusal of a class of the other side: BootLaunchTest, through the launch).
 */
class PipelineSideOnlyTest {

	@Test
	void keptMembersKeepTheirAnnotationsAndCode() throws Exception {
		// The launch found no client main, so the side is SERVER; everything below depends on
		// that.
		assertEquals("SERVER", SideTransformer.SIDE_NAME);
		byte[] bytes = new SideTransformer().transform("miteren.PipelineSided", "miteren.PipelineSided", BytecodeClassEditTest.bytesOf("miteren.PipelineSided"));
		Class<?> c = BytecodeClassEditTest.load("miteren.PipelineSided", Collections.singletonMap("miteren.PipelineSided", bytes));

		// kept members: the annotation before @SideOnly, @SideOnly with its value, parameter
		// annotations, code (SideOnly itself is not visible from the JDK-only loader)
		ClassNode node = CodeUtil.readClass(bytes);
		assertEquals("[Ljava/lang/Deprecated;, " + SideTransformer.SIDE_ONLY_DESC + "]", names(CodeUtil.findField(node, "serverField").exceptions));
		ClassMethodWriter method = CodeUtil.findMethod(node, "serverOnly");
		assertEquals("[Ljava/lang/Deprecated;, " + SideTransformer.SIDE_ONLY_DESC + "]", names(method.annotationsList));
		// Element 1 of values is a String array whose second entry is the side's constant name.
		assertEquals("SERVER", ((String[]) ((AnnotationValueCollector) method.annotationsList.get(1)).values.get(1))[1]);
		Method serverOnly = c.getDeclaredMethod("serverOnly", int.class);
		serverOnly.setAccessible(true);
		assertNotNull(serverOnly.getAnnotation(Deprecated.class));
		// The single annotation is @Deprecated on x.
		assertEquals(1, serverOnly.getParameterAnnotations()[0].length);
		assertEquals(42, serverOnly.invoke(null, 40));
		Method plain = c.getDeclaredMethod("plain");
		plain.setAccessible(true);
		// 3 comes from plainField's initializer, so the static initializer was kept.
		assertEquals(3, plain.invoke(null));
	}

	static String names(java.util.List annotations) {
		java.util.List<String> names = new java.util.ArrayList<>();
		for (Object annotation : annotations)
			names.add(((AnnotationValueCollector) annotation).name);
		return names.toString();
	}

	@Test
	void filterTakesGameForgeAndModClassesWithBytes() {
		SideTransformer t = new SideTransformer();
		assertTrue(t.accepts("a", miteren.launch.ClassOrigin.MC, true));
		assertTrue(t.accepts("a", miteren.launch.ClassOrigin.MISC, true));
		// A FORGE class that comes without bytes is refused.
		assertFalse(t.accepts("a", miteren.launch.ClassOrigin.FORGE, false));
		// A miteren class of origin FC is refused even with bytes.
		assertFalse(t.accepts("miteren.X", miteren.launch.ClassOrigin.FC, true));
		assertFalse(t.accepts("org.lwjgl.X", miteren.launch.ClassOrigin.LIBRARY, true));
	}
}
