package miteren;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import miteren.launch.ClassOrigin;

/**
 * Visitor hook for every class of the game, Forge and mods: reads and writes of
 * BlockStateContainer's property table field go through MethodRedirectVisitor. One instance serves
 * every class, so wrapVisitor locks it and check unlocks it (as ObjectHolderRemapper).
 */
final class LockedClassTransformer extends BaseClassTransformer implements ClassTransformerHook {
	public boolean patched;
	private final Lock lock = new ReentrantLock();
	private final MethodRedirectVisitor redirect = new MethodRedirectVisitor(this);

	@Override
	public boolean accepts(String className, ClassOrigin target, boolean hasBytes) {
		return hasBytes && TransformFilter.matches(className, target);
	}

	@Override
	public ClassInfo wrapVisitor(String className, ClassInfo parent) {
		// Held until check runs, so delegate and patched serve one class at a time. Check must
		// unlock on the same thread, or ReentrantLock throws.
		lock.lock();
		delegate = parent;
		return this;
	}

	@Override
	public AttributeWriter visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
		AttributeWriter next = super.visitMethod(access, name, desc, signature, exceptions);
		if (next == null)
			return null;
		// One redirect visitor is reused, with its delegate swapped for each method, so methods
		// must be visited one at a time.
		redirect.delegate = next;
		return redirect;
	}

	@Override
	public boolean check() {
		boolean r = patched;
		// Cleared before unlocking, so the next class starts with no change reported.
		patched = false;
		lock.unlock();
		return r;
	}
}
