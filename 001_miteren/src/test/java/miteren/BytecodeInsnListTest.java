/*
 * The tests build instruction lists by hand or through ClassMethodWriter's visit methods and check
 * how CodeUtil and InsnListIterator edit and index them. The opcodes helper turns a list into the
 * opcode sequence it holds, and assertions compare that sequence with the expected one. Copies
 * rely on a map from each original ValueTree to its replacement, which clone uses for jump targets
 * and for the labels themselves. A method built this way is also written out and read back, to
 * check jump targets after a round trip. The descriptor helpers are checked with a mapper that
 * moves only names under "a/" to "b/".
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The rules the transformers rely on: instruction order in Block2 and its iterator, label identity
 * across a copy, descriptor and signature helpers.
 */
class BytecodeInsnListTest {

	static List<Integer> opcodes(Block2 list) {
		List<Integer> result = new ArrayList<>();
		// Following prev from first yields the instructions in program order, as the asserted
		// lists show.
		for (AbstractInsnNode insn = list.first; insn != null; insn = insn.prev)
			result.add(insn.opcode);
		return result;
	}

	static List<Integer> list(Integer... values) {
		return java.util.Arrays.asList(values);
	}

	@Test
	void appendInsertAndIteratorKeepOrder() {
		Block2 code = new Block2();
		InsnNode a = new InsnNode(1), c = new InsnNode(3);
		CodeUtil.appendInsn(code, a);
		CodeUtil.appendInsn(code, c);
		// insert places the new node before the given one: 2 goes before 3, then 0 goes before 1.
		CodeUtil.insert(code, c, new InsnNode(2));
		CodeUtil.insert(code, a, new InsnNode(0));
		assertEquals(list(0, 1, 2, 3), opcodes(code));
		assertEquals(4, code.count);
		assertSame(c, CodeUtil.get(code, 3));
		assertEquals(3, c.index);

		InsnListIterator it = new InsnListIterator(code, 0);
		assertEquals(0, ((AbstractInsnNode) it.next()).opcode);
		assertEquals(1, ((AbstractInsnNode) it.next()).opcode);
		// remove drops the last element returned, opcode 1, leaving 0, 2, 3.
		it.remove();
		// After a remove, there is no returned element until the next call to next or previous, so
		// a second remove is refused.
		assertThrows(IllegalStateException.class, it::remove);
		// add inserts at the cursor, after 0, and leaves the cursor after the new node, so the
		// next previous returns 9.
		it.add(new InsnNode(9));
		assertEquals(list(0, 9, 2, 3), opcodes(code));
		assertEquals(9, ((AbstractInsnNode) it.previous()).opcode);
		assertEquals(0, ((AbstractInsnNode) it.previous()).opcode);
		assertFalse(it.hasPrevious());
		// set replaces the element last returned by previous, here 0, with 7.
		it.set(new InsnNode(7));
		assertEquals(list(7, 9, 2, 3), opcodes(code));
		assertEquals(0, it.nextIndex());

		// from the end: previous walks back, add at the end appends
		InsnListIterator end = new InsnListIterator(code, code.count);
		assertFalse(end.hasNext());
		// At index count, add appends at the end of the list.
		end.add(new InsnNode(4));
		assertEquals(list(7, 9, 2, 3, 4), opcodes(code));
		assertEquals(4, ((AbstractInsnNode) end.previous()).opcode);
		// This remove takes out 4, the element just returned by previous, and the last node is
		// again c.
		end.remove();
		assertEquals(list(7, 9, 2, 3), opcodes(code));
		assertEquals(3, ((AbstractInsnNode) end.previous()).opcode);
		assertSame(code.last, c);
		assertEquals(4, code.count);
	}

	@Test
	void copyKeepsLabelIdentityThroughTheMap() {
		ClassMethodWriter method = new ClassMethodWriter(9, "m", "(I)I", null, null);
		Node target = new Node();
		method.visitVarInsn(21, 0);
		method.visitJumpInsn(153, target);
		method.visitInsn(4);
		method.visitInsn(172);
		method.visitLabel(target);
		method.visitInsn(3);
		method.visitInsn(172);
		method.visitLineNumber(7, target);
		// resolveOperand returns the same ValueTree for a Node every time, which is what lets the
		// map below find the jump's target.
		ValueTree label = CodeUtil.resolveOperand(target);
		assertSame(label, CodeUtil.resolveOperand(target));

		Map<ValueTree, ValueTree> labels = new HashMap<>();
		// First pass: every label in the list gets a fresh ValueTree, so that both the jump and
		// the label copy resolve to the same new object.
		for (AbstractInsnNode insn = method.code.first; insn != null; insn = insn.prev)
			if (insn instanceof ValueTree)
				labels.put((ValueTree) insn, new ValueTree());
		Block2 copy = new Block2();
		for (AbstractInsnNode insn = method.code.first; insn != null; insn = insn.prev)
			CodeUtil.appendInsn(copy, insn.clone(labels));
		// Index 1 is the IFEQ (153) after ILOAD 0, and index 4 is the label that visitLabel put
		// after the first IRETURN.
		JumpInsn jump = (JumpInsn) CodeUtil.get(copy, 1);
		assertSame(labels.get(label), jump.label);
		assertSame(labels.get(label), CodeUtil.get(copy, 4));
		assertNotSame(label, jump.label);

		// the method replays to a writer and the jump lands on the label
		ClassNode node = new ClassNode((byte) 0);
		// visitInvokeDynamic receives the class header values here: version 52, public access, the
		// name and java/lang/Object as superclass.
		node.visitInvokeDynamic(52, 1, "miteren/BytecodeBuilt", null, "java/lang/Object", null);
		method.lineCount = 1;
		method.access = 1;
		node.methods.add(method);
		byte[] bytes = CodeUtil.writeClass(node, (byte[]) null);
		ClassNode back = CodeUtil.readClass(bytes);
		ClassMethodWriter read = (ClassMethodWriter) back.methods.get(0);
		JumpInsn readJump = (JumpInsn) CodeUtil.get(read.code, 1);
		// After reading back, the jump's label is the very node at index 4, so targets survive a
		// write and a read.
		assertSame(readJump.label, CodeUtil.get(read.code, 4));
	}

	@Test
	void descriptorHelpers() {
		// "(I[JLjava/lang/String;)V" splits into I, [J and Ljava/lang/String;, three argument
		// types.
		assertEquals(3, CodeUtil.getArgumentTypes("(I[JLjava/lang/String;)V").length);
		TypeSort[] args = CodeUtil.getArgumentTypes("(I[JLjava/lang/String;)V");
		assertSame(TypeSort.INT.descriptor, args[0].descriptor);
		assertEquals(TypeSort.INT, args[0]);
		assertEquals("[J", CodeUtil.getDescriptor(args[1]));
		assertEquals("Ljava/lang/String;", args[2].toString());
		assertEquals(CodeUtil.toTypeSort(org.objectweb.asm.Type.getObjectType("java/lang/String")), args[2]);

		NameMapper mapper = new NameMapper() {
			@Override
			public String mapTypeName(String name) {
				return name.startsWith("a/") ? "b/" + name.substring(2) : name;
			}
		};
		// Array dimensions are kept and only the element name is mapped; primitive descriptors
		// such as "I" pass unchanged.
		assertEquals("[[Lb/X;", CodeUtil.remapDesc(mapper, "[[La/X;"));
		assertEquals("I", CodeUtil.remapDesc(mapper, "I"));
		assertEquals("[Lb/X;", CodeUtil.mapType(mapper, "[La/X;"));
		// Only "a/" names change, so c/Y stays as it is, while the argument X and the return type
		// Z both move to b/.
		assertEquals("(ILb/X;[Lc/Y;)Lb/Z;", CodeUtil.remapMethodDesc(mapper, "(ILa/X;[Lc/Y;)La/Z;"));
		assertEquals("Ljava/util/List<Lb/X$In;>;", CodeUtil.remapSignature(mapper, "Ljava/util/List<La/X$In;>;", true));
		assertEquals("<T:Lb/X;>(TT;[I)Ljava/util/Map<*+Lb/Y;>;",
				CodeUtil.remapSignature(mapper, "<T:La/X;>(TT;[I)Ljava/util/Map<*+La/Y;>;", false));
		// The owner and the descriptor of the MemberRef are mapped, while the name m is kept,
		// because the mapper leaves method names alone.
		MemberRef ref = (MemberRef) CodeUtil.remapValue(mapper, new MemberRef(6, "a/X", "m", "(La/Y;)V", false));
		assertEquals(new MemberRef(6, "b/X", "m", "(Lb/Y;)V", false), ref);
	}
}
