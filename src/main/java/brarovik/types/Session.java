package brarovik.types;

/**
 * The native session a {@link brarovik.crypto4.CryptoExecutor} runs in.
 */
public interface Session {
}
