/*
 * Performs Jacobian-coordinate point addition, doubling and negation for a 256-bit prime curve. It
 * works on raw eight-word arrays through Bouncy Castle's SecP256R1Field, Nat256 and Nat routines.
 * add and twice read the X, Y and Z arrays of FieldElement coordinates and run the field formulas
 * in freshly allocated scratch arrays. They then wrap the final arrays in new FieldElement
 * objects, so each computed sum or double owns new coordinate arrays. Every operation also
 * advances two static counters modulo 128, whose parity picks between branch variants. decodeText
 * and decodeName rebuild strings from static tables, for the constructor's exception message and
 * for reflective method names.
 */
package brarovik.ec;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.custom.sec.SecP256R1Field;
import org.bouncycastle.math.raw.Nat;
import org.bouncycastle.math.raw.Nat256;


/**
 * Extends Bouncy Castle's AbstractFp point so that the library's generic curve code dispatches
 * add, twice and negate here. Coordinates must be FieldElement instances, because add and twice
 * cast them to that type.
 */
public class ECPoint
  extends org.bouncycastle.math.ec.ECPoint.AbstractFp
{
  /**
   * Secondary table for decodeText, consulted only when byteTable is null.
   */
  private static short[] shortTable = null;
  
  /**
   * Delegates to the checking constructor, so x and y must be both null, as for infinity, or both
   * set.
   */
  public ECPoint(ECCurve curve, ECFieldElement x, ECFieldElement y)
  {
    this(curve, x, y, false);
  }
  
  public ECPoint(ECCurve curve, ECFieldElement x, ECFieldElement y, boolean flag)
  {
    super(curve, x, y);
    // Both ternaries give 1 for a null argument, so they differ, and the exception is thrown,
    // exactly when one of x and y is null.
    if ((x == null ? 1 : 0) != (y != null ? 0 : 1)) {
      throw new IllegalArgumentException(decodeText((byte)0, -117, (short)28, -137030242, -1181340374).intern());
    }
  }
  
  /**
   * Takes explicit Z values and performs no null check. add, twice, negate and the curve's
   * createRawPoint build points this way.
   */
  public ECPoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs)
  {
    super(curve, x, y, zs);
  }
  
  /**
   * Adds two Jacobian points. With U = X·Z'² and S = Y·Z'³ for each side, H = U1 − U2 and R = S1 −
   * S2, it returns X3 = R² + H³ − 2·U1·H², Y3 = R·(U1·H² − X3) − S1·H³ and Z3 = H·Z1·Z2. If either
   * operand is infinity, the other is returned unchanged.
   */
  @Override
  public org.bouncycastle.math.ec.ECPoint add(org.bouncycastle.math.ec.ECPoint other)
  {
    try
    {
      // The parity of step selects which of two infinity checks on this point runs; each check
      // returns other when this point is infinity.
      int step = primaryCounter + 71;
      secondaryCounter = step % 128;
      if (step % 2 == 0)
      {
        boolean identity = isInfinity();
        try
        {
          Class<Object> objectClass = Object.class;
          byte first = (byte)0;
          byte second = (byte)first;
          ((Integer)objectClass.getMethod(decodeName(first, second, (byte)(second + 1)), null).invoke(null, null)).intValue();
        }
        catch (Throwable failure)
        {
          try
          {
            // A reflective call wraps what the method throws, so the cause, when present, is
            // rethrown in place of the wrapper.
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
        if (identity) {
          return other;
        }
      }
      else if ((isInfinity() ? 14 : 55) != 55) {
        return other;
      }
      if ((other.isInfinity() ? 61 : 10) != 10) {
        return this;
      }
      // Only reference identity is caught here. An equal point held in a different object reaches
      // the H = 0, R = 0 case below and is doubled there.
      if (this == other) {
        return twice();
      }
      ECCurve curve = getCurve();
      FieldElement x1 = (FieldElement)x;
      FieldElement y1 = (FieldElement)y;
      FieldElement x2 = (FieldElement)other.getRawXCoord();
      FieldElement y2 = (FieldElement)other.getRawYCoord();
      // Z1 comes from this point's zs array and Z2 from getZCoord(0), so both operands must carry
      // at least one Z value.
      FieldElement z1 = (FieldElement)zs[0];
      FieldElement z2 = (FieldElement)other.getZCoord(0);
      
      // wide is double-length so it can hold unreduced 512-bit products. The 256-bit scratch
      // arrays are reused as soon as their previous value has been read for the last time.
      int[] wide = Nat256.createExt();
      int[] t1 = Nat256.create();
      int[] t2 = Nat256.create();
      int[] t3 = Nat256.create();
      
      // When z1.a() holds, X2 and Y2 are used as they are. Otherwise U2 = X2·Z1² goes to t1 and S2
      // = Y2·Z1³ goes to t2, built as Z1², then Z1²·Z1, then times Y2.
      boolean z1Simple = z1.a();
      int[] scaledX2;
      int[] scaledY2;
      if (z1Simple)
      {
        scaledX2 = x2.g;
        scaledY2 = y2.g;
      }
      else
      {
        SecP256R1Field.square(z1.g, t2);
        SecP256R1Field.multiply(t2, x2.g, t1);
        SecP256R1Field.multiply(t2, z1.g, t2);
        SecP256R1Field.multiply(t2, y2.g, t2);
        
        scaledX2 = t1;
        scaledY2 = t2;
      }
      // Same scaling in the other direction: U1 = X1·Z2² goes to wide and S1 = Y1·Z2³ goes to t3,
      // or X1 and Y1 are used unchanged when z2.a() holds.
      boolean z2Simple = z2.a();
      int[] scaledX1;
      int[] scaledY1;
      if (z2Simple)
      {
        scaledX1 = x1.g;
        scaledY1 = y1.g;
      }
      else
      {
        SecP256R1Field.square(z2.g, t3);
        SecP256R1Field.multiply(t3, x1.g, wide);
        SecP256R1Field.multiply(t3, z2.g, t3);
        SecP256R1Field.multiply(t3, y1.g, t3);
        
        scaledX1 = wide;
        scaledY1 = t3;
      }
      int[] t4 = Nat256.create();
      // t4 now holds H = U1 − U2, and t1 holds R = S1 − S2.
      SecP256R1Field.subtract(scaledX1, scaledX2, t4);
      SecP256R1Field.subtract(scaledY1, scaledY2, t1);
      // H = 0 means both points share an x coordinate. With R also zero they are the same point
      // and are doubled; otherwise they are inverses and the sum is infinity.
      if ((Nat256.isZero(t4) ? 72 : 97) != 97)
      {
        int zeroStep = primaryCounter + 75;
        secondaryCounter = zeroStep % 128;
        int zeroParity = zeroStep % 2;
        if (Nat256.isZero(t1)) {
          return twice();
        }
        return curve.getInfinity();
      }
      // t2 = H² and t5 = G = H³, after which t2 becomes V = H²·U1.
      SecP256R1Field.square(t4, t2);
      int[] t5 = Nat256.create();
      SecP256R1Field.multiply(t2, t4, t5);
      SecP256R1Field.multiply(t2, scaledX1, t2);
      // G is negated so that S1·(−G) and 2V − G can be formed by additions. addBothTo adds V twice
      // into t5, and reduce32 folds the returned carry word back into the field.
      SecP256R1Field.negate(t5, t5);
      // Writes the unreduced product S1·(−G) into wide. wide may still hold U1, but U1 was last
      // read by the multiply just above.
      Nat256.mul(scaledY1, t5, wide);
      SecP256R1Field.reduce32(Nat256.addBothTo(t2, t2, t5), t5);
      
      // X3 = R² − (2V − G) is written into t3. S1 may live in t3, but it was last read by the
      // product into wide.
      FieldElement x3 = new FieldElement(t3);
      SecP256R1Field.square(t1, x3.g);
      int[] x3Data = x3.g;
      SecP256R1Field.subtract(x3Data, t5, x3Data);
      
      // Y3 = (V − X3)·R − S1·G. The product is accumulated onto the S1·(−G) already in wide,
      // followed by one final reduction. t5 is reused because 2V − G has already been consumed.
      FieldElement y3 = new FieldElement(t5);
      SecP256R1Field.subtract(t2, x3.g, y3.g);
      SecP256R1Field.multiplyAddToExt(y3.g, t1, wide);
      SecP256R1Field.reduce(wide, y3.g);
      
      // Z3 starts as H in t4, whose last use was forming the cube, and is multiplied by each Z
      // that took part in scaling. This gives H·Z1·Z2.
      FieldElement z3 = new FieldElement(t4);
      if (!z1Simple) {
        int[] z3Data = z3.g;
        SecP256R1Field.multiply(z3Data, z1.g, z3Data);
      }
      if ((!z2Simple ? 1 : 0) != 0)
      {
        int[] z3Data = z3.g;
        SecP256R1Field.multiply(z3Data, z2.g, z3Data);
        int tailStep = secondaryCounter + 91;
        primaryCounter = tailStep % 128;
        int tailParity = tailStep % 2;
      }
      ECFieldElement[] zs = { z3 };
      
      return new ECPoint(curve, x3, y3, zs);
    }
    catch (Throwable undeclared)
    {
      // rethrow passes the Throwable on unchanged, so checked exceptions from the reflective calls
      // leave without being wrapped.
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Doubles a Jacobian point using M = 3·(X − Z²)·(X + Z²), which equals 3X² − 3Z⁴ and so matches
   * the slope for a = −3. With S = 4·X·Y² and T = 8·Y⁴ it returns X3 = M² − 2S, Y3 = M·(S − X3) −
   * T and Z3 = 2·Y·Z. Infinity doubles to itself.
   */
  @Override
  public org.bouncycastle.math.ec.ECPoint twice()
  {
    try
    {
      if ((isInfinity() ? 0 : 1) != 1) {
        return this;
      }
      ECCurve curve = getCurve();
      FieldElement y1 = (FieldElement)y;
      // When y1.b() holds, both counter-selected paths produce the curve's infinity.
      if (y1.b())
      {
        int step = secondaryCounter + 13;
        primaryCounter = step % 128;
        if (step % 2 != 0)
        {
          org.bouncycastle.math.ec.ECPoint result = curve.getInfinity();
          try
          {
            Class<Object> objectClass = Object.class;
            byte first = (byte)0;
            byte second = (byte)first;
            ((Integer)objectClass.getMethod(decodeName(first, second, (byte)(second + 1)), null).invoke(null, null)).intValue();
            return result;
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
        return curve.getInfinity();
      }
      FieldElement x1 = (FieldElement)x;
      FieldElement z1 = (FieldElement)zs[0];
      
      int[] t1 = Nat256.create();
      int[] t2 = Nat256.create();
      int[] t3 = Nat256.create();
      // t3 = Y² and t4 = Y⁴.
      SecP256R1Field.square(y1.g, t3);
      
      int[] t4 = Nat256.create();
      SecP256R1Field.square(t3, t4);
      
      boolean z1Simple = z1.a();
      int[] z1Data = z1.g;
      // Without the z1.a() shortcut, Z1² is written to t2 and replaces z1Data; with it, z1.g
      // itself stands in for Z1².
      if (!z1Simple)
      {
        int step = secondaryCounter + 41;
        primaryCounter = step % 128;
        int branch = step % 2 != 0 ? 83 : 62;
        SecP256R1Field.square(z1Data, t2);
        if (branch != 62) {
          try
          {
            throw null;
          }
          catch (Throwable trap)
          {
            throw trap;
          }
        }
        z1Data = t2;
      }
      // Forms M in t2: (X − Z²)(X + Z²) is computed, then addBothTo adds t2 to itself twice in
      // place, tripling it. reduce32 folds the carry word back.
      SecP256R1Field.subtract(x1.g, z1Data, t1);
      SecP256R1Field.add(x1.g, z1Data, t2);
      SecP256R1Field.multiply(t2, t1, t2);
      SecP256R1Field.reduce32(Nat256.addBothTo(t2, t2, t2), t2);
      
      // S = 4·X·Y²: Y² is multiplied by X, then shiftUpBits moves the eight words left by 2 bits
      // in place, and reduce32 folds the two bits shifted out.
      SecP256R1Field.multiply(t3, x1.g, t3);
      SecP256R1Field.reduce32(Nat.shiftUpBits(8, t3, 2, 0), t3);
      
      // T = 8·Y⁴ goes into t1 through a 3-bit shift, which leaves t4 free for X3.
      SecP256R1Field.reduce32(Nat.shiftUpBits(8, t4, 3, 0, t1), t1);
      
      // X3 = M² − 2S, computed by subtracting S twice instead of forming 2S.
      FieldElement x3 = new FieldElement(t4);
      SecP256R1Field.square(t2, x3.g);
      int[] x3Data = x3.g;
      SecP256R1Field.subtract(x3Data, t3, x3Data);
      int[] x3DataAgain = x3.g;
      SecP256R1Field.subtract(x3DataAgain, t3, x3DataAgain);
      
      // Y3 = (S − X3)·M − T is built in t3, since S is not read again after this subtraction.
      FieldElement y3 = new FieldElement(t3);
      SecP256R1Field.subtract(t3, x3.g, y3.g);
      int[] y3Data = y3.g;
      SecP256R1Field.multiply(y3Data, t2, y3Data);
      int[] y3DataAgain = y3.g;
      SecP256R1Field.subtract(y3DataAgain, t1, y3DataAgain);
      
      // Z3 = 2·Y1, then multiplied by Z1 unless the z1.a() shortcut applies.
      FieldElement z3 = new FieldElement(t2);
      SecP256R1Field.twice(y1.g, z3.g);
      if (!z1Simple)
      {
        int[] z3Data = z3.g;
        SecP256R1Field.multiply(z3Data, z1.g, z3Data);
        int tailStep = primaryCounter + 57;
        secondaryCounter = tailStep % 128;
        int tailParity = tailStep % 2;
      }
      return new ECPoint(curve, x3, y3, new ECFieldElement[] { z3 });
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Negates by flipping the sign of Y while keeping X and the Z values. Infinity returns this.
   */
  @Override
  public org.bouncycastle.math.ec.ECPoint negate()
  {
    try
    {
      if ((isInfinity() ? 1 : 0) != 0)
      {
        int step = secondaryCounter + 101;
        primaryCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 19) != 1) {
          return this;
        }
        try
        {
          Class<Object> objectClass = Object.class;
          byte first = (byte)0;
          byte second = (byte)first;
          ((Integer)objectClass.getMethod(decodeName(first, second, (byte)(second + 1)), null).invoke(null, null)).intValue();
          return this;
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
      ECPoint negated = new ECPoint(curve, x, y.negate(), zs);
      int step = primaryCounter + 75;
      secondaryCounter = step % 128;
      int parity = step % 2;
      return negated;
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Table from which decodeName reads its byte increments.
   */
  private static byte[] nameBytes = null;
  /**
   * Only its low two bits are used, as the seed decodeText passes to decodeName.
   */
  private static int keyIndex;
  /**
   * Added to lengthOffset to give a string's length, and to any length read from a table.
   */
  private static int byteBias;
  /**
   * Base added to offsets whenever byteTable or shortTable is indexed.
   */
  private static int indexBase;
  /**
   * Primary table for decodeText; shortTable is read only when this is null.
   */
  private static byte[] byteTable;
  
  static { initKeyBytes();
    // initKeyBytes has already set nameBytes and keyIndex before any decode can run. The counters
    // start at 0 and 1.
    primaryCounter = 0;
    secondaryCounter = 1;
    byteTable = new byte[] {  };
    
    charBias = 1181340443;byteBias = 116;indexBase = 137030242;
  }
  
  // Decodes an obfuscated string from the lookup tables.
  private static String decodeText(byte key, int lengthOffset, short delta, int offset, int firstChar)
  {
    try
    {
      // Builds a string of length lengthOffset + byteBias, or of a length read from a table when
      // that sum is −1. The first char is firstChar + charBias, and each later char adds (entry +
      // delta) XOR key to the previous char.
      StringBuilder builder = new StringBuilder();
      int bias = byteBias;
      int length = lengthOffset + bias;
      int pos = 1;
      // Set when the length has to be read from the tables.
      int fromTable = (length == -1 ? 0 : 1) ^ 1;
      if (fromTable != 0)
      {
        int step = primaryCounter + 5;
        int next = step % 128;
        secondaryCounter = next;
        int parity = step % 2;
        byte[] table = byteTable;
        if (table != null)
        {
          // The length is read from the entry at indexBase + offset and biased like a passed
          // length.
          length = (byte)(table[indexBase + offset] + bias);
          next += 17;
          primaryCounter = next % 128;
          int nextParity = next % 2;
        }
        else
        {
          length = (short)(shortTable[indexBase + offset] + bias);
        }
      }
      // A length of zero or less leaves the builder empty.
      if ((length > 0 ? 0 : 1) != 1)
      {
        // Entries are read backwards. For length 4, offset 0 and indexBase 0, a table-read length
        // uses entries 3, 2 and 1, skipping the length's own entry; a passed length uses entries
        // 2, 1 and 0.
        int index = offset + length - 2 + indexBase + ((fromTable != 0 ? 0 : 1) != 1 ? 1 : 0);
        char current = (char)(firstChar + charBias);
        builder.append(current);
        int step = primaryCounter + 59;
        secondaryCounter = step % 128;
        int parity = step % 2;
        for (; pos < length; pos++)
        {
          int loopStep = secondaryCounter + 11;
          primaryCounter = loopStep % 128;
          short[] shorts;
          int nextIndex;
          short value;
          byte[] bytes;
          if ((loopStep % 2 != 0 ? 53 : 14) != 14)
          {
            byte[] probe = byteTable;
            try
            {
              int trap = 67 / 0;
            }
            catch (Throwable failure)
            {
              throw failure;
            }
            if (probe != null)
            {
              bytes = byteTable;
              nextIndex = index - 1;
              value = (byte)(bytes[index] + delta);
            }
            else
            {
              shorts = shortTable;
              nextIndex = index - 1;
              value = (short)(shorts[index] + delta);
            }
          }
          else if ((byteTable != null ? 71 : 26) == 71)
          {
            bytes = byteTable;
            nextIndex = index - 1;
            value = (byte)(bytes[index] + delta);
          }
          else
          {
            shorts = shortTable;
            nextIndex = index - 1;
            value = (short)(shorts[index] + delta);
          }
          // Each character is a running sum, so one changed entry shifts every character after it.
          // The char arithmetic wraps modulo 65536.
          current += value ^ key;
          index = nextIndex;
          builder.append(current);
        }
      }
      try
      {
        Class<Object> objectClass = Object.class;
        byte seed = (byte)(keyIndex & 3);
        byte lengthSeed = (byte)(seed - 1);
        // The builder is turned into the result through a reflective no-argument method, whose
        // name decodeName builds from keyIndex's low bits.
        return (String)objectClass.getMethod(decodeName(seed, lengthSeed, (byte)lengthSeed), null).invoke(builder, null);
      }
      catch (Throwable failure)
      {
        Throwable cause = failure.getCause();
        if (cause != null) {
          throw cause;
        }
        throw failure;
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  
  private static void initKeyBytes() { nameBytes = new byte[] {  };
    keyIndex = 93; }
  
  // Builds a method name from the name table.
  private static String decodeName(short valueSeed, byte lengthSeed, short indexSeed)
  {
    // Produces 8 − 2·lengthSeed bytes. The first is 12·valueSeed + 104, and each next byte adds
    // table[index] + 3 to the previous one; index starts at 10 − 7·indexSeed and advances before
    // each read. For seeds 0, 0, 1 that is 8 bytes starting at 104, reading nameBytes[4] through
    // nameBytes[10].
    byte[] table = nameBytes;
    int value = valueSeed * 12 + 104;
    int index = 10 - indexSeed * 7;
    int length = 8 - lengthSeed * 2;
    byte[] result = new byte[length];
    int pos = -1;
    int last = length - 1;
    if (table == null)
    {
      value = last + index + 3;
      pos = -1;
    }
    while (true)
    {
      pos++;
      index++;
      result[pos] = (byte)value;
      if (pos == last) {
        // The legacy String(byte[], int) constructor makes each byte the low eight bits of a char
        // whose high byte is 0, so no charset is involved.
        return new String(result, 0);
      }
      value = value + table[index] + 3;
    }
  }
  

  /**
   * Added to firstChar to form the first character of each decodeText result.
   */
  private static int charBias;
  
  // Counters that drive the opaque branch conditions.
  private static int primaryCounter;
  private static int secondaryCounter;
  /**
   * Throws any Throwable without declaring it: the cast to T is erased, so checked exceptions pass
   * the compiler. The RuntimeException return type only lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }

	@Override
	protected org.bouncycastle.math.ec.ECPoint detach() {
		// Returns a curve-less point built from the inherited affine-coordinate getters.
		return new ECPoint(null, getAffineXCoord(), getAffineYCoord());
	}
}
