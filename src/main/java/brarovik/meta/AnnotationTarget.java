package brarovik.meta;

/**
 * The kinds of code element an annotation may be applied to.
 */
public enum AnnotationTarget {
    /** Annotation class only. */
    ANNOTATION_CLASS
}
