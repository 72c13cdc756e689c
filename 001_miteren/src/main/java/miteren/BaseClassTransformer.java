package miteren;

/*
 * Abstract ClassInfo that also implements BooleanCheck.
 */
public abstract class BaseClassTransformer extends ClassInfo implements BooleanCheck {

    public BaseClassTransformer() {
    }

    /**
     * Passes the given visitor and the constant 393216 to ClassInfo.
     */
    public BaseClassTransformer(ClassInfo visitor) {
        super(393216, visitor);
    }
}
