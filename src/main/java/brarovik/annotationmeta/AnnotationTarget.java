package brarovik.annotationmeta;

/**
 * The kinds of code element an annotation may be applied to.
 */
public enum AnnotationTarget {
    /** Class, interface or object, annotation class included. */
    CLASS,
    /** Property, with its backing field and accessors. */
    PROPERTY,
    /** Local variable. */
    LOCAL_VARIABLE,
    /** Value parameter of a function or a constructor. */
    VALUE_PARAMETER,
    /** Constructor, primary or secondary. */
    CONSTRUCTOR,
    /** Function, constructors excluded. */
    FUNCTION,
    /** Property getter. */
    PROPERTY_GETTER,
    /** Property setter. */
    PROPERTY_SETTER,
    /** File. */
    FILE,
    /** Type alias. */
    TYPEALIAS
}
