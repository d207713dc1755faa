package brarovik.secure;

/**
 * Secret text made by a {@link SecretFactory}. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry {
}
