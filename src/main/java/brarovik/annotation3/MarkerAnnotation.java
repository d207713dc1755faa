/*
 * Annotation carrying a list of annotation classes, allowed on constructors, fields, local
 * variables, methods, packages and types and kept in class files only. Target2 names a wider set,
 * adding parameters, property accessors, files and type aliases.
 */
package brarovik.annotation3;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import brarovik.annotationmeta.AnnotationRetention;
import brarovik.annotationmeta.AnnotationTarget;
import brarovik.annotationmeta.Retention2;
import brarovik.annotationmeta.Target2;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PACKAGE, ElementType.TYPE})
@Retention2(value = AnnotationRetention.BINARY)
@Target2(allowedTargets = {AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FILE, AnnotationTarget.TYPEALIAS})
public @interface MarkerAnnotation {

	// Required with no default, so each use must supply it, even if only as an empty array.
	Class<? extends Annotation> [] markerClass();
}
