package brarovik.codec;

// Key-stream step of the hidden-string decoders, as KeyStream. It decodes nothing (PLAN.md section 5).
public final class RequestContext extends KeyStream {

    private RequestContext() {
    }
}
