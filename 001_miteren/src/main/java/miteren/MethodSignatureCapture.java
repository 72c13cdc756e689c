package miteren;

/**
 * Captures the class header and the access flags of one method.
 */
final class MethodSignatureCapture extends ClassInfo
{
  /** Name of the method to match */
  private String targetName;
  /** Descriptor of the method to match */
  private String targetDescriptor;
  /** Receives the captured data */
  private MappingEntry target;

  public MethodSignatureCapture(MappingEntry sm, String name, String descriptor)
  {
    target = sm;
    targetName = name;
    targetDescriptor = descriptor;
  }

  /**
   * Stores spec and bsmArgs on the target for every call, whatever the method.
   */
  public final void visitInvokeDynamic(int offset, int index, String name, String descriptor, String spec, String[] bsmArgs)
  {
    target.owner = spec;
    target.names = bsmArgs;
  }

  public final AttributeWriter visitMethod(int flags, String name, String descriptor, String signature, String[] exceptions)
  {
    // Access flags are copied only for the method whose name and descriptor both match. Returning
    // null means no method contents are visited.
    if ((name.equals(targetName)) && (descriptor.equals(targetDescriptor)))
    {
      target.access = flags;
    }
    return null;
  }
}
