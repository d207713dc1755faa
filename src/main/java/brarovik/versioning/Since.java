package brarovik.versioning;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The version in which the annotated type or method first appeared.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Since {
    // Required. The annotation is kept in class files but cannot be read by reflection at run
    // time.
    String version();
}
