/*
 * Two-way lookup between datatransport Priority values and ints, built once in the static block.
 * It holds only DEFAULT=0, VERY_LOW=1 and HIGHEST=2. toValue throws IllegalStateException for any
 * other Priority, and fromValue throws IllegalArgumentException for any other int.
 */
package brarovik.priority;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

import brarovik.annotation3.NonNull;

public final class PriorityMapping {

    private static SparseArray<Priority> valueToPriority = new SparseArray<>();
    private static HashMap<Priority, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);
        for (Priority priority : priorityToValue.keySet()) {
            // The reverse map is built from the forward one so the two cannot disagree. HashMap
            // keySet order is unspecified, but SparseArray.append falls back to a sorted insert
            // when a key is below the last one.
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    public static int toValue(@NonNull Priority priority) {
        Integer value = priorityToValue.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    @NonNull
    public static Priority fromValue(int value) {
        Priority priority = valueToPriority.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }

}
