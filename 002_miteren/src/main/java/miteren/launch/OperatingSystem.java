/*
 * Pairs each operating system with a native library extension and a name; Unknown's extension is
 * empty.
 */
package miteren.launch;

public enum OperatingSystem {
  Linux("so", "linux"),
  MacOs("dylib", "osx"),
  Windows("dll", "windows"),
  Unknown("", "unknown");

  public final String osName;
  public final String libExtension;

  /**
   * Arguments come extension first, the reverse of field order.
   */
  OperatingSystem(final String libExtension, final String osName) {
    this.libExtension = libExtension;
    this.osName = osName;
  }
}
