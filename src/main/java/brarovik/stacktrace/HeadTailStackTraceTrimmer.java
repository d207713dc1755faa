/*
 * Shortens a trace to exactly maxDepth frames by keeping its first and last frames and dropping
 * the middle.
 */
package brarovik.stacktrace;

public class HeadTailStackTraceTrimmer implements StackTraceTrimmer {

    private final int maxDepth;

    public HeadTailStackTraceTrimmer(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {

        if (stackTrace.length <= maxDepth) {
            return stackTrace;
        }

        // The head gets the odd frame. Example: maxDepth 5 on a 10-frame trace gives tail 2 and
        // head 3, so frames 0 to 2 and 8 to 9 are kept.
        int tailSize = maxDepth / 2;
        int headSize = maxDepth - tailSize;
        StackTraceElement[] trimmedStracktrace = new StackTraceElement[maxDepth];
        System.arraycopy(stackTrace, 0, trimmedStracktrace, 0, headSize);
        System.arraycopy(stackTrace, stackTrace.length - tailSize, trimmedStracktrace, headSize, tailSize);
        return trimmedStracktrace;
    }

}
