/*
 * Builds result objects in several shapes from one Builder. The Builder takes code, label, version
 * and description in its constructor and optional keys, an enabled flag, tags and a payload
 * through chained setters. Each to... method passes the builder to a subclass constructor, which
 * copies the fields it needs through the Builder's static getters. Summary holds the four shared
 * fields. Detailed adds payload, primary key and flag; Flagged adds primary key and flag; Pending
 * adds secondary key and flag; Tagged adds tags.
 */
package brarovik.envelope;

import java.util.List;

import util.headers.Packet;

public class Envelopes {

    /**
     * The only shape that also implements ResultTokenV2. Its payload is the same array reference
     * that was passed to setPayload, not a copy.
     */
    public static class Detailed extends Summary implements brarovik.token.model.ResultTokenV2 {
        public final byte[] payload;
        public final Credential key;
        public final boolean enabled;

        public Detailed(Builder builder) {
            super(builder);
            this.payload = Builder.getPayload(builder);
            this.key = Builder.getPrimaryKey(builder);
            this.enabled = Builder.isEnabled(builder);
        }
    }

    public static class Flagged extends Summary {
        public final boolean enabled;
        public final Credential key;

        public Flagged(Builder builder) {
            super(builder);
            this.key = Builder.getPrimaryKey(builder);
            this.enabled = Builder.isEnabled(builder);
        }
    }

    public static class Pending extends Summary {
        public final boolean enabled;
        /**
         * Unlike the other subclasses, key is not final here, and it is taken from the secondary
         * key rather than the primary one.
         */
        public Credential key;

        public Pending(Builder builder) {
            super(builder);
            this.key = Builder.getSecondaryKey(builder);
            this.enabled = Builder.isEnabled(builder);
        }
    }

    public static class Tagged extends Summary {
        public final List<String> tags;

        public Tagged(Builder builder) {
            super(builder);
            this.tags = Builder.getTags(builder);
        }
    }

    /**
     * Base for every result shape; each subclass constructor calls it first through
     * super(builder).
     */
    public static class Summary {
        public final int code;
        public final String description;
        public final String label;
        public final int version;

        public Summary(Builder builder) {
            this.code = Builder.getCode(builder);
            this.label = Builder.getLabel(builder);
            this.version = Builder.getVersion(builder);
            this.description = Builder.getDescription(builder);
        }
    }

    /**
     * Plain holder for a key reference. valid is stored exactly as passed and is not derived from
     * expiry.
     */
    public static class Credential {
        public final String alias;
        public final long expiry;
        public final String hash;
        public final Packet provider;
        public final boolean valid;

        public Credential(String alias, String hash, long expiry, boolean valid, Packet provider) {
            this.provider = provider;
            this.alias = alias;
            this.hash = hash;
            this.expiry = expiry;
            this.valid = valid;
        }
    }

    /**
     * code, label and description are fixed at construction, and version has no setter. Keys, tags
     * and payload stay null, and enabled stays false, until a setter runs. One builder can produce
     * several results, and they then share the same tags list and payload array.
     */
    public static class Builder {
        private final int code;
        private final String label;
        private List<String> tags;
        private int version;
        private final String description;
        private Credential primaryKey;
        private boolean enabled;
        private Credential secondaryKey;
        private byte[] payload;

        public Builder(int code, String label, int version, String description) {
            this.code = code;
            this.label = label;
            this.version = version;
            this.description = description;
        }

        public Pending toPending() {
            return new Pending(this);
        }

        public static int getVersion(Builder builder) {
            return builder.version;
        }

        /**
         * Returns the list given to setTags, or null if setTags never ran; Tagged keeps that same
         * list instance.
         */
        public static List getTags(Builder builder) {
            return builder.tags;
        }

        public Flagged toFlagged() {
            return new Flagged(this);
        }

        public Summary toSummary() {
            return new Summary(this);
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public Detailed toDetailed() {
            return new Detailed(this);
        }

        public Builder setSecondaryKey(Credential key) {
            this.secondaryKey = key;
            return this;
        }

        public Builder setPrimaryKey(Credential key) {
            this.primaryKey = key;
            return this;
        }

        public static String getDescription(Builder builder) {
            return builder.description;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public static byte[] getPayload(Builder builder) {
            return builder.payload;
        }

        public Tagged toTagged() {
            return new Tagged(this);
        }

        public static int getCode(Builder builder) {
            return builder.code;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public static Credential getSecondaryKey(Builder builder) {
            return builder.secondaryKey;
        }

        public Builder setTags(List<String> list) {
            this.tags = list;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public static Credential getPrimaryKey(Builder builder) {
            return builder.primaryKey;
        }
    }
}
