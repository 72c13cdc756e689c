package miteren;

/**
 * One thread's model-loading state, handed out by ModelCache.threadState; no member of it is read.
 */
final class LocalState {
}
