// Stand-in for the game's vertex format element (host program, not rebuilt): type, usage, index and
// count, and the byte size they give.
package net.minecraft.client.renderer.vertex;

public class VertexFormatElement {
	private final EnumType field_177379_b;
	private final EnumUsage field_177380_c;
	private final int field_177377_d;
	private final int field_177378_e;

	public VertexFormatElement(int index, EnumType type, EnumUsage usage, int count) {
		this.field_177377_d = index;
		this.field_177379_b = type;
		// Any usage is kept at any index; the game forces a non-zero index to UV.
		this.field_177380_c = usage;
		this.field_177378_e = count;
	}

	/** getType */
	public final EnumType func_177367_b() {
		return this.field_177379_b;
	}

	/** getUsage */
	public final EnumUsage func_177375_c() {
		return this.field_177380_c;
	}

	/** getElementCount */
	public final int func_177370_d() {
		return this.field_177378_e;
	}

	/** getIndex */
	public final int func_177369_e() {
		return this.field_177377_d;
	}

	/** getSize */
	public final int func_177368_f() {
		return this.field_177379_b.func_177395_a() * this.field_177378_e;
	}

	public enum EnumType {
		FLOAT(4), UBYTE(1), BYTE(1), USHORT(2), SHORT(2), UINT(4), INT(4);

		private final int field_177407_h;

		EnumType(int size) {
			this.field_177407_h = size;
		}

		/** getSize */
		public int func_177395_a() {
			return this.field_177407_h;
		}
	}

	public enum EnumUsage {
		POSITION, NORMAL, COLOR, UV, MATRIX, BLEND_WEIGHT, PADDING, GENERIC
	}
}
