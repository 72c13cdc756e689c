package miteren;

// GL上下文的变量
final class GlContextLocal extends ThreadLocal {

    public GlContextLocal() {
    }

    /**
     * Each thread gets its own RenderState3 (and command stream) on its first get().
     */
    public final Object initialValue() {
        return new RenderState3(new GlState());
    }

}
