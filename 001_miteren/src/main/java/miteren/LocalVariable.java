package miteren;

/**
 * One local variable entry of a method: its name, descriptor and signature, and the slot it uses
 * from start to end.
 */
public final class LocalVariable {
	public String name;
	public String desc;
	public String signature;
	public ValueTree start;
	public ValueTree end;
	/**
	 * The local slot. A long or double also occupies index + 1.
	 */
	public int index;

	public LocalVariable(String name, String desc, String signature, ValueTree start, ValueTree end, int index) {
		this.name = name;
		this.desc = desc;
		this.signature = signature;
		this.start = start;
		this.end = end;
		this.index = index;
	}
}
