/*
 * An unchecked exception that skips stack capture: fillInStackTrace returns itself without
 * recording frames.
 */
package miteren;

final class SilentException extends RuntimeException {
    public SilentException() {
    }

    public final Throwable fillInStackTrace() {
        return this;
    }
}
