/*
 * Holder for launch flags and a mode set, all unset until assigned.
 */
package miteren;

public class LaunchOptions
{
  public IntSet mode;
  public boolean verbose;
  public boolean offline;
  public boolean dryRun;
  public boolean hasDebug;
  public boolean hasSource;
}
