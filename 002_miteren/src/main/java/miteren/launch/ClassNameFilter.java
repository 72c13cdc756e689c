/*
 * Declares a yes-or-no test on an unmapped class name.
 */
package miteren.launch;

public interface ClassNameFilter {

  boolean matches(final String unmappedName);

}
