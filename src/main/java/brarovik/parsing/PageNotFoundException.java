package brarovik.parsing;

/**
 * Raised for a tag that has no route.
 */
public class PageNotFoundException extends brarovik.faults.PageNotFoundException {

    public PageNotFoundException(int kind) {
        // The kind is the tag that has no route.
        super(kind);
    }
}
