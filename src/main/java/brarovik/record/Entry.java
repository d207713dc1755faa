package brarovik.record;

/**
 * Text of a record, read with {@link #toString()}. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry {
}
