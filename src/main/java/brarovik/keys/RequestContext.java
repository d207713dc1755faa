package brarovik.keys;

/**
 * The parameters that come with an encoded key.
 */
public interface RequestContext {
}
