/*
 * apply discards the method's code, try-catch blocks and attributes. It then emits a fresh body:
 * load this, read the field named methodName of type ownerClass, load every argument, invoke the
 * same-named method with the same descriptor on that object, and return the result. canSkip always
 * returns true, and reset does nothing.
 */
package miteren;

/**
 * Replaces a method body with a call to the same method on a delegate held in a field of the class.
 */
final class InvokeInjector implements ClassTransformer {

    private String methodName;
    private String ownerClass;
    private String ownerName;
    private boolean interfaceCall;

    public InvokeInjector(String _methodName, String _ownerClass) {
        methodName = _methodName;
        ownerClass = _ownerClass;
        ownerName = null;
        interfaceCall = true;
    }

    public final boolean apply(ClassNode writer, ClassMethodWriter method) {
        // Names starting with '<' are rejected, as is any method with bit 8 set in maxLocals.
        if (method.name.startsWith("<")) {
            throw new IllegalArgumentException();
        }
        if ((method.maxLocals & 8) != 0) {
            throw new IllegalArgumentException();
        }
        TypeSort[] argTypes = CodeUtil.getArgumentTypes(method.owner);
        TypeSort returnType = CodeUtil.returnType(method.owner);
        method.tryCatchBlocks.clear();
        method.attributes = null;
        Block2 list = method.code;
        CodeUtil.clear(list);
        CodeUtil.appendInsn(list, new IntValueNode(0x19, 0));
        CodeUtil.appendInsn(list, new MemberInsn(0xB4, writer.outerClass, methodName, 
            (new StringBuilder("L")).append(ownerClass).append(";").toString()));
        // Argument slots start at 1, after this, and a long or double takes two slots. Example:
        // descriptor (JI)V loads slot 1 and slot 3, leaving index at 4, which is then stored in
        // access.
        int index = 1;
        for (TypeSort arg : argTypes) {
            CodeUtil.appendInsn(list, new IntValueNode(CodeUtil.loadOpcode(CodeUtil.getSort(arg)), index));
            index += CodeUtil.sizeOf(arg);
        }
        method.access = index;
        // lineCount becomes the larger of the argument slot count and the return type's size.
        method.lineCount = Math.max(index, CodeUtil.sizeOf(returnType));
        // The constructor always sets interfaceCall to true, so the emitted invoke is 0xB9 with
        // the interface flag set.
        CodeUtil.appendInsn(list, new MethodInvokeInsn(interfaceCall ? 0xB9 : 0xB6,
            ownerClass, method.name, method.owner, interfaceCall));
        CodeUtil.appendInsn(list, CodeUtil.returnInsn(CodeUtil.getSort(returnType)));
        return false;
    }

    public final boolean canSkip() {
        return true;
    }

    public final String toString() {
        return (new StringBuilder("dm ")).append(methodName).toString();
    }

    public final void reset() {
    }
}
