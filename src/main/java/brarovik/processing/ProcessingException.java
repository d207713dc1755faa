package brarovik.processing;

/**
 * Unchecked failure of a processor while applying a node to the result.
 */
public class ProcessingException extends RuntimeException {

    /**
     * Unchecked, so processors need not declare it.
     */
    public ProcessingException(String message) {
        super(message);
    }
}
