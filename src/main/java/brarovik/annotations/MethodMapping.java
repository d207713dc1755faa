/*
 * Source-retained method annotation that ties a method to a string value and, optionally, to a
 * list of int-to-name pairs. Nothing of it reaches the class files.
 */
package brarovik.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import brarovik.support.NonNull;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface MethodMapping {
    @NonNull
    String value();
    @NonNull
    IntMapping[] intMapping() default {};

    /**
     * The empty target list means IntMapping can only appear as an element value, here inside
     * MethodMapping.intMapping.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({})
    @interface IntMapping {
        int value();
        @NonNull
        String name();
        // A mask of 0 is used when none is given.
        int mask() default 0;
    }
}
