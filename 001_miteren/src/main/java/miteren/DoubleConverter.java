/*
 * Converts GL layer values into a boxed Double and returns it rather than writing into obj. fetch
 * asks the GL thread through GameBridge and blocks for the answer.
 */
package miteren;

/**
 * Produces a boxed Double (glGetDouble(I)D). int[4] and double arrays cannot be converted and throw.
 */
final class DoubleConverter extends PrimitiveBridge {
	@Override
	public final Object combine(int x, int y, int z, int w, Object obj) {
		throw new RuntimeException("can't convert int[4] to double");
	}

	@Override
	@ExcludeAnnotation
	public final Object fetch(RenderState3 state, int pname, Object obj) {
		GlState glState = state.glCaps;
		// 8 payload bytes: pname and the 4-byte result id that submit appends.
		GameBridge.beginCall(glState, GlEnum.GL11_GET_DOUBLE, 8).putInt(pname);
		return (Double) GameBridge.awaitResult(GameBridge.submit(glState));
	}

	@Override
	public final Object empty() {
		return 0.0D;
	}

	@Override
	public final Object select(boolean val, Object obj) {
		// Booleans become 1.0 or 0.0, matching DoubleBufferWriter.select.
		return val ? 1.0D : 0.0D;
	}

	@Override
	public final Object wrap(int val, Object obj) {
		return (double) val;
	}

	@Override
	public final Object fillArray(double[] val, int offset, Object obj) {
		throw new RuntimeException("can't convert double[" + val.length + "] to double");
	}
}
