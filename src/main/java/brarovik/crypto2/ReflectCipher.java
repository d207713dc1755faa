/*
 * Provides static byte-array operations: key derivation through CipherWrapper over a BlockEngine,
 * hashing data under a named algorithm, and a keyed transform of data using a key object built
 * from raw key bytes. Class names, method names and error messages are rebuilt at run time from
 * the char, seed and lookup tables, and library calls go through reflection. unwrapCause picks the
 * throwable to report, and sneakyThrow rethrows it without a declaration. Most methods advance the
 * shared counters flowState and flowStep modulo 128, and the parity of the latest sum picks the
 * branch, so results depend on the order of earlier calls anywhere in the class.
 */
package brarovik.crypto2;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import brarovik.engine.BlockEngine;
import brarovik.error.CryptoException;
import brarovik.params.CipherResult;
import brarovik.scramble.ByteScrambler;
import brarovik.random.CipherWrapper;

public final class ReflectCipher {
   /**
    * Source characters for fromCharTable, mixed with charKey and a per-call key to produce each
    * output character.
    */
   private static char[] charTable;
   private static long charKey;
   private static byte[] seedTable = null;
   private static int seedValue;
   /**
    * Shared counters, kept in 0..127 by the % 128 after every update; methods typically read one
    * counter and write the other.
    */
   private static int flowState;
   private static int flowStep;
   /**
    * Per-position byte deltas read by fromLookupTable.
    */
   private static final byte[] lookupTable;
   private static int lookupSeed;

   static {
      // The seed and char tables are set here, before any method that reads them can run.
      initSeedTable();
      flowState = 0;
      flowStep = 1;
      initCharTable();
      lookupTable = new byte[]{};
      lookupSeed = 34;
      // With flowStep at 1 this leaves flowState at (1 + 121) % 128 = 122.
      int next = flowStep + 121;
      flowState = next % 128;
   }

   /**
    * Returns derive's result only when flowState + 41 is odd. Otherwise derive still runs, and
    * throw null raises a NullPointerException. Right after class setup flowState is 122, so 163 is
    * odd and the derived key is returned.
    */
   public static byte[] process(byte[] secret, byte[] salt, int rounds, int length) throws CryptoException {
      int next = flowState + 41;
      flowStep = next % 128;
      if (next % 2 != 0) {
         return derive(secret, salt, rounds, length);
      }

      derive(secret, salt, rounds, length);
      throw null;
   }

   // Resolves the throwable to report for a failed reflective call: its cause if present, else the throwable itself.
   private static Throwable unwrapCause(Throwable thrown) {
      Throwable cause;
      try {
         byte first = (byte) 0;
         byte second = (byte) (first - 1);
         // The getter's name comes from the seed table with count 0, so it is 0 * 2 + 8 = 8 bytes
         // long. If this lookup or call fails, the failure's own cause is returned, or the failure
         // itself when it has no cause.
         cause = (Throwable) Throwable.class.getMethod(fromSeedTable(first, second, (byte) (second + 1)), (Class<?>[]) null)
               .invoke(thrown, (Object[]) null);
      } catch (Throwable failure) {
         Throwable inner = failure.getCause();
         if (inner != null) {
            return inner;
         }
         return failure;
      }

      // A null cause means the original throwable is reported unchanged.
      if (cause != null) {
         return cause;
      }
      return thrown;
   }

   /**
    * Null or empty data, or a null or empty algorithm name, gives CryptoException 10303. After
    * those checks the digest is produced only when flowStep + 71 is even. It uses three reflective
    * calls on one class: a static factory taking the algorithm name, a method that feeds data to
    * the returned object, and a no-argument method whose byte[] is returned.
    */
   private static byte[] hash(byte[] data, String algorithm) throws CryptoException, NoSuchAlgorithmException {
      try {
         if (data != null) {
            int next = flowStep + 43;
            flowState = next % 128;
            if (data.length > 0) {
               next = flowState + 73;
               flowStep = next % 128;
               if (algorithm != null && algorithm.length() > 0) {
                  int step = flowStep;
                  next = step + 71;
                  flowState = next % 128;
                  if (next % 2 == 0) {
                     next = step + 107;
                     flowState = next % 128;
                     Object engine;
                     try {
                        engine = Class.forName(fromLookupTable((byte) -lookupTable[5], (byte) lookupTable[32], (byte) -lookupTable[12]))
                              .getMethod(fromLookupTable((byte) 83, (byte) (83 >>> 2), (byte) lookupTable[6]), String.class)
                              .invoke(null, new Object[]{algorithm});
                     } catch (Throwable thrown) {
                        // The unwrapped cause is rethrown, so a checked failure inside the invoked
                        // method reaches the caller with its own type.
                        throw unwrapCause(thrown);
                     }

                     next = flowStep + 79;
                     flowState = next % 128;
                     try {
                        Class.forName(fromLookupTable((byte) -lookupTable[5], (byte) lookupTable[32], (byte) -lookupTable[12]))
                              .getMethod(fromLookupTable((byte) 78, (byte) (lookupTable[41] - 1), (byte) lookupTable[15]), byte[].class)
                              .invoke(engine, new Object[]{data});
                     } catch (Throwable thrown) {
                        throw unwrapCause(thrown);
                     }

                     next = flowStep + 103;
                     flowState = next % 128;
                     try {
                        Class<?> engineClass = Class.forName(fromLookupTable((byte) -lookupTable[5], (byte) lookupTable[32], (byte) -lookupTable[12]));
                        // The third call's name is rebuilt from a start derived from a table
                        // entry.
                        byte nameStart = (byte) (lookupTable[62] - 1);
                        return (byte[]) engineClass.getMethod(fromLookupTable(nameStart, (byte) (nameStart - 3), (byte) lookupTable[22]), (Class<?>[]) null)
                              .invoke(engine, (Object[]) null);
                     } catch (Throwable thrown) {
                        throw unwrapCause(thrown);
                     }
                  }

                  throw null;
               }
            }
         }

         throw new CryptoException(fromCharTable(0, '\0', 46).intern(), 10303);
      } catch (Throwable undeclared) {
         // Every throwable, including the CryptoException above and NoSuchAlgorithmException,
         // leaves unchanged through sneakyThrow.
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Builds a string of exactly length chars, and an empty string for length 0. The parity of
    * flowState + 53 is checked again for each character because flowStep changes on every pass.
    */
   private static String fromCharTable(int offset, char key, int length) {
      int next = flowStep + 121;
      flowState = next % 128;
      char[] chars = new char[length];
      int index = 0;

      while (index < length) {
         next = flowState + 53;
         flowStep = next % 128;
         if (next % 2 != 0) {
            // The cast keeps the low 16 bits of the XOR. At index 0 the term index * charKey is 0,
            // so with key '\0' the table character passes through unchanged.
            chars[index] = (char) (int) (charTable[offset + index] ^ index * charKey ^ key);
            index++;
            continue;
         }

         chars[index] = (char) (int) (charTable[offset >> index] * (index / charKey) | key);
         index += 10;
      }

      return new String(chars);
   }

   /**
    * Validation of data happens in hash. A missing algorithm becomes CryptoException 10702, and
    * the hash is returned only when flowStep + 81 is even.
    */
   public static byte[] encrypt(byte[] data) throws CryptoException {
      int next = flowState + 38 - 1;
      flowStep = next % 128;
      byte[] result;

      try {
         result = hash(data, fromCharTable(87, '\u7ae1', 7).intern());
      } catch (NoSuchAlgorithmException missing) {
         throw new CryptoException(fromCharTable(56, '\ude42', 31).intern(), 10702);
      }

      next = flowStep + 81;
      flowState = next % 128;
      if (next % 2 == 0) {
         return result;
      }
      throw null;
   }

   /**
    * Builds a key object from keyBytes, offset, length and a name using a four-argument
    * constructor. It then obtains an engine by name from a static factory, passes the key to a
    * method taking Key, and returns the engine's byte[] result for data.
    */
   public static byte[] unwrapWithKey(byte[] keyBytes, int offset, int length, byte[] data) throws CryptoException {
      try {
         Class<?> byteArrayType = byte[].class;
         int next = flowStep + 99;
         flowState = next % 128;
         int parity = next % 2;

         try {
            // When flowStep + 99 is odd, the key name is a 61-char string. Otherwise it is the
            // same 10-char string that names the engine.
            String keyName = (parity != 0 ? fromCharTable(95, '\0', 61) : fromCharTable(46, '\0', 10)).intern();
            next = flowStep + 55;
            flowState = next % 128;
            next = flowState + 35;
            flowStep = next % 128;
            Object key;
            try {
               Object[] arguments = new Object[]{keyBytes, offset, length, keyName};
               Class<?> keyClass = Class.forName(fromLookupTable((byte) (lookupSeed - 1), (byte) lookupTable[15], (byte) -lookupTable[12]));
               key = keyClass.getDeclaredConstructor(byteArrayType, int.class, int.class, String.class).newInstance(arguments);
            } catch (Throwable thrown) {
               throw unwrapCause(thrown);
            }

            // The engine name is rebuilt here instead of reusing keyName, because keyName may be
            // the 61-char variant.
            String engineName = fromCharTable(46, '\0', 10).intern();
            next = flowState + 75;
            flowStep = next % 128;
            next = flowStep + 41;
            flowState = next % 128;
            Object engine;
            try {
               engine = Class.forName(fromLookupTable((byte) (lookupSeed | 0x1d), (byte) -lookupTable[24], (byte) -lookupTable[12]))
                     .getMethod(fromLookupTable((byte) 83, (byte) (83 >>> 2), (byte) lookupTable[6]), String.class)
                     .invoke(null, new Object[]{engineName});
            } catch (Throwable thrown) {
               throw unwrapCause(thrown);
            }

            next = flowStep + 31;
            flowState = next % 128;
            try {
               Class.forName(fromLookupTable((byte) (lookupSeed | 0x1d), (byte) -lookupTable[24], (byte) -lookupTable[12]))
                     .getMethod(fromLookupTable((byte) -lookupTable[13], (byte) lookupTable[21], (byte) -lookupTable[87]), Key.class)
                     .invoke(engine, new Object[]{key});
            } catch (Throwable thrown) {
               throw unwrapCause(thrown);
            }

            next = flowStep + 11;
            flowState = next % 128;
            try {
               return (byte[]) Class.forName(fromLookupTable((byte) (lookupSeed | 0x1d), (byte) -lookupTable[24], (byte) -lookupTable[12]))
                     .getMethod(fromLookupTable((byte) 93, (byte) lookupTable[8], (byte) lookupTable[22]), byteArrayType)
                     .invoke(engine, new Object[]{data});
            } catch (Throwable thrown) {
               throw unwrapCause(thrown);
            }
         } catch (Exception failure) {
            // Any Exception from these steps becomes CryptoException 10701, with a message built
            // from the same char-table arguments as encrypt's failure. Errors go on to the outer
            // handler.
            throw new CryptoException(fromCharTable(56, '\ude42', 31).intern(), 10701);
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Works only when flowStep + 77 is even. In that case ByteScrambler.isEmpty must reject neither
    * secret nor salt, otherwise CryptoException 10302 is thrown. A CipherWrapper over a fresh
    * BlockEngine is initialised with secret, salt and rounds. The key is then taken from the
    * CipherResult that createBuffer(length) returns.
    */
   private static byte[] derive(byte[] secret, byte[] salt, int rounds, int length) throws CryptoException {
      int next = flowStep + 77;
      flowState = next % 128;
      if (next % 2 == 0) {
         if (!ByteScrambler.isEmpty(secret)) {
            next = flowStep + 13;
            flowState = next % 128;
            if (!ByteScrambler.isEmpty(salt)) {
               CipherWrapper wrapper = new CipherWrapper(new BlockEngine());
               wrapper.init(secret, salt, rounds);
               byte[] derived = ((CipherResult) wrapper.createBuffer(length)).getKey();
               // The derived key is returned only when flowState + 91 is odd.
               next = flowState + 92 - 1;
               flowStep = next % 128;
               if (next % 2 != 0) {
                  return derived;
               }
               throw null;
            }
         }

         throw new CryptoException(fromCharTable(0, '\0', 46).intern(), 10302);
      }

      ByteScrambler.isEmpty(secret);
      throw null;
   }

   // Rebuilds a name from the lookup table as a running sum of byte deltas.
   private static String fromLookupTable(short start, byte span, int base) {
      int step = flowStep;
      int next = step + 111;
      flowState = next % 128;
      // The output has 31 - span bytes, and the first byte is 117 - base. Each later byte adds the
      // next table delta minus 3, reading from index start + 5 onward. For example, span 20 yields
      // 11 bytes.
      int value = 117 - base;
      int position = start + 4;
      byte[] table = lookupTable;
      int length = 31 - span;
      byte[] bytes = new byte[length];
      int index;
      if (table != null) {
         index = 0;
      } else {
         step += 63;
         flowState = step % 128;
         index = 0;
         value = length + value - 3;
      }

      while (true) {
         position++;
         int following = index + 1;
         bytes[index] = (byte) value;
         if (following == length) {
            // The hibyte constructor with 0 maps each byte to a char in 0..255, so negative bytes
            // become 128..255.
            return new String(bytes, 0);
         }

         byte delta = table[position];
         next = flowState + 113;
         flowStep = next % 128;
         index = following;
         value = value + delta - 3;
      }
   }

   /**
    * Must run before fromSeedTable is first called.
    */
   private static void initSeedTable() {
      seedTable = new byte[]{};
      seedValue = 11;
   }

   // Rebuilds a name from the seed table as a running sum of byte deltas.
   private static String fromSeedTable(int count, int start, int base) {
      // The output has count * 2 + 8 bytes, and the first byte is 103 - base * 4. Each later byte
      // adds table[position] minus 9, starting at index start + 5.
      int value = 103 - base * 4;
      byte[] table = seedTable;
      int length = count * 2 + 8;
      int position = start + 4;
      byte[] bytes = new byte[length];
      int index;
      if (table == null) {
         index = 0;
         value = length + value - 9;
      } else {
         index = 0;
      }

      while (true) {
         bytes[index] = (byte) value;
         index++;
         position++;
         if (index == length) {
            // As in fromLookupTable, hibyte 0 turns each byte into a char in 0..255.
            return new String(bytes, 0);
         }

         value = value + table[position] - 9;
      }
   }

   /**
    * Public, so it can be called again, and each call replaces both charTable and charKey.
    */
   public static void initCharTable() {
      charTable = new char[]{};
      charKey = 843828973681737089L;
   }

   // Throws any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown unchanged. The
      // RuntimeException return type only lets callers write throw sneakyThrow(...), and nothing
      // is ever returned.
      throw (T) thrown;
   }
}
