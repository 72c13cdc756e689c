/*
 * Applies a list of access changes, in the given order, to a method writer's maxLocals field,
 * which is read here as access bits. A later visibility flag overrides an earlier one, and canSkip
 * always reports true.
 */
package miteren;

/*
 * Sets the access flags of the transformed method.
 */
final class AccessModifier implements ClassTransformer {

    private AccessFlag[] modifiers;

    public AccessModifier(AccessFlag... modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public final boolean canSkip() {return true;}

    @Override
    public final void reset() {}

    @Override
    public final String toString() {
        return "chm";
    }

    @Override
    public final boolean apply(ClassNode ignored, ClassMethodWriter method) {
        for (AccessFlag modifier : modifiers) {
            switch (modifier) {
                case Public:
                    // Visibility kinds share the low three bits, so each case clears them before
                    // setting its own; for example, 0x12 with Public becomes 0x11 and keeps the
                    // 0x10 bit.
                    method.maxLocals = (method.maxLocals & ~7) | 1; // ACC_PUBLIC
                    break;

                case Protected:
                    method.maxLocals = (method.maxLocals & ~7) | 4; // ACC_PROTECTED
                    break;

                case Default:
                    method.maxLocals &= ~7;
                    break;

                case Private:
                    method.maxLocals = (method.maxLocals & ~7) | 2; // ACC_PRIVATE
                    break;

                case Final:
                    method.maxLocals |= 0x10; // ACC_FINAL
                    break;

                case UnFinal:
                    method.maxLocals &= ~0x10;
                    break;
            }
        }

        // Always reports false, whatever flags were applied.
        return false;
    }
}
