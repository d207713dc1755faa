package brarovik.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON name of the annotated field, given as name or as value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonKey {
    /**
     * Two elements for one name, so either spelling of the annotation compiles.
     */
    String name() default "";
    String value() default "";
}
