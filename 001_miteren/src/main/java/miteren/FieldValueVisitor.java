/*
 * Filters an annotation by its Side enum value. When the value matches
 * ResourceLoader.getSideName(), it forwards to the visitor that delegate2 supplies; otherwise it
 * asks delegate2 to discard.
 */
package miteren;

import net.minecraftforge.fml.relauncher.Side;

final class FieldValueVisitor extends AbstractVisitor {
	
	private ClassVisitorApi delegate2;
	
	public String ownerName;
	public boolean found;


	public FieldValueVisitor(ClassVisitorApi visitor) {
		super(393216); // ASM6 API level
		delegate2 = visitor;
	}
	
	@Override
	public final void visitEnd() {
		// Clears ownerName before the base visitEnd and the delegate after it, so nothing carries
		// over to a later use.
		ownerName = null;
		super.visitEnd();
		delegate = null;
	}
	
	private static boolean assertionsDisabled = !SideTransformer.class.desiredAssertionStatus();
	@Override
	public final void visitEnum(String key, String name, String value) {
		if (!assertionsDisabled
				&& (!key.equals("value") || !name.equals("L" + Side.class.getName().replace('.', '/') + ";")))
			throw new AssertionError();
		// On a mismatch nothing is forwarded to the base class.
		if (!value.equals(ResourceLoader.getSideName())) {
			delegate2.discard();
			return;
		}
		
		delegate = delegate2.visitCodeAnnotation(ownerName, found);
		
		super.visitEnum(key, name, value);
	}
}
