package brarovik.errors;

/**
 * Raised for a child tag that its parent's route does not know.
 */
public class PageNotFoundException extends brarovik.faults.PageNotFoundException {

    public PageNotFoundException(int kind, int parentKind) {
        // The child's kind first, then the kind of its parent.
        super(kind, parentKind);
    }
}
