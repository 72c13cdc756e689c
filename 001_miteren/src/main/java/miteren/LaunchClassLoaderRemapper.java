/*
 * Rewrites method bodies as they pass through the visitor chain, so that references to
 * net/minecraft/launchwrapper/LaunchClassLoader use ForgeClassPatcher.launchClassName and
 * launchDescriptor instead. Each visit method swaps the class name or descriptor in its operands
 * and then forwards to the superclass. Rewrites of method, type, field, constant and frame
 * operands record the change by setting remapped on the shared ObjectHolderRemapper. Local
 * variable descriptors are replaced without setting the flag. Selected LaunchClassLoader methods
 * are dropped, renamed or redirected to statics.
 */
package miteren;

final class LaunchClassLoaderRemapper extends AttributeWriter {
    /**
     * Supplied by the creator; after a pass, its remapped flag shows whether any rewritten operand
     * was seen.
     */
    private ObjectHolderRemapper holder;

    @Override
    public final void visitEnd() {
        super.visitEnd();
        // Forwards the end first, then drops the link to the next visitor.
        delegate = null;
    }

    @Override
    public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
        // The owner is always replaced for calls on the class itself; the switch may also change
        // the name or retarget the call to a static.
        if (owner.equals("net/minecraft/launchwrapper/LaunchClassLoader")) {
            owner = ForgeClassPatcher.launchClassName;
            String target = null;
            switch (name) {
                case "clearNegativeEntries":
                    // No invoke is forwarded for this method; pop2 discards two stack words in its
                    // place.
                    super.visitInsn(88); // pop2
                    this.holder.remapped = true;
                    return;

                case "addClassLoaderExclusion":
                case "addTransformerExclusion":
                case "getSources":
                case "addURL":
                case "registerTransformer":
                case "getTransformers":
                case "getClassBytes":
                    // the static of the same name in LaunchHooks
                    target = "miteren/LaunchHooks/" + name;
                    break;

                case "findClass":
                    // call loadClass instead
                    name = "loadClass";
                    break;
            }
            if (target != null) {
                // redirect to a static method, dropping the receiver
                if (opcode != 184) { // invokestatic
                    if (!desc.startsWith("()")) {
                        super.visitInsn(95); // swap
                    }
                    super.visitInsn(87); // pop
                    // 184 is invokestatic, so the emitted call no longer expects a receiver.
                    opcode = 184;
                }
                // Splits at the last slash, e.g. "miteren/LaunchHooks/addURL" becomes owner
                // "miteren/LaunchHooks" and name "addURL".
                int idx = target.lastIndexOf('/');
                owner = target.substring(0, idx);
                name = target.substring(idx + 1);
            }
            // Set for every call owned by the class, including ones whose name falls through the
            // switch unchanged, because the owner was still rewritten.
            this.holder.remapped = true;
        }
        else if (desc.contains("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
            desc = desc.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", ForgeClassPatcher.launchDescriptor);
            this.holder.remapped = true;
        }
        super.visitMethodInsn(opcode, owner, name, desc, isInterface);
    }

    public LaunchClassLoaderRemapper(ObjectHolderRemapper holder) {
        super(393216);
        this.holder = holder;
    }

    @Override
    public final void visitTypeInsn(int opcode, String owner) {
        // Covers type instructions such as casts and instanceof that name the class directly.
        if (owner.equals("net/minecraft/launchwrapper/LaunchClassLoader")) {
            owner = ForgeClassPatcher.launchClassName;
            this.holder.remapped = true;
        }
        super.visitTypeInsn(opcode, owner);
    }

    @Override
    public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
        // Only the field's type is checked; the field owner is passed through unchanged.
        if (desc.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
            desc = ForgeClassPatcher.launchDescriptor;
            this.holder.remapped = true;
        }
        super.visitFieldInsn(opcode, owner, name, desc);
    }

    @Override
    public final void visitLdcInsn(Object constant) {
        TypeSort type;
        if (constant instanceof TypeSort) {
            // 10: object type
            if (CodeUtil.getSort(type = (TypeSort)constant) == 10 && CodeUtil.getInternalName(type).equals("net/minecraft/launchwrapper/LaunchClassLoader")) {
                constant = CodeUtil.getObjectType(ForgeClassPatcher.launchClassName);
                this.holder.remapped = true;
            }
        }
        super.visitLdcInsn(constant);
    }

    @Override
    public final void visitFrame(int opcode, int nLocal, Object[] local, int nStack, Object[] stack) {
        // The frame arrays are edited in place. Only String entries can match the name, so other
        // entries such as type tags are left alone.
        if (local != null) {
            for (int idx = 0; idx < nLocal; ++idx) {
                if ("net/minecraft/launchwrapper/LaunchClassLoader".equals(local[idx])) {
                    local[idx] = ForgeClassPatcher.launchClassName;
                    this.holder.remapped = true;
                }
            }
        }
        if (stack != null) {
            for (int idx = 0; idx < nStack; ++idx) {
                if ("net/minecraft/launchwrapper/LaunchClassLoader".equals(stack[idx])) {
                    stack[idx] = ForgeClassPatcher.launchClassName;
                    this.holder.remapped = true;
                }
            }
        }
        super.visitFrame(opcode, nLocal, local, nStack, stack);
    }

    @Override
    public final void visitLocalVariable(String name, String desc, String signature, Node start, Node end, int index) {
        // Replaced without setting remapped; debug info alone does not mark the class as changed.
        if (desc.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
            desc = ForgeClassPatcher.launchDescriptor;
        }
        super.visitLocalVariable(name, desc, signature, start, end, index);
    }
}
