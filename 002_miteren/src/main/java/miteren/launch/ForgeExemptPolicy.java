/*
 * Relabels FORGE classes lacking the net.minecraftforge. prefix as MC; other origins and prefixed
 * names pass through unchanged.
 */
package miteren.launch;

final class ForgeExemptPolicy implements Remapper {
  @Override
  public final ClassOrigin remap(final ClassOrigin kind, final String unmappedName) {
    return kind == ClassOrigin.FORGE && !unmappedName.startsWith("net.minecraftforge.") ?
      // Only Forge classes keep the restricted kind.
      ClassOrigin.MC :
      kind;
  }

  public ForgeExemptPolicy() {}
}
