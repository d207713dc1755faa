/*
 * Wraps a native resource created through NativeLib.k and exposes it as a Handle, ServiceEndpoint
 * and Store. The constructor keeps the returned pointer in an inner NativeHandle only when k
 * reports 0; otherwise handle stays null. put forwards text to NativeLib.h and discards any
 * failure. size and contains return constants, register and unregister always throw, and getStore
 * returns the same object. NativeHandle.finalize releases the native side through NativeLib.m when
 * the garbage collector finalizes the handle. decodeText builds message strings by shifting,
 * rotating and optionally reversing characters.
 */
package util.crypto.store2;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import brarovik.codec5.ResultUtil;
import brarovik.natives.lib.NativeLib;
import brarovik.runtime.BaseException;
import brarovik.runtime.CodedException;
import brarovik.services.ServiceEndpoint;
import brarovik.services.Store;
import brarovik.store3.StoreException;
import brarovik.store3.Task;
import brarovik.types.Handle;

public class NativeConnection implements Handle, ServiceEndpoint, Store
{
   private static int mode = 1;
   private static int counter;
   private static int index = 1;
   /**
    * Stays null when NativeLib.k returned a nonzero status.
    */
   private NativeHandle handle;

   /**
    * Creates a new instance of NativeConnection.
    */
   public NativeConnection()
   {
      super();
      PointerByReference local8 = new PointerByReference();
      // k writes the new native pointer into local8; only a status of 0 is treated as success.
      int local15 = NativeLib.k(local8);
      if (local15 == 0)
      {
         Pointer local16 = local8.getValue();
         NativeHandle local18 = new NativeConnection.NativeHandle(local16);
         this.handle = local18;
      }
   }

   /**
    * Takes the first c chars of cv and shifts each by x minus mode. When s is positive it rotates
    * the result left by s, and when r is true it reverses it. For example, "abcd" with s=1 becomes
    * "bcda", and then "adcb" with r. cv must hold at least c chars, and s above c throws
    * IndexOutOfBoundsException from arraycopy.
    */
   private static String decodeText(int c, int x, String cv, int s, boolean r)
   {
      char[] original = null;
      if (cv != null)
      {
         int local13 = counter + 117;
         index = local13 % 128;
         if (local13 % 2 == 0)
         {
            cv.toCharArray();
            throw null;
         }
         original = cv.toCharArray();
      }
      char[] encoded = new char[c];
      int i = 0;
      while (i < c)
      {
         // Char arithmetic wraps modulo 65536; with mode at its initial 1, an x of 95 adds a net
         // 94 to each char.
         char enc = (char) (original[i] + x);
         int local28 = mode;
         enc -= local28;
         encoded[i] = enc;
         i += 1;
      }
      if (!(s <= 0))
      {
         char[] packet = new char[c];
         System.arraycopy(encoded, 0, packet, 0, c);
         int local24 = c - s;
         // The first s chars move to the tail and the rest move to the front, which rotates the
         // array left by s.
         System.arraycopy(packet, 0, encoded, local24, s);
         int local22 = s;
         int local26 = c - s;
         System.arraycopy(packet, local22, encoded, 0, local26);
      }
      if (r)
      {
         char[] transit = new char[c];
         int local381 = counter + 119;
         index = local381 % 128;
         int local34 = local381 % 2;
         int j = 0;
         while (j < c)
         {
            int local368 = index + 87;
            counter = local368 % 128;
            int local41 = local368 % 2;
            // Reads from the far end, so transit holds the chars in reverse order.
            int idx = c - j - 1;
            int local57 = encoded[idx];
            transit[j] = (char) local57;
            j += 1;
         }
         encoded = transit;
      }
      String local29 = new String(encoded);
      return local29;
   }

   /**
    * @return always 1
    */
   @Override
   public int size()
   {
      int local308 = counter;
      int local309 = local308 & 75;
      // (i & 75) + ((i ^ 75) | (i & 75)) equals (i & 75) + (i | 75), which is i + 75.
      int local311 = local309 + (local308 ^ 0x4B | local309);
      index = local311 % 128;
      int local98 = local311 % 2;
      int local310_ = local308 ^ 0x7B;
      int local312_ = ((local308 & 0x7B) | local310_) << 1;
      int local314_ = -local310_;
      int local318_ = (local312_ & local314_) + (local312_ | local314_);
      index = local318_ % 128;
      if (local318_ % 2 == 0)
      {
         throw null;
      }
      return 1;
   }

   /**
    * Not supported; always throws.
    *
    * @param type ignored
    */
   @Override
   public void unregister(String type) throws StoreException
   {
      throw new BaseException(decodeText(46, 95, "", 25, true).intern());
   }

   /**
    * Not supported; always throws.
    *
    * @param type     ignored
    * @param register ignored
    */
   @Override
   public void register(String type, Task register) throws StoreException
   {
      throw new BaseException(decodeText(51, 95, "", 49, false).intern());
   }

   /**
    * @param a ignored
    * @return always true
    */
   @Override
   public boolean contains(String a) throws StoreException
   {
      int local308 = counter;
      int local94_ = local308 + 70 + 0 - 1;
      index = local94_ % 128;
      int local9_ = local94_ % 2;
      return true;
   }

   /**
    * Passes the value to the native handle; native failures are ignored.
    *
    * @param context value to pass
    */
   @Override
   public void put(String context) throws StoreException
   {
      int local354 = index;
      int local325 = local354 & 85;
      // (i | 85) & ~(i & 85) is i ^ 85, and adding the shared bits doubled makes counter (index +
      // 85) % 128.
      int local36 = ((local354 | 85) & ~local325) + (local325 << 1);
      counter = local36 % 128;
      int local22 = local36 % 2;
      try
      {
         NativeHandle local9 = handle;
         int local27 = context.length();
         // The text length goes along with the text; a null context throws NullPointerException
         // here, and the catch below swallows it like a failed ResultUtil.check.
         int context2 = NativeLib.h(local9, context, local27);
         ResultUtil.check(context2);
         int local378 = index;
         int local383 = local378 & ~7 | ~local378 & 7;
         int local386 = -(-((local378 & 7) << 1));
         int local387 = (local383 & local386) + (local386 | local383);
         counter = local387 % 128;
      }
      catch (Exception ex)
      {
         // failures are deliberately ignored
      }
      int local308 = counter;
      int local297_ = local308 + 115 - 1 - 1;
      index = local297_ % 128;
      if (local297_ % 2 == 0)
      {
         int local13 = 85 / 0;
      }
   }

   /**
    * @return this instance
    */
   @Override
   public Store getStore()
   {
      int x = index;
      int y = x & 0x75;
      // Twice (x | 0x75) minus (x ^ 0x75) equals x + 0x75, so an index of 3 gives t = 120.
      int t = ((x ^ 0x75 | y) << 1) - (~y & (x | 0x75));
      counter = t % 128;
      if (t % 2 != 0)
      {
         throw null;
      }
      int local309 = x & 71;
      int local310 = x ^ 71 | local309;
      int local314 = ((local309 | local310) << 1) - (local310 ^ local309);
      counter = local314 % 128;
      Store local20 = this;
      return local20;
   }

   /**
    * A non-static inner class, so each instance is tied to its NativeConnection; it is a JNA
    * Pointer at the same native address as the pointer it was built from.
    */
   public class NativeHandle extends Pointer
   {
      private static byte[] data = null;
      private static int cInit;
      private static int index;
      private static int state;

      static
      {
         NativeHandle.initData();
         index = 0;
         state = 1;
      }

      public NativeHandle(Pointer pointer)
      {
         // Only the raw address is copied, so this object and the given Pointer refer to the same
         // native memory.
         super(Pointer.nativeValue(pointer));
      }

      /**
       * Releases the native resource with NativeLib.m and checks the result. A CodedException
       * becomes an IllegalStateException whose message comes from a CodedException accessor found
       * by reflection. Any throwable is rethrown after super.finalize has been attempted, and
       * sneakyThrow lets checked throwables escape even though none are declared.
       */
      @Override
      public void finalize()
      {
         try
         {
            int local308 = index;
            int local46 = local308 ^ 0x6B;
            int local48 = (local308 & 0x6B | local46) << 1;
            int local49 = -(local46);
            int local50 = (local48 & local49) + (local48 | local49);
            state = local50 % 128;
            try
            {
               try
               {
                  ResultUtil.check(NativeLib.m(this));
               }
               catch (CodedException cex)
               {
                  String local56_;
                  try
                  {
                     // the message accessor is looked up by its encoded name
                     Class local60 = CodedException.class;
                     byte local61 = (byte) 0;
                     local56_ = (String) local60.getMethod(buildName(local61, local61, local61), (Class[]) null).invoke(cex, (Object[]) null);
                  }
                  catch (Throwable ex)
                  {
                     // Method.invoke wraps an exception thrown by the accessor in
                     // InvocationTargetException, so the cause is rethrown in its place.
                     Throwable cause = ex.getCause();
                     if (cause != null)
                     {
                        throw cause;
                     }
                     throw ex;
                  }
                  throw new IllegalStateException(local56_);
               }
            }
            catch (Throwable ex)
            {
               // Pointer's own finalize is attempted even on failure, and its errors are dropped
               // so the original throwable is the one that propagates.
               try
               {
                  super.finalize();
               }
               catch (Throwable ignored)
               {
               }
               throw ex;
            }
            try
            {
               super.finalize();
               int local309 = index;
               int local47 = local309 & 0xF;
               int local48_ = local309 ^ 0xF | local47;
               int local347_ = ((local47 | local48_) << 1) - (local48_ ^ local47);
               state = local347_ % 128;
            }
            catch (Throwable ex)
            {
            }
            int local23_ = state + 110 - 1;
            index = local23_ % 128;
            if (local23_ % 2 != 0)
            {
               int local363_ = 0 / 0;
            }
         }
         catch (Throwable undeclared)
         {
            throw sneakyThrow(undeclared);
         }
      }

      /**
       * Initialises the static name table.
       */
      private static void initData()
      {
         data = new byte[]{};
         cInit = 205;
      }

      /**
       * Builds a name from the static name table.
       */
      private static String buildName(byte length, int index, byte xor)
      {
         // Each output byte is the running key, which starts at 103 plus four times xor and then
         // adds data[i] - 7 per step. The output holds 2 * length + 10 bytes, read from data
         // starting at offset 4 * index + 4; the call with all zeros starts at data[4] and builds
         // 10 bytes.
         int key = 103 + (xor * 4);
         byte[] data = NativeHandle.data;
         int i = (index * 4) + 4;
         int len = (length * 2) + 10;
         byte[] block = new byte[len];
         int j = 0;
         final int l = len - 1;
         if (data == null)
         {
            i += 1;
            key = key + l - 7;
         }
         while (true)
         {
            block[j] = (byte) key;
            if (j == l)
            {
               break;
            }
            byte idx = data[i];
            i += 1;
            key = key + idx - 7;
            j += 1;
         }
         // The deprecated String(byte[], int) constructor makes each char from the byte's low
         // eight bits with a high byte of 0, giving chars 0 to 255.
         return new String(block, 0);
      }

      // rethrows a checked throwable without declaring it
      private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
      {
         // Generic erasure turns the cast into no check, and at the call site T is inferred as
         // RuntimeException, so the compiler accepts rethrowing any throwable; the method never
         // returns normally.
         throw (T) thrown;
      }
   }
}
