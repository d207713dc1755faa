package brarovik.io;

/**
 * Empty marker interface.
 */
public interface Sentinel {
}
