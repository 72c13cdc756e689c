package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import miteren.launch.ClassOrigin;
import miteren.launch.Launcher;
import miteren.launch.LauncherUtil;

import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Deobfuscation as the program runs it: an SRG file named by the dev property, read by
 * ResourceLoader.loadDeobfMappings, classes remapped by ObfuscationTransformer (MappingRemapper),
 * super types read from the launch loader's sources; and the name queries built on the maps.
 */
class PipelineRemapTest {
	static final String SRG = String.join("\n",
			"PK: miteren miteren",
			"CL: miteren/PipelineSample miteren/PipelineRenamed",
			"CL: miteren/PipelineSampleChild miteren/PipelineRenamedChild",
			"FD: miteren/PipelineSample/a miteren/PipelineRenamed/field_1_count",
			"MD: miteren/PipelineSample/b (I)I miteren/PipelineRenamed/func_2_add (I)I",
			"MD: miteren/PipelineSample/c ()Ljava/lang/String; miteren/PipelineRenamed/func_3_run ()Ljava/lang/String;",
			"MD: miteren/PipelineSampleChild/d ()I miteren/PipelineRenamedChild/func_4_twice ()I", "");

	@BeforeAll
	static void loadMappings(@TempDir Path dir) throws Exception {
		// the launcher's loader, with the test classes as the game's source
		LauncherUtil loader = new LauncherUtil(Collections.emptySet());
		// The test classes become a game (MC) source, so the remapper can read the super types of
		// the samples from the launch loader.
		LauncherUtil.addUrl(loader, PipelineSample.class.getProtectionDomain().getCodeSource().getLocation(), ClassOrigin.MC);
		setLoader(loader);
		Path srg = Files.write(dir.resolve("srg-mcp.srg"), SRG.getBytes("UTF-8"));
		// Only the property is cleared afterwards; the maps it loaded stay for every test in this
		// class.
		System.setProperty("net.minecraftforge.gradle.GradleStart.srg.srg-mcp", srg.toString());
		try {
			ResourceLoader.loadDeobfMappings();
		} finally {
			System.clearProperty("net.minecraftforge.gradle.GradleStart.srg.srg-mcp");
		}
	}

	@AfterAll
	static void dropLoader() throws Exception {
		// The loader is static state, so it is dropped for the test classes that run later.
		setLoader(null);
	}

	static void setLoader(LauncherUtil loader) throws Exception {
		Field field = Launcher.class.getDeclaredField("loader");
		field.setAccessible(true);
		field.set(null, loader);
	}

	@Test
	void remappedClassesLoadAndRunUnderTheirNewNames() throws Exception {
		Map<String, byte[]> classes = new HashMap<>();
		for (String name : new String[] { "miteren.PipelineSample", "miteren.PipelineSampleChild" }) {
			// Keyed by the mapped name, but transformed from the bytes of the original name.
			String mapped = ObfuscationTransformer.INSTANCE.remapClassName(name);
			classes.put(mapped, ObfuscationTransformer.INSTANCE.transform(name, mapped, BytecodeClassEditTest.bytesOf(name)));
		}
		// Sorted because HashMap key order is unspecified.
		assertEquals(Arrays.asList("miteren.PipelineRenamed", "miteren.PipelineRenamedChild"), Arrays.asList(classes.keySet().stream().sorted().toArray()));

		Class<?> renamed = BytecodeClassEditTest.load("miteren.PipelineRenamed", classes);
		// 20 + (20 + 2): the child's call and field read reach the renamed super members
		java.lang.reflect.Method run = renamed.getDeclaredMethod("func_3_run");
		run.setAccessible(true);
		assertEquals("42", run.invoke(null));
		assertNotNull(renamed.getDeclaredField("field_1_count"));
		assertNotNull(renamed.getDeclaredMethod("func_2_add", int.class));
		Class<?> child = BytecodeClassEditTest.load("miteren.PipelineRenamedChild", classes);
		assertEquals("miteren.PipelineRenamed", child.getSuperclass().getName());
		assertNotNull(child.getDeclaredMethod("func_4_twice"));
		// The old name is gone from the renamed class.
		assertThrows(NoSuchMethodException.class, () -> renamed.getDeclaredMethod("b", int.class));
	}

	@Test
	void nameQueries() throws Exception {
		ObfuscationTransformer t = ObfuscationTransformer.INSTANCE;
		// class names both ways, nested classes through their outer class, others unchanged
		assertEquals("miteren.PipelineRenamed$Inner$1", t.remapClassName("miteren.PipelineSample$Inner$1"));
		assertEquals("miteren.PipelineSample$Inner", t.unmapClassName("miteren.PipelineRenamed$Inner"));
		assertEquals("java.lang.String", t.remapClassName("java.lang.String"));
		// members: own, inherited through the super class read from the loader, and unmapped
		assertEquals("func_2_add", t.mapMethodName("miteren/PipelineSampleChild", "b", "(I)I"));
		assertEquals("field_1_count", t.mapFieldName("miteren/PipelineSampleChild", "a"));
		assertEquals("b", t.mapMethodName("miteren/PipelineSample", "b", "(J)I"));
		assertEquals("toString", t.mapMethodName("java/lang/Object", "toString", "()Ljava/lang/String;"));
		// names already in the target form are not looked up
		assertEquals("func_9_x", t.mapMethodName("miteren/PipelineSample", "func_9_x", "()V"));
		assertTrue(ResourceLoader.hasMappings());
		// Forge's remapper sees the maps grouped by owner
		Field methods = FMLDeobfuscatingRemapper.class.getDeclaredField("rawMethodMaps");
		Field fields = FMLDeobfuscatingRemapper.class.getDeclaredField("rawFieldMaps");
		methods.setAccessible(true);
		fields.setAccessible(true);
		Map<String, Map<String, String>> byOwner = (Map) methods.get(FMLDeobfuscatingRemapper.INSTANCE);
		// Forge keys methods as name directly followed by descriptor.
		assertEquals("func_2_add", byOwner.get("miteren/PipelineSample").get("b(I)I"));
		assertEquals("func_4_twice", byOwner.get("miteren/PipelineSampleChild").get("d()I"));
		byOwner = (Map) fields.get(FMLDeobfuscatingRemapper.INSTANCE);
		// Fields are keyed as name ":" descriptor; FD lines carry no descriptor, so that part
		// reads "null".
		assertEquals(Collections.singletonMap("a:null", "field_1_count"), byOwner.get("miteren/PipelineSample"));
	}

	@Test
	void commonSuperClassWalksTheHierarchy() {
		assertEquals("miteren/PipelineSample", ResourceLoader.commonSuperClass("miteren/PipelineSampleChild", "miteren/PipelineSample"));
		// PipelineSided extends only Object, so the walk ends there.
		assertEquals("java/lang/Object", ResourceLoader.commonSuperClass("miteren/PipelineSampleChild", "miteren/PipelineSided"));
		// siblings: the first one's superclass is a direct super type of the second
		assertEquals("miteren/PipelineSample", ResourceLoader.commonSuperClass("miteren/PipelineSampleChild", "miteren/PipelineSampleSibling"));
	}
}
