/*
 * Passes visits on to the next ChainedVisitor and maps type names through the NameMapper with
 * CodeUtil.mapType. visitType, visitSuper and visitArgs are mapped, visitArgs for both the owner
 * and each array entry. visitClassBound and visitFieldRef forward unchanged. visitCall and
 * visitTypeArgs forward a copy of their array, and a null array stays null.
 */
package miteren;

public final class RemappingMethodVisitor2 extends ChainedVisitor
{
  private NameMapper mapper;

  public RemappingMethodVisitor2(int api, ChainedVisitor mv, NameMapper m)
  {
    super(api, mv);
    mapper = m;
  }

  public final void visitType(String type)
  {
    super.visitType(CodeUtil.mapType(mapper, type));
  }

  public final void visitClassBound(String signature)
  {
    super.visitClassBound(signature);
  }

  public final void visitFieldRef(String owner, int access, String name)
  {
    super.visitFieldRef(owner, access, name);
  }

  public final void visitArgs(String owner, String... caught)
  {
    // Mapped names go into a new array, so the caller's array is left as it was.
    String[] newCaught = new String[caught.length];
    for (int i = 0; i < newCaught.length; i++)
    {
      newCaught[i] = CodeUtil.mapType(mapper, caught[i]);
    }
    super.visitArgs(CodeUtil.mapType(mapper, owner), newCaught);
  }

  public final void visitCall(String name, int modifiers, String... parmTypes)
  {
    // Entries are copied unmapped; only the array itself is new.
    String[] args = null;
    if (parmTypes != null)
    {
      args = new String[parmTypes.length];
      for (int i = 0; i < parmTypes.length; i++)
      {
        args[i] = parmTypes[i];
      }
    }
    super.visitCall(name, modifiers, args);
  }

  public final void visitSuper(String superType)
  {
    super.visitSuper(CodeUtil.mapType(mapper, superType));
  }

  public final void visitTypeArgs(String methodName, int tag, String... bsmArguments)
  {
    String[] args = null;
    if (bsmArguments != null)
    {
      args = new String[bsmArguments.length];
      for (int i = 0; i < bsmArguments.length; i++)
      {
        args[i] = bsmArguments[i];
      }
    }
    super.visitTypeArgs(methodName, tag, args);
  }
}
