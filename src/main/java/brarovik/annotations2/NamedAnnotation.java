package brarovik.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A named annotation.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@AnnotationMarker
public @interface NamedAnnotation {

    /** The optional name. */
    String value() default "";

}
