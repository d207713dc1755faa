/*
 * Declares an annotation whose single required element is a string value.
 */
package brarovik.annotation2;

public @interface Description{
	String value();
}
