/*
 * Rewrites a ClassNode's access flags in place, applying the configured AccessFlags in array
 * order, so a later visibility entry overrides an earlier one. apply returns false, reset does
 * nothing and canSkip returns true.
 */
package miteren;

final class ModifierPatcher implements ClassTransformer {
    public final String toString() {
        return "chc";
    }

    public final boolean apply(ClassNode target, ClassMethodWriter visitor) {
        AccessFlag[] mods;
        int modCount = (mods = this.modifiers).length;

        for (int i = 0; i < modCount; ++i) {
            AccessFlag mod = mods[i];

            switch (mod) {
            case Default:
                // -8 clears the low three bits of access. The visibility cases then set Public 1,
                // Private 2 or Protected 4; for example 0x11 with Private becomes 0x12.
                target.access &= -8;
                break;
            case Private:
                target.access = target.access & -8 | 2;
                break;
            case Protected:
                target.access = target.access & -8 | 4;
                break;
            case Public:
                target.access = target.access & -8 | 1;
                break;
            case Final:
                // Final sets bit 16, and UnFinal's -17 clears only that bit, leaving visibility
                // untouched.
                target.access |= 16;
                break;
            case UnFinal:
                target.access &= -17;
            }
        }

        return false;
    }

    public final void reset() {
    }

    public final boolean canSkip() {
        return true;
    }

    /**
     * The array is stored as given, so later changes by the caller alter what apply does.
     */
    public ModifierPatcher(AccessFlag... modifiers) {
        this.modifiers = modifiers;
    }

    private AccessFlag[] modifiers;
}
