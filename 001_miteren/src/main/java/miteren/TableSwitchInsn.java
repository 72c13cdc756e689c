/*
 * Holds a TABLESWITCH instruction's bounds and labels, writes it to a code visitor with its labels
 * turned into visitor nodes and its annotations after it, and copies it with each label swapped
 * through a clone map.
 */
package miteren;

import java.util.List;
import java.util.Map;

/**
 * Instruction node of type 11: a TABLESWITCH over min..max, one label per value plus dflt.
 */
public final class TableSwitchInsn extends AbstractInsnNode {
	public int min;
	public int max;
	public ValueTree dflt;
	public List labels;

	public TableSwitchInsn(int min, int max, ValueTree dflt, ValueTree... labels) {
		// 170 is the JVM's tableswitch opcode.
		super(170);
		this.min = min;
		this.max = max;
		this.dflt = dflt;
		this.labels = CodeUtil.toList(labels);
	}

	@Override
	public final int getType() {
		return 11;
	}

	@Override
	public final void accept(AttributeWriter code) {
		// Kept in list order, so target i serves the value min + i.
		Node[] targets = new Node[labels.size()];
		for (int i = 0; i < targets.length; i++) {
			targets[i] = CodeUtil.labelOf((ValueTree) labels.get(i));
		}
		code.visitTableSwitchInsn(min, max, CodeUtil.labelOf(dflt), targets);
		CodeUtil.acceptAnnotations(this, code);
	}

	@Override
	public final AbstractInsnNode clone(Map labels) {
		// The copy's labels come from the map; annotations are copied onto it afterwards.
		return CodeUtil.cloneAnnotations(new TableSwitchInsn(min, max, CodeUtil.lookupClone(dflt, labels), CodeUtil.remapValues(this.labels, labels)), this);
	}
}
