package brarovik.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether the annotated annotation type is stored in binary output and visible to reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Retention2 {
    /**
     * value() has no default, so every use must name a retention.
     */
    AnnotationRetention value();
}
