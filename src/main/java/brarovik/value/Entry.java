package brarovik.value;

/**
 * Secret text, read with {@link #toString()}. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry {
}
