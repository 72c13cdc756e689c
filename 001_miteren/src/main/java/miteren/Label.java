/*
 * Immutable wrapper around a single string value.
 */
package miteren;

public final class Label
{
	public final String value;

	public Label(final String value) {
		this.value = value;
	}
}
