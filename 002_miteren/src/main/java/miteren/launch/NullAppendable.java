/*
 * Appendable that ignores all input and returns itself, so chained appends do nothing.
 */
package miteren.launch;

final class NullAppendable implements Appendable {
	@Override
	public Appendable append(CharSequence csq) {
		return this;
	}

	@Override
	public Appendable append(CharSequence csq, int start, int end) {
		return this;
	}

	@Override
	public Appendable append(char c) {
		return this;
	}
}
