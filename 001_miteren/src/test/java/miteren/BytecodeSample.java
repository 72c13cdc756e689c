/*
 * The tests read, edit and reload this class. value and twice give 1 and 8, make returns a
 * StringBuilder, and branches combines two switches, a try/catch and a lambda. limit and Inner
 * provide a field and a nested class that the edits and renames can target.
 */
package miteren;

import java.util.function.IntSupplier;

/**
 * Class the bytecode tests read, edit, write and load again in a fresh class loader.
 */
public class BytecodeSample {
	public static final Object limit = new Object();

	public static int value() {
		return 1;
	}

	public static int twice(int x) {
		return x * 2 + value() - 1;
	}

	public static Object make() {
		return new StringBuilder("made");
	}

	public static int branches(int k) {
		int r;
		switch (k) {
		case 0: r = 10; break;
		case 1: r = 11; break;
		case 2: r = 12; break;
		case 100: r = 100; break;
		default: r = -1;
		}
		try {
			if (k < 0)
				throw new IllegalStateException();
		} catch (IllegalStateException e) {
			r = -2;
		}
		IntSupplier s = () -> value() + 1;
		switch (k) {
		// Both 5 and 5000 add the lambda's 2, so the default -1 becomes 1.
		case 5: case 5000: r += s.getAsInt(); break;
		default:
		}
		return r;
	}

	public static String innerName() {
		return Inner.name();
	}

	static class Inner {
		static String name() {
			return "inner";
		}
	}
}
