package util.crypto.keystore;

/**
 * Which key store a cipher session opens.
 */
public enum ChannelType {
    DEFAULT, CURRENT, PRIMARY, LEGACY_PRIMARY, LEGACY_SECONDARY
}
