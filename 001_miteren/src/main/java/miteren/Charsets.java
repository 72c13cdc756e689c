/*
 * Holds one shared UTF-8 Charset, resolved once when the class loads.
 */
package miteren;

import java.nio.charset.Charset;

public class Charsets {
	public static final Charset utf8 = Charset.forName("UTF-8");
}
