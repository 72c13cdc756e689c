/*
 * Changes the access flags of one field chosen by name. apply scans the class's fields and
 * compares each field's member key, reduced by Asm.internalName, to targetName. On the first match
 * it applies every modifier in order and counts it. canSkip becomes true once one field has been
 * changed since reset.
 */
package miteren;

import java.util.List;

// 修改匹配字段的访问修饰符
final class MemberAccessEditor implements ClassTransformer {

    private String targetName;

    private AccessFlag[] modifiers;

    // 操作结果计数
    private int count;

    public MemberAccessEditor(String targetName, AccessFlag... modifiers) {
        this.targetName = targetName;
        this.modifiers = modifiers;
    }

    @Override
    public final boolean canSkip() {
        return Asm.atLeast(this.count, 1);
    }

    @Override
    public final void reset() {
        this.count = 0;
    }

    @Override
    public final boolean apply(ClassNode cm, ClassMethodWriter context) {
        AccessFlag[] modifierArray;
        int length;
        int index;
        for (FieldInfo field : (List<FieldInfo>) cm.fields) {
            String key = Asm.memberKey(cm.outerClass, field.name, field.descriptor);
            String owner = Asm.internalName(key);
            if (this.targetName.equals(owner)) {
                modifierArray = this.modifiers;
                length = modifierArray.length;
                for (index = 0; index < length; ++index) {
                    AccessFlag modifier = modifierArray[index];
                    // Bits 1, 2 and 4 are public, private and protected. Each visibility case
                    // clears all three before setting one, so the last visibility in modifiers
                    // wins. A private field (2) given Public then Final becomes 1 and then 17.
                    switch (modifier) {
                        case Public:
                            field.access &= ~7;
                            field.access |= 1;
                            break;
                        case Protected:
                            field.access &= ~7;
                            field.access |= 4;
                            break;
                        case Default:
                            field.access &= ~7;
                            break;
                        case Private:
                            field.access &= ~7;
                            field.access |= 2;
                            break;
                        case Final:
                            field.access |= 16;
                            break;
                        case UnFinal:
                            // -17 is every bit except 16, so only final is cleared.
                            field.access &= -17;
                    }
                }

                ++this.count;
                break;
            }
        }

        return false;
    }

    /**
     * Summary made of chf, the target's display name and the count.
     */
    public final String toString() {
        return new StringBuilder(48).append("chf ").append(Asm.displayName(this.targetName)).append(" ").append(this.count).toString();
    }
}
