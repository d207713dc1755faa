/*
 * One-method interface reporting whether something can currently be used.
 */
package brarovik.runtime;

public interface Availability {
    boolean isAvailable();
}
