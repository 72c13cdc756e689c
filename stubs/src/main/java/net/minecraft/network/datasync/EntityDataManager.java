// Stand-in for the game's entity data manager (host program, not rebuilt): only its entry class, which the
// mod's EntityDataWatcher keeps.
package net.minecraft.network.datasync;

public class EntityDataManager {
	public static class DataEntry<T> {
		private final DataParameter<T> field_187211_a;
		private T field_187212_b;
		private boolean field_187213_c;

		public DataEntry(DataParameter<T> key, T value) {
			this.field_187211_a = key;
			this.field_187212_b = value;
			this.field_187213_c = true;
		}

		/** getKey */
		public DataParameter<T> func_187205_a() {
			return this.field_187211_a;
		}

		/** setValue */
		public void func_187210_a(T value) {
			this.field_187212_b = value;
		}

		/** getValue */
		public T func_187206_b() {
			return this.field_187212_b;
		}

		/** isDirty */
		public boolean func_187209_c() {
			return this.field_187213_c;
		}

		/** setDirty */
		public void func_187208_a(boolean dirty) {
			this.field_187213_c = dirty;
		}
	}
}
