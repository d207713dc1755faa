package brarovik.codec9;

import java.util.Comparator;

/**
 * Comparator that compares objects after passing them through a {@link TextProcessor}.
 * <p>
 * The processed values must implement {@link Comparable}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProcessedComparator implements Comparator {
    
    private final TextProcessor delegate;
    
    /**
     * Creates a comparator without a processor.
     */
    @Deprecated
    public ProcessedComparator() {
        delegate = null;
    }
    
    /**
     * Constructor.
     *
     * @param delegate The processor applied to both values before comparing them.
     */
    public ProcessedComparator(final TextProcessor delegate) {
        this.delegate = delegate;
    }
    
    /**
     * Compares the values produced by the {@link #delegate}. Returns zero if processing fails.
     */
    @Override
    public int compare(final Object value1,
                       final Object value2) {
        int result = 0;
        Comparable c1;
        Comparable c2;
        try {
            c1 = (Comparable) delegate.apply(value1);
            c2 = (Comparable) delegate.apply(value2);
            result = c1.compareTo(c2);
        } catch (ProcessingException e) {
            // do nothing, result is zero.
        }
        return result;
    }
}
