package miteren;

import java.nio.ByteBuffer;

import com.google.common.collect.ImmutableTable;

import miteren.launch.ClassOrigin;
import miteren.launch.Launcher;
import miteren.launch.LauncherUtil;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Runs inside the launch loader, as FcBootstrap.init and GameBootstrap.bootstrap do: the chain is
 * set up, then the sample classes load through it.
 */
public class TransformerSamples {
	public static String run() throws Exception {
		LauncherUtil loader = Launcher.getLoader();
		loader.addTransformer(new ClassTransformer2());
		Asm.registerGlobal(new LockedClassTransformer());
		loader.registerTransformers(new TransformerRegistry());
		// Registered by name, and the loader creates the transformer.
		LaunchHooks.registerTransformer("miteren.TransformerLaunchWrapperSample");

		// a class no hook takes comes back as the same buffer
		ByteBuffer plain = ByteBuffer.wrap(loader.getClassBytes("miteren.TransformerLwTarget"));
		// LIBRARY origin with no registration gives back the same buffer.
		boolean same = new ClassTransformer2().transform("miteren.TransformerLwTarget", "miteren.TransformerLwTarget", plain, ClassOrigin.LIBRARY) == plain;
		// Expected "1,transformed,true": read() sees getPropertyValueTable's single cell instead
		// of the empty field.
		return new TransformerTableHolder().read().size() + "," + TransformerLwTarget.value() + "," + same;
	}
}

/** Its property table field is reached through getPropertyValueTable once LockedClassTransformer ran. */
class TransformerTableHolder {
	/**
	 * Empty, so size 1 can only come from the redirected read.
	 */
	ImmutableTable field_177238_c = ImmutableTable.of();

	ImmutableTable getPropertyValueTable() {
		return ImmutableTable.of("row", "column", "value");
	}

	ImmutableTable read() {
		return field_177238_c;
	}
}

class TransformerLwTarget {
	static String value() {
		return "plain";
	}
}

/** A LaunchWrapper transformer as a mod registers one: it rewrites one string of TransformerLwTarget. */
class TransformerLaunchWrapperSample implements IClassTransformer {
	@Override
	public byte[] transform(String name, String transformedName, byte[] bytes) {
		// Compares transformedName; every other class passes through as given.
		if (!transformedName.equals("miteren.TransformerLwTarget"))
			return bytes;
		// With flags 0, ASM computes neither maxs nor frames; swapping one string constant for
		// another changes neither.
		org.objectweb.asm.ClassWriter writer = new org.objectweb.asm.ClassWriter(0);
		new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9, writer) {
			@Override
			public MethodVisitor visitMethod(int access, String n, String desc, String signature, String[] exceptions) {
				return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, n, desc, signature, exceptions)) {
					@Override
					public void visitLdcInsn(Object value) {
						// Only the constant "plain" changes; every other constant passes
						// unchanged.
						super.visitLdcInsn("plain".equals(value) ? "transformed" : value);
					}
				};
			}
		}, 0);
		return writer.toByteArray();
	}
}
