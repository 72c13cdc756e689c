/*
 * Exposes a fixed string constant as bytes encoded with Charsets.utf8, built once at class load.
 */
package miteren;

public final class EncodedBytes
{
	public static final byte[] data;

	static {
		data = "4jal=lof,elkfpY:1BH*,?MVR:k1'c*vfBA>eHTN".getBytes(Charsets.utf8);
	}
}
