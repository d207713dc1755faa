package brarovik.types;

/**
 * Marks an object that stands for a native one.
 */
public interface Handle {
}
