package miteren;

/*
 * A transform applied to a method of a class.
 */
interface ClassTransformer {

    /**
     * AccessModifier returns true here and leaves reset empty.
     */
    public boolean canSkip();

    public void reset();

    public abstract boolean apply(ClassNode node, ClassMethodWriter method);
}
