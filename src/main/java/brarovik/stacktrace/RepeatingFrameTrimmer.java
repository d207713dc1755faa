/*
 * Shrinks a trace by collapsing runs of a frame sequence repeated back to back, as in deep
 * recursion. At most maxDepth copies of each run are kept; the default of 1 keeps only the first.
 * trim returns the original array when collapsing removed nothing.
 */
package brarovik.stacktrace;

import java.util.HashMap;
import java.util.Map;

public class RepeatingFrameTrimmer implements StackTraceTrimmer {

    private final int maxDepth;

    public RepeatingFrameTrimmer() {
        this(1);
    }

    public RepeatingFrameTrimmer(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    /**
     * True when the block from position up to candidatePosition is followed at once by an equal
     * block of the same length. It is false when that second block would run past the end of the
     * array.
     */
    private static boolean isRepeatAt(StackTraceElement[] array, int position, int candidatePosition) {
        int distance = candidatePosition - position;
        if (candidatePosition + distance > array.length) {
            return false;
        }
        for (int i = 0; i < distance; ++i) {
            if (!array[position + i].equals(array[candidatePosition + i])) {
                return false;
            }
        }
        return true;
    }

    // Collapses consecutively repeated frame sequences, keeping at most maxDepth copies
    private static StackTraceElement[] collapseRepeats(StackTraceElement[] array, int maxDepth) {
        Map<StackTraceElement, Integer> firstOccurrenceMap = new HashMap<StackTraceElement, Integer>();
        StackTraceElement[] newArray = new StackTraceElement[array.length];
        int targetIndex = 0;
        int depth = 1;

        for (int sourceIndex = 0; sourceIndex < array.length; sourceIndex++) {
            StackTraceElement e = array[sourceIndex];
            // The map holds the latest index of each frame, not the first, because it is
            // overwritten every time. A repeat is therefore measured against the nearest earlier
            // copy.
            Integer prevIndex = firstOccurrenceMap.get(e);
            firstOccurrenceMap.put(e, sourceIndex);
            // Example: A B A B A B C with maxDepth 1. At index 2, A was last seen at 0 and the
            // blocks 0-1 and 2-3 match, so 2 frames are skipped. Index 4 matches 2-3 the same way.
            // C starts over, giving A B C.
            if (prevIndex != null && isRepeatAt(array, prevIndex, sourceIndex)) {
                int repeatLength = sourceIndex - prevIndex;
                if (depth < maxDepth) {
                    System.arraycopy(array, sourceIndex, newArray, targetIndex, repeatLength);
                    targetIndex += repeatLength;
                    depth++;
                }
                // Minus one because the loop's own increment moves past the last skipped frame.
                sourceIndex += repeatLength - 1;
            } else {
                newArray[targetIndex] = array[sourceIndex];
                targetIndex++;
                // A frame that does not continue a repeat starts a new run, so the copy count
                // begins again.
                depth = 1;
            }
        }
        // truncate
        StackTraceElement[] newArray2 = new StackTraceElement[targetIndex];
        System.arraycopy(newArray, 0, newArray2, 0, targetIndex);
        return newArray2;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        StackTraceElement[] trimmedStracktrace = collapseRepeats(stackTrace, maxDepth);
        if (trimmedStracktrace.length < stackTrace.length) {
            return trimmedStracktrace;
        }
        return stackTrace;
    }

}
