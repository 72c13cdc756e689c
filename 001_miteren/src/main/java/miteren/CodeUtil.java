package miteren;

import java.lang.reflect.Field;

/**
 * Static hub of shared helpers that the mod's classes call. Members are grouped by the area that
 * uses them.
 */
public final class CodeUtil {

	// ---- class-file library ----



	// ---- collections, queues, executor, logging ----



	// ---- bootstrap, config, transformers ----



	// ---- game: block states, entities, models, rendering, GL ----

	/**
	 * The value, in obj, of the field that owner declares with the given type.
	 */
	public static Object adapt(Class owner, Class fieldType, Object obj) {
		for (Field field : owner.getDeclaredFields()) {
			if (field.getType() == fieldType) {
				try {
					field.setAccessible(true);
					return field.get(obj);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		throw new RuntimeException("no field of type " + fieldType.getName() + " in " + owner.getName());
	}

	/**
	 * The field of that name declared by owner, made accessible; when it is missing, null, or an
	 * exception if required.
	 */
	public static Field findField(Class owner, String name, boolean required) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			if (required) {
				throw new RuntimeException(e);
			}
			return null;
		}
	}

	public static Object readStaticField(Class owner, String name) {
		try {
			return findField(owner, name, true).get(null);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Bits needed for n distinct values: 2 gives 1, 5 gives 3.
	 */
	public static int ceilLog2(int n) {
		return 32 - Integer.numberOfLeadingZeros(n - 1);
	}



	private CodeUtil() {
	}
}
