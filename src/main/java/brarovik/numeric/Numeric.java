/*
 * Numeric value contract exposing an int signum and a BigInteger value.
 */
package brarovik.numeric;

import java.math.BigInteger;

public interface Numeric {

    public int getSignum();

    public BigInteger getValue();

}
