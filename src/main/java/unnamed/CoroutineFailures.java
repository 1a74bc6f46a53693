package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Last resort for coroutine exceptions that no handler took.
 */
public final class CoroutineFailures {

    /** Hands the exception to the current thread's uncaught exception handler. */
    public static void handleUncaught(CoroutineContext context, Throwable exception) {
        try {
            // Names the context in the report; the stack trace would say nothing more.
            RuntimeException diagnostic = new RuntimeException(String.valueOf(context));
            diagnostic.setStackTrace(new StackTraceElement[0]);
            exception.addSuppressed(diagnostic);
        } catch (Throwable ignored) {
            // The exception is delivered in any case.
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
