package util.auth.session;

import brarovik.records.RecordRegistry;

/** A store whose credentials are read and removed by their name: the record registry's two calls. */
public interface CredentialStore extends RecordRegistry {
}
