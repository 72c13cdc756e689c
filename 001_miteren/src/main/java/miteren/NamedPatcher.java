/*
 * Replaces a target class's content with the class file named name. It clears the target's
 * members, annotations and attributes, then reads the file into the target through a
 * RemappingVisitor. After one application canSkip reports true until reset is called.
 */
package miteren;

import java.util.Collections;
import java.util.Map;

class NamedPatcher implements ClassTransformer {
    public NamedPatcher(String name) {
        this(name, Collections.emptyMap());
    }

    public final boolean apply(final ClassNode target, final ClassMethodWriter visitor) {
        ClassFileReader reader = CodeUtil.readClassFile(this.name);
        // If the file cannot be read, the target is untouched and initialized stays false.
        if (reader == null) {
            return false;
        }
        else {
            // Clearing first keeps old fields, methods and annotations from mixing with those read
            // in.
            target.outerMethodName = null;
            target.outerMethodDesc = null;
            target.sourceDebug = null;
            target.classAnnotations = null;
            target.visibleClassAnnotations = null;
            target.instructionsList = null;
            target.visibleTypeAnnotations = null;
            target.attributes.clear();
            target.fields.clear();
            target.methods.clear();

            CodeUtil.accept(reader, new RemappingVisitor(this, target, target), 0);
            this.initialized = true;
            // The result is false even on success; progress is tracked only through initialized.
            return false;
        }
    }

    public final void reset() {
        this.initialized = false;
    }

    public final boolean canSkip() {
        return this.initialized;
    }

    static final boolean assertionsOff;

    /**
     * properties is kept as given; the one-argument constructor passes an empty map.
     */
    public NamedPatcher(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public final Map properties;

    private boolean initialized;

    public final String name;

    static {
        assertionsOff = !NamedPatcher.class.desiredAssertionStatus();
    }
}
