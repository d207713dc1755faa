package brarovik.annotationmeta;

/**
 * Where an annotation is kept.
 */
public enum AnnotationRetention {
    /** Stored in binary output, but invisible to reflection. */
    BINARY
}
