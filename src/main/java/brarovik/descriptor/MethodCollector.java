package brarovik.descriptor;

/**
 * {@link BoundedList} of collected methods that can be emptied to start over.
 */
public class MethodCollector<E> extends BoundedList<E> {

    /**
     * Removes everything collected so far.
     */
    public void reset() {
        // Empties the inherited list, so later additions start from nothing.
        clear();
    }
}
