package brarovik.stacktrace;

/**
 * Maps a stack trace to a possibly shorter trace of frames.
 */
public interface StackTraceTrimmer {

    public StackTraceElement[] trim(StackTraceElement[] stackTrace);

}
