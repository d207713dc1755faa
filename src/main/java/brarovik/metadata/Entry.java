package brarovik.metadata;

/**
 * A metadata value, read with {@link #toString()}. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry {
}
