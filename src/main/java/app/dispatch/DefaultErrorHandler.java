package app.dispatch;

import app.context.ExecutionContext;
import app.jobs.ErrorHandler;

/**
 * The error handler that hands an uncaught task error to the current thread's uncaught-exception
 * handler, as an error thrown on that thread would go.
 */
public class DefaultErrorHandler implements ErrorHandler {

    public void handleError(ExecutionContext context, Throwable error) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }
}
