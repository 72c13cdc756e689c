/*
 * Contract for objects that report a name through getName.
 */
package miteren;

public interface Labeled
{

    public abstract String getName();
}
