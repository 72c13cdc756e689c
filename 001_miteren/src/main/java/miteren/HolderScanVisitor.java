/*
 * Wraps a field visitor chain to detect a visible GameRegistry ObjectHolder annotation on the
 * current field, then decides in visitEnd whether to rewrite it. The field's data lives in
 * holderContext.scratchMember, one FieldInfo shared by every field the ObjectHolderRemapper sees;
 * visitEnd hands it to CodeUtil.acceptField and then clears it, so fields must be visited one at a
 * time.
 */
package miteren;

import java.util.ArrayList;

final class HolderScanVisitor extends AnnotationVisitorDelegate
{

    private boolean holderFound;
    private ObjectHolderRemapper holderContext;

    public HolderScanVisitor(ObjectHolderRemapper context, AnnotationVisitorDelegate parent)
    {
        super(0x60000, parent);
        holderFound = false;
        holderContext = context;
    }

    @Override
    public AbstractVisitor visitAnnotation(String descriptor, boolean visible)
    {
        // Only runtime-visible annotations count; the call still goes to the parent, so the
        // annotation is kept.
        if(visible && descriptor.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))
            holderFound = true;
        return super.visitAnnotation(descriptor, visible);
    }

    @Override
    public void visitEnd()
    {
        super.visitEnd();
        // Rewrites when the remapper has seen an ObjectHolder and this field is public without its
        // own, or when it has not and the field has one. Example: objectHolderSeen true, access
        // 0x19 public static final, no annotation: remapped is set and access becomes 0x09.
        if(holderContext.objectHolderSeen && (holderContext.scratchMember.access & 1) != 0 && !holderFound || !holderContext.objectHolderSeen && holderFound)
        {
            holderContext.remapped = true;
            // drop the final modifier
            holderContext.scratchMember.access &= 0xffffffef;
            if(holderContext.objectHolderSeen)
            {
                if(holderContext.scratchMember.exceptions == null)
                    holderContext.scratchMember.exceptions = new ArrayList(1);
                // Only in the first case is an AnnotationValueCollector for
                // ForgeClassPatcher.helperDescriptor added, to an exceptions list created with
                // room for one when absent.
                holderContext.scratchMember.exceptions.add(new AnnotationValueCollector(ForgeClassPatcher.helperDescriptor));
            }
        }
        // The member is passed on before the reset below, so the delegate receives the rewritten
        // values.
        CodeUtil.acceptField(holderContext.scratchMember, holderContext.delegate);
        // reset the shared member for the next field
        holderFound = false;
        holderContext.scratchMember.access = 0;
        FieldInfo member = holderContext.scratchMember;
        holderContext.scratchMember.descriptor = "";
        member.name = "";
        holderContext.scratchMember.signature = null;
        holderContext.scratchMember.defaultValue = null;
        member = holderContext.scratchMember;
        holderContext.scratchMember.parameterAnnotations = null;
        member.exceptions = null;
        member = holderContext.scratchMember;
        holderContext.scratchMember.visibleAnnotations = null;
        member.annotations = null;
        holderContext.scratchMember.invisibleAnnotations = null;
    }
}
