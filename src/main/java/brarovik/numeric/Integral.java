/*
 * Subtype of Numeric that declares no methods of its own.
 */
package brarovik.numeric;

public interface Integral extends Numeric {

}
