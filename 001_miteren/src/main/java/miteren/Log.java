/*
 * Shared logging state: logSink starts as a LevelLogSink built from INFO and ERROR, and pluginHook
 * starts null.
 */
package miteren;

public final class Log {
    public static final Labeled generalLogger = new ConstantString("General");
    public static LogSink logSink;
    public static Marker2 pluginHook;

    static {
        new ConstantString("Log");
        logSink = new LevelLogSink(LogLevel.INFO, LogLevel.ERROR);
    }
}
