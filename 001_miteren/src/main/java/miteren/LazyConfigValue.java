package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class LazyConfigValue
{
	
	/**
	 * Whether the value has been loaded.
	 */
	public volatile boolean loaded;
	
	/**
	 * The loaded value.
	 */
	public Object value;
	
	/**
	 * The type (and generic information) of the value.
	 */
	public Type valueType;
	
	/**
	 * Loads the value if necessary.
	 */
	public final synchronized void ensureLoaded()
	{
		if (loaded) {
			return;
		} else if (loader == null || valueType == null) {
			throw new IllegalStateException("config not loaded/applied");
		} else {
			value = CodeUtil.load(loader, value, valueType, valueField);
			// Once loaded, these references are dropped; later calls return at the loaded check.
			loader = null;
			valueType = null;
			valueField = null;
			loaded = true;
			return;
		}
	}
	
	/**
	 * The field passed to the loader together with the value.
	 */
	public Field valueField;
	
	/**
	 * The config loader.
	 */
	public ConfigLoader loader;
	
	public LazyConfigValue()
	{
		loaded = false;
		loader = new ConfigLoader();
	}
}
