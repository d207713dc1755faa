package brarovik.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Annotation used to mark a type as legacy.
 *
 */
@Deprecated
@Documented
@Target(value = { ElementType.TYPE })
public @interface LegacyTypeMarker {
}
