package util.auth.session;

import java.nio.charset.StandardCharsets;

import brarovik.codec5.ByteBlob;
import brarovik.crypto3.ConnectException;
import brarovik.error.CryptoException;
import brarovik.records.CredentialRecord;
import brarovik.records.RecordBackend;
import brarovik.secret.ByteSource;
import util.core.security.cipher.RandomGenerator;
import util.crypto.keystore.CipherSession;

/**
 * A credential of the {@link SecureStore}: a key in its own channel, sealed under the key of the account it is bound to.
 * {@link #getResponse()} is that account's owner, or null while the record is not bound.
 */
public class AuthSession implements CredentialRecord {
    private final RecordBackend backend;
    private final SessionHandler handler;
    private final String name;
    private final CipherSession channel;
    private String response;

    /** A record the backend holds. */
    public AuthSession(String name, RecordBackend backend, SessionHandler handler) throws CryptoException {
        this(backend, handler, name);
        // Taken from the backend after the other constructor has opened the channel; isComplete
        // follows this value.
        response = backend.getOwner(name);
    }

    /** A new record, not bound yet. */
    public AuthSession(RecordBackend backend, SessionHandler handler, String name) throws CryptoException {
        this.backend = backend;
        this.handler = handler;
        this.name = name;
        this.channel = handler.openChannel(name);
    }

    @Override
    public String getName() {
        return name;
    }

    public String getResponse() {
        return response;
    }

    public boolean isComplete() {
        return response != null;
    }

    /** Binds the record to the (attached) account, with a new random key. */
    public void authenticate(AccountEntry account) throws CryptoException, ConnectException {
        // A fresh random key, cleared in finally whether or not sealing succeeds.
        ByteBlob key = new ByteBlob(new RandomGenerator().nextBytes(128), true);
        try {
            seal(account, key);
        } finally {
            key.clear();
        }
    }

    /** Binds the record to the (attached) account, with the key given (from a store of an earlier version). */
    public void runHandshake(AccountEntry account, byte[] packet) throws CryptoException {
        // No clear call here: the key bytes stay with the caller, who owns them.
        seal(account, new ByteBlob(packet, false));
    }

    /** Moves the record from one (attached) account to another: its key is sealed again under the second one's. */
    public void handshake(AccountEntry from, AccountEntry to) throws CryptoException {
        ByteBlob oldSecret = from.openStream();
        ByteBlob newSecret = null;
        try {
            // Opened inside the try so the old key is still cleared if this throws.
            newSecret = to.openStream();
            handler.authenticate(channel, oldSecret);
            try {
                handler.exchangeKeys(channel, oldSecret, newSecret);
            } finally {
                // The channel is closed even when the exchange fails; both keys are cleared after
                // that.
                handler.closeChannel(channel);
            }
        } finally {
            oldSecret.clear();
            if (newSecret != null) {
                newSecret.clear();
            }
        }
        // Rebound only after success; on any failure the record keeps its old owner.
        bind(to.getLocation());
    }

    /** Opens the record with its account's key; {@link #close()} locks it again. */
    public void initialize(ByteBlob secret) throws CryptoException {
        handler.authenticate(channel, secret);
    }

    /** The key of the opened record. */
    public ByteBlob openHandle() throws CryptoException {
        return handler.readResponse(channel, label());
    }

    public void close() throws CryptoException {
        handler.closeChannel(channel);
    }

    /** Deletes the record. */
    public void release() throws CryptoException {
        handler.resetChannel(channel);
        backend.removeSession(name);
        // Cleared last: if the reset or the removal throws, response still names the old owner.
        response = null;
    }

    private void seal(AccountEntry account, ByteSource key) throws CryptoException {
        ByteBlob secret = account.openStream();
        try {
            handler.authenticate(channel, secret);
            try {
                handler.writeEntry(channel, label(), key);
            } finally {
                // The channel is closed whether or not the entry was written.
                handler.closeChannel(channel);
            }
        } finally {
            secret.clear();
        }
        // The owner is recorded only after the key is written; a failure leaves response and the
        // backend as they were.
        bind(account.getLocation());
    }

    private void bind(String owner) {
        response = owner;
        // Stored in memory and in the backend alike, so the first constructor reads the same owner
        // back later.
        backend.setOwner(name, owner);
    }

    private byte[] label() {
        // The entry label is the record name in UTF-8; seal and openHandle derive the same bytes.
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
