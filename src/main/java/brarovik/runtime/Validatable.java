/*
 * One-method interface reporting whether an object is valid.
 */
package brarovik.runtime;

public interface Validatable {
    boolean isValid();
}
