package brarovik.provider;

/**
 *
 * This interface is to group decoders and encoders to use the same registry.
 * Methods declared in those interfaces are not related.
 */
public interface Marker {
}
