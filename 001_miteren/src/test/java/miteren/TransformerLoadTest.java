package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import miteren.launch.ClassOrigin;
import miteren.launch.LauncherUtil;

import org.junit.jupiter.api.Test;

/**
 * The transformers as the launch loader runs them: ClassTransformer2 added to the loader, a
 * visitor hook joined to its chain by Asm.registerGlobal, TransformerRegistry given to
 * registerTransformers and a LaunchWrapper transformer registered through LaunchHooks.
 */
class TransformerLoadTest {
	@Test
	void classesLoadThroughTheChainWithEachEditApplied() throws Exception {
		LauncherUtil loader = new LauncherUtil(Collections.emptySet());
		// TransformerSamples sits in an MC source, so it loads through the launch loader and its
		// transformers rather than from the test loader.
		LauncherUtil.addUrl(loader, location(CodeUtil.class), ClassOrigin.FC);
		LauncherUtil.addUrl(loader, location(TransformerSamples.class), ClassOrigin.MC);
		// LaunchWrapper, Guava and ASM come from their own jars as LIBRARY, so classes linked from
		// inside the launch loader resolve there.
		for (Class<?> c : new Class<?>[] { net.minecraft.launchwrapper.IClassTransformer.class, com.google.common.collect.ImmutableTable.class, org.objectweb.asm.ClassReader.class })
			LauncherUtil.addUrl(loader, location(c), ClassOrigin.LIBRARY);
		// Launcher.getLoader inside run returns this loader.
		PipelineRemapTest.setLoader(loader);
		try {
			// Called by reflection because a direct call would use the test loader's copy, which
			// never went through the chain.
			Object result = Class.forName("miteren.TransformerSamples", true, loader).getMethod("run").invoke(null);
			// table read through getPropertyValueTable (1 cell), string changed by the LaunchWrapper
			// transformer, untouched class returned as it came
			assertEquals("1,transformed,true", result);
		} finally {
			PipelineRemapTest.setLoader(null);
		}
	}

	static java.net.URL location(Class<?> c) {
		return c.getProtectionDomain().getCodeSource().getLocation();
	}
}
