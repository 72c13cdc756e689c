package miteren;

import java.util.List;
import java.util.Map;

/**
 * Lookup switch instruction node: the default label, the integer keys and their labels.
 */
public final class LookupSwitchInsn
  extends AbstractInsnNode
{
  public ValueTree dflt;
  private List keys;
  public List labels;
  
  public int getType()
  {
    // Type 12 marks the lookup-switch kind.
    return 12;
  }
  
  public void accept(AttributeWriter mv)
  {
    // keys must contain only Integer values, or the cast throws.
    int[] keyArray = new int[this.keys.size()];
    for (int i = 0; i < keyArray.length; i++) {
      keyArray[i] = ((Integer)this.keys.get(i)).intValue();
    }
    // Targets pair with keyArray by index, so labels and keys need equal lengths.
    Node[] targets = new Node[this.labels.size()];
    
    for (int i = 0; i < targets.length; i++) {
      targets[i] = CodeUtil.labelOf((ValueTree)this.labels.get(i));
    }
    mv.visitLookupSwitchInsn(CodeUtil.labelOf(this.dflt), keyArray, targets);
    // Extra instruction data is written after the main instruction.
    CodeUtil.acceptAnnotations(this, mv);
  }
  
  public AbstractInsnNode clone(Map labels)
  {
    // The default and the labels are remapped through labels. The keys are copied into the
    // new node's list.
    LookupSwitchInsn ret = new LookupSwitchInsn(CodeUtil.lookupClone(this.dflt, labels), null, CodeUtil.remapValues(this.labels, labels));
    
    // The constructor got null keys, so this list starts empty and takes copies of the original
    // keys.
    ret.keys.addAll(this.keys);
    return CodeUtil.cloneAnnotations(ret, this);
  }
  
  public LookupSwitchInsn(ValueTree dflt, int[] keys, ValueTree[] labels)
  {
    // 171 is the JVM lookupswitch opcode.
    super(171);
    this.dflt = dflt;
    this.keys = CodeUtil.toIntList(keys);
    this.labels = CodeUtil.toList(labels);
  }
}
