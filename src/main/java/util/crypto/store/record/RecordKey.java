package util.crypto.store.record;

/**
 * Names one record of a token's storage.
 */
public interface RecordKey {
}
