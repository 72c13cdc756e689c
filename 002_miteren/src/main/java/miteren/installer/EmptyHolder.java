/*
 * An empty package-private class with no fields or methods.
 */
package miteren.installer;

class EmptyHolder {
}
