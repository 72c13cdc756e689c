package miteren;

import java.util.List;

/**
 * Holds inputs, outputs and indices converted from the constructor arrays into lists.
 */
public final class TypedListNode extends InsnHolder {
  public TypedListNode(int conditions, TypeSignature signature, ValueTree[] values0,
      ValueTree[] valuesN, int[] indices, String factory) {
    this(conditions, signature, values0, valuesN, indices, factory, (byte)0);
  }

  /**
   * The byte argument only selects this overload and is never read.
   */
  private TypedListNode(int conditions, TypeSignature signature, ValueTree[] values0,
      ValueTree[] valuesN, int[] indices, String factory, byte unused) {
    super(conditions, signature, factory, (byte)0);

    inputs = CodeUtil.toList(values0);
    outputs = CodeUtil.toList(valuesN);
    this.indices = CodeUtil.toIntList(indices);
  }

  public List inputs;

  public List outputs;

  public List indices;
}
