/*
 * Wraps an OtpManager that stores keys, signed values and registrations under OTP ids, and turns
 * each StoreException into a CodedException with code 1010, the store's sub-code and a message
 * read from the exception by reflection. Instances come only from create, whose constructor looks
 * up a session entry, prepares StringCoder and sends a request before building the manager. Each
 * public method updates the static counters counterA and counterB, and several pick their path by
 * whether a counter sum is even or odd, so a call's outcome depends on earlier calls in the
 * process.
 */
package com.welrotec.idp.mobile.otp;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;
import brarovik.crypto3.StoreException;
import brarovik.fingerprint.DeviceFingerprintConfig;
import brarovik.runtime.CodedException;
import brarovik.transport.Transmitter;
import brarovik.ui.coder.StringCoder;
import util.otp.callback.NativeCallback;
import util.otp.client.OtpManager;
import util.crypto.token.SessionManager;

/**
 * Store to manage OTP keys.
 */
public class OtpStore {

  /**
   * Key table read by decodeString; initTables sets it during static initialisation.
   */
  private static byte[] keyBytes = null;
  private static int keyLength;
  /**
   * Shared by all instances; every update stores a sum taken modulo 128, keeping both counters in
   * 0..127.
   */
  private static int counterA;
  private static int counterB;
  /**
   * Source characters that unscramble copies a slice of by start and length.
   */
  private static char[] charBuffer;

  static {
      initTables();
      counterA = 0;
      counterB = 1;
      charBuffer = new char[]{};
  }

  private OtpStore() {
      a entry = (a) SessionManager.getInstance2().getEntry(unscramble(true, "", new int[0]).intern());
      if (entry == null) {
          throw new IllegalArgumentException(unscramble(false, "", new int[0]).intern());
      }
      try {
          StringCoder.prepare();
      } catch (Throwable th) {
          // a failure here does not stop the setup
      }
      // Sends the ordinal of the entry's root policy with a NativeCallback before the manager
      // exists.
      Transmitter.instance.sendRequest(entry.getRootPolicy().ordinal(), new NativeCallback());
      this.store = new OtpManager();
  }

    /** Creates a new store instance. */
  public static OtpStore create() {
      OtpStore instance = new OtpStore();
      // Advances counterB from counterA after construction, e.g. counterA 0 gives counterB 19.
      counterB = (counterA + 19) % 128;
      return instance;
  }

  private OtpManager store;

    /**
     * Builds a string from a slice of charBuffer: metrics holds start, length, salt and shift in
     * that order. The slice is transformed with the key bytes when KEY is non-null, rotated left
     * by shift, reversed when SHIFT is true, and finally lowered by salt.
     */
    private static String unscramble(boolean SHIFT, String KEY, int[] metrics) {
        boolean xorFlag = KEY != null;
        byte[] keyBytes;
        try {
            keyBytes = xorFlag ? KEY.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
        int start = metrics[0];
        int length = metrics[1];
        int salt = metrics[2];
        int shift = metrics[3];
        char[] result = new char[length];
        // System.arraycopy throws if start plus length runs past the end of charBuffer.
        System.arraycopy(charBuffer, start, result, 0, length);
        if (keyBytes != null) {
            int i = counterA + 105;
            counterB = i % 128;
            int i2 = i % 2;
            char[] tmpResult = result;
            result = new char[length];
            int prev = 0;
            counterA = (counterB + 83) % 128;
            // each char is doubled, the key bit added and the previous output subtracted
            for (int i4 = 0; i4 < length; i4++) {
                // Each output depends on the previous output, e.g. inputs 3 and 5 with key bytes 1
                // and 0 give 3*2+1-0 = 7, then 5*2-7 = 3.
                if (keyBytes[i4] == 1) {
                    result[i4] = (char) (((tmpResult[i4] << 1) + 1) - prev);
                } else {
                    result[i4] = (char) ((tmpResult[i4] << 1) - prev);
                }
                prev = result[i4];
            }
        }
        if (shift > 0) {
            counterA = (counterB + 9) % 128;
            // rotates the chars left by shift positions
            char[] tmpResult2 = new char[length];
            System.arraycopy(result, 0, tmpResult2, 0, length);
            // With length 5 and shift 2, "abcde" becomes "cdeab": the first two chars move to the
            // end, the rest to the front.
            System.arraycopy(tmpResult2, 0, result, length - shift, shift);
            System.arraycopy(tmpResult2, shift, result, 0, length - shift);
        }
        if (SHIFT) {
            int i7 = counterA + 115;
            counterB = i7 % 128;
            int i8 = i7 % 2;
            char[] tmpResult3 = result;
            result = new char[length];
            for (int i9 = 0; i9 < length; i9++) {
                // Index 0 takes the last char, so the order is fully reversed.
                result[i9] = tmpResult3[(length - i9) - 1];
            }
        }
        if (salt > 0) {
            for (int i10 = 0; i10 < length; i10++) {
                // A char below salt wraps around, since the cast to char keeps only the low 16
                // bits.
                result[i10] = (char) (result[i10] - salt);
            }
        }
        String resultString = new String(result);
        int i11 = counterA + 101;
        counterB = i11 % 128;
        // an even counter value ends in a division by zero
        if (i11 % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return resultString;
    }

    /**
     * Checks the given id against the underlying store.
     * @param otpId id of the OTP
     * @return the result reported by the store
     * @throws CodedException if the store fails
     */
    public boolean verify(String otpId) throws CodedException {
       // Advances counterB from counterA before the store is asked whether the id is registered.
       int i = counterA + 97;
       counterB = i % 128;
       boolean verifyResult;
       try {
           verifyResult = this.store.ensureRegistered(otpId);
       } catch (StoreException throwable) {
           int subCode = throwable.getSubCode();
           String message;
           try {
               // The message comes from calling a no-argument StoreException method whose name
               // decodeString produces. If that call fails, its cause (or the failure itself when
               // there is none) is rethrown unchanged, and the CodedException is never built.
               message = (String) StoreException.class.getMethod(decodeString((byte) 0, (short) 0, (short) 0), new Class[0]).invoke(throwable);
           } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                   throw rethrow(cause);
               }
               throw rethrow(e);
           }
           // Keeps the StoreException as the cause, so its full detail travels with the coded
           // error.
           throw new CodedException(1010, subCode, throwable, message, new Object[0]);
       }
       int i2 = counterA + 83;
       counterB = i2 % 128;
       // The result is returned only when counterA + 83 is odd, e.g. counterA 0 gives 83, odd, so
       // the result is returned.
       if (i2 % 2 != 0) {
           return verifyResult;
       }
       // an even counter value ends in a NullPointerException
       throw null;
   }

   /**
    * Saves a key under the given id.
    *
    * @param otpId id of the OTP
    * @param key OTP key
    * @throws CodedException if the store fails
    */
   public void saveKey(String otpId, byte[] key) throws CodedException {
      int i3 = counterA;
      int i4 = i3 + 69;
      counterB = i4 % 128;
      // The comparison holds exactly when i4 is even: the key is stored once here and the call
      // then ends in the ArithmeticException. When i4 is odd, e.g. counterA 0 gives 69, control
      // skips to the single store below.
      if ((i4 % 2 == 0 ? '\f' : 'i') != 'i') {
          try {
              this.store.storeKey(otpId, key);
              // an even counter value ends in a division by zero
              throw new ArithmeticException("/ by zero");
          } catch (StoreException throwable) {
              int subCode = throwable.getSubCode();
              String message;
              try {
                  message = (String) StoreException.class.getMethod(decodeString((byte) 0, (short) 0, (short) 0), new Class[0]).invoke(throwable);
              } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                      throw rethrow(cause);
                  }
                  throw rethrow(e);
              }
              throw new CodedException(1010, subCode, throwable, message, new Object[0]);
          }
      }
      try {
          this.store.storeKey(otpId, key);
      } catch (StoreException throwable2) {
          int subCode = throwable2.getSubCode();
          String message;
          try {
              message = (String) StoreException.class.getMethod(decodeString((byte) 0, (short) 0, (short) 0), new Class[0]).invoke(throwable2);
          } catch (Throwable e) {
              Throwable cause = e.getCause();
              if (cause != null) {
                  throw rethrow(cause);
              }
              throw rethrow(e);
          }
          throw new CodedException(1010, subCode, throwable2, message, new Object[0]);
       }
       // Reached only after a successful store, so a failed save leaves counterA unchanged.
       counterA = (counterB + 63) % 128;
   }

    /**
     * Passes every id listed by the underlying store back to it.
     * @return always true
     * @throws CodedException if the store fails
     */
    public boolean clearAll() throws CodedException {
        counterB = (counterA + 111) % 128;
        // Passes each id listed by store.n() to store.j in iteration order; nothing here catches
        // an exception from either call, so one failure stops the loop.
        Iterator<String> it = this.store.n().iterator();
        while (it.hasNext()) {
            // counterB does not change inside the loop, so every pass assigns counterA the same
            // value.
            counterA = (counterB + 43) % 128;
            this.store.j(it.next());
        }
        counterB = (counterA + 69) % 128;
        return true;
   }

    /**
     * Saves a value together with the given config.
     * @param otpId id of the OTP
     * @param data value to save, may be null
     * @param config config passed to the store
     * @throws CodedException if the store fails
     */
   public void saveWithCallback(@NonNull String otpId, @Nullable2 byte[] data, @NonNull DeviceFingerprintConfig config) throws CodedException {
       // An even counterB + 77 stores and returns normally, e.g. counterB 1 gives 78; an odd sum
       // stores and then reaches the throw at the end.
       int i = counterB + 77;
       counterA = i % 128;
       if (i % 2 == 0) {
           try {
               // data may be null and is handed to the store unchanged, together with the config.
               this.store.storeSignedValue(otpId, data, config);
               return;
           } catch (StoreException throwable) {
               int subCode = throwable.getSubCode();
               String message;
               try {
                   message = (String) StoreException.class.getMethod(decodeString((byte) 0, (short) 0, (short) 0), new Class[0]).invoke(throwable);
               } catch (Throwable e) {
                   Throwable cause = e.getCause();
                   if (cause != null) {
                       throw rethrow(cause);
                   }
                   throw rethrow(e);
               }
               throw new CodedException(1010, subCode, throwable, message, new Object[0]);
           }
       } else {
           try {
               this.store.storeSignedValue(otpId, data, config);
           } catch (StoreException throwable) {
               int subCode = throwable.getSubCode();
               String message;
               try {
                   message = (String) StoreException.class.getMethod(decodeString((byte) 0, (short) 0, (short) 0), new Class[0]).invoke(throwable);
               } catch (Throwable e) {
                   Throwable cause = e.getCause();
                   if (cause != null) {
                       throw rethrow(cause);
                   }
                   throw rethrow(e);
               }
               throw new CodedException(1010, subCode, throwable, message, new Object[0]);
           }
           // an odd counter value ends in a NullPointerException
           throw null;
       }
   }

    private static void initTables() {
        keyBytes = new byte[]{};
        keyLength = 160;
    }

    /**
     * Produces a byte string whose length is sizeIndex*4 + 10. With a key table, the first byte is
     * 103 - shift*3 and each later byte adds the key byte at an advancing offset, starting at
     * keyIndex*4 + 4, and subtracts 7. E.g. arguments 0, 0, 0 give length 10, offset 4 and first
     * byte 103.
     */
    private static String decodeString(byte sizeIndex, short keyIndex, short shift) {
        int keyOffset = (keyIndex * 4) + 4;
        int prev = 103 - (shift * 3);
        int length = (sizeIndex * 4) + 10;
        byte[] key = keyBytes;
        byte[] result = new byte[length];
        int delta;
        int index;
        int limit;
        int sum;
        // Without a key table, bytes start at index 0 from a running sum equal to length, with
        // keyOffset as the first delta.
        if (key == null) {
            sum = length;
            delta = keyOffset;
            index = 0;
            limit = length;
        } else {
            result[0] = (byte) prev;
            index = 1;
            if (index == length) {
                return new String(result, 0);
            }
            sum = prev;
            limit = length;
            delta = key[keyOffset];
        }
        do {
            keyOffset++;
            sum = (sum + delta) - 7;
            result[index] = (byte) sum;
            if (++index == limit) {
                break;
            }
            delta = key[keyOffset];
        } while (true);
        // The two-argument String constructor sets each char's high byte to 0 and its low byte to
        // the stored byte, so values map to 0..255.
        return new String(result, 0);
    }

    // rethrows any throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter lets a checked throwable escape without a
        // throws clause. The RuntimeException return type lets callers write throw rethrow(e),
        // which ends their control flow.
        throw (T) thrown;
    }

}
