package brarovik.processing;

/**
 * Raised for a route that has no processor for its tag.
 */
public class MissingProcessorException extends ProcessingException {

    public MissingProcessorException(int kind) {
        // The message carries the tag, e.g. "No processor for tag 7".
        super("No processor for tag " + kind);
    }
}
