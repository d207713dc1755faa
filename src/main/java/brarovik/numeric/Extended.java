/*
 * Integral number type that also exposes its parameters as Words.
 */
package brarovik.numeric;

public interface Extended extends Integral {

    public Words getParams();

}
