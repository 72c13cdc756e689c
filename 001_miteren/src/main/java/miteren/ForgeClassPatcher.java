/*
 * Rewrites the bytecode of specific launch-wrapper, Forge and ASM classes as they load, choosing
 * the edit by exact class name in transform. Null data and all other names pass through. Each case
 * reads the buffer into a ClassNode with CodeUtil, edits instruction lists, fields or flags, and
 * writes it back, in some cases through an ObjectHolderRemapper. Several cases do nothing unless
 * modernJava is true. Launch and LaunchClassLoader are pointed at the loader from LaunchHooks and
 * retyped to LauncherUtil, and other cases route final-field and Java version checks through
 * LaunchHooks.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ForgeClassPatcher implements miteren.launch.BufferTransformer {

	static final boolean assertionsOff = !ForgeClassPatcher.class.desiredAssertionStatus();
	
	/**
	 * Descriptor of the replacement launch class loader.
	 */
	public static final String launchDescriptor;
	
	/**
	 * Descriptor of the annotation added to fields whose final flag gets cleared.
	 */
	public static final String helperDescriptor = "Lmiteren/FieldMarker;";
	
	/**
	 * Internal name of the replacement launch class loader.
	 */
	public static final String launchClassName = miteren.launch.LauncherUtil.class.getName().replace('.', '/');
	
	/**
	 * True unless the Java specification version has the legacy "1.x" form.
	 */
	public static final boolean modernJava;
	
	static {
		// For example, the internal name miteren/launch/LauncherUtil gives
		// "Lmiteren/launch/LauncherUtil;".
		launchDescriptor = new StringBuilder("L").append(launchClassName).append(";").toString();
		
		String version;
		// A null value, any length other than three, or no "1." prefix all count as modern. So
		// "1.8" is legacy, while "11" and "17" are modern.
		modernJava = (version = System.getProperty("java.specification.version")) == null || version.length() != 3 ||
				!version.startsWith("1.");
	}
	
	/**
	 * Identity mapping: the name comes back unchanged, and unmapName does the same.
	 */
	public final String mapName(String value) {
		return value;
	}
	
	public final String unmapName(String value) {
		return value;
	}
	
	@Override
	public final ByteBuffer transform(String name, String displayName, ByteBuffer data, miteren.launch.ClassOrigin handler) {
		// Null input yields null rather than a rewritten class.
		if (data == null)
			return null;
		
		switch (name) {
			case "net.minecraft.init.Blocks":
			case "net.minecraft.init.Items": {
				if (!modernJava)
					return data;
				
				ClassNode node = CodeUtil.readClass(data);
				
				int changed = 0;
				boolean classMarked = CodeUtil.hasMarkerAnnotation(node.visibleClassAnnotations);
				for (FieldInfo field : (List<FieldInfo>) node.fields) {
					// static final fields only
					if ((field.access & 0x18) != 0x18)
						continue;
					
					// If the class is marked, public fields are opened unless they carry the
					// marker themselves; if it is unmarked, only fields carrying the marker are
					// opened. The marker is looked up in field.exceptions, the list FieldInfo
					// fills with visible annotations.
					boolean open = false;
					if (classMarked)
						open = ((field.access & 1) != 0) && !CodeUtil.hasMarkerAnnotation(field.exceptions);
					else
						open = CodeUtil.hasMarkerAnnotation(field.exceptions);
					
					if (open) {
						changed = 1;
						// Clear the final flag.
						field.access ^= 0x10;
						// In a marked class each opened field also gets the helper annotation. The
						// XOR above only clears the bit because the filter guaranteed it was set.
						if (classMarked) {
							if (field.exceptions == null)
								field.exceptions = new ArrayList<>(1);
							field.exceptions.add(new AnnotationValueCollector(helperDescriptor));
						}
					}
				}
				
				// changed is nonzero only if some field changed. Untouched classes keep their
				// original bytes.
				if (changed != 0)
					return CodeUtil.writeClass(node, data);
				
				return data;
			}
			
			case "net.minecraft.launchwrapper.Launch": {
				ClassNode node = CodeUtil.readClass(data);
				ClassMethodWriter method = CodeUtil.findMethod(node, "<init>");
				
				// Stage 0 skips to the first INVOKESPECIAL. Stage 1 removes everything up to the
				// first PUTSTATIC, which is retyped to store the cast result of LaunchHooks.getLoader.
				// Stage 2 skips to the next PUTSTATIC. Stage 3 removes everything up to and
				// including the next INVOKEVIRTUAL.
				int stageNo = 0;
				
				// All removals and insertions go through this iterator so its position stays valid
				// while the list changes.
				ListIterator<AbstractInsnNode> list = new InsnListIterator(method.code, 0);
				while (list.hasNext()) {
					AbstractInsnNode insn = list.next();
					
					if (stageNo == 0) {
						if (insn.opcode == 183) // INVOKESPECIAL
							stageNo = 1;
						
						continue;
					} else if (stageNo == 1) {
						if (insn.opcode == 179) { // PUTSTATIC
							((MemberInsn) insn).desc = launchDescriptor;
							
							// Stepping back places the cursor before the PUTSTATIC, so the call
							// and CHECKCAST are inserted ahead of it. next() then passes the
							// PUTSTATIC again so it is not handled twice.
							list.previous();
							list.add(CodeUtil.staticCall("miteren/LaunchHooks/getLoader", "()Ljava/lang/ClassLoader;"));
							list.add(new TypeInsn(192, launchClassName)); // CHECKCAST
							list.next();
							
							stageNo = 2;
						} else
							list.remove();
						
						continue;
					} else if (stageNo == 2) {
						if (insn.opcode == 179) // PUTSTATIC
							stageNo = 3;
						
						continue;
					} else if (stageNo == 3) {
						// The INVOKEVIRTUAL is removed too, before the loop stops.
						list.remove();
						if (insn.opcode == 182) // INVOKEVIRTUAL
							break;
						
						continue;
					} else
						continue;
				}
				
				method.attributes = null;
				// access holds max locals: only this is left.
				method.access = 1;
				
				method = CodeUtil.findMethod(node, "launch");
				// The verifyJarSignature call goes at the head of launch's code, ahead of its
				// first instruction.
				CodeUtil.insert(method.code, method.code.first, CodeUtil.staticCall("miteren/LaunchHooks/verifyJarSignature", "()V"));
				
				// Retype the classLoader field.
				CodeUtil.findField(node, "classLoader").descriptor = launchDescriptor;
				
				return CodeUtil.writeClassWith(node, new ObjectHolderRemapper(), data);
			}
			
			case "net.minecraft.launchwrapper.ITweaker": {
				// Swap the LaunchClassLoader type in the method descriptor.
				
				ClassNode node = CodeUtil.readClass(data);
				ClassMethodWriter method = CodeUtil.findMethod(node, "injectIntoClassLoader");
				method.owner = method.owner.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", launchDescriptor);
				
				return CodeUtil.writeClass(node, data);
			}
			
			case "net.minecraft.launchwrapper.AlphaVanillaTweaker":
			case "net.minecraft.launchwrapper.IndevVanillaTweaker":
			case "net.minecraft.launchwrapper.VanillaTweaker": {
				// These tweakers get no instruction edits; they are only rewritten through an
				// ObjectHolderRemapper.
				return CodeUtil.writeClassWith(CodeUtil.readClass(data), new ObjectHolderRemapper(), data);
			}
			
			case "net.minecraft.launchwrapper.LaunchClassLoader": {
				
				// Replace the constructor body with
				//     super(new URL[0], LaunchHooks.getLoader());
				// and drop every other method.
				
				ByteBuffer orig = data;
				ClassNode node = CodeUtil.readClass(data);
				
				ClassMethodWriter method = CodeUtil.findMethod(node, "<init>");
				// The new body pushes this, an empty URL array and the loader from LaunchHooks,
				// then calls the URLClassLoader constructor.
				CodeUtil.clear(method.code);
				
				CodeUtil.appendInsn(method.code, new IntValueNode(25, 0)); // ALOAD 0
				
				CodeUtil.appendInsn(method.code, new InsnNode(3)); // ICONST_0
				CodeUtil.appendInsn(method.code, new TypeInsn(189, "java/net/URL")); // ANEWARRAY
				
				CodeUtil.appendInsn(method.code, CodeUtil.staticCall("miteren/LaunchHooks/getLoader", "()Ljava/lang/ClassLoader;"));
				
				CodeUtil.appendInsn(method.code, new MethodInvokeInsn(183,
						"java/net/URLClassLoader", "<init>", "([Ljava/net/URL;Ljava/lang/ClassLoader;)V", false));
				
				CodeUtil.appendInsn(method.code, new InsnNode(177)); // RETURN
				
				// access holds max locals (this and the URL array), lineCount max stack.
				method.access = 2;
				method.lineCount = 3;
				method.attributes = null;
				
				// Filter all methods aside from the constructor.
				Iterator<ClassMethodWriter> list = node.methods.iterator();
				// Methods are compared by identity, so only the rebuilt constructor survives.
				while (list.hasNext()) {
					ClassMethodWriter m = list.next();
					if (m != method)
						list.remove();
				}
				
				return CodeUtil.writeClass(node, orig);
			}
			
			case "net.minecraftforge.fml.relauncher.CoreModManager": {
				// Remove everything from the first GETSTATIC up to the Method.invoke call and the instruction after it.
				ClassNode node = CodeUtil.readClass(data);
				ClassMethodWriter method = CodeUtil.findMethod(node, "handleCascadingTweak");
				
				// Instructions before the first GETSTATIC stay. From that GETSTATIC on, everything
				// is removed until the Method.invoke call.
				int stageNo = 0;
				
				ListIterator<AbstractInsnNode> list = new InsnListIterator(method.code, 0);
				while (list.hasNext()) {
					AbstractInsnNode insn = list.next();
					
					if (stageNo == 0) {
						if (insn.opcode != 178) // GETSTATIC
							continue;
						// The GETSTATIC falls through to the removal below, so it goes as well.
						stageNo = 1;
					} else {
						MethodInvokeInsn virt;
						if (insn.opcode == 182 && (virt = (MethodInvokeInsn) insn).owner.equals
								("java/lang/reflect/Method") && virt.methodName.equals("invoke")) {
							// Removes the invoke call, then steps to and removes the single
							// instruction after it, and stops.
							list.remove();
							list.next();
							list.remove();
							break;
						}
					}
					list.remove();
				}
				
				return CodeUtil.writeClass(node, data);
			}
			
			case "net.minecraftforge.fml.common.Loader": {
				// Replace the getClass() based class loader lookup with Launch.classLoader.
				ClassNode node = CodeUtil.readClass(data);
				ClassMethodWriter method = CodeUtil.findMethod(node, "<init>");
				
				int stageNo = 0;
				
				ListIterator<AbstractInsnNode> list = new InsnListIterator(method.code, 0);
				while (list.hasNext()) {
					AbstractInsnNode insn = list.next();
					if (stageNo == 0) {
						if (insn.opcode == 182 &&
								((MethodInvokeInsn) insn).methodName.equals("getClass")) {
							stageNo = 1;
							// After removing the getClass call, previous() steps back so the next
							// pass sees, and removes, the instruction just before it.
							list.remove();
							list.previous();
						}
					} else {
						// Everything up to the first INVOKESPECIAL is removed, and a GETSTATIC of
						// Launch.classLoader, typed with launchDescriptor, is placed at that call.
						if (insn.opcode == 183) {
							CodeUtil.insert(method.code, insn, new MemberInsn
									(178, "net/minecraft/launchwrapper/Launch", "classLoader", launchDescriptor));
							break;
						} else
							list.remove();
					}
				}
				
				method.attributes = null;
				return CodeUtil.writeClass(node, data);
			}
			
			case "net.minecraftforge.common.util.EnumHelper": {
				if (!modernJava)
					return data;
				
				ClassNode node = CodeUtil.readClass(data);
				
				// The static initializer is dropped entirely.
				node.methods.remove(CodeUtil.findMethod(node, "<clinit>"));
				
				// Make testEnum a no-op.
				ClassMethodWriter method = CodeUtil.findMethod(node, "testEnum");
				CodeUtil.resetMethod(method);
				CodeUtil.appendInsn(method.code, new InsnNode(177));
				
				// field.setAccessible(true); field.set(target, value);
				method = CodeUtil.findMethod(node, "setFailsafeFieldValue");
				CodeUtil.resetMethod(method);
				
				// Locals 0, 1 and 2 are used as the field, target and value.
				CodeUtil.appendInsn(method.code, new IntValueNode(25, 0));
				CodeUtil.appendInsn(method.code, new InsnNode(4)); // ICONST_1
				CodeUtil.appendInsn(method.code, new MethodInvokeInsn(182, "java/lang/reflect/Field", "setAccessible",
						"(Z)V", false));
				
				CodeUtil.appendInsn(method.code, new IntValueNode(25, 0));
				CodeUtil.appendInsn(method.code, new IntValueNode(25, 1));
				CodeUtil.appendInsn(method.code, new IntValueNode(25, 2));
				CodeUtil.appendInsn(method.code, new MethodInvokeInsn(182, "java/lang/reflect/Field", "set",
						"(Ljava/lang/Object;Ljava/lang/Object;)V", false));
				
				CodeUtil.appendInsn(method.code, new InsnNode(177));
				
				// Max stack is 3, for the field, target and value pushed before Field.set.
				method.lineCount = 3;
				
				// With the static initializer gone, isSetup gets the constant 1 through its field
				// value.
				CodeUtil.findField(node, "isSetup").defaultValue = 1;
				
				return CodeUtil.writeClass(node, data);
			}
			
			case "net.minecraftforge.registries.ObjectHolderRef$FinalFieldHelper": {
				if (!modernJava)
					return data;
				
				ClassNode node = CodeUtil.readClass(data);
				ClassMethodWriter method = CodeUtil.findMethod(node, "makeWritable");
				
				CodeUtil.resetMethod(method);
				// Max stack is 1: the field is pushed, then replaced by the returned field.
				method.lineCount = 1;
				
				// makeWritable returns what LaunchHooks.makeWritable gives for the field in local 0.
				CodeUtil.appendInsn(method.code, new IntValueNode(25, 0));
				CodeUtil.appendInsn(method.code, CodeUtil.staticCall("miteren/LaunchHooks/makeWritable", "(Ljava/lang/reflect/Field;)Ljava/lang/reflect/Field;"));
				CodeUtil.appendInsn(method.code, new InsnNode(176)); // ARETURN
				
				method = CodeUtil.findMethod(node, "setField");
				CodeUtil.resetMethod(method);
				
				// Max stack is 3, for the three arguments passed to LaunchHooks.setField.
				method.lineCount = 3;
				
				CodeUtil.appendInsn(method.code, new IntValueNode(25, 0));
				CodeUtil.appendInsn(method.code, new IntValueNode(25, 1));
				CodeUtil.appendInsn(method.code, new IntValueNode(25, 2));
				CodeUtil.appendInsn(method.code,
						CodeUtil.staticCall("miteren/LaunchHooks/setField", "(Ljava/lang/reflect/Field;Ljava/lang/Object;Ljava/lang/Object;)V"));
				CodeUtil.appendInsn(method.code, new InsnNode(177));
				
				return CodeUtil.writeClass(node, data);
			}
			
			case "net.minecraftforge.registries.ObjectHolderRegistry": {
				if (!modernJava)
					return data;
				
				ClassNode node = CodeUtil.readClass(data);
				ClassMethodWriter method = CodeUtil.findMethod(node, "scanClassForFields");
				
				ListIterator<AbstractInsnNode> list = new InsnListIterator(method.code, 0);
				while (list.hasNext()) {
					AbstractInsnNode insn = list.next();
					
					if (insn.opcode != 184) // INVOKESTATIC
						continue;
					
					MethodInvokeInsn call = (MethodInvokeInsn) insn;
					if (!call.methodName.equals("isFinal"))
						continue;
					
					// set swaps the isFinal call for LaunchHooks.isFinal. The two previous() calls
					// return the swapped call and then the instruction before it, which becomes
					// ALOAD 9, so local 9 is passed.
					list.set(CodeUtil.staticCall("miteren/LaunchHooks/isFinal", "(Ljava/lang/reflect/Field;)Z"));
					list.previous();
					list.previous();
					list.set(new IntValueNode(25, 9));
					
					// Only the first isFinal call is changed.
					break;
				}
				
				return CodeUtil.writeClass(node, data);
			}
			
			case "net.minecraftforge.fml.common.asm.transformers.BlamingTransformer$VersionVisitor": {
				if (!modernJava)
					return data;
				
				ClassNode node = CodeUtil.readClass(data);
				ClassMethodWriter method = CodeUtil.findMethod(node, "visit");
				
				ListIterator<AbstractInsnNode> list = new InsnListIterator(method.code, 0);
				while (list.hasNext()) {
					AbstractInsnNode insn = list.next();
					if (insn.opcode != 184) // INVOKESTATIC
						continue;
					
					MethodInvokeInsn call = (MethodInvokeInsn) insn;
					if (!call.methodName.equals("isJavaVersionAtLeast"))
						continue;
					
					// Every isJavaVersionAtLeast call is replaced, not only the first one.
					list.set(CodeUtil.staticCall("miteren/LaunchHooks/isJavaVersionAtLeast", "(Lorg/apache/commons/lang3/JavaVersion;)Z"));
				}
				
				return CodeUtil.writeClass(node, data);
			}
			
			case "net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer": {
				ClassNode node = CodeUtil.readClass(data);
				ClassMethodWriter method = CodeUtil.findMethod(node, "<init>");
				
				boolean replace = false;
				
				ListIterator<AbstractInsnNode> list = new InsnListIterator(method.code, 0);
				while (list.hasNext()) {
					AbstractInsnNode insn = list.next();
					// Instructions up to and including the first INVOKESPECIAL are kept.
					if (!replace) {
						if (insn.opcode == 183) // INVOKESPECIAL
							replace = true;
						continue;
					}
					
					// After it, every instruction that is not a ValueTree is removed, including
					// the PUTSTATIC that ends the loop.
					if (!(insn instanceof ValueTree))
						list.remove();
					
					if (insn.opcode == 179) // PUTSTATIC
						break;
				}
				
				// Max stack, locals and stack map frames recomputed for the shortened body (the old
				// frames still name the removed block's locals); outerClass holds the class name.
				CodeUtil.applyPatch(method, CodeUtil.buildFrame(method, node.outerClass), true);
				
				return CodeUtil.writeClass(node, data);
				
			}
			
			case "org.objectweb.asm.ClassWriter": {
				// Only getCommonSuperClass is removed, working on the raw buffer without building
				// a ClassNode.
				return CodeUtil.removeMethods(data, new String[] { "getCommonSuperClass" });
			}
		}
		
		// Class names without a case are returned unchanged.
		return data;
	}
}
