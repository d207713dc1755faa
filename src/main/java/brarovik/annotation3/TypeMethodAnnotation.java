/*
 * Documented marker annotation for types and methods, kept in class files only. Target2 also lists
 * property getters and setters besides functions and classes, while the Java Target still limits
 * Java uses to types and methods.
 */
package brarovik.annotation3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import brarovik.annotationmeta.AnnotationRetention;
import brarovik.annotationmeta.AnnotationTarget;
import brarovik.annotationmeta.MustBeDocumented;
import brarovik.annotationmeta.Retention2;
import brarovik.annotationmeta.Target2;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
@MustBeDocumented
@Retention2(value = AnnotationRetention.BINARY)
@Target2(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.CLASS})
public @interface TypeMethodAnnotation {
}
