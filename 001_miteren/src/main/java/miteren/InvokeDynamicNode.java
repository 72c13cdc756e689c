package miteren;

import java.util.List;
import java.util.Map;

/**
 * Instruction node that holds a bootstrap value, a list of integer indices and argument values.
 */
public final class InvokeDynamicNode
  extends AbstractInsnNode
{
  public ValueTree bootstrap;
  private List indices;
  public List args;
  
  public int getType()
  {
    return 12;
  }
  
  public void accept(AttributeWriter mv)
  {
    // indices must contain only Integer values, or the cast throws.
    int[] bargs = new int[this.indices.size()];
    for (int i = 0; i < bargs.length; i++) {
      bargs[i] = ((Integer)this.indices.get(i)).intValue();
    }
    Node[] argst = new Node[this.args.size()];
    
    for (int i = 0; i < argst.length; i++) {
      argst[i] = CodeUtil.labelOf((ValueTree)this.args.get(i));
    }
    mv.visitLookupSwitchInsn(CodeUtil.labelOf(this.bootstrap), bargs, argst);
    // Extra instruction data is written after the main instruction.
    CodeUtil.acceptAnnotations(this, mv);
  }
  
  public AbstractInsnNode clone(Map labels)
  {
    // Bootstrap and arguments are remapped through labels. The index values are copied into the
    // new node's list.
    InvokeDynamicNode ret = new InvokeDynamicNode(CodeUtil.lookupClone(this.bootstrap, labels), null, CodeUtil.remapValues(this.args, labels));
    
    ret.indices.addAll(this.indices);
    return CodeUtil.cloneAnnotations(ret, this);
  }
  
  public InvokeDynamicNode(ValueTree bootstrap, int[] indices, ValueTree[] args)
  {
    super(171);
    this.bootstrap = bootstrap;
    this.indices = CodeUtil.toIntList(indices);
    this.args = CodeUtil.toList(args);
  }
}
