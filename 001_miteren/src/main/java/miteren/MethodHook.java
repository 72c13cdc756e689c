package miteren;

import java.util.HashMap;
import java.util.Map;

/**
 * Asm.registerMethodHook: the method's body becomes a call of the static hook of the same
 * descriptor, with the method's arguments (the receiver is not passed), returning its result. A
 * quirk switched off (CodeUtil.disableQuirk) leaves the method as it is.
 */
final class MethodHook implements ClassTransformer {
	/** Hooks by quirk id: "owner/name" of a static method. */
	static final Map<String, String> hooks = new HashMap<>();

	static {
		hooks.put("randomthings:cwCommonSuper", "miteren/ResourceLoader/commonSuperClass");
		hooks.put("mixin:lclReflect", "miteren/Asm/isClassLoaded");
	}

	private final String id;
	private boolean applied;

	MethodHook(String id) {
		this.id = id;
	}

	@Override
	public boolean apply(ClassNode node, ClassMethodWriter method) {
		// A switched-off quirk falls through here, yet the hook still counts as applied
		// afterwards.
		if (!CodeUtil.disabledQuirks.contains(id)) {
			String hook = hooks.get(id);
			if (hook == null)
				throw new IllegalStateException("no hook " + id);
			CodeUtil.resetMethod(method);
			// locals: access flags are in maxLocals, max locals in access, max stack in lineCount
			int slot = (method.maxLocals & 8) != 0 ? 0 : 1;
			int size = 0;
			// Loading starts at slot 0 for a static method (flag 8 set), else at 1, past the
			// receiver, which is not passed. A long or double takes two slots.
			for (TypeSort arg : CodeUtil.getArgumentTypes(method.owner)) {
				CodeUtil.appendInsn(method.code, new IntValueNode(CodeUtil.loadOpcode(CodeUtil.getSort(arg)), slot));
				slot += CodeUtil.sizeOf(arg);
				size += CodeUtil.sizeOf(arg);
			}
			TypeSort result = CodeUtil.returnType(method.owner);
			CodeUtil.appendInsn(method.code, CodeUtil.staticCall(hook, method.owner));
			CodeUtil.appendInsn(method.code, CodeUtil.returnInsn(CodeUtil.getSort(result)));
			method.access = slot;
			// Example: static (JI)J gives slot 3, size 3, result 2, so max locals 3 and max stack
			// 3.
			method.lineCount = Math.max(size, CodeUtil.sizeOf(result));
		}
		// Set even when nothing changed, so canSkip holds until reset.
		applied = true;
		return true;
	}

	@Override
	public boolean canSkip() {
		return applied;
	}

	@Override
	public void reset() {
		applied = false;
	}

	@Override
	public String toString() {
		return "hook " + id;
	}
}
