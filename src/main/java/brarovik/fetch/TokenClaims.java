package brarovik.fetch;

import brarovik.store.Entry;

/**
 * Holds seven claim entries that the constructor sets once and that getters expose; the class has
 * no setters. The constructor stores its arguments without checking them, so any getter may return
 * null.
 */
public class TokenClaims {

    private Entry name = null;

    private Entry value = null;

    private Entry type = null;

    private Entry expiry = null;

    private Entry scope = null;

    private Entry issuer = null;

    private Entry subject = null;

    public TokenClaims(Entry name, Entry value, Entry type, Entry expiry, Entry scope, Entry issuer, Entry subject) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.expiry = expiry;
        this.scope = scope;
        this.issuer = issuer;
        this.subject = subject;

    }

    public Entry getName() {
        return name;
    }

    public Entry getValue() {
        return value;
    }

    public Entry getType() {
        return type;
    }

    public Entry getExpiry() {
        return expiry;
    }

    public Entry getScope() {
        return scope;
    }

    public Entry getIssuer() {
        return issuer;
    }

    public Entry getSubject() {
        return subject;
    }


}
