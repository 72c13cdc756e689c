package miteren;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Stands for an obfuscated game class: remapped by PipelineRemapTest. */
class PipelineSample {
	/**
	 * Base of the 42 checked by PipelineRemapTest: d() returns b(20 + 2) = 20 + 22.
	 */
	int a = 20;

	int b(int x) {
		return a + x;
	}

	static String c() {
		// Makes the parent refer to a child member, so remapping has to rename references in both
		// directions.
		return String.valueOf(new PipelineSampleChild().d());
	}
}

/** Its members are found through the super class when remapped. */
class PipelineSampleChild extends PipelineSample {
	int d() {
		return b(a + 2);
	}
}

/** The child's sibling, for the common super class. */
class PipelineSampleSibling extends PipelineSample {
}

/** A class with members for both sides: stripped by PipelineSideOnlyTest. */
class PipelineSided {
	@SideOnly(Side.CLIENT)
	static int clientField;

	@Deprecated
	@SideOnly(Side.SERVER)
	static int serverField = 2;

	static int plainField = 3;

	@SideOnly(Side.CLIENT)
	static int clientOnly() {
		return 1;
	}

	@Deprecated
	@SideOnly(Side.SERVER)
	static int serverOnly(@Deprecated int x) {
		// serverOnly(40) = 40 + serverField (2) = 42, which also shows the field's initializer
		// survived.
		return x + serverField;
	}

	static int plain() {
		return plainField;
	}
}
