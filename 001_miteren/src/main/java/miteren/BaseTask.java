/*
 * Transformer base whose public flag is what canSkip reports and what reset clears.
 */
package miteren;

abstract class BaseTask implements ClassTransformer {
	public boolean flag;

	public BaseTask() {}

	@Override
	public final boolean canSkip() {
		return this.flag;
	}

	@Override
	public final void reset() {
		this.flag = false;
	}
}
