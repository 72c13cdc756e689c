/*
 * Declares open and close hooks; nothing here enforces their call order.
 */
package miteren;

public interface Lifecycle {
    void open();
    void close();

}
