/*
 * Caps a stack trace at maxDepth frames by running the given filters in order and stopping at the
 * first result short enough. If none fits, the last result is cut to its head and tail, so the
 * output never exceeds maxDepth.
 */
package brarovik.stacktrace;

public class ChainedStackTraceTrimmer implements StackTraceTrimmer {

    private final int maxDepth;
    private final StackTraceTrimmer[] filters;
    private final HeadTailStackTraceTrimmer headTailTrimmer;

    public ChainedStackTraceTrimmer(int maxDepth, StackTraceTrimmer... filters) {
        this.maxDepth = maxDepth;
        this.filters = filters;
        headTailTrimmer = new HeadTailStackTraceTrimmer(maxDepth);
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {

        if (stackTrace.length <= maxDepth) {
            return stackTrace;
        }

        // Each filter is tried on the original trace until a result fits
        StackTraceElement[] result = stackTrace;
        for (StackTraceTrimmer filter : filters) {
            if (result.length <= maxDepth) {
                break;
            }
            result = filter.trim(stackTrace);
        }
        // Runs on the last filter's output rather than the original trace. With no filters, this
        // is the original, which is then cut to head and tail directly.
        if (result.length > maxDepth) {
            result = headTailTrimmer.trim(result);
        }
        return result;
    }

}
