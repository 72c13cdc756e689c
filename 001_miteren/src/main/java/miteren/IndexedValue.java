/*
 * Interface exposing an object value together with an int index.
 */
package miteren;

public interface IndexedValue
{
    Object getValue();

    int getIndex();
}
