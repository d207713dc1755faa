package brarovik.annotationmeta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The kinds of code element the annotated annotation type may be applied to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Target2 {
    /**
     * Several kinds may be listed; the annotated type may then go on any of them.
     */
    AnnotationTarget[] allowedTargets();
}
