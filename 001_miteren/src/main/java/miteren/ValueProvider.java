/*
 * An IndexedValue that can also produce a value through resolve.
 */
package miteren;

public interface ValueProvider extends IndexedValue {
    Object resolve();

}
