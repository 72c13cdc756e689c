package miteren;

import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

/**
 * Logs an exception of one of the container's event handlers through the mod's log.
 */
final class ExceptionHandler implements SubscriberExceptionHandler {
	public void handleException(Throwable exception, SubscriberExceptionContext context) {
		// The exception is logged and the handler returns, so the bus goes on delivering the event
		// to the other subscribers.
		Asm.logError(Log.generalLogger, "Exception in " + context.getSubscriberMethod(), exception);
	}
}
