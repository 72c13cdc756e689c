package miteren;

/** 
 * Destination for log records.
 */
public interface LogSink {

    /** Writes one log record.
     * @param timestamp - time of the logging request
     * @param _level - level of the record
     * @param _lbl - label associated with the record
     * @param msg - logged text
     * @param cause - attached throwable
     */
    public abstract void log(long timestamp, LogLevel _level, Labeled _lbl, CharSequence msg, Throwable cause);

    /**
     * @return true if this sink accepts the specified logging level; false otherwise
     */
    public abstract boolean shouldLog(LogLevel level);
}
