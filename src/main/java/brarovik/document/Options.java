package brarovik.document;

/**
 * The answer to a document: the negotiation opened for it.
 */
public interface Options {
    /** What the document is opened with. */
    interface Builder {
    }
}
