/*
 * Declares an annotation that may be placed only on other annotation types and is kept in class
 * files but not at run time. Its error-level RequiresOptIn marking makes using anything it marks a
 * compile error unless the caller opts in.
 */
package brarovik.bitops;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;

import brarovik.meta.AnnotationRetention;
import brarovik.meta.AnnotationTarget;
import brarovik.meta.MustBeDocumented;
import brarovik.meta.Retention2;
import brarovik.meta.Target2;
import brarovik.versioning.Since;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@MustBeDocumented
@Retention2(AnnotationRetention.BINARY)
@Target2(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@Since(version = "1.3")
public @interface OptInMarker {
}
