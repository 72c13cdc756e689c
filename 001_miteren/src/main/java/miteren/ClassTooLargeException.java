/*
 * An unchecked exception whose message names the class; the size is kept only in a private field,
 * with no accessor in this class.
 */
package miteren;

public final class ClassTooLargeException extends IndexOutOfBoundsException
{    
    private int classSize;
    
    private String className;
    
    public ClassTooLargeException(String className, int classSize) {
        super(new StringBuilder("Class too large: ").append(className).toString());
        this.className = className;
        this.classSize = classSize;
    }
}
