/*
 * Instruction holder that passes conditions, signature and factory up to InsnHolder and converts
 * its two ValueTree arrays and its index array into lists through CodeUtil. The public constructor
 * delegates to a private one that takes an extra byte.
 */
package miteren;

import java.util.List;

/**
 * Holds start, end and indices converted from the constructor arrays into lists.
 */
public final class TypedListNode extends InsnHolder {
  public TypedListNode(int conditions, TypeSignature signature, ValueTree[] values0,
      ValueTree[] valuesN, int[] indices, String factory) {
    this(conditions, signature, values0, valuesN, indices, factory, (byte)0);
  }

  private TypedListNode(int conditions, TypeSignature signature, ValueTree[] values0,
      ValueTree[] valuesN, int[] indices, String factory, byte unused) {
    super(conditions, signature, factory, (byte)0);

    start = CodeUtil.toList(values0);
    end = CodeUtil.toList(valuesN);
    this.indices = CodeUtil.toIntList(indices);
  }

  public List start;

  public List end;

  public List indices;
}
