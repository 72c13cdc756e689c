package miteren;

/**
 * Type of Log.pluginHook; nothing is ever stored there but null.
 */
public interface Marker2 {
}
