package brarovik.annotation2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The regular expression that every value of the annotated type must match as a whole.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Pattern{
	/**
	 * Placed on annotation types; each value must match it from first to last character.
	 */
	String value();
}
