package brarovik.ec;

import brarovik.vl.Nat;
import brarovik.vl.NatOps;

import util.a.y.ev.e;

public class ECPoint
  extends e.d
{
  private static short[] shortTable = null;
  
  public ECPoint(util.a.y.ev.c curve, util.a.y.ev.d x, util.a.y.ev.d y)
  {
    this(curve, x, y, false);
  }
  
  public ECPoint(util.a.y.ev.c curve, util.a.y.ev.d x, util.a.y.ev.d y, boolean flag)
  {
    super(curve, x, y);
    if ((x == null ? 1 : 0) != (y != null ? 0 : 1)) {
      throw new IllegalArgumentException(decodeText((byte)0, -117, (short)28, -137030242, -1181340374).intern());
    }
    e_3 = flag;
  }
  
  public ECPoint(util.a.y.ev.c curve, util.a.y.ev.d x, util.a.y.ev.d y, util.a.y.ev.d[] zs, boolean flag)
  {
    super(curve, x, y, zs);
    e_3 = flag;
  }
  
  @Override
  public e i(e other)
  {
    try
    {
      int step = primaryCounter + 71;
      secondaryCounter = step % 128;
      if (step % 2 == 0)
      {
        boolean identity = u();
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
      else if ((u() ? 14 : 55) != 55) {
        return other;
      }
      if ((other.u() ? 61 : 10) != 10) {
        return this;
      }
      if (this == other) {
        return k();
      }
      util.a.y.ev.c curve = p();
      FieldElement x1 = (FieldElement)b_4;
      FieldElement y1 = (FieldElement)c_3;
      FieldElement x2 = (FieldElement)other.l();
      FieldElement y2 = (FieldElement)other.c();
      FieldElement z1 = (FieldElement)d_3[0];
      FieldElement z2 = (FieldElement)other.m(0);
      
      int[] wide = Nat.o();
      int[] t1 = Nat.z();
      int[] t2 = Nat.z();
      int[] t3 = Nat.z();
      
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
        FieldOps.c(z1.g, t2);
        FieldOps.i(t2, x2.g, t1);
        FieldOps.i(t2, z1.g, t2);
        FieldOps.i(t2, y2.g, t2);
        
        scaledX2 = t1;
        scaledY2 = t2;
      }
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
        FieldOps.c(z2.g, t3);
        FieldOps.i(t3, x1.g, wide);
        FieldOps.i(t3, z2.g, t3);
        FieldOps.i(t3, y1.g, t3);
        
        scaledX1 = wide;
        scaledY1 = t3;
      }
      int[] t4 = Nat.z();
      FieldOps.d(scaledX1, scaledX2, t4);
      FieldOps.d(scaledY1, scaledY2, t1);
      if ((Nat.n(t4) ? 72 : 97) != 97)
      {
        int zeroStep = primaryCounter + 75;
        secondaryCounter = zeroStep % 128;
        int zeroParity = zeroStep % 2;
        if (Nat.n(t1)) {
          return k();
        }
        return curve.w();
      }
      FieldOps.c(t4, t2);
      int[] t5 = Nat.z();
      FieldOps.i(t2, t4, t5);
      FieldOps.i(t2, scaledX1, t2);
      FieldOps.h(t5, t5);
      Nat.x(scaledY1, t5, wide);
      FieldOps.e(Nat.r(t2, t2, t5), t5);
      
      FieldElement x3 = new FieldElement(t3);
      FieldOps.c(t1, x3.g);
      int[] x3Data = x3.g;
      FieldOps.d(x3Data, t5, x3Data);
      
      FieldElement y3 = new FieldElement(t5);
      FieldOps.d(t2, x3.g, y3.g);
      FieldOps.k(y3.g, t1, wide);
      FieldOps.j(wide, y3.g);
      
      FieldElement z3 = new FieldElement(t4);
      if (!z1Simple) {
        int[] z3Data = z3.g;
        FieldOps.i(z3Data, z1.g, z3Data);
      }
      if ((!z2Simple ? 1 : 0) != 0)
      {
        int[] z3Data = z3.g;
        FieldOps.i(z3Data, z2.g, z3Data);
        int tailStep = secondaryCounter + 91;
        primaryCounter = tailStep % 128;
        int tailParity = tailStep % 2;
      }
      util.a.y.ev.d[] zs = { z3 };
      
      return new ECPoint(curve, x3, y3, zs, e_3);
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  public e k()
  {
    try
    {
      if ((u() ? 0 : 1) != 1) {
        return this;
      }
      util.a.y.ev.c curve = p();
      FieldElement y1 = (FieldElement)c_3;
      if (y1.b())
      {
        int step = secondaryCounter + 13;
        primaryCounter = step % 128;
        if (step % 2 != 0)
        {
          e result = curve.w();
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
        return curve.w();
      }
      FieldElement x1 = (FieldElement)b_4;
      FieldElement z1 = (FieldElement)d_3[0];
      
      int[] t1 = Nat.z();
      int[] t2 = Nat.z();
      int[] t3 = Nat.z();
      FieldOps.c(y1.g, t3);
      
      int[] t4 = Nat.z();
      FieldOps.c(t3, t4);
      
      boolean z1Simple = z1.a();
      int[] z1Data = z1.g;
      if (!z1Simple)
      {
        int step = secondaryCounter + 41;
        primaryCounter = step % 128;
        int branch = step % 2 != 0 ? 83 : 62;
        FieldOps.c(z1Data, t2);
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
      FieldOps.d(x1.g, z1Data, t1);
      FieldOps.g(x1.g, z1Data, t2);
      FieldOps.i(t2, t1, t2);
      FieldOps.e(Nat.r(t2, t2, t2), t2);
      
      FieldOps.i(t3, x1.g, t3);
      FieldOps.e(NatOps.J(8, t3, 2, 0), t3);
      
      FieldOps.e(NatOps.m(8, t4, 3, 0, t1), t1);
      
      FieldElement x3 = new FieldElement(t4);
      FieldOps.c(t2, x3.g);
      int[] x3Data = x3.g;
      FieldOps.d(x3Data, t3, x3Data);
      int[] x3DataAgain = x3.g;
      FieldOps.d(x3DataAgain, t3, x3DataAgain);
      
      FieldElement y3 = new FieldElement(t3);
      FieldOps.d(t3, x3.g, y3.g);
      int[] y3Data = y3.g;
      FieldOps.i(y3Data, t2, y3Data);
      int[] y3DataAgain = y3.g;
      FieldOps.d(y3DataAgain, t1, y3DataAgain);
      
      FieldElement z3 = new FieldElement(t2);
      FieldOps.f(y1.g, z3.g);
      if (!z1Simple)
      {
        int[] z3Data = z3.g;
        FieldOps.i(z3Data, z1.g, z3Data);
        int tailStep = primaryCounter + 57;
        secondaryCounter = tailStep % 128;
        int tailParity = tailStep % 2;
      }
      return new ECPoint(curve, x3, y3, new util.a.y.ev.d[] { z3 }, e_3);
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  public e q()
  {
    try
    {
      if ((u() ? 1 : 0) != 0)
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
      ECPoint negated = new ECPoint(a_4, b_4, c_3.d(), d_3, e_3);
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
  
  private static byte[] nameBytes = null;
  private static int keyIndex;
  private static int byteBias;
  private static int indexBase;
  private static byte[] byteTable;
  
  static { initKeyBytes();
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
      if ((length > 0 ? 0 : 1) != 1)
      {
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
        return new String(result, 0);
      }
      value = value + table[index] + 3;
    }
  }
  

  private static int charBias;
  
  // Counters that drive the opaque branch conditions.
  private static int primaryCounter;
  private static int secondaryCounter;
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
