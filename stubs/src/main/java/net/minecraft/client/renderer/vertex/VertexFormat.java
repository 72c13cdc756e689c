// Stand-in for the game's vertex format (host program, not rebuilt): its elements, the vertex size
// and the colour, uv and normal offsets (-1 when absent).
package net.minecraft.client.renderer.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexFormat {
	private final List<VertexFormatElement> field_177355_b = new ArrayList<>();
	private int field_177353_d;
	private int field_177354_e = -1;
	private final List<Integer> field_177351_f = new ArrayList<>();
	private int field_177352_g = -1;

	/** addElement */
	public VertexFormat func_181721_a(VertexFormatElement element) {
		// A second POSITION element is added here; the game warns and leaves the format unchanged.
		switch (element.func_177375_c()) {
		case NORMAL:
			this.field_177352_g = this.field_177353_d;
			break;
		case COLOR:
			this.field_177354_e = this.field_177353_d;
			break;
		case UV:
			this.field_177351_f.add(element.func_177369_e(), this.field_177353_d);
			break;
		default:
		}
		this.field_177355_b.add(element);
		this.field_177353_d += element.func_177368_f();
		return this;
	}

	/** hasColor */
	public boolean func_177346_d() {
		return this.field_177354_e >= 0;
	}

	/** getColorOffset */
	public int func_177340_e() {
		return this.field_177354_e;
	}

	/** getUvOffsetById */
	public int func_177344_b(int id) {
		return this.field_177351_f.get(id);
	}

	/** getNormalOffset */
	public int func_177342_c() {
		return this.field_177352_g;
	}

	/** getNextOffset: bytes per vertex */
	public int func_177338_f() {
		return this.field_177353_d;
	}

	/** getElements */
	public List<VertexFormatElement> func_177343_g() {
		return this.field_177355_b;
	}
}
