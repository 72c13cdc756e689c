package miteren;

/**
 * Return opcodes and the shared class name mapper
 */
public class ReturnOpcodes {

    // IRETURN, LRETURN, FRETURN, DRETURN, ARETURN, RETURN
    public static final int[] returnOpcodes = new int[] {172, 173, 174, 175, 176, 177};
    /**
     * One shared mapper instance, created when the class is first loaded.
     */
    public static NameMapper cache;

    static {
        cache = new IdentityClassNameMapper();
    }

}
