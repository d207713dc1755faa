package brarovik.mail;

/**
 * An attachment of an outgoing message; releasing it wipes its content.
 */
public interface Attachment {
    /**
     * Envelope's version does nothing when it holds no content.
     */
    void release();
}
