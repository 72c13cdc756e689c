/*
 * Single process-wide switch, off until some code sets it.
 */
package miteren;

public final class DebugFlags
{
  public static boolean enabled = false;
}
