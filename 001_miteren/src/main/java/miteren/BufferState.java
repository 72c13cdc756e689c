package miteren;

/**
 * One render layer's builder state in BufferBuilderSet, kept when OptiFine is present; no member of it
 * is read.
 */
final class BufferState
{
}
