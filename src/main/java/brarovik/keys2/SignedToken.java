package brarovik.keys2;

import brarovik.fetch.ConfigHolder;
import brarovik.source.ByteSource;
import util.keyexchange.HandshakeStep;
import util.keyexchange.SecureEnvelopeParser;

/**
 * The three keys of a signed envelope (header and marker, then the two keys its payload is sealed under); the
 * parser opens it, {@link #run()} clears them.
 */
public class SignedToken extends KeySpec {
    private ByteSource primaryKey;
    private ByteSource secondaryKey;
    private ByteSource tertiaryKey;

    public SignedToken(ByteSource primaryKey, ByteSource secondaryKey, ByteSource tertiaryKey) {
        // Record type INSTANCE (1), the default hex record type of a parsed record.
        super(ConfigHolder.INSTANCE.getCode());
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.tertiaryKey = tertiaryKey;
    }

    public ByteSource getPrimaryKey() {
        return primaryKey;
    }

    public ByteSource getSecondaryKey() {
        return secondaryKey;
    }

    public ByteSource getTertiaryKey() {
        return tertiaryKey;
    }

    @Override
    public HandshakeStep newSpec(String path) {
        // Each call returns a new parser over this token; it has to finish before run() clears the
        // keys.
        return new SecureEnvelopeParser(this);
    }

    @Override
    public void run() {
        // Null keys are skipped, so run is harmless when keys are missing or when it runs twice.
        for (ByteSource key : new ByteSource[]{primaryKey, secondaryKey, tertiaryKey}) {
            if (key != null) key.clear();
        }
        // Dropping the references after clearing makes the getters return null from then on.
        primaryKey = secondaryKey = tertiaryKey = null;
    }
}
