package brarovik.codec;

// Key-stream step of the hidden-string decoders, as KeyStream. It decodes nothing.
public final class RequestContext extends KeyStream {

    /**
     * Private constructor; only the inherited advance is used.
     */
    private RequestContext() {
    }
}
