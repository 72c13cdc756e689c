package miteren.launch;

/**
 * Lifts the restriction from every class outside the net.minecraftforge package.
 */
final class ForgeExemptPolicy implements LoadPolicy {
  @Override
  public final LoadKind applyPolicy(final LoadKind kind, final String unmappedName) {
    return kind == LoadKind.RESTRICTED && !unmappedName.startsWith("net.minecraftforge.") ?
      // Only Forge classes keep the restricted kind.
      LoadKind.UNRESTRICTED :
      kind;
  }

  public ForgeExemptPolicy() {}
}
