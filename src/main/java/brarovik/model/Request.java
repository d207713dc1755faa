package brarovik.model;

import brarovik.api.Labeled;

/**
 * An outgoing request that is encoded by the encoder registered under its path.
 */
public interface Request extends brarovik.message.Request, Labeled {
    void setSource(String source);

    /** The key of the encoder for this kind of request: the request's class name. */
    default String getPath() {
        // This depends on the runtime class, so every subclass or proxy gets its own key.
        return getClass().getName();
    }
}
