package miteren;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Static hub of shared helpers that the mod's classes call. Members are grouped by the area that
 * uses them.
 */
public final class CodeUtil {

	// ---- class-file library ----

	// Reading the class-file header (ClassFileReader's constant pool scan).

	public static int readUnsignedShort(ClassFileReader reader, int offset) {
		// Big-endian u2: bytes 0x01 0x02 give 258.
		byte[] b = reader.bytes;
		return ((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF);
	}

	public static int readMajorVersion(ClassFileReader reader, int offset) {
		// The cast keeps the sign: a stored value of 0x8000 or more comes back negative.
		return (short) readUnsignedShort(reader, offset);
	}

	public static int readInt(ClassFileReader reader, int offset) {
		// Big-endian u4 from two u2; a length with the top bit set comes out as a negative int.
		return (readUnsignedShort(reader, offset) << 16) | readUnsignedShort(reader, offset + 2);
	}

	/**
	 * The Utf8 constant whose index is stored at offset; null for index 0. Decoded strings are kept
	 * in the reader's constants.
	 */
	public static String readUtf8(ClassFileReader reader, int offset, char[] buffer) {
		// Index 0 is never a valid constant pool entry, so it stands for "no constant".
		int index = readUnsignedShort(reader, offset);
		if (index == 0)
			return null;
		// Each Utf8 entry is decoded once; later reads return the same String.
		if (reader.constants[index] == null) {
			int item = reader.itemOffsets[index];
			try {
				// itemOffsets points past the tag byte, at the u2 length; readUTF reads that
				// length and then the bytes, so the stream spans length + 2 bytes.
				reader.constants[index] = new java.io.DataInputStream(new java.io.ByteArrayInputStream(reader.bytes, item, readUnsignedShort(reader, item) + 2)).readUTF();
			} catch (java.io.IOException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return (String) reader.constants[index];
	}

	/**
	 * The Class constant whose index is stored at offset, as an internal name; null for index 0.
	 */
	public static String readClassName(ClassFileReader reader, int offset, char[] buffer) {
		int index = readUnsignedShort(reader, offset);
		// A Class entry's item offset holds the index of its name's Utf8 entry, which is why
		// readUtf8 is handed that offset.
		return index == 0 ? null : readUtf8(reader, reader.itemOffsets[index], buffer);
	}

	/**
	 * Offset of the first class attribute: past the interfaces, fields and methods and the
	 * attributes_count that follows them.
	 */
	public static int readClassHeaderEnd(ClassFileReader reader) {
		// access, this_class, super_class and interfaces_count take 8 bytes, each interface 2:
		// with 3 interfaces the fields_count is at endOffset + 14.
		int offset = reader.endOffset + 8 + readUnsignedShort(reader, reader.endOffset + 6) * 2;
		// fields, then methods: each has 8 header bytes, then its attributes
		for (int part = 0; part < 2; part++) {
			// part 0 reads fields_count, part 1 methods_count.
			int count = readUnsignedShort(reader, offset);
			offset += 2;
			while (count-- > 0) {
				// A member's attributes_count follows access, name and descriptor (2 bytes each);
				// an attribute is a u2 name, a u4 length at offset + 2, then that many bytes.
				int attributes = readUnsignedShort(reader, offset + 6);
				offset += 8;
				while (attributes-- > 0)
					offset += 6 + readInt(reader, offset + 2);
			}
		}
		return offset + 2;
	}

	// Reading and writing through the bundled ASM.

	public static void accept(ClassFileReader reader, ClassInfo visitor, int flags) {
		// flags go to ASM's ClassReader.accept unchanged; ClassEvents turns ASM's events into
		// calls on visitor.
		new org.objectweb.asm.ClassReader(reader.bytes).accept(new ClassFileReader.ClassEvents(visitor), flags);
	}

	public static ClassNode readClass(byte[] data) {
		ClassNode node = new ClassNode((byte) 0);
		accept(new ClassFileReader(data), node, 0);
		return node;
	}

	public static byte[] writeClass(ClassNode node, byte[] data) {
		ClassBuilder builder = new ClassBuilder((byte) 0);
		acceptClass(node, builder);
		return toBytes(builder);
	}

	public static byte[] toBytes(ClassBuilder builder) {
		return builder.writer.toByteArray();
	}

	public static ClassNode readClass(java.nio.ByteBuffer data) {
		return readClass(toArray(data));
	}

	public static java.nio.ByteBuffer writeClass(ClassNode node, java.nio.ByteBuffer data) {
		return java.nio.ByteBuffer.wrap(writeClass(node, (byte[]) null));
	}

	/**
	 * Writes node through hook, then calls hook.check, which unlocks it.
	 */
	public static java.nio.ByteBuffer writeClassWith(ClassNode node, ObjectHolderRemapper hook, java.nio.ByteBuffer data) {
		ClassBuilder builder = new ClassBuilder((byte) 0);
		// check is in finally so the hook is unlocked even when the replay throws; the exception
		// still propagates.
		try {
			acceptClass(node, hook.wrapVisitor(node.outerClass, builder));
		} finally {
			hook.check();
		}
		return java.nio.ByteBuffer.wrap(toBytes(builder));
	}

	/**
	 * The class without the methods of these names.
	 */
	public static java.nio.ByteBuffer removeMethods(java.nio.ByteBuffer data, String[] names) {
		ClassNode node = readClass(data);
		List<String> drop = Arrays.asList(names);
		// Every overload of a listed name is removed; names that match no method are ignored.
		node.methods.removeIf(m -> drop.contains(((ClassMethodWriter) m).name));
		return writeClass(node, data);
	}

	private static byte[] toArray(java.nio.ByteBuffer data) {
		byte[] bytes = new byte[data.remaining()];
		// duplicate() reads from position to limit without moving the caller's buffer position.
		data.duplicate().get(bytes);
		return bytes;
	}

	/**
	 * A reader for the class file name.class bundled with the mod, or null when there is none.
	 */
	public static ClassFileReader readClassFile(String name) {
		// name is an internal name with '/' separators; it is looked up from the loader's root,
		// and the stream is closed on every path.
		try (java.io.InputStream in = CodeUtil.class.getClassLoader().getResourceAsStream(name + ".class")) {
			if (in == null)
				return null;
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			return new ClassFileReader(out.toByteArray());
		} catch (java.io.IOException e) {
			// An I/O failure while reading becomes unchecked; only a missing resource gives null.
			throw new java.io.UncheckedIOException(e);
		}
	}

	public static Object toAsmValue(Object value) {
		// Numbers, strings and every other constant pass through both conversions unchanged.
		if (value instanceof TypeSort)
			return toType((TypeSort) value);
		if (value instanceof MemberRef)
			return toHandle((MemberRef) value);
		return value;
	}

	public static Object fromAsmValue(Object value) {
		if (value instanceof org.objectweb.asm.Type)
			return toTypeSort((org.objectweb.asm.Type) value);
		if (value instanceof org.objectweb.asm.Handle)
			return toMemberRef((org.objectweb.asm.Handle) value);
		return value;
	}

	public static org.objectweb.asm.Handle toHandle(MemberRef ref) {
		return new org.objectweb.asm.Handle(ref.opcode, ref.owner, ref.name, ref.descriptor, ref.isInterface);
	}

	public static MemberRef toMemberRef(org.objectweb.asm.Handle handle) {
		return new MemberRef(handle.getTag(), handle.getOwner(), handle.getName(), handle.getDesc(), handle.isInterface());
	}

	/**
	 * Sort 10 (object) and 12 (internal name) slice an internal name, 11 a method descriptor, the
	 * others a field descriptor.
	 */
	public static org.objectweb.asm.Type toType(TypeSort type) {
		// A TypeSort is the slice [begin, end) of its descriptor.
		String value = type.descriptor.substring(type.begin, type.end);
		if (type.sort == 10 || type.sort == 12)
			return org.objectweb.asm.Type.getObjectType(value);
		if (type.sort == 11)
			return org.objectweb.asm.Type.getMethodType(value);
		return org.objectweb.asm.Type.getType(value);
	}

	public static TypeSort toTypeSort(org.objectweb.asm.Type type) {
		String desc = type.getDescriptor();
		switch (type.getSort()) {
		case 9:
		case 11:
			// Arrays (9) and method types (11) keep the whole descriptor.
			return new TypeSort(type.getSort(), desc, 0, desc.length());
		case 10:
			// Objects drop the leading L and trailing ';': "Ljava/lang/String;" gives begin 1, end
			// 17, slice "java/lang/String".
			return new TypeSort(10, desc, 1, desc.length() - 1);
		default:
			// Primitives and void (sorts 0 to 8) are one letter of "VZCBSIFJD" at their sort: int,
			// sort 5, is "I".
			return new TypeSort(type.getSort(), "VZCBSIFJD", type.getSort(), type.getSort() + 1);
		}
	}

	public static String getDescriptor(TypeSort type) {
		return toType(type).getDescriptor();
	}

	/** ASM's sort: an internal name (12) counts as an object (10). */
	public static int getSort(TypeSort type) {
		return type.sort == 12 ? 10 : type.sort;
	}

	public static String getInternalName(TypeSort type) {
		return toType(type).getInternalName();
	}

	public static TypeSort getObjectType(String internalName) {
		return toTypeSort(org.objectweb.asm.Type.getObjectType(internalName));
	}

	public static TypeSort[] getArgumentTypes(String desc) {
		org.objectweb.asm.Type[] types = org.objectweb.asm.Type.getArgumentTypes(desc);
		TypeSort[] result = new TypeSort[types.length];
		for (int i = 0; i < types.length; i++)
			result[i] = toTypeSort(types[i]);
		return result;
	}

	public static org.objectweb.asm.TypePath toTypePath(TypeSignature path) {
		// Converted through the string form, which both sides read and write.
		return path == null ? null : org.objectweb.asm.TypePath.fromString(path.toString());
	}

	public static TypeSignature toTypeSignature(org.objectweb.asm.TypePath path) {
		if (path == null)
			return null;
		// One length byte then a (step, argument) pair per step: a 2-step path takes 5 bytes.
		byte[] data = new byte[1 + 2 * path.getLength()];
		data[0] = (byte) path.getLength();
		for (int i = 0; i < path.getLength(); i++) {
			data[1 + 2 * i] = (byte) path.getStep(i);
			data[2 + 2 * i] = (byte) path.getStepArgument(i);
		}
		return new TypeSignature(data, 0);
	}

	public static org.objectweb.asm.Attribute toAsmAttribute(NameNode attribute) {
		return new ClassBuilder.RawAttribute(attribute.key, attribute.data);
	}

	/**
	 * ASM keeps a read attribute's bytes to itself, so they are taken back from a class holding
	 * only that attribute, where they end the class file.
	 */
	public static NameNode toNameNode(org.objectweb.asm.Attribute attribute) {
		org.objectweb.asm.ClassWriter writer = new org.objectweb.asm.ClassWriter(0);
		writer.visit(52, 0, "A", null, "java/lang/Object", null);
		writer.visitAttribute(attribute);
		byte[] data = writer.toByteArray();
		// access, this, super, then empty interfaces, fields and methods, one attribute: name and
		// length
		int start = new org.objectweb.asm.ClassReader(data).header + 20;
		NameNode node = new NameNode(attribute.type);
		// The 20 bytes skipped are 2 each for access, this, super, the three zero counts and
		// attributes_count, then 2 for the attribute's name and 4 for its length; the rest of the
		// file is the attribute's body.
		node.data = java.util.Arrays.copyOfRange(data, start, data.length);
		return node;
	}

	// Tree: replaying a ClassNode and its members into visitors.

	public static void acceptClass(ClassNode node, ClassInfo cv) {
		// visitEnd comes last, after every field and method; the header call comes first.
		cv.visitInvokeDynamic(node.version, node.access, node.outerClass, node.sourceFile, node.outerName, (String[]) node.interfaces.toArray(new String[0]));
		if (node.name != null || node.superName != null)
			cv.visitAttribute(node.name, node.superName);
		if (node.innerClasses != null)
			acceptModule(node.innerClasses, cv);
		if (node.moduleName != null)
			cv.visitNestHost(node.moduleName);
		if (node.sourceDebug != null)
			cv.visitOuter(node.sourceDebug, node.outerMethodDesc, node.outerMethodName);
		// Pass 0 replays the visible annotation lists (true), pass 1 the invisible ones (false); a
		// null list replays nothing. The field and method replays follow the same rule.
		for (int i = 0; i < 2; i++) {
			List list = i == 0 ? node.visibleClassAnnotations : node.classAnnotations;
			for (int j = 0; list != null && j < list.size(); j++) {
				AnnotationValueCollector an = (AnnotationValueCollector) list.get(j);
				accept(an, cv.visitAnnotation(an.name, i == 0));
			}
			list = i == 0 ? node.visibleTypeAnnotations : node.instructionsList;
			for (int j = 0; list != null && j < list.size(); j++) {
				InsnHolder an = (InsnHolder) list.get(j);
				accept(an, cv.visitTypeAnnotation(an.typeRef, an.typePath, an.name, i == 0));
			}
		}
		if (node.invisibleClassAnnotations != null)
			for (Object attribute : node.invisibleClassAnnotations)
				cv.visitComponent((NameNode) attribute);
		if (node.nestMembers != null)
			for (Object member : node.nestMembers)
				cv.visitNest((String) member);
		for (Object o : node.attributes) {
			MemberEntry entry = (MemberEntry) o;
			cv.visitInnerClass(entry.owner, entry.name, entry.signature, entry.access);
		}
		for (Object field : node.fields)
			acceptField((FieldInfo) field, cv);
		for (Object method : node.methods)
			acceptMethod((ClassMethodWriter) method, cv);
		cv.visitEnd();
	}

	public static void acceptModule(ClassInfoBuilder module, ClassInfo cv) {
		// A null visitor means the receiver does not want this part, so none of its entries are
		// sent.
		ChainedVisitor mv = cv.visitLocal(module.owner, module.access, module.signature);
		if (mv == null)
			return;
		if (module.name != null)
			mv.visitType(module.name);
		if (module.interfaceList != null)
			for (Object p : module.interfaceList)
				mv.visitClassBound((String) p);
		if (module.innerClassList != null)
			for (Object o : module.innerClassList) {
				NamedEntry e = (NamedEntry) o;
				mv.visitFieldRef(e.owner, e.access, e.descriptor);
			}
		for (int i = 0; i < 2; i++) {
			List list = i == 0 ? module.methodList : module.annotationList;
			for (int j = 0; list != null && j < list.size(); j++) {
				NamedList e = (NamedList) list.get(j);
				// A null item list stays null rather than becoming an empty array.
				String[] modules = e.items == null ? null : (String[]) e.items.toArray(new String[0]);
				if (i == 0)
					mv.visitCall(e.name, e.index, modules);
				else
					mv.visitTypeArgs(e.name, e.index, modules);
			}
		}
		if (module.exceptionList != null)
			for (Object s : module.exceptionList)
				mv.visitSuper((String) s);
		if (module.fieldList != null)
			for (Object o : module.fieldList) {
				ArgsEntry e = (ArgsEntry) o;
				mv.visitArgs(e.service, (String[]) e.providers.toArray(new String[0]));
			}
		mv.visitEnd();
	}

	public static void acceptField(FieldInfo field, ClassInfo cv) {
		// When the visitor returns null the field's annotations and attributes are skipped, and so
		// is its visitEnd.
		AnnotationVisitorDelegate fv = cv.visitField(field.access, field.name, field.descriptor, field.signature, field.defaultValue);
		if (fv == null)
			return;
		for (int i = 0; i < 2; i++) {
			List list = i == 0 ? field.exceptions : field.parameterAnnotations;
			for (int j = 0; list != null && j < list.size(); j++) {
				AnnotationValueCollector an = (AnnotationValueCollector) list.get(j);
				accept(an, fv.visitAnnotation(an.name, i == 0));
			}
			list = i == 0 ? field.annotations : field.visibleAnnotations;
			for (int j = 0; list != null && j < list.size(); j++) {
				InsnHolder an = (InsnHolder) list.get(j);
				accept(an, fv.visitTypeAnnotation(an.typeRef, an.typePath, an.name, i == 0));
			}
		}
		if (field.invisibleAnnotations != null)
			for (Object attribute : field.invisibleAnnotations)
				fv.visitComponent((NameNode) attribute);
		fv.visitEnd();
	}

	public static void acceptMethod(ClassMethodWriter method, ClassInfo cv) {
		AttributeWriter mv = cv.visitMethod(method.maxLocals, method.name, method.owner, method.descriptor, (String[]) method.interfaces.toArray(new String[0]));
		if (mv != null)
			acceptMethod(method, mv);
	}

	/**
	 * Replays one method, as ASM's MethodNode.accept; the field meanings are those of
	 * ClassMethodWriter's visit methods.
	 */
	public static void acceptMethod(ClassMethodWriter method, AttributeWriter mv) {
		if (method.exceptions != null)
			for (Object o : method.exceptions) {
				ParameterInfo parameter = (ParameterInfo) o;
				mv.visitParameter(parameter.name, parameter.access);
			}
		if (method.annotationDefault != null) {
			AbstractVisitor av = mv.visitAnnotationDefault();
			acceptValue(av, null, method.annotationDefault);
			if (av != null)
				av.visitEnd();
		}
		for (int i = 0; i < 2; i++) {
			List list = i == 0 ? method.annotationsList : method.typeAnnotations;
			for (int j = 0; list != null && j < list.size(); j++) {
				AnnotationValueCollector an = (AnnotationValueCollector) list.get(j);
				accept(an, mv.visitAnnotation(an.name, i == 0));
			}
			list = i == 0 ? method.visibleTypeAnnotations : method.invisibleTypeAnnotations;
			for (int j = 0; list != null && j < list.size(); j++) {
				InsnHolder an = (InsnHolder) list.get(j);
				accept(an, mv.visitTypeAnnotation(an.typeRef, an.typePath, an.name, i == 0));
			}
		}
		// maxTokens goes out as the visible annotable parameter count, maxStack as the invisible
		// one; zero sends nothing.
		if (method.maxTokens > 0)
			mv.visitAnnotableParameterCount(method.maxTokens, true);
		if (method.maxStack > 0)
			mv.visitAnnotableParameterCount(method.maxStack, false);
		for (int i = 0; i < 2; i++) {
			List[] lists = i == 0 ? method.localAnnotations : method.paramAnnotations;
			for (int p = 0; lists != null && p < lists.length; p++)
				for (int j = 0; lists[p] != null && j < lists[p].size(); j++) {
					AnnotationValueCollector an = (AnnotationValueCollector) lists[p].get(j);
					accept(an, mv.visitParameterAnnotation(p, an.name, i == 0));
				}
		}
		// A second replay must not reuse the Nodes handed out by the first.
		if (method.replayed)
			for (AbstractInsnNode insn = method.code.first; insn != null; insn = insn.prev)
				if (insn instanceof ValueTree)
					((ValueTree) insn).label = null;
		if (method.signatures != null)
			for (Object attribute : method.signatures)
				mv.visitAttribute((NameNode) attribute);
		// With no instructions there is no visitCode, try-catch block, local variable or
		// visitMaxs, and replayed stays unset.
		if (method.code.count > 0) {
			mv.visitCode();
			for (int i = 0; i < method.tryCatchBlocks.size(); i++) {
				HandlerInfo handler = (HandlerInfo) method.tryCatchBlocks.get(i);
				// A null handler field is sent as a null label.
				mv.visitTryCatchBlock(labelOf(handler.start), labelOf(handler.end), handler.handler == null ? null : labelOf(handler.handler), handler.type);
				// the type annotations of the i-th handler are retargeted to index i
				for (int k = 0; k < 2; k++) {
					List list = k == 0 ? handler.visibleTypeAnnotations : handler.invisibleTypeAnnotations;
					for (int j = 0; list != null && j < list.size(); j++) {
						InsnHolder an = (InsnHolder) list.get(j);
						// Target type 0x42 (exception parameter) in the top byte, the try-catch
						// index in the next two: handler 3 gives 0x42000300. typeRef is rewritten
						// in place, so the stored annotation keeps this index.
						an.typeRef = 0x42000000 | (i << 8);
						accept(an, mv.visitTryCatchAnnotation(an.typeRef, an.typePath, an.name, k == 0));
					}
				}
			}
			// The walk follows prev, which in these lists is the instruction after.
			for (AbstractInsnNode insn = method.code.first; insn != null; insn = insn.prev)
				insn.accept(mv);
			if (method.attributes != null)
				for (Object o : method.attributes) {
					LocalVariable local = (LocalVariable) o;
					mv.visitLocalVariable(local.name, local.desc, local.signature, labelOf(local.start), labelOf(local.end), local.index);
				}
			for (int i = 0; i < 2; i++) {
				List list = i == 0 ? method.annotationDefaults : method.parameters;
				for (int j = 0; list != null && j < list.size(); j++) {
					TypedListNode an = (TypedListNode) list.get(j);
					int[] index = new int[an.indices.size()];
					for (int k = 0; k < index.length; k++)
						index[k] = ((Integer) an.indices.get(k)).intValue();
					accept(an, mv.visitLocalVariableAnnotation(an.typeRef, an.typePath, labels(an.start), labels(an.end), index, an.name, i == 0));
				}
			}
			mv.visitMaxs(method.lineCount, method.access);
			// Set only after a full replay, so the next replay first clears the label Nodes this
			// one handed out.
			method.replayed = true;
		}
		mv.visitEnd();
	}

	private static Node[] labels(List values) {
		Node[] nodes = new Node[values.size()];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = labelOf((ValueTree) values.get(i));
		return nodes;
	}

	/**
	 * Replays an annotation's name/value pairs (names are left out in arrays), then its end.
	 */
	public static void accept(AnnotationValueCollector annotation, AbstractVisitor av) {
		if (av == null)
			return;
		// values alternate name and value, so its size is even.
		if (annotation.values != null)
			for (int i = 0; i < annotation.values.size(); i += 2)
				acceptValue(av, (String) annotation.values.get(i), annotation.values.get(i + 1));
		av.visitEnd();
	}

	private static void acceptValue(AbstractVisitor av, String name, Object value) {
		if (av == null)
			return;
		// An enum value is held as a String[] of descriptor then constant name.
		if (value instanceof String[]) {
			String[] e = (String[]) value;
			av.visitEnum(name, e[0], e[1]);
		} else if (value instanceof AnnotationValueCollector) {
			AnnotationValueCollector an = (AnnotationValueCollector) value;
			accept(an, av.visitAnnotation(name, an.name));
		} else if (value instanceof List) {
			// Array elements are sent with a null name; nested lists recurse the same way.
			AbstractVisitor array = av.visitArray(name);
			if (array != null) {
				for (Object element : (List) value)
					acceptValue(array, null, element);
				array.visitEnd();
			}
		} else {
			av.visit(name, value);
		}
	}

	// Tree: instruction lists. Block2.first is the first instruction and last the last one; an
	// instruction's prev is the one after it and next the one before it.

	public static void appendInsn(Block2 list, AbstractInsnNode insn) {
		list.count++;
		// With an empty list insn becomes the first; otherwise it is linked after the old last.
		if (list.last == null) {
			list.first = insn;
		} else {
			list.last.prev = insn;
			insn.next = list.last;
		}
		list.last = insn;
		// Any change drops the cached index array; get rebuilds it on demand.
		list.items = null;
		insn.index = 0;
	}

	/**
	 * Inserts insn just before location.
	 */
	public static void insert(Block2 list, AbstractInsnNode location, AbstractInsnNode insn) {
		list.count++;
		// location.next is the instruction before location; with none, insn becomes the first.
		AbstractInsnNode before = location.next;
		if (before == null)
			list.first = insn;
		else
			before.prev = insn;
		location.next = insn;
		insn.prev = location;
		insn.next = before;
		list.items = null;
		insn.index = 0;
	}

	/**
	 * The instructions in order, each given its position as index.
	 */
	public static AbstractInsnNode[] buildIndex(Block2 list) {
		// count must match the number of linked instructions, or this array is too short or left
		// with null slots.
		AbstractInsnNode[] items = new AbstractInsnNode[list.count];
		int i = 0;
		for (AbstractInsnNode insn = list.first; insn != null; insn = insn.prev) {
			items[i] = insn;
			insn.index = i++;
		}
		return items;
	}

	public static AbstractInsnNode get(Block2 list, int index) {
		if (index < 0 || index >= list.count)
			throw new IndexOutOfBoundsException();
		// The index array is built lazily and dropped by every append, insert and clear.
		if (list.items == null)
			list.items = buildIndex(list);
		return list.items[index];
	}

	public static void clear(Block2 list) {
		// Links are cleared so no removed instruction still points into the list.
		for (AbstractInsnNode insn = list.first; insn != null;) {
			AbstractInsnNode after = insn.prev;
			insn.prev = null;
			insn.next = null;
			insn = after;
		}
		list.last = null;
		list.first = null;
		list.count = 0;
		list.items = null;
	}

	/**
	 * Empties a method's code, try-catch blocks and local variables, for a new body.
	 */
	public static void resetMethod(ClassMethodWriter method) {
		clear(method.code);
		method.tryCatchBlocks = new ArrayList();
		method.attributes = null;
	}

	/**
	 * INVOKESTATIC of "owner/name", split at the last '/'.
	 */
	public static MethodInvokeInsn staticCall(String ownerAndName, String desc) {
		// ownerAndName must contain a '/': "a/b/C/run" gives owner "a/b/C" and name "run"; with
		// none, substring(0, -1) throws. 184 is INVOKESTATIC.
		int slash = ownerAndName.lastIndexOf('/');
		return new MethodInvokeInsn(184, ownerAndName.substring(0, slash), ownerAndName.substring(slash + 1), desc, false);
	}

	/** The first method of that name, or null. */
	public static ClassMethodWriter findMethod(ClassNode node, String name) {
		// Names alone are compared, so the first overload in class order is returned.
		for (Object method : node.methods)
			if (((ClassMethodWriter) method).name.equals(name))
				return (ClassMethodWriter) method;
		return null;
	}

	/** The field of that name, or null. */
	public static FieldInfo findField(ClassNode node, String name) {
		for (Object field : node.fields)
			if (((FieldInfo) field).name.equals(name))
				return (FieldInfo) field;
		return null;
	}

	/**
	 * A class holding only method, named owner, for applyPatch.
	 */
	public static ClassNode buildFrame(ClassMethodWriter method, String owner) {
		ClassNode node = new ClassNode((byte) 0);
		node.version = 52;
		node.access = 1;
		node.outerClass = owner;
		node.outerName = "java/lang/Object";
		// The method is added, not copied: the frame class and the caller share it.
		node.methods.add(method);
		return node;
	}

	/**
	 * Recomputes method's max stack and locals (and, with frames, its stack map frames) by writing
	 * the class from buildFrame through ASM and reading the method back.
	 */
	public static void applyPatch(ClassMethodWriter method, ClassNode scratch, boolean frames) {
		// COMPUTE_FRAMES recomputes max stack and locals as well as frames; COMPUTE_MAXS only
		// those two.
		ClassBuilder builder = new ClassBuilder(frames ? org.objectweb.asm.ClassWriter.COMPUTE_FRAMES : org.objectweb.asm.ClassWriter.COMPUTE_MAXS);
		acceptClass(scratch, builder);
		// The frame class holds only this method, so the one read back is at index 0.
		ClassMethodWriter back = (ClassMethodWriter) readClass(toBytes(builder)).methods.get(0);
		method.lineCount = back.lineCount;
		method.access = back.access;
		// Without frames the method keeps its own instructions. With frames it takes the read-back
		// ones, so any held reference to an old instruction or label no longer points into the
		// method.
		if (frames) {
			method.code = back.code;
			method.tryCatchBlocks = back.tryCatchBlocks;
			method.attributes = back.attributes;
		}
	}

	// Tree: labels. A Node's value holds its ValueTree, a ValueTree's label its Node.

	public static ValueTree resolveOperand(Node node) {
		// The link is made lazily and both ways, so a Node always maps to the same ValueTree.
		if (!(node.value instanceof ValueTree)) {
			ValueTree value = new ValueTree();
			value.label = node;
			node.value = value;
		}
		return (ValueTree) node.value;
	}

	public static ValueTree[] resolveOperands(Node[] nodes) {
		ValueTree[] values = new ValueTree[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			values[i] = resolveOperand(nodes[i]);
		return values;
	}

	public static Object[] copyArray(Object[] values) {
		// A shallow copy: only Node entries are replaced, by their ValueTree; other entries are
		// shared.
		Object[] copy = values.clone();
		for (int i = 0; i < copy.length; i++)
			if (copy[i] instanceof Node)
				copy[i] = resolveOperand((Node) copy[i]);
		return copy;
	}

	public static Node labelOf(ValueTree value) {
		// A ValueTree gets its Node on first use; a second replay clears it to get a fresh one.
		if (value.label == null)
			value.label = new Node();
		return value.label;
	}

	public static ValueTree lookupClone(ValueTree value, Map map) {
		// A value missing from map gives null, here and in remapValues and cloneFrameValues.
		return (ValueTree) map.get(value);
	}

	public static ValueTree[] remapValues(List values, Map map) {
		ValueTree[] result = new ValueTree[values.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = (ValueTree) map.get(values.get(i));
		return result;
	}

	public static Object[] frameValues(List values) {
		if (values == null)
			return null;
		// Only labels are converted; type tags and type names in the frame stay as they are.
		Object[] result = values.toArray();
		for (int i = 0; i < result.length; i++)
			if (result[i] instanceof ValueTree)
				result[i] = labelOf((ValueTree) result[i]);
		return result;
	}

	public static Object[] cloneFrameValues(List values, Map map) {
		if (values == null)
			return null;
		Object[] result = values.toArray();
		for (int i = 0; i < result.length; i++)
			if (result[i] instanceof ValueTree)
				result[i] = map.get(result[i]);
		return result;
	}

	// Tree: the type annotations of an instruction.

	public static void acceptAnnotations(AbstractInsnNode insn, AttributeWriter mv) {
		for (int i = 0; i < 2; i++) {
			List list = i == 0 ? insn.visibleTypeAnnotations : insn.invisibleTypeAnnotations;
			for (int j = 0; list != null && j < list.size(); j++) {
				InsnHolder an = (InsnHolder) list.get(j);
				accept(an, mv.visitInsnAnnotation(an.typeRef, an.typePath, an.name, i == 0));
			}
		}
	}

	public static <T extends AbstractInsnNode> T cloneAnnotations(T copy, AbstractInsnNode insn) {
		for (int i = 0; i < 2; i++) {
			List list = i == 0 ? insn.visibleTypeAnnotations : insn.invisibleTypeAnnotations;
			if (list == null)
				continue;
			// Each annotation is copied by replaying it into a new holder, so the copy shares no
			// value lists with insn; a null list is left unset on the copy.
			List copies = new ArrayList();
			for (Object o : list) {
				InsnHolder an = (InsnHolder) o;
				InsnHolder clone = new InsnHolder(an.typeRef, an.typePath, an.name);
				accept(an, clone);
				copies.add(clone);
			}
			if (i == 0)
				copy.visibleTypeAnnotations = copies;
			else
				copy.invisibleTypeAnnotations = copies;
		}
		return copy;
	}

	// Tree: lists made from arrays; null gives an empty list.

	public static List toList(Object[] array) {
		// Wrapped in an ArrayList because Arrays.asList is fixed-size; the result can be added to
		// and removed from.
		return array == null ? new ArrayList() : new ArrayList(Arrays.asList(array));
	}

	public static List toIntList(int[] array) {
		List list = new ArrayList();
		for (int i = 0; array != null && i < array.length; i++)
			list.add(array[i]);
		return list;
	}

	public static List boxBytes(byte[] array) {
		// Unlike toList and toIntList, a null array throws NullPointerException here and in the
		// other box helpers.
		List list = new ArrayList(array.length);
		for (byte v : array)
			list.add(v);
		return list;
	}

	public static List boxBooleans(boolean[] array) {
		List list = new ArrayList(array.length);
		for (boolean v : array)
			list.add(v);
		return list;
	}

	public static List boxShorts(short[] array) {
		List list = new ArrayList(array.length);
		for (short v : array)
			list.add(v);
		return list;
	}

	public static List boxChars(char[] array) {
		List list = new ArrayList(array.length);
		for (char v : array)
			list.add(v);
		return list;
	}

	public static List boxInts(int[] array) {
		return toIntList(array);
	}

	public static List boxLongs(long[] array) {
		List list = new ArrayList(array.length);
		for (long v : array)
			list.add(v);
		return list;
	}

	public static List boxFloats(float[] array) {
		List list = new ArrayList(array.length);
		for (float v : array)
			list.add(v);
		return list;
	}

	public static List boxDoubles(double[] array) {
		List list = new ArrayList(array.length);
		for (double v : array)
			list.add(v);
		return list;
	}

	// Signatures.

	public static void endFormals(SignatureWriter writer) {
		// hasBounds marks an open '<' of formal type parameters, closed once here.
		if (writer.hasBounds) {
			writer.hasBounds = false;
			writer.sig.append('>');
		}
	}

	public static void endTypeArguments(SignatureWriter writer) {
		// depth is a bit stack, one bit per class type: a 1 means its '<' was opened. depth 0b101
		// appends '>' and becomes 0b10.
		if ((writer.depth & 1) == 1)
			writer.sig.append('>');
		writer.depth >>>= 1;
	}

	/**
	 * ASM signature visitor handing the events of ASM's SignatureReader on to an ApiVisitor.
	 */
	public static org.objectweb.asm.signature.SignatureVisitor signatureEvents(final ApiVisitor v) {
		return new org.objectweb.asm.signature.SignatureVisitor(org.objectweb.asm.Opcodes.ASM9) {
			private org.objectweb.asm.signature.SignatureVisitor wrap(ApiVisitor next) {
				// A visitor that returns itself keeps this adapter; any other visitor gets a new
				// one.
				return next == v ? this : signatureEvents(next);
			}
			public void visitFormalTypeParameter(String name) { v.visitClassName(name); }
			public org.objectweb.asm.signature.SignatureVisitor visitClassBound() { return wrap(v.visitBegin()); }
			public org.objectweb.asm.signature.SignatureVisitor visitInterfaceBound() { return wrap(v.visitArray()); }
			public org.objectweb.asm.signature.SignatureVisitor visitSuperclass() { return wrap(v.visitHeader()); }
			public org.objectweb.asm.signature.SignatureVisitor visitInterface() { return wrap(v.visitDefault()); }
			public org.objectweb.asm.signature.SignatureVisitor visitParameterType() { return wrap(v.visitInit()); }
			public org.objectweb.asm.signature.SignatureVisitor visitReturnType() { return wrap(v.visitGuard()); }
			public org.objectweb.asm.signature.SignatureVisitor visitExceptionType() { return wrap(v.visitElement()); }
			public void visitBaseType(char descriptor) { v.visitCharArg(descriptor); }
			public void visitTypeVariable(String name) { v.visitDescriptor(name); }
			public org.objectweb.asm.signature.SignatureVisitor visitArrayType() { return wrap(v.visitCast()); }
			public void visitClassType(String name) { v.visitNameValue(name); }
			public void visitInnerClassType(String name) { v.visitStringValue(name); }
			public void visitTypeArgument() { v.visitFinish(); }
			public org.objectweb.asm.signature.SignatureVisitor visitTypeArgument(char wildcard) { return wrap(v.visitCharValue(wildcard)); }
			public void visitEnd() { v.visitJump(); }
		};
	}

	// Remapping (ASM's Remapper, over a NameMapper).

	public static String mapType(NameMapper mapper, String internalName) {
		if (internalName == null)
			return null;
		// Array names are descriptors, such as "[Lfoo/Bar;", so they are mapped as descriptors.
		if (internalName.charAt(0) == '[')
			return remapDesc(mapper, internalName);
		// A null answer from the mapper means the name stays as it is.
		String mapped = mapper.mapTypeName(internalName);
		return mapped == null ? internalName : mapped;
	}

	public static String remapDesc(NameMapper mapper, String desc) {
		if (desc == null)
			return null;
		int dims = 0;
		while (desc.charAt(dims) == '[')
			dims++;
		// Primitive types and primitive arrays, such as "[[I", have no class to map.
		if (desc.charAt(dims) != 'L')
			return desc;
		// "[[Lfoo/Bar;" gives dims 2 and name "foo/Bar".
		String name = desc.substring(dims + 1, desc.length() - 1);
		String mapped = mapType(mapper, name);
		// An unchanged class returns desc itself, not a rebuilt copy.
		return mapped.equals(name) ? desc : desc.substring(0, dims) + 'L' + mapped + ';';
	}

	public static String remapMethodDesc(NameMapper mapper, String desc) {
		// The commonest descriptor has nothing to map and skips the rebuild.
		if ("()V".equals(desc))
			return desc;
		StringBuilder sb = new StringBuilder("(");
		for (org.objectweb.asm.Type type : org.objectweb.asm.Type.getArgumentTypes(desc))
			sb.append(remapDesc(mapper, type.getDescriptor()));
		return sb.append(')').append(remapDesc(mapper, org.objectweb.asm.Type.getReturnType(desc).getDescriptor())).toString();
	}

	public static String remapSignature(NameMapper mapper, String signature, boolean typeSignature) {
		if (signature == null)
			return null;
		SignatureWriter writer = new SignatureWriter();
		org.objectweb.asm.signature.SignatureVisitor events = signatureEvents(new InnerNameVisitor(writer, mapper));
		// acceptType reads a field's type signature; accept reads a class or method signature.
		if (typeSignature)
			new org.objectweb.asm.signature.SignatureReader(signature).acceptType(events);
		else
			new org.objectweb.asm.signature.SignatureReader(signature).accept(events);
		return writer.toString();
	}

	public static String[] remapArray(NameMapper mapper, String[] names) {
		String[] mapped = new String[names.length];
		for (int i = 0; i < names.length; i++)
			mapped[i] = mapType(mapper, names[i]);
		return mapped;
	}

	/**
	 * Types and handles are remapped; every other constant is returned as it is.
	 */
	public static Object remapValue(NameMapper mapper, Object value) {
		if (value instanceof TypeSort) {
			org.objectweb.asm.Type type = toType((TypeSort) value);
			// Object types map by internal name, method types by descriptor, everything else as a
			// field descriptor.
			if (type.getSort() == 10)
				return toTypeSort(org.objectweb.asm.Type.getObjectType(mapType(mapper, type.getInternalName())));
			if (type.getSort() == 11)
				return toTypeSort(org.objectweb.asm.Type.getMethodType(remapMethodDesc(mapper, type.getDescriptor())));
			return toTypeSort(org.objectweb.asm.Type.getType(remapDesc(mapper, type.getDescriptor())));
		}
		if (value instanceof MemberRef) {
			MemberRef ref = (MemberRef) value;
			// tags 1 to 4 are field handles
			boolean field = ref.opcode <= 4;
			// Names and descriptors are looked up with the old owner and descriptor; only the
			// owner sent on is mapped.
			return new MemberRef(ref.opcode, mapType(mapper, ref.owner),
					field ? mapper.mapFieldName(ref.owner, ref.name) : mapper.mapMethodName(ref.owner, ref.name, ref.descriptor),
					field ? remapDesc(mapper, ref.descriptor) : remapMethodDesc(mapper, ref.descriptor), ref.isInterface);
		}
		return value;
	}

	public static Object[] remapFrameTypes(RemappingVisitor2 visitor, int n, Object[] types) {
		if (types == null)
			return null;
		// A clone, so the caller's array is left unchanged; only the first n entries are read, and
		// only String entries (type names) are mapped.
		Object[] mapped = types.clone();
		for (int i = 0; i < n; i++)
			if (types[i] instanceof String)
				mapped[i] = mapType(visitor.remapper, (String) types[i]);
		return mapped;
	}

	public static void remapMethodInsn(RemappingVisitor2 visitor, int opcode, String owner, String name, String desc, boolean itf) {
		// With no delegate the instruction is dropped. Name and descriptor are looked up under the
		// unmapped owner.
		if (visitor.delegate != null)
			visitor.delegate.visitMethodInsn(opcode, mapType(visitor.remapper, owner), visitor.remapper.mapMethodName(owner, name, desc), remapMethodDesc(visitor.remapper, desc), itf);
	}

	public static AbstractVisitor wrapAnnotation(RemappingClassVisitor visitor, AbstractVisitor av) {
		return new RemappingClassVisitor2(visitor.api, av, visitor.remapper);
	}


	// Remapping for NamedPatcher: its template class becomes owner, the classes in its properties
	// the names they map to; other names stay, as the same instance.

	public static String mapClassName(NamedPatcher patcher, String name, String owner) {
		// An unmapped name comes back as the same instance; mapDescriptor depends on that.
		if (name.equals(patcher.name))
			return owner;
		String mapped = (String) patcher.properties.get(name);
		return mapped != null ? mapped : name;
	}

	/**
	 * Maps the class of each L...; in a field or method descriptor.
	 */
	public static String mapDescriptor(NamedPatcher patcher, String desc, String owner) {
		if (desc == null)
			return null;
		StringBuilder out = null;
		int copied = 0;
		for (int i = 0; i < desc.length(); i++) {
			if (desc.charAt(i) != 'L')
				continue;
			// The name runs to the next ';' after the 'L'.
			int end = desc.indexOf(';', i);
			String name = desc.substring(i + 1, end);
			String mapped = mapClassName(patcher, name, owner);
			// Identity check: only a class whose name really changed starts the copy.
			if (mapped != name) {
				if (out == null)
					out = new StringBuilder(desc.length() + 16);
				out.append(desc, copied, i + 1).append(mapped);
				copied = end;
			}
			// Jumping to end skips the name, so an 'L' inside a class name is never taken as a new
			// type. "(ILa/B;)La/B;" with a/B mapped to x/Y gives "(ILx/Y;)Lx/Y;".
			i = end;
		}
		return out == null ? desc : out.append(desc, copied, desc.length()).toString();
	}

	// ---- collections, queues, executor, logging ----

	// The open-address tables (FastHashMap, OpenAddressMap, ObjectHashSet, ConcurrentSet, EntryTable,
	// IntSet, IntKeyMap) share one scheme: a power-of-two table, linear probing from the mixed hash,
	// a free slot marked by null (or by the int tables' empty value), and backward-shift deletion,
	// which leaves no tombstones and only ever moves an entry into the slot just freed or later ones.

	/** Smallest power of two that is at least n; 1 for n up to 1. */
	public static int tableSize(int n) {
		// n = 5 gives 8, n = 8 gives 8. n must be at most 2^30: larger values shift into the sign
		// bit and come out negative.
		return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
	}

	public static int nextPowerOfTwo(int n) {
		return tableSize(n);
	}

	static int mix(int hash) {
		// Slots come from the low bits, so the multiply spreads the hash upwards and the xor folds
		// the high bits back down.
		hash *= 0x9E3779B9;
		return hash ^ (hash >>> 16);
	}

	static int hashOf(Object key, boolean identity) {
		return identity ? System.identityHashCode(key) : key.hashCode();
	}

	/**
	 * Slot holding key, or the free slot where probing stopped. hashes, when given, holds the hash
	 * kept per slot and is compared before equals.
	 */
	static int probe(Object[] keys, Object key, int hash, int[] hashes, boolean identity) {
		int mask = keys.length - 1;
		int i = mix(hash) & mask;
		// The loop ends only at a match or a null slot, so every table must keep at least one free
		// slot.
		for (Object k; (k = keys[i]) != null; i = (i + 1) & mask) {
			// Identity tables compare only with ==; the kept hash, when present, spares most
			// equals calls.
			if (k == key || !identity && (hashes == null || hashes[i] == hash) && k.equals(key)) {
				return i;
			}
		}
		return i;
	}

	/**
	 * Deletes slot i: each later entry of the run whose home slot is not cyclically in (i, j] moves
	 * back into the hole. values and hashes may be null.
	 */
	static void deleteSlot(Object[] keys, Object[] values, int[] hashes, int i, boolean identity) {
		int mask = keys.length - 1;
		for (int j = (i + 1) & mask; keys[j] != null; j = (j + 1) & mask) {
			int home = mix(hashes != null ? hashes[j] : hashOf(keys[j], identity)) & mask;
			// The entry moves when its distance from home is at least its distance from the hole,
			// so it never lands before its home. mask 7, hole 2, entry at 4: home 1 moves (3 >=
			// 2), home 3 stays (1 < 2).
			if (((j - home) & mask) >= ((j - i) & mask)) {
				keys[i] = keys[j];
				if (values != null) {
					values[i] = values[j];
				}
				if (hashes != null) {
					hashes[i] = hashes[j];
				}
				i = j;
			}
		}
		// The last slot freed ends the run, so the probe chains that pass it stay unbroken.
		keys[i] = null;
		if (values != null) {
			values[i] = null;
		}
	}

	/** Puts every entry of the old arrays into the new, empty ones. */
	static void reinsert(Object[] keys, Object[] values, Object[] newKeys, Object[] newValues, boolean identity) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null) {
				// The new arrays must be larger than the count of entries, or probing finds no
				// free slot.
				int slot = probe(newKeys, keys[i], hashOf(keys[i], identity), null, identity);
				newKeys[slot] = keys[i];
				if (values != null) {
					newValues[slot] = values[i];
				}
			}
		}
	}

	/** First occupied slot at or after from, or the table length. */
	static int nextFilled(Object[] keys, int from) {
		// An index equal to the length means no element is left.
		while (from < keys.length && keys[from] == null) {
			from++;
		}
		return from;
	}

	static int nextFilled(int[] keys, int empty, int from) {
		while (from < keys.length && keys[from] == empty) {
			from++;
		}
		return from;
	}

	static int noMore(int nextIndex, int length) {
		if (nextIndex >= length) {
			throw new java.util.NoSuchElementException("no additional elements to fetch");
		}
		return nextIndex;
	}

	// FastHashMap iterators (Asm.seekNext seeks)
	public static void advanceArrayMapIterator(ArrayMapIterator it) {
		// -1 means the next slot has not been sought yet; after taking it the next call seeks
		// again.
		if (it.nextIndex == -1) {
			Asm.seekNext(it);
		}
		// Past the last element this throws NoSuchElementException.
		it.lastIndex = noMore(it.nextIndex, it.table.keyArray.length);
		it.nextIndex = -1;
	}

	public static void advanceEntry(ArrayMapIterator it) {
		advanceArrayMapIterator(it);
	}

	// OpenAddressMap: compares keys by identity
	public static int findSlot(OpenAddressMap map, Object key) {
		// The identity hash matches the one deleteSlot recomputes for identity tables.
		return probe(map.keys, key, System.identityHashCode(key), null, true);
	}

	public static void grow(OpenAddressMap map) {
		Object[] keys = map.keys;
		Object[] values = map.values;
		// Doubling keeps the length a power of two; when to grow is up to the caller.
		map.keys = new Object[keys.length << 1];
		map.values = new Object[keys.length << 1];
		reinsert(keys, values, map.keys, map.values, true);
	}

	/** Removes the entry at slot and returns its value; a free slot gives null. */
	public static Object removeAt(OpenAddressMap map, int slot) {
		if (map.keys[slot] == OpenAddressMap.NO_KEY) {
			return null;
		}
		Object old = map.values[slot];
		// No kept hashes, so deleteSlot recomputes each moved key's identity hash.
		deleteSlot(map.keys, map.values, null, slot, true);
		map.size--;
		return old;
	}

	public static void removeMapSlot(OpenAddressMap map, int slot) {
		removeAt(map, slot);
	}

	public static void advanceMapIterator(MapIterator it) {
		// Seeks from the slot after the current one.
		it.nextIndex = nextFilled(it.table.keys, it.currentIndex + 1);
	}

	public static void advance(MapIterator it) {
		if (it.nextIndex == -1) {
			advanceMapIterator(it);
		}
		it.currentIndex = noMore(it.nextIndex, it.table.keys.length);
		it.nextIndex = -1;
	}

	// ObjectHashSet
	public static int findSlot(ObjectHashSet set, Object o) {
		// o.hashCode() is called directly, so o must not be null; null marks a free slot.
		return probe(set.table, o, o.hashCode(), null, false);
	}

	/**
	 * Doubles the table; when to grow is up to the caller.
	 */
	public static void rehash(ObjectHashSet set) {
		Object[] table = set.table;
		set.table = new Object[table.length << 1];
		reinsert(table, null, set.table, null, false);
	}

	/** Deletes the element at slot; a free slot gives false. */
	public static boolean removeAtSlot(ObjectHashSet set, int slot) {
		if (set.table[slot] == ObjectHashSet.emptyMarker) {
			return false;
		}
		deleteSlot(set.table, null, null, slot, false);
		set.size--;
		return true;
	}

	public static void removeAt(ObjectHashSet set, int slot) {
		removeAtSlot(set, slot);
	}

	public static void advance(ArrayIterator it) {
		it.nextIndex = nextFilled(it.table.table, it.lastIndex + 1);
	}

	// ConcurrentSet (the rest is in Asm)
	public static void removeAt(ConcurrentSet set, int slot) {
		Asm.removeSlot(set, slot);
	}

	public static void advance(ArrayIterator2 it) {
		it.nextIndex = nextFilled(it.array.elements, it.lastIndex + 1);
	}

	// EntryTable, whose slots keep their key's hash in hashes
	public static void removeSetSlot(EntryTable table, int slot) {
		Asm.removeEntry(table, slot);
	}

	public static void advanceSetIterator(HashSetIterator it) {
		it.nextIndex = nextFilled(it.table.keys, it.currentIndex + 1);
	}

	public static void seekNext(HashSetIterator it) {
		advanceSetIterator(it);
	}

	// IntSet: emptyValue marks a free slot; adding emptyValue itself first picks a new, unused one
	static int probe(int[] keys, int empty, int key) {
		int mask = keys.length - 1;
		int i = mix(key) & mask;
		// Same rule as the object probe: the table must keep a free slot, or a missing key loops
		// forever.
		while (keys[i] != empty && keys[i] != key) {
			i = (i + 1) & mask;
		}
		return i;
	}

	static void deleteSlot(int[] keys, Object[] values, int empty, int i) {
		int mask = keys.length - 1;
		for (int j = (i + 1) & mask; keys[j] != empty; j = (j + 1) & mask) {
			// An int key is its own hash, so the home slot comes from mix(key).
			if (((j - mix(keys[j])) & mask) >= ((j - i) & mask)) {
				keys[i] = keys[j];
				if (values != null) {
					values[i] = values[j];
				}
				i = j;
			}
		}
		keys[i] = empty;
		if (values != null) {
			values[i] = null;
		}
	}

	/** Picks a random empty marker that no key holds and writes it into every free slot. */
	static int newEmpty(int[] keys, int empty, java.util.Random random) {
		// A new marker is needed because the old one is about to become a real key and could no
		// longer mark free slots.
		int next;
		do {
			next = random.nextInt();
		} while (next == empty || keys[probe(keys, empty, next)] == next);
		// Every free slot must carry the new marker, or probing would read it as a key; this costs
		// one pass over the table.
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == empty) {
				keys[i] = next;
			}
		}
		return next;
	}

	/** Table twice as long holding the same keys. */
	static int[] grow(int[] keys, int empty) {
		int[] table = new int[keys.length << 1];
		// A new int array is all zeros, so it only needs filling when the marker is not 0.
		if (empty != 0) {
			java.util.Arrays.fill(table, empty);
		}
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != empty) {
				table[probe(table, empty, keys[i])] = keys[i];
			}
		}
		return table;
	}

	public static boolean add(IntSet set, int value) {
		// The marker is replaced before probing, so value can then be stored like any other key.
		if (value == set.emptyValue) {
			set.emptyValue = newEmpty(set.table, set.emptyValue, IntSet.random);
		}
		int slot = probe(set.table, set.emptyValue, value);
		if (set.table[slot] == value) {
			return false;
		}
		set.table[slot] = value;
		// loadFactor counts sixteenths: a 16-slot table with loadFactor 12 grows once size exceeds
		// 12. It must stay below 16, or the table could fill and probing would never stop.
		if (++set.size > set.table.length * set.loadFactor / 16) {
			set.table = grow(set.table, set.emptyValue);
		}
		return true;
	}

	public static boolean isEnabled(IntSet set, int value) {
		// The current marker is never a member, since adding it replaces the marker first.
		return value != set.emptyValue && set.table[probe(set.table, set.emptyValue, value)] == value;
	}

	public static void removeAt(IntSet set, int slot) {
		if (set.table[slot] != set.emptyValue) {
			deleteSlot(set.table, null, set.emptyValue, slot);
			set.size--;
		}
	}

	public static IntIterator iterator(IntSet set) {
		return new ValueIterator2(set, (byte) 0);
	}

	public static IntIterator intIterator(IntSet set) {
		return iterator(set);
	}

	public static void seekNextValue(ValueIterator2 it) {
		it.index = nextFilled(it.array.table, it.array.emptyValue, it.lastIndex + 1);
	}

	public static void moveToNext(ValueIterator2 it) {
		if (it.index == -1) {
			seekNextValue(it);
		}
		it.lastIndex = noMore(it.index, it.array.table.length);
		it.index = -1;
	}

	// IntKeyMap: same empty-key scheme as IntSet
	public static Object lookup(IntKeyMap map, int key) {
		int slot = probe(map.keys, map.emptyKey, key);
		// emptyKey is never a key: probing for it would stop at the first free slot and seem to
		// find it.
		return key != map.emptyKey && map.keys[slot] == key ? map.values[slot] : null;
	}

	/** Removes the entry at slot and returns its value; a free slot gives null. */
	public static Object removeAt(IntKeyMap map, int slot) {
		if (map.keys[slot] == map.emptyKey) {
			return null;
		}
		Object old = map.values[slot];
		deleteSlot(map.keys, map.values, map.emptyKey, slot);
		map.size--;
		return old;
	}

	public static Object removeKey(IntKeyMap map, int key) {
		return key == map.emptyKey ? null : removeAt(map, probe(map.keys, map.emptyKey, key));
	}

	public static void clearMap(IntKeyMap map) {
		// The table keeps its length and its empty key.
		java.util.Arrays.fill(map.keys, map.emptyKey);
		java.util.Arrays.fill(map.values, null);
		map.size = 0;
	}

	public static void advance(IntMapIterator it) {
		it.nextIndex = nextFilled(it.map.keys, it.map.emptyKey, it.currentIndex + 1);
	}

	// RingBlockingQueue: waits on the queue's monitor, which the caller holds
	public static boolean awaitTimedOut(RingBlockingQueue queue, long deadline) throws InterruptedException {
		// true only once the deadline has passed; false after any wakeup, including spurious ones,
		// so callers loop and check again.
		long left = deadline - System.nanoTime();
		if (left <= 0L) {
			return true;
		}
		// The caller must hold the queue's monitor; the rest splits into milliseconds and
		// nanoseconds: 2,500,000 ns waits 2 ms and 500,000 ns.
		queue.wait(left / 1000000L, (int) (left % 1000000L));
		return false;
	}

	// Log: records go to Log.logSink when it takes their level
	static void write(LogLevel level, Labeled label, Throwable cause, String format, Object... args) {
		LogSink sink = Log.logSink;
		// The level is checked before formatting, so skipped records cost no String.format.
		if (sink.shouldLog(level)) {
			// With no args the text goes out as it is, so a '%' in a plain message is not read as
			// a format.
			sink.log(System.currentTimeMillis(), level, label, args.length == 0 ? format : String.format(format, args), cause);
		}
	}

	public static void warn(Labeled label, String format, Object... args) {
		write(LogLevel.WARN, label, null, format, args);
	}

	public static void error(Labeled label, String message, Throwable cause) {
		write(LogLevel.ERROR, label, cause, message);
	}

	public static void logError(Labeled label, String message, Throwable cause) {
		write(LogLevel.ERROR, label, cause, message);
	}

	public static void info(Labeled label, String format, Object... args) {
		write(LogLevel.INFO, label, null, format, args);
	}

	public static void logInfo(Labeled label, String format, Object... args) {
		write(LogLevel.INFO, label, null, format, args);
	}

	public static void log(Labeled label, String format, Object... args) {
		// log writes at WARN, as warn does.
		write(LogLevel.WARN, label, null, format, args);
	}

	// ---- bootstrap, config, mod container, tweaker ----

	/** Quirk ids switched off through the config or the fcDisableQuirk blackboard entry. */
	public static final java.util.Set<String> disabledQuirks = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/**
	 * The set is concurrent, so adds and reads may come from any thread; adding an id twice
	 * changes nothing.
	 */
	public static void disableQuirk(String id) {
		disabledQuirks.add(id);
	}

	/**
	 * Reads SRG lines (CL: old new, FD: old new, MD: old oldDesc new newDesc): classes old to new
	 * internal name, fields "owner/name" and methods "owner/name(desc)" (old owner and descriptor)
	 * to the new name alone. A null class map skips CL lines. Both callers pass true for keepAll
	 * and flip; what false would mean is not known, so they are not read.
	 */
	public static void loadMappings(java.io.InputStream in, Map classes, Map methods, Map fields, boolean keepAll, boolean flip) throws java.io.IOException {
		java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			// Parts are split on single spaces; a known prefix with too few parts throws
			// ArrayIndexOutOfBoundsException, and lines with other prefixes are skipped.
			String[] parts = line.trim().split(" ");
			if (parts[0].equals("CL:")) {
				if (classes != null)
					classes.put(parts[1], parts[2]);
			} else if (parts[0].equals("FD:")) {
				// with descriptors (FD: owner/name desc owner/name desc) the new name is fourth
				String mapped = parts.length > 3 ? parts[3] : parts[2];
				// "FD: a/b x/y/z" maps "a/b" to "z".
				fields.put(parts[1], mapped.substring(mapped.lastIndexOf('/') + 1));
			} else if (parts[0].equals("MD:")) {
				// The key joins name and old descriptor: "a/b/c" and "(I)V" give "a/b/c(I)V",
				// mapped to the last part of the new name.
				methods.put(parts[1] + parts[2], parts[3].substring(parts[3].lastIndexOf('/') + 1));
			}
		}
	}

	/**
	 * Sets a (private) field by reflection.
	 */
	public static void setFieldValue(Class owner, String name, Object target, Object value) {
		setFieldValue(findField(owner, name, true), target, value);
	}

	/**
	 * The jar or class folder that c was loaded from, or null.
	 */
	public static java.nio.file.Path locate(Class c) {
		try {
			java.security.CodeSource source = c.getProtectionDomain().getCodeSource();
			// toURI can throw; every failure to locate gives null.
			return source == null || source.getLocation() == null ? null : java.nio.file.Paths.get(source.getLocation().toURI());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The ZIP comment of a jar (from its end of central directory record), or null when there is
	 * none or the file can't be read.
	 */
	public static byte[] readBytes(java.io.File file) {
		try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
			long length = in.length();
			// The end record is 22 bytes and its comment at most 65535, so it lies in the last 22
			// + 65535 bytes; a shorter file is read whole.
			int tail = (int) Math.min(length, 22 + 65535);
			byte[] end = new byte[tail];
			in.seek(length - tail);
			in.readFully(end);
			// Scanning backwards from the last place a record can start; a file under 22 bytes
			// skips the loop and gives null.
			for (int i = tail - 22; i >= 0; i--) {
				if (end[i] == 0x50 && end[i + 1] == 0x4b && end[i + 2] == 5 && end[i + 3] == 6) {
					// The comment length is a little-endian u2 at offset 20 of the record.
					int commentLength = (end[i + 20] & 0xFF) | (end[i + 21] & 0xFF) << 8;
					// A record counts only when its comment runs exactly to the end of the file,
					// so a signature inside a comment is passed over.
					if (i + 22 + commentLength == tail)
						return commentLength == 0 ? null : Arrays.copyOfRange(end, i + 22, tail);
				}
			}
			return null;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/**
	 * length bytes of file from offset, or null when they can't be read.
	 */
	public static byte[] readBytes(java.io.File file, long offset, int length) {
		try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
			byte[] data = new byte[length];
			in.seek(offset);
			// A file shorter than offset + length throws EOFException, which gives null.
			in.readFully(data);
			return data;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/**
	 * The whole file, or null when it can't be read (a folder, for one).
	 */
	public static byte[] readBytes(java.nio.file.Path file, Object unused) {
		try {
			return java.nio.file.Files.readAllBytes(file);
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/** Base64, or null when the text isn't Base64. */
	public static byte[] decode(byte[] base64) {
		try {
			// The basic decoder rejects line breaks and other characters outside the alphabet,
			// which gives null.
			return java.util.Base64.getDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** An Ed25519 signature is 64 bytes long. */
	public static boolean isWellFormed(byte[] signature) {
		return signature.length == 64;
	}

	/**
	 * Checks an Ed25519 signature of data with the 32-byte public key. A Java without Ed25519
	 * (before 15) can't check it, which counts as a failed check.
	 */
	public static boolean verifySignature(byte[] data, byte[] signature, byte[] key) {
		try {
			// X.509 header of an Ed25519 public key
			byte[] encoded = new byte[44];
			System.arraycopy(new byte[] { 0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00 }, 0, encoded, 0, 12);
			// key must hold at least 32 bytes, of which the first 32 are used; a shorter key
			// throws, and that exception is not caught.
			System.arraycopy(key, 0, encoded, 12, 32);
			// A missing algorithm or a malformed key or signature raises a
			// GeneralSecurityException and counts as a failed check.
			java.security.Signature verifier = java.security.Signature.getInstance("Ed25519");
			verifier.initVerify(java.security.KeyFactory.getInstance("Ed25519").generatePublic(new java.security.spec.X509EncodedKeySpec(encoded)));
			verifier.update(data);
			return verifier.verify(signature);
		} catch (java.security.GeneralSecurityException e) {
			return false;
		}
	}

	public static IllegalStateException illegalState(String message) {
		return new IllegalStateException(message);
	}

	/**
	 * Whether annotations hold Forge's visible GameRegistry.ObjectHolder (the rule of
	 * HolderScanVisitor).
	 */
	public static boolean hasMarkerAnnotation(List annotations) {
		if (annotations != null)
			for (Object annotation : annotations)
				if (((AnnotationValueCollector) annotation).name.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))
					return true;
		return false;
	}

	// Config: INI files (ConfigSource) read into and written from a settings object (ModConfig2).

	/** Sets a field found by findField. */
	public static void setFieldValue(Field field, Object target, Object value) {
		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** A config resource of the loader. */
	public static ConfigSource open(ClassLoader loader, String name) throws java.io.IOException, LineParseException {
		java.io.InputStream in = loader.getResourceAsStream(name);
		if (in == null)
			throw new java.io.FileNotFoundException(name);
		try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))) {
			return readConfig(reader, name);
		}
	}

	public static ConfigSource openFile(java.nio.file.Path path) throws java.io.IOException, LineParseException {
		try (java.io.BufferedReader reader = java.nio.file.Files.newBufferedReader(path, java.nio.charset.StandardCharsets.UTF_8)) {
			return readConfig(reader, path.toString());
		}
	}

	/**
	 * Lines are "[section]", "key = value" or comments ("#" or ";"); a comment belongs to the
	 * header or key below it. A later key of the same name replaces the earlier one.
	 */
	static ConfigSource readConfig(java.io.BufferedReader reader, String name) throws java.io.IOException, LineParseException {
		ConfigSource source = new ConfigSource(name);
		// Keys before any header go to the root section "", which is created first.
		String section = "";
		Map<String, String> values = new java.util.LinkedHashMap<>();
		// LinkedHashMaps keep the file's order, which writeConfig writes back.
		source.sections.put(section, values);
		List<String> comments = new java.util.ArrayList<>();
		int lineNo = 0;
		for (String line; (line = reader.readLine()) != null;) {
			lineNo++;
			line = line.trim();
			String owner;
			if (line.isEmpty()) {
				continue;
			} else if (line.startsWith("#") || line.startsWith(";")) {
				comments.add(line);
				continue;
			} else if (line.startsWith("[")) {
				if (!line.endsWith("]"))
					throw new LineParseException(name, lineNo, "unterminated section header");
				// "[ a ]" names section "a"; "[]" names the root section.
				owner = section = line.substring(1, line.length() - 1).trim();
				// A header seen again reopens its section, so its keys are merged.
				values = source.sections.get(section);
				if (values == null)
					source.sections.put(section, values = new java.util.LinkedHashMap<>());
			} else {
				int eq = line.indexOf('=');
				// eq <= 0 rejects a line with no '=' and one with an empty key; the value is
				// everything after the first '=', so it may contain '='.
				if (eq <= 0)
					throw new LineParseException(name, lineNo, "expected key = value");
				String key = line.substring(0, eq).trim();
				// Values are strings here; readValue converts them when the config is applied.
				values.put(key, line.substring(eq + 1).trim());
				owner = section + "." + key;
				source.lines.put(owner, lineNo);
			}
			// Comments wait for the next header or key; those after the last one are never
			// attached, so writeConfig does not write them.
			if (!comments.isEmpty()) {
				source.comments.put(owner, comments);
				comments = new java.util.ArrayList<>();
			}
		}
		return source;
	}

	public static void writeConfig(ConfigSource source, java.nio.file.Path path) throws java.io.IOException {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, Map<String, String>> section : source.sections.entrySet()) {
			// The root section has no header line and comes first, since it was created first.
			if (!section.getKey().isEmpty()) {
				if (out.length() > 0)
					out.append('\n');
				appendComments(out, source.comments.get(section.getKey()));
				out.append('[').append(section.getKey()).append("]\n");
			}
			for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
				appendComments(out, source.comments.get(section.getKey() + "." + entry.getKey()));
				out.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
			}
		}
		// Files.write creates the file or truncates and replaces it.
		java.nio.file.Files.write(path, out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private static void appendComments(StringBuilder out, List<String> comments) {
		if (comments != null)
			for (String comment : comments)
				out.append(comment).append('\n');
	}

	/** Sets the options of config that source holds; options it lacks keep their value. */
	public static void parseInto(ConfigSource source, Object config) throws LineParseException {
		parseSection(source, "", config);
	}

	private static void parseSection(ConfigSource source, String section, Object target) throws LineParseException {
		Map<String, String> values = source.sections.get(section);
		try {
			for (Field field : configFields(target.getClass())) {
				String name = optionName(field);
				if (isSection(field.getType())) {
					// A section is named by its field's option name alone, not joined with its
					// parent's, so nested sections share one namespace.
					parseSection(source, name, field.get(target));
				} else if (values != null && values.containsKey(name)) {
					Integer line = source.lines.get(section + "." + name);
					try {
						// NumberFormatException and field.set's type mismatch are
						// IllegalArgumentExceptions, so both become a LineParseException with the
						// key's line.
						field.set(target, readValue(values.get(name), field.getGenericType(), field));
					} catch (IllegalArgumentException e) {
						throw new LineParseException(source.name, line, e.getMessage());
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the options of config (of class cls) into target, so that target holds the values in
	 * effect, in its own order and with its own comments.
	 */
	public static void applyValues(Object config, Class cls, ConfigSource target) throws ReflectiveOperationException {
		applySection(config, cls, target, "");
	}

	private static void applySection(Object config, Class cls, ConfigSource target, String section) throws ReflectiveOperationException {
		for (Field field : configFields(cls)) {
			String name = optionName(field);
			if (isSection(field.getType())) {
				applySection(field.get(config), field.getType(), target, name);
			} else {
				Map<String, String> values = target.sections.get(section);
				if (values == null)
					target.sections.put(section, values = new java.util.LinkedHashMap<>());
				// put keeps an existing key's place and appends a new key, which keeps target's
				// order and comments.
				values.put(name, formatValue(field.get(config)));
			}
		}
	}

	/** LazyConfigValue: the value read from its text for the field's type and constraints. */
	public static Object load(ConfigLoader loader, Object value, java.lang.reflect.Type type, Field field) {
		return readValue((String) value, type, field);
	}

	private static List<Field> configFields(Class cls) {
		List<Field> fields = new java.util.ArrayList<>();
		// getFields: public fields only, inherited ones included; static fields are not options.
		for (Field field : cls.getFields())
			if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()))
				fields.add(field);
		return fields;
	}

	private static String optionName(Field field) {
		NamedField named = field.getAnnotation(NamedField.class);
		return named != null ? named.name() : field.getName();
	}

	/** A field whose type is no value type (below) is a section. */
	private static boolean isSection(Class type) {
		return !type.isPrimitive() && !type.isEnum() && type != String.class && !Iterable.class.isAssignableFrom(type)
				&& !Number.class.isAssignableFrom(type) && type != Boolean.class && !TypeRegistry.byName.containsKey(type);
	}

	/**
	 * Booleans (true/false), numbers, strings, comma-separated string lists and the types with a
	 * serializer; the value must pass the validators (TypeRegistry.byIdentity) of the field's
	 * annotations. IllegalArgumentException tells what is wrong.
	 */
	private static Object readValue(String text, java.lang.reflect.Type genericType, Field field) {
		// A parameterized type is reduced to its raw class; other generic types (wildcards, type
		// variables) throw ClassCastException.
		Class type = genericType instanceof Class ? (Class) genericType : (Class) ((java.lang.reflect.ParameterizedType) genericType).getRawType();
		Object value;
		if (type == boolean.class || type == Boolean.class) {
			if (!text.equals("true") && !text.equals("false"))
				throw new IllegalArgumentException("expected true or false for " + field.getName() + ", got " + text);
			value = Boolean.valueOf(text);
		} else if (type == int.class || type == Integer.class) {
			value = Integer.valueOf(text);
		} else if (type == long.class || type == Long.class) {
			value = Long.valueOf(text);
		} else if (type == float.class || type == Float.class) {
			value = Float.valueOf(text);
		} else if (type == double.class || type == Double.class) {
			value = Double.valueOf(text);
		} else if (type == String.class) {
			value = text;
		} else if (Iterable.class.isAssignableFrom(type)) {
			List<String> list = new java.util.ArrayList<>();
			// Empty items are dropped: "a, ,b" gives [a, b] and "" gives an empty list.
			for (String item : text.split(","))
				if (!item.trim().isEmpty())
					list.add(item.trim());
			// The value is always an ArrayList; a field declared with another collection type
			// rejects it in field.set.
			value = list;
		} else if (TypeRegistry.byName.containsKey(type)) {
			value = ((Serializer) TypeRegistry.byName.get(type)).parse(text);
		} else {
			throw new IllegalArgumentException("no serializer for " + type.getName());
		}
		// Validators see the converted value; annotations with no validator registered are
		// skipped.
		for (java.lang.annotation.Annotation annotation : field.getAnnotations()) {
			AnnotationBase validator = (AnnotationBase) TypeRegistry.byIdentity.get(annotation.annotationType());
			if (validator != null && !validator.accepts(annotation, value))
				throw new IllegalArgumentException("value " + text + " not allowed for " + field.getName());
		}
		return value;
	}

	private static String formatValue(Object value) {
		if (value instanceof Iterable) {
			// Items are joined with ", ", which readValue splits and trims back; an item holding a
			// comma would come back as two.
			StringBuilder text = new StringBuilder();
			for (Object item : (Iterable) value)
				text.append(text.length() > 0 ? ", " : "").append(item);
			return text.toString();
		}
		// The serializer is found by the value's exact runtime class; anything else, null
		// included, is written with String.valueOf, so null becomes the text "null".
		Serializer serializer = value == null ? null : (Serializer) TypeRegistry.byName.get(value.getClass());
		return serializer != null ? serializer.format(value) : String.valueOf(value);
	}

	/**
	 * Whether the known mod is absent from the game: its class is not among the launch loader's
	 * sources. FeatureFlags negates it into "present".
	 */
	public static boolean isAbsent(EnumKey mod) {
		// With no launch loader every mod counts as absent.
		return miteren.launch.Launcher.getLoader() == null
				|| miteren.launch.Launcher.getLoader().getClassBytes(mod.className) == null;
	}



	// ---- transformer registry and class transformers ----

	/**
	 * Appends a chain element to ClassTransformer2.config, with no hooks yet. The config is
	 * replaced, never changed, so a pass always sees one whole config.
	 */
	public static synchronized void register(BufferTransformer element) {
		// values holds a run per element: the element, its hook count, then its hooks.
		// synchronized so two registrations can't each copy the old config and lose one.
		ArrayMapPair config = ClassTransformer2.config;
		Object[] values = config == null ? new Object[0] : config.values;
		Map elements = config == null ? new java.util.LinkedHashMap() : new java.util.LinkedHashMap(config.map);
		// A new element goes at the end with a count of 0.
		values = Arrays.copyOf(values, values.length + 2);
		values[values.length - 2] = element;
		values[values.length - 1] = 0;
		// The map keeps one element per target class; a second element with the same class
		// replaces the first in the map, though both stay in values.
		elements.put(element.getTargetClass(), element);
		ClassTransformer2.config = new ArrayMapPair(elements, values);
	}

	/**
	 * Puts hook after the hooks of the chain element whose target class (getTargetClass) it is an
	 * instance of; the element's hook count grows by one.
	 */
	public static synchronized void registerHook(Object hook) {
		ArrayMapPair config = ClassTransformer2.config;
		Object[] values = config.values;
		// Each run is 2 + count long: in [A, 2, h1, h2, B, 0], B starts at 4.
		for (int i = 0; i < values.length; i += 2 + (Integer) values[i + 1]) {
			int count = (Integer) values[i + 1];
			if (((BufferTransformer) values[i]).getTargetClass().isInstance(hook)) {
				Object[] copy = new Object[values.length + 1];
				// end is just past the element's last hook: for B above, end = 6 and the result is
				// [A, 2, h1, h2, B, 1, hook]. The first element that takes the hook wins.
				int end = i + 2 + count;
				System.arraycopy(values, 0, copy, 0, end);
				copy[end] = hook;
				System.arraycopy(values, end, copy, end + 1, values.length - end);
				copy[i + 1] = count + 1;
				// The map is unchanged, so the new config reuses it.
				ClassTransformer2.config = new ArrayMapPair(config.map, copy);
				return;
			}
		}
		throw new IllegalArgumentException("no transformer chain takes " + hook);
	}

	public static ClassFileReader newReader(java.nio.ByteBuffer data) {
		return new ClassFileReader(toArray(data));
	}

	public static java.nio.ByteBuffer toByteBuffer(ClassBuilder builder, java.nio.ByteBuffer data) {
		return java.nio.ByteBuffer.wrap(toBytes(builder));
	}

	/**
	 * Inserts the instructions of block, in order, just before location; block is left empty.
	 */
	public static void insertBlock(Block2 list, AbstractInsnNode location, Block2 block) {
		for (AbstractInsnNode insn = block.first; insn != null;) {
			// insert overwrites insn.prev, so the one after is taken first; each instruction lands
			// just before location, after the one inserted before it, so order is kept.
			AbstractInsnNode after = insn.prev;
			insert(list, location, insn);
			insn = after;
		}
		// The instructions now belong to list, so block's ends and count are reset without
		// touching their links.
		block.last = null;
		block.first = null;
		block.count = 0;
		block.items = null;
	}

	/** The first method of that name (any name when null) whose key matches, or null. */
	public static ClassMethodWriter findMethod(ClassNode node, String name, String key) {
		for (Object o : node.methods) {
			ClassMethodWriter method = (ClassMethodWriter) o;
			// A null name matches every method; the key alone decides.
			if ((name == null || method.name.equals(name)) && matchesMember(node.outerClass, method.name, method.owner, key))
				return method;
		}
		return null;
	}

	/**
	 * Whether key names the method name, desc of owner: by its member key, or member key and
	 * descriptor, as MiteRenTransformer looks methods up.
	 */
	public static boolean matchesMember(String owner, String name, String desc, String key) {
		String member = Asm.memberKey(owner, name, desc);
		// The key may be the member key alone or the member key with the descriptor suffix.
		return key.equals(Asm.internalName(member)) || key.equals(Asm.internalName(member + Asm.descriptorSuffix(desc)));
	}

	public static TypeSort returnType(String desc) {
		return toTypeSort(org.objectweb.asm.Type.getReturnType(desc));
	}

	/** Stack or local slots a value of the type takes: 2 for long and double, 0 for void. */
	public static int sizeOf(TypeSort type) {
		// Void is 0, long and double 2, every other type 1.
		return toType(type).getSize();
	}

	/** The load instruction opcode for a value of this sort (getSort). */
	public static int loadOpcode(int sort) {
		// Sorts 9 and up (array, object) all load with ALOAD.
		return org.objectweb.asm.Type.getType(sortDescriptor(sort)).getOpcode(org.objectweb.asm.Opcodes.ILOAD);
	}

	/** The return instruction for a value of this sort (getSort); RETURN for void. */
	public static InsnNode returnInsn(int sort) {
		// 177 is RETURN.
		return new InsnNode(sort == 0 ? 177 : org.objectweb.asm.Type.getType(sortDescriptor(sort)).getOpcode(org.objectweb.asm.Opcodes.IRETURN));
	}

	/** Pushes the default value (0, false, null) of a non-void type. */
	public static InsnNode defaultValue(TypeSort type) {
		switch (getSort(type)) {
		case 6:
			return new InsnNode(11); // FCONST_0
		case 7:
			return new InsnNode(9); // LCONST_0
		case 8:
			return new InsnNode(14); // DCONST_0
		case 9:
		case 10:
			return new InsnNode(1); // ACONST_NULL
		default:
			return new InsnNode(3); // ICONST_0
		}
	}

	private static String sortDescriptor(int sort) {
		// "VZCBSIFJD" is indexed by sort: sort 7 gives "J"; sorts from 9 all use Object.
		return sort >= 9 ? "Ljava/lang/Object;" : "VZCBSIFJD".substring(sort, sort + 1);
	}

	public static String describe(Object value) {
		return String.valueOf(value);
	}




	// ---- GL, LWJGL hooks, font ----

	public static boolean getBoolean(Field field, Object owner) {
		try {
			return field.getBoolean(owner);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}


	// ---- game: models, chunk rendering ----

	/**
	 * The largest int not above value (the game's MathHelper.floor).
	 */
	public static int floor(double value) {
		int i = (int) value;
		// The cast truncates toward zero, so negatives step down: -1.5 gives -1, then -2. Values
		// past the int range come out at the int limits.
		return value < i ? i - 1 : i;
	}

	/**
	 * Bits needed for n distinct values, rounded up to a multiple of unit: 1250 with unit 4 gives 12.
	 */
	public static int bitsFor(int n, int unit) {
		// ceilLog2(1250) is 11, and (11 + 3) / 4 * 4 is 12.
		return (ceilLog2(n) + unit - 1) / unit * unit;
	}

	/**
	 * The method of that name and parameters declared by owner, made accessible.
	 */
	public static java.lang.reflect.Method findMethod(Class owner, String name, Class[] parameterTypes) {
		try {
			// Only methods declared by owner itself are found, not inherited ones.
			java.lang.reflect.Method method = owner.getDeclaredMethod(name, parameterTypes);
			method.setAccessible(true);
			return method;
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	public static int getIntField(Class owner, String name, Object obj) {
		try {
			return findField(owner, name, true).getInt(obj);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}



	// ---- game: block states, entities, models, rendering, GL ----

	/**
	 * The value, in obj, of the field that owner declares with the given type.
	 */
	public static Object adapt(Class owner, Class fieldType, Object obj) {
		for (Field field : owner.getDeclaredFields()) {
			// The type must match exactly, not just be assignable; with several such fields the
			// first in getDeclaredFields' order is taken, and that order is not fixed by the
			// platform.
			if (field.getType() == fieldType) {
				try {
					field.setAccessible(true);
					return field.get(obj);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		throw new RuntimeException("no field of type " + fieldType.getName() + " in " + owner.getName());
	}

	/**
	 * The field of that name declared by owner, made accessible; when it is missing, null, or an
	 * exception if required.
	 */
	public static Field findField(Class owner, String name, boolean required) {
		try {
			// Only fields declared by owner itself are found, not those of its superclasses.
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			if (required) {
				throw new RuntimeException(e);
			}
			return null;
		}
	}

	public static Object readStaticField(Class owner, String name) {
		try {
			// get(null) needs a static field; an instance field throws NullPointerException.
			return findField(owner, name, true).get(null);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Bits needed for n distinct values: 2 gives 1, 5 gives 3.
	 */
	public static int ceilLog2(int n) {
		// 1 gives 0 and 0 gives 32.
		return 32 - Integer.numberOfLeadingZeros(n - 1);
	}



	/**
	 * Only static helpers; the private constructor keeps it from being instantiated.
	 */
	private CodeUtil() {
	}
}
