/*
 * An immutable holder for big-integer parameters: a prime, a coefficient, two coordinate pairs, an
 * order, a cofactor and a bit length. The constructor checks only the two pair arrays through
 * checkPair, then splits each pair into separate x and y fields. The other arguments are stored
 * without checks. decode builds the message texts used by those checks.
 */
package brarovik.keys;

import java.math.BigInteger;

import brarovik.cipher2.BitPermuter;

public class DomainParameters
{
  /**
   * decode uses this both as the permutation key and in the XOR stream, so changing it changes
   * every decoded text.
   */
  private static long key = 9218066154291985542L;
  private static int stateIndex;
  private static int stateCounter = 1;
  public final BigInteger prime;
  public final BigInteger coefficient;
  public final BigInteger firstX;
  public final BigInteger firstY;
  public final BigInteger secondX;
  public final BigInteger secondY;
  public final BigInteger order;
  public final BigInteger cofactor;
  public final int bitLength;

  public DomainParameters(BigInteger prime, BigInteger coefficient, BigInteger[] firstPoint, BigInteger[] secondPoint, BigInteger order, BigInteger cofactor, int bitLength)
  {
    checkPair(firstPoint, decode("").intern());
    checkPair(secondPoint, decode("").intern());

    this.prime = prime;
    this.coefficient = coefficient;

    this.firstX = firstPoint[0];
    this.firstY = firstPoint[1];
    this.secondX = secondPoint[0];
    this.secondY = secondPoint[1];

    this.order = order;
    this.cofactor = cofactor;
    this.bitLength = bitLength;
  }

  // Accepts only a two-element array without null elements
  private static void checkPair(BigInteger[] pair, String name)
  {
    if (pair != null)
    {
      int counter = stateCounter;
      int step = counter + 125;
      stateIndex = step % 128;
      // Both ternary branches test the same length, so the parity of step does not change the
      // outcome.
      if ((step % 2 != 0 ? pair.length == 2 : pair.length == 2) && pair[0] != null)
      {
        counter += 109;
        stateIndex = counter % 128;
        if (pair[1] != null) {
          return;
        }
      }
    }
    // Thrown for a null array, a length other than two, or a null element.
    throw new IllegalArgumentException(decode("").intern() + name + decode("").intern());
  }

  public BigInteger getPrime()
  {
    stateCounter = (stateIndex+31)%128;
    BigInteger localBigInteger = this.prime;
    stateIndex = (stateCounter+53)%128;
    return localBigInteger;
  }

  private static String decode(String encoded)
  {
    stateIndex = (stateCounter + 73)%128;
    char[] chars = (encoded != null ? encoded.toCharArray() : null);
    chars = BitPermuter.permute(key, chars);
    stateCounter = (stateIndex + 99)%128;
    for (int i = 4; i < chars.length; i++)
    {
      // The first four chars act as a repeating mask and are dropped from the result; key * (i -
      // 4) is a long, and only its low 16 bits survive the char cast.
      chars[i] = ((char)(chars[i] ^ chars[(i % 4)] ^ key * (i - 4)));
    }
    return new String(chars, 4, chars.length - 4);
  }
}
