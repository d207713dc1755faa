package brarovik.fetch;

/**
 * A resource looked up by name ({@link ResourceLookup#lookup(String)}).
 */
public interface Resource {
}
