/*
 * Holds three values fixed at construction (a mode of type oob.a.b, an EpsAuthOptions store and a
 * device-fingerprint object) and returns them through c(), f() and g(). Each getter also advances
 * the static counters stateA and stateB modulo 128, which every instance shares. c() and f() test
 * the parity of a sum built from these counters and throw instead of returning when the test
 * fails. decodeString and rethrow are called only from the reflective probe in f().
 */
package brarovik.oob;

import brarovik.certpin.EpsAuthOptions;

/**
 * The OOB configuration holding the mode, the device fingerprint and the
 * auth options.
 *
 * @see com.welrotec.idp.mobile.oob.a
 */
public class OobConfig extends com.welrotec.idp.mobile.oob.a {
   /**
    * decodeString reads this as its step table; initTables sets it to an empty array during class
    * initialization.
    */
   private static byte[] keyBytes = null;
   private static int keyIndex;
   private static int stateA;
   private static int stateB;
   private com.welrotec.idp.mobile.oob.a.b mode;
   private com.welrotec.idp.mobile.core.devicefingerprint.a fingerprint;
   private EpsAuthOptions store;

   public com.welrotec.idp.mobile.oob.a.b c() {
      // Right after class load (stateA 0, stateB 1), the first call sets stateB to 5, so the check
      // below sums 100, which is even, and mode is returned.
      stateB = (stateA + 5) % 128;
      com.welrotec.idp.mobile.oob.a.b mode = this.mode;
      // state parity check; an odd value aborts with a NullPointerException
      int state = stateB + 95;
      stateA = state % 128;
      if (state % 2 != 0) {
         throw null;
      }
      return mode;
   }

   public EpsAuthOptions f() {
      // f() never writes stateB, so this sum and the later stateB + 9 share parity. An even stateB
      // sends control through the probe and then, if the probe returns, into the division by zero.
      // With stateB at 1, the sums are 36 and 10, and store is returned.
      int state = stateB + 35;
      stateA = state % 128;
      EpsAuthOptions store = this.store;
      if (state % 2 != 0) {
         // reflective probe; any failure is rethrown unwrapped
         try {
            byte zero = 0;
            ((Integer) Object.class.getMethod(decodeString(zero, zero, zero), null).invoke(null, null)).intValue();
         } catch (Throwable e) {
            // Reflection wraps the invoked method's exception in InvocationTargetException, so its
            // cause is thrown when present; otherwise the lookup or cast failure itself is thrown.
            Throwable cause = e.getCause();
            throw rethrow(cause != null ? cause : e);
         }
      }
      // state parity check; an odd value aborts with an ArithmeticException
      state = stateB + 9;
      stateA = state % 128;
      if (state % 2 != 0) {
         int trap = 81 / 0;
      }
      return store;
   }

   public com.welrotec.idp.mobile.core.devicefingerprint.a g() {
      // stateA is read once, so both writes to stateB derive from the same value and only the
      // second survives; no check here can throw.
      int current = stateA;
      stateB = (current + 105) % 128;
      com.welrotec.idp.mobile.core.devicefingerprint.a fingerprint = this.fingerprint;
      stateB = (current + 49) % 128;
      return fingerprint;
   }

   private static void initTables() {
      keyBytes = new byte[]{};
      keyIndex = 44;
   }

   public OobConfig(com.welrotec.idp.mobile.oob.a.b mode, EpsAuthOptions store,
         com.welrotec.idp.mobile.core.devicefingerprint.a fingerprint) {
      // The defaults are overwritten by the arguments below, so the fields end up exactly as
      // passed, null included, since nothing is checked.
      this.mode = com.welrotec.idp.mobile.oob.a.b.H0;
      this.fingerprint = com.welrotec.idp.mobile.core.devicefingerprint.a.c;
      this.store = new EpsAuthOptions();
      this.mode = mode;
      this.store = store;
      this.fingerprint = fingerprint;
   }

   private static String decodeString(int lengthKey, int positionKey, byte valueKey) {
      byte[] table = keyBytes;
      // The output holds 8 - 2 * lengthKey bytes, the first equal to 104 - 4 * valueKey. Each
      // later byte is the previous one minus table[position] plus 3, with position starting at 3 -
      // 3 * positionKey and advancing before each read.
      int length = 8 - lengthKey * 2;
      int value = 104 - valueKey * 4;
      int position = 3 - positionKey * 3;
      byte[] decoded = new byte[length];
      int last = length - 1;
      int index = 0;
      if (table == null) {
         value = position + -last + 3;
      }

      while (true) {
         decoded[index] = (byte) value;
         if (index == last) {
            return new String(decoded, 0);
         }
         index++;
         position++;
         value = value + -table[position] + 3;
      }
   }

   // throws a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable propagates unchanged; the RuntimeException
      // return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }

   static {
      // initTables runs first, so keyBytes is assigned before anything can reach decodeString.
      initTables();
      stateA = 0;
      stateB = 1;
   }
}
