package brarovik.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A marker annotation carrying {@link AnnotationTypeMarker}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@AnnotationTypeMarker
public @interface CompositeMarker {
}
