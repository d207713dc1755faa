/*
 * Defines the prime-field curve whose points are ECPoint instances. A static initializer builds
 * the field prime from hex text, and each instance builds a, b and the group order the same way.
 * Each instance also fixes the cofactor at 1 and selects coordinate system 2, the only mode
 * supportsCoordinateSystem accepts. fromBigInteger yields FieldElement values and createRawPoint
 * yields ECPoint objects, which is what the point arithmetic's casts require. Hex text comes from
 * decodeString, which shifts, rotates and optionally reverses characters. Methods also advance two
 * static counters whose parity picks branch variants.
 */
package brarovik.ec;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.util.encoders.Hex;
import java.math.BigInteger;


public class PrimeFieldCurve extends ECCurve.AbstractFp
{
  /**
   * Field prime, set once in the static initializer before any constructor passes it to super.
   */
  public static final BigInteger fieldOrder;
  
  private static byte[] keyBytes = null;
  private static int keyIndex;
  /**
   * Subtracted from every character in decodeString, so initCharShift must run before the first
   * decode.
   */
  private static int charShift;
  /**
   * Each curve owns its infinity point, built with null coordinates. Instance initializers run
   * after super(fieldOrder) but before the constructor body, so this point exists before a and b
   * are assigned.
   */
  public ECPoint infinity = new ECPoint(this, null, null);
  // Counters that drive the opaque branch conditions.
  private static int primaryCounter;
  private static int secondaryCounter;
  
  public PrimeFieldCurve()
  {
    super(fieldOrder);
    // The sign argument 1 makes each decoded hex value an unsigned BigInteger, so a leading high
    // bit never turns it negative.
    a = fromBigInteger(new BigInteger(1, Hex.decode(decodeString(51, 130, 64, "", true).intern())));
    
    b = fromBigInteger(new BigInteger(1, Hex.decode(decodeString(2, 122, 64, "", false).intern())));
    order = new BigInteger(1, Hex.decode(decodeString(53, 126, 64, "", false).intern()));
    // A cofactor of 1 declares the group of the given order to be the whole curve group.
    cofactor = BigInteger.valueOf(1L);
    // Coordinate system 2 is ECCurve's Jacobian mode, matching the formulas in ECPoint.add and
    // twice.
    coord = 2;
  }
  
  @Override
  public boolean supportsCoordinateSystem(int mode)
  {
    int step = primaryCounter + 55;
    int next = step % 128;
    secondaryCounter = next;
    int parity = step % 2;
    // Any mode other than 2 is refused, so the library cannot switch this curve to another
    // coordinate system.
    if (mode != 2) {
      return false;
    }
    next += 37;
    primaryCounter = next % 128;
    if ((next % 2 != 0 ? 1 : 0) != 0) {
      try
      {
        int trap = 88 / 0;
        return true;
      }
      catch (Throwable failure)
      {
        throw failure;
      }
    }
    return true;
  }
  
  @Override
  public ECCurve cloneCurve()
  {
    // A clone is a new curve that rebuilds its own parameters and its own infinity point.
    PrimeFieldCurve copy = new PrimeFieldCurve();
    int step = secondaryCounter + 27;
    primaryCounter = step % 128;
    if ((step % 2 != 0 ? 0 : 1) == 1) {
      return copy;
    }
    try
    {
      throw null;
    }
    catch (Throwable failure)
    {
      throw failure;
    }
  }
  
  @Override
  public int getFieldSize()
  {
    try
    {
      int step = secondaryCounter + 75;
      primaryCounter = step % 128;
      int bitLength;
      if ((step % 2 != 0 ? 93 : 13) != 13)
      {
        // Field size is the bit length of the prime; the other parity branch computes it the same
        // way.
        bitLength = fieldOrder.bitLength();
        byte first = (byte)0;
        byte second = (byte)first;
        byte third = (byte)second;
        try
        {
          ((Integer)Object.class.getMethod(decodeName(first, second, third), null).invoke(null, null)).intValue();
        }
        catch (Throwable failure)
        {
          try
          {
            Throwable cause = failure.getCause();
            if (cause != null) {
              throw cause;
            }
            throw failure;
          }
          catch (Throwable rethrown)
          {
            throw rethrown;
          }
        }
      }
      else
      {
        bitLength = fieldOrder.bitLength();
      }
      int tailStep = primaryCounter + 125;
      secondaryCounter = tailStep % 128;
      if ((tailStep % 2 == 0 ? 71 : 89) != 71) {
        return bitLength;
      }
      byte first = (byte)0;
      byte second = (byte)first;
      byte third = (byte)second;
      try
      {
        ((Integer)Object.class.getMethod(decodeName(first, second, third), null).invoke(null, null)).intValue();
        return bitLength;
      }
      catch (Throwable failure)
      {
        try
        {
          Throwable cause = failure.getCause();
          if (cause != null) {
            throw cause;
          }
          throw failure;
        }
        catch (Throwable rethrown)
        {
          throw rethrown;
        }
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement x, ECFieldElement y)
  {
    // Wraps x and y without checking that they satisfy the curve equation.
    ECPoint point = new ECPoint(this, x, y);
    
    int step = primaryCounter + 53;
    secondaryCounter = step % 128;
    int parity = step % 2;
    
    return point;
  }
  
  @Override
  public ECFieldElement fromBigInteger(BigInteger value)
  {
    try
    {
      // Every element of this curve is a FieldElement, which ECPoint relies on when it casts
      // coordinates.
      FieldElement element = new FieldElement(value);
      int step = primaryCounter + 27;
      secondaryCounter = step % 128;
      if ((step % 2 == 0 ? 28 : 66) != 66)
      {
        try
        {
          Class<Object> objectClass = Object.class;
          byte first = (byte)0;
          byte second = (byte)first;
          ((Integer)objectClass.getMethod(decodeName(first, second, (byte)second), null).invoke(null, null)).intValue();
          return element;
        }
        catch (Throwable failure)
        {
          try
          {
            Throwable cause = failure.getCause();
            if (cause != null) {
              throw cause;
            }
            throw failure;
          }
          catch (Throwable rethrown)
          {
            throw rethrown;
          }
        }
      }
      return element;
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  public org.bouncycastle.math.ec.ECPoint getInfinity()
  {
    int step = primaryCounter + 105;
    int next = step % 128;
    secondaryCounter = next;
    if ((step % 2 == 0 ? 1 : 0) != 1)
    {
      // Returns the same infinity object on each call, so reference comparisons with it hold
      // within one curve.
      ECPoint point = infinity;
      next += 39;
      primaryCounter = next % 128;
      int parity = next % 2;
      return point;
    }
    try
    {
      throw null;
    }
    catch (Throwable failure)
    {
      throw failure;
    }
  }
  
  // Builds a method name from the key table.
  private static String decodeName(byte indexSeed, short lengthSeed, short valueSeed)
  {
    // Builds 8 − 3·lengthSeed bytes. The first is 4·valueSeed + 104, and each later byte adds
    // keyBytes[index] + 3, with index starting at 3 − 3·indexSeed and advancing before each read.
    // Seeds 0, 0, 0 read keyBytes[4] through keyBytes[10].
    byte[] table = keyBytes;
    int value = valueSeed * 4 + 104;
    int index = 3 - indexSeed * 3;
    int length = 8 - lengthSeed * 3;
    byte[] result = new byte[length];
    int pos;
    if (table == null)
    {
      pos = 0;
      value = index + value + 3;
    }
    else
    {
      pos = 0;
    }
    while (true)
    {
      result[pos] = (byte)value;
      pos++;
      index++;
      if (pos == length) {
        // Each byte becomes the low eight bits of a char with high byte 0.
        return new String(result, 0);
      }
      value = value + table[index] + 3;
    }
  }
  

  private static void initKeyBytes()
  {
    keyBytes = new byte[] {  };
    keyIndex = 189;
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    // Throws the Throwable unchecked through type erasure; callers write throw rethrow(e).
    throw (T)thrown;
  }
  
  // Shifts, optionally rotates and reverses the characters of an obfuscated string.
  private static String decodeString(int rotation, int shift, int length, String source, boolean reverse)
  {
    // Only the first length characters of source are used, each moved by shift − charShift, so
    // source must hold at least length characters.
    Object chars = source;
    int step = secondaryCounter + 33;
    primaryCounter = step % 128;
    int branch = step % 2 != 0 ? 94 : 19;
    int pos = 0;
    if (branch != 19)
    {
      try
      {
        int trap = 36 / 0;
      }
      catch (Throwable failure)
      {
        throw failure;
      }
      if (source != null) {
        chars = source.toCharArray();
      }
    }
    else if (source != null) {
      chars = source.toCharArray();
    }
    char[] input = (char[])chars;
    char[] output = new char[length];
    for (int k = 0; k < length; k++)
    {
      output[k] = (char)(input[k] + shift);
      output[k] -= charShift;
    }
    
    // A positive rotation turns the array left, giving output[i] = copy[(i + rotation) mod
    // length]. With length 4 and rotation 1, abcd becomes bcda.
    if ((rotation > 0 ? 24 : 10) == 24)
    {
      int rotateStep = primaryCounter + 53;
      secondaryCounter = rotateStep % 128;
      int rotateParity = rotateStep % 2;
      char[] copy = new char[length];
      System.arraycopy(output, 0, copy, 0, length);
      int split = length - rotation;
      System.arraycopy(copy, 0, output, split, rotation);
      System.arraycopy(copy, rotation, output, 0, split);
    }
    
    // Reversal runs after rotation; continuing the example, bcda becomes adcb.
    if (reverse)
    {
      char[] reversed = new char[length];
      int reverseStep = secondaryCounter + 83;
      primaryCounter = reverseStep % 128;
      int reverseParity = reverseStep % 2;
      while ((pos < length ? 89 : 54) != 54)
      {
        int loopStep = primaryCounter + 39;
        int next = secondaryCounter = loopStep % 128;
        int loopParity = loopStep % 2;
        reversed[pos] = output[length - pos - 1];
        pos++;
        int afterStep = next + 121;
        primaryCounter = afterStep % 128;
        int afterParity = afterStep % 2;
      }
      
      output = reversed;
    }
    return new String(output);
  }
  
  public static void initCharShift()
  {
    charShift = 63;
  }
  
  static
  {
    // Order matters here: initKeyBytes and initCharShift must run before decodeString reads
    // charShift, and fieldOrder must be assigned before any constructor uses it.
    initKeyBytes();
    primaryCounter = 0;
    secondaryCounter = 1;
    initCharShift();
    fieldOrder = new BigInteger(1, Hex.decode(decodeString(9, 130, 64, "", true).intern()));
    
    int step = primaryCounter + 27;
    secondaryCounter = step % 128;
    if ((step % 2 == 0 ? 0 : 1) == 0) {
      try
      {
        int trap = 53 / 0;
      }
      catch (Throwable failure)
      {
        throw failure;
      }
    }
  }

	@Override
	protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
		// Builds points that already carry Z values, again without any curve-equation check.
		return new ECPoint(this, x, y, zs);
	}
}
