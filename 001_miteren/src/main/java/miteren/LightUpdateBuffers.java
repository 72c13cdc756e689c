package miteren;

/**
 * One thread's light scratch, handed out by LightBufferLocal; no member of it is read.
 */
final class LightUpdateBuffers {
}
