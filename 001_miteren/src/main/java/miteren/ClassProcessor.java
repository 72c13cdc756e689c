/*
 * Reloads a ClassNode from the class file named by resourceName. apply reads the file, empties the
 * node's members and refills them through NodeFiller. It then sets running, which canSkip reports
 * until reset clears it. apply returns false on both of its paths.
 */
package miteren;

public final class ClassProcessor implements ClassTransformer
{    
    private boolean running;
    public final String resourceName;
    
    @Override
    public final boolean apply(final ClassNode node, final ClassMethodWriter writer) {
        ClassFileReader reader;
        // When the file cannot be read, the node is left untouched and running keeps its previous
        // value.
        if ((reader = CodeUtil.readClassFile(this.resourceName)) == null) {
            return false;
        }
        // clear the node before refilling it from the class file
        node.name = this.resourceName;
        node.methods.clear();
        node.sourceFile = null;
        node.sourceDebug = null;
        node.superName = null;
        node.interfaces = null;
        node.innerClasses = null;
        node.outerClass = null;
        node.fields.clear();
        node.visibleClassAnnotations = null;
        node.attributes.clear();
        node.classAnnotations = null;
        CodeUtil.accept(reader, new NodeFiller(this, node), 3);
        // running becomes true only after a successful refill; because the return value is always
        // false, only canSkip tells a refill apart from a failed read.
        this.running = true;
        return false;
    }
    
    @Override
    public final void reset() {
        this.running = false;
    }
    
    public ClassProcessor(final String s) {
        super();
        this.resourceName = s;
    }

    @Override
    public final boolean canSkip() {
        return running;
    }
}
