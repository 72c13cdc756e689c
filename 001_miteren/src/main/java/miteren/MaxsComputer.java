/*
 * Reduces a method to a lone return of a default value, clearing its code, try/catch blocks and
 * attribute fields, and stores counts derived from its descriptor. After one apply, canSkip
 * reports true until reset.
 */
package miteren;

import java.util.List;

/**
 * Replaces a method's code with a return of the default value for its return type
 */
final class MaxsComputer implements ClassTransformer {

    private boolean done;

    public MaxsComputer() {}

    @Override

    public final boolean canSkip() {
        return done;
    }

    @Override

    public final boolean apply(ClassNode classNode, ClassMethodWriter method) {
        CodeUtil.clear(method.code);
        method.tryCatchBlocks.clear();
        method.attributes = null;
        method.annotationDefaults = null;
        method.parameters = null;
        // 8 is the static access flag
        boolean isStatic = (method.maxLocals & 8) != 0;
        String descriptor = method.owner;
        // One slot for the receiver of a non-static method plus CodeUtil.sizeOf of each argument;
        // the total is stored in the field named access.
        int size = 0;
        if (!isStatic) {
            ++size;
        }
        for (TypeSort argument : CodeUtil.getArgumentTypes(descriptor)) {
            size += CodeUtil.sizeOf(argument);
        }
        method.access = size;
        method.lineCount = 0;
        TypeSort returnType;
        // A return type of sort 0 pushes nothing and leaves lineCount at 0. Any other pushes its
        // default value and adds its size.
        if ((returnType = CodeUtil.returnType(method.owner)).sort != 0) {
            method.lineCount = method.lineCount + CodeUtil.sizeOf(returnType);
            CodeUtil.appendInsn(method.code, CodeUtil.defaultValue(returnType));
        }
        CodeUtil.appendInsn(method.code, CodeUtil.returnInsn(CodeUtil.getSort(returnType)));
        done = true;
        return false;
    }

    @Override

    public final void reset() {
        done = false;
    }

    public final String toString() {
        return "cm";
    }

}
