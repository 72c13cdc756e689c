/*
 * Bundles a method handle with a name and raw parameter list.
 */
package miteren.launch;

import java.lang.invoke.MethodHandle;
import java.util.List;

public class MethodHandleEntry {
  public MethodHandle handle;
  public String name;
  public List parameters;
  public MethodHandleEntry() {}
}
