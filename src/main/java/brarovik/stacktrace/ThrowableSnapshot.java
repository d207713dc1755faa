/*
 * Immutable record of a throwable's localized message, class name and trimmed stack trace. The
 * cause chain is copied recursively with the same trimmer, so each level is trimmed on its own.
 */
package brarovik.stacktrace;

public class ThrowableSnapshot {

    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableSnapshot cause;

    public ThrowableSnapshot(Throwable throwable, StackTraceTrimmer stracktraceTrimmer) {
        message = throwable.getLocalizedMessage();
        className = throwable.getClass().getName();
        stackTrace = stracktraceTrimmer.trim(throwable.getStackTrace());
        Throwable throwableCause = throwable.getCause();
        cause = throwableCause != null ? new ThrowableSnapshot(throwableCause, stracktraceTrimmer) : null;
    }
}
