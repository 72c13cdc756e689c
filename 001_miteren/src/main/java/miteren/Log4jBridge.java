package miteren;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.MarkerManager;

/**
 * Sends log entries to a Log4j logger named "Miteren". Level filtering is left to the Log4j
 * configuration.
 */
final class Log4jBridge
  implements LogSink
{
  private Logger logger = LogManager.getLogger("Miteren");
  
  public Log4jBridge() {}
  
  public final boolean shouldLog(LogLevel lvl) {
    return true;
  }
  
  public final void log(long ts, LogLevel lvl, Labeled using, CharSequence msg, Throwable e) {
    // Each message gets a marker named after its source's name.
    this.logger.log(ResourceLoader.toLog4jLevel(lvl), MarkerManager.getMarker(using.getName()), msg, e);
  }
}
