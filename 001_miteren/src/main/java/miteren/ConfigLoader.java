package miteren;

/**
 * Marks a LazyConfigValue as not yet loaded; CodeUtil.load reads the value.
 */
public class ConfigLoader {
}
