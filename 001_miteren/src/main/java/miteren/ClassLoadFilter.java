package miteren;

import miteren.launch.ClassNameFilter;

/**
 * The classes the launch loader defines without passing them through its transformers: the mod's
 * own, its bundled ASM among them. The transformers run on these classes, so transforming them
 * would load them while they load. The legacy Tweaker is let through: Forge runs it as a mod's
 * tweaker, so it needs the LaunchClassLoader retyping as any other tweaker does.
 */
public final class ClassLoadFilter implements ClassNameFilter {
	public boolean matches(String unmappedName) {
		// Both prefixes end in a dot, so "miteren.legacy.Tweaker" passes through the transformers
		// but "miteren.legacyX" does not.
		return unmappedName.startsWith("miteren.") && !unmappedName.startsWith("miteren.legacy.");
	}
}
