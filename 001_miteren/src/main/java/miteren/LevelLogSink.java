package miteren;

/**
 * Console sink that Log starts with: takes records up to maxLevel and prints them to System.out,
 * or to System.err from errLevel up in severity, with the cause's stack trace.
 */
final class LevelLogSink implements LogSink {
    private final LogLevel maxLevel;
    private final LogLevel errLevel;

    public LevelLogSink(LogLevel maxLevel, LogLevel errLevel) {
        this.maxLevel = maxLevel;
        this.errLevel = errLevel;
    }

    @Override
    public final boolean shouldLog(LogLevel level) {
        // Lower ordinals are more severe, so this takes maxLevel and everything more severe.
        return level.ordinal() <= maxLevel.ordinal();
    }

    @Override
    public final void log(long timestamp, LogLevel level, Labeled label, CharSequence msg, Throwable cause) {
        // Under the same order, errLevel and anything more severe go to System.err.
        java.io.PrintStream out = level.ordinal() <= errLevel.ordinal() ? System.err : System.out;
        out.println("[" + level + "] [" + label.getName() + "] " + msg);
        if (cause != null) {
            // The trace goes to the same stream as its message.
            cause.printStackTrace(out);
        }
    }
}
