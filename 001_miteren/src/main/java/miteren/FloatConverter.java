/*
 * Returns a PrimitiveBridge result as a boxed Float and ignores the target object. It converts
 * only scalars, so the int[4] and double[] operations always throw.
 */
package miteren;

final class FloatConverter extends PrimitiveBridge {
	@Override
	public final Object combine(int x, int y, int z, int w, Object obj) {
		throw new RuntimeException("can\'t convert int[4] to float");
	}
	
	/**
	 * Queues a GL11_GET_FLOAT call carrying pname, waits for the submitted result and returns it
	 * cast to Float.
	 */
	@Override
	@ExcludeAnnotation
	public final Object fetch(RenderState3 state, int pname, Object obj) {
		
		GlState glState = state.glCaps;
		GameBridge.beginCall(glState, GlEnum.GL11_GET_FLOAT, 8).putInt(pname);
		return (Float) GameBridge.awaitResult(GameBridge.submit(glState));
	}
	
	@Override
	public final Object empty() {
		return 0.0F;
	}
	
	/**
	 * Maps true to 1.0F and false to 0.0F.
	 */
	@Override
	public final Object select(boolean val, Object obj) {
		byte flag = (byte) (val ? 1 : 0);
		return (float) flag;
	}
	
	@Override
	public final Object wrap(int val, Object obj) {
		int value = val;
		return (float) value;
	}
	
	@Override
	public final Object fillArray(double[] val, int offset, Object obj) {
		throw new RuntimeException("can\'t convert double[" + val.length + "] to float");
	}
}
