package brarovik.signature;

import java.util.List;

import brarovik.oob2.NamePair;

/**
 * A request to sign a payload in an OOB session: its type, session, payload, context and the entries shown with it.
 */
public class SignatureRequest {

    /** The kind of signature asked for. */
    public enum Type { DEFAULT }

    private final Type type;
    private final String sessionId;
    private final String payload;
    private final NamePair context;
    private final List<NamePair> entries;

    /**
     * Nothing is checked for null, and the entries list is kept as given, not copied, so later
     * changes by the caller show through getEntries.
     */
    public SignatureRequest(Type type, String sessionId, String payload, NamePair context, List<NamePair> entries) {
        this.type = type;
        this.sessionId = sessionId;
        this.payload = payload;
        this.context = context;
        this.entries = entries;
    }

    public Type getType() {
        return type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPayload() {
        return payload;
    }

    public NamePair getContext() {
        return context;
    }

    public List<NamePair> getEntries() {
        return entries;
    }
}
