package miteren;

/**
 * Fills the ClassNode that ClassProcessor emptied with the class it reads.
 */
final class NodeFiller extends ClassInfo {
	final ClassProcessor processor;

	/**
	 * The node goes to ClassInfo; the processor is only stored.
	 */
	NodeFiller(ClassProcessor processor, ClassNode node) {
		super(393216, node);
		this.processor = processor;
	}
}
