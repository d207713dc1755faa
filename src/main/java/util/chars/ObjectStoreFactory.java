/*
 * Turns an entry, or no entry, into an Outcome holding five numeric text values. It builds a byte
 * message, runs it through an object that is looked up by reflection, and splits the returned
 * bytes into those values. storeForId and resultByName read the two maps given to the constructor.
 * createContainerForEntry is the main path: it finds the entry's GroupInfo through storeForEntry,
 * builds the message with buildMessage (encodeString, step encoding, encodeTypeHeader, concat,
 * transform), checks that the session steps match the group, and then calls parseEntries. The
 * static counters stateIndex and stateValue are shared by every instance and call and are
 * rewritten with arithmetic reduced modulo 128 as each method runs.
 */
package util.chars;

import java.io.ByteArrayOutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brarovik.codec5.EncodedText;
import brarovik.codec5.StringDecoder;
import brarovik.data.Entry;
import brarovik.model.GroupInfo;
import brarovik.model.Result;
import brarovik.otp4.OtpService;
import brarovik.otp4.OtpSession;
import brarovik.otp4.Outcome;
import brarovik.store.StoreException;

/**
 * Implements OtpService on top of two caller-supplied lookup maps; every container it builds comes
 * from the single STANDARD purpose path in createContainerForEntry.
 */
public class ObjectStoreFactory implements OtpService {
   /**
    * Key bytes that decryptName and transform index at fixed positions to rebuild class and method
    * names; assigned once by initKeys.
    */
   private static byte[] nameKey;
   private static int seedValue;
   // State counters mixed on every call; their parity selects the branch taken.
   private static int stateIndex;
   private static int stateValue;
   /**
    * Long folded into each character in readText, multiplied by the character position before the
    * XOR.
    */
   private static long mask;
   /**
    * Character source that readText indexes with its seed and the character position.
    */
   private static char[] charTable;
   /**
    * GroupInfo objects keyed by the integer index that storeForEntry derives from an entry; read
    * only by storeForId.
    */
   private Map<Integer, GroupInfo> byId;
   /**
    * Result objects keyed by name; read only by resultByName.
    */
   private Map<String, Result> byName;

   static {
      // Runs before the counters are seeded, so nameKey is in place before any readText or
      // decryptName call made during class use.
      initKeys();
      stateIndex = 0;
      stateValue = 1;
      mask = -7303706331681588496L;
      charTable = new char[]{};
   }

   /**
    * Keeps references to both maps as given, so later changes made by the caller to either map are
    * seen by the lookups here.
    */
   public ObjectStoreFactory(Map<Integer, GroupInfo> byId, Map<String, Result> byName) {
      // Each map is checked through StringDecoder.requireAllNonNull before anything is stored, so
      // a rejected map leaves no partly built instance.
      StringDecoder.requireAllNonNull(byId);
      StringDecoder.requireAllNonNull(byName);
      this.byId = byId;
      this.byName = byName;
   }

   /**
    * Builds the header placed before the message body: marker byte -29, a one-byte payload length,
    * then the payload. Each listed type gives an empty payload, so the header is exactly two
    * bytes.
    */
   private static byte[] encodeTypeHeader(GroupInfo.Type type) {
      int i = stateIndex;
      int i1 = i & 0x59;
      // (i & 0x59) + ((i ^ 0x59) | (i & 0x59)) is i + 0x59; with stateIndex 0 this stores 89 in
      // stateValue.
      int value1 = i1 + (i ^ 0x59 | i1);
      stateValue = value1 % 128;

      byte[] object1;
      switch (type) {
      case ENTRY: {
         object1 = new byte[]{};
         int i2 = stateIndex;
         int i3 = i2 ^ 0x1f;
         int numericValue = ((i2 & 0x1f | i3) << 1) - ~-i3 - 1;
         stateValue = numericValue % 128;
         break;
      }
      case ENTRY_COMPACT: {
         object1 = new byte[]{};
         int i2 = stateIndex;
         int i3 = (i2 ^ 0x1a) + ((i2 & 0x1a) << 1);
         int numericValue = ((i3 | 0xffffffff) << 1) - ~i3;
         stateValue = numericValue % 128;
         break;
      }
      case ENTRY_EXTENDED: {
         object1 = new byte[]{};
         int i2 = stateIndex;
         int numericValue = (i2 ^ 0x75) - ~((i2 & 0x75) << 1) - 1;
         stateValue = numericValue % 128;
         break;
      }
      case STANDALONE: {
         object1 = new byte[]{};
         int i2 = stateValue;
         int numericValue = (i2 & ~0x21 | ~i2 & 0x21) - ~-(-((i2 & 0x21) << 1)) - 1;
         stateIndex = numericValue % 128;
         break;
      }
      case STANDALONE_EXTENDED: {
         object1 = new byte[]{};
         int i2 = stateIndex;
         int i3 = i2 & 0x6f;
         int i4 = -(-(i2 | 0x6f));
         int numericValue = (i3 & i4) + (i4 | i3);
         stateValue = numericValue % 128;
         break;
      }
      default:
         // Reached only for a type with no case above; the message text from readText has the
         // offending type appended to it.
         throw new AssertionError(readText(14, '\u9694', 362).intern() + type);
      }

      byte byteValue = (byte) object1.length;
      // ((b | 2) << 1) - (b ^ 2) equals b + 2. For the empty payload b is 0, giving 4 - 2 = 2
      // slots for the marker and length bytes.
      byte[] byteArray1 = new byte[((byteValue | 2) << 1) - (byteValue ^ 2)];
      byteArray1[0] = -29;
      byteArray1[1] = byteValue;
      // Copies byteValue payload bytes after the two header bytes; because the length is stored as
      // one byte, a payload over 127 bytes would wrap negative here.
      System.arraycopy(object1, 0, byteArray1, 2, byteValue);
      int i6 = stateValue;
      // Works out to stateValue + 0x7d; the header is returned only when this sum is even.
      int result = ((i6 ^ 0x7d | i6 & 0x7d) << 1) - ~-(~i6 & 0x7d | i6 & ~0x7d) - 1;
      stateIndex = result % 128;
      if (result % 2 == 0) {
         return byteArray1;
      }
      throw null;
   }

   /**
    * Reads five big-endian 32-bit unsigned values from the transformed bytes and wraps each one,
    * formatted as text, in an EncodedText. The result list is sized for exactly those five.
    */
   private static List<Entry> parseEntries(byte[] bytes) {
      List<Entry> entries = new ArrayList<>(5);
      int i = stateValue;
      int i1 = i & 1;
      int i2 = ((i | 1) & ~i1) - ~-(-(i1 << 1)) - 1;
      stateIndex = i2 % 128;
      int index = 0;
      while (index < 5) {
         int i3 = stateValue + 40 - 1;
         stateIndex = i3 % 128;
         // Chooses where the four-byte group starts; on the index * 4 path, index 4 reads bytes 16
         // to 19, so the input must hold at least 20 bytes.
         int offset = i3 % 2 != 0 ? index / 2 : index * 4;
         long accumulator = 0L;
         int pos = 0;
         while (pos < 4) {
            int k = stateIndex;
            int k1 = k & 0x35;
            int k2 = ~k1 & (k | 0x35);
            int k3 = k1 << 1;
            int numericValue = (k2 ^ k3) + ((k3 & k2) << 1);
            stateValue = numericValue % 128;
            // offset - ~pos - 1 is offset + pos. Masking with 0xff keeps a negative byte such as
            // -1 as 255 rather than sign-extending it into the long.
            long current = bytes[offset - ~pos - 1] & 0xffL;
            int negated = -pos;
            // (-pos ^ 3) + ((-pos & 3) << 1) is 3 - pos, so byte 0 is shifted 24 bits and byte 3
            // is not shifted; bytes 00 01 02 03 give 66051.
            accumulator += current << ((negated ^ 3) + ((negated & 3) << 1)) * 8;
            // (pos & 1) - ~(pos | 1) - 1 is pos + 1, so the inner loop makes exactly four passes.
            pos = (pos & 1) - ~(pos | 1) - 1;
            int k4 = k ^ 0x31;
            int k5 = (k & 0x31) << 1;
            int numericValue1 = (k4 ^ k5) + ((k5 & k4) << 1);
            stateValue = numericValue1 % 128;
         }

         // Formats with Locale.US so the digits do not change with the default locale.
         entries.add(new EncodedText(String.format(Locale.US, readText(5, '\0', 376).intern(), accumulator)));
         int j = index & 1;
         int j1 = index ^ 1 | j;
         // ((index | 1) & (index & 1)) << 1 plus their XOR is index + 1, stepping through five
         // groups.
         index = ((j1 & j) << 1) + (j ^ j1);
         int m = stateValue;
         int numericValue2 = (m & ~0x3b | ~m & 0x3b) + ((m & 0x3b) << 1);
         stateIndex = numericValue2 % 128;
      }

      int n = stateValue;
      int n1 = n & 0x27;
      int l = ((n | 0x27) & ~n1) + (n1 << 1);
      stateIndex = l % 128;
      if (l % 2 == 0) {
         return entries;
      }
      throw null;
   }

   /**
    * Encodes a string as marker bytes 159 and 55, a one-byte length, then one byte per char. "ab"
    * becomes 159, 55, 2, 97, 98.
    */
   private static byte[] encodeString(String string) {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // ByteArrayOutputStream.write(int) keeps only the low eight bits, so 159 is stored as the
      // byte -97.
      byteArrayOutputStream.write(159);
      byteArrayOutputStream.write(55);
      // The length must fit in a single signed byte, so up to 127 chars are accepted; 128 or more
      // throws before the length byte is written.
      if (string.length() > 127) {
         throw new IllegalArgumentException(readText(25, '\ua119', 337).intern());
      }
      byteArrayOutputStream.write(string.length());
      char[] chArray = string.toCharArray();
      int n = chArray.length;
      int i = stateValue;
      int numericValue = (i ^ 0x1f) + ((i & 0x1f) << 1);
      stateIndex = numericValue % 128;
      int j = 0;

      while (j < n) {
         int k = stateIndex;
         int k1 = (k ^ 0x55 | k & 0x55) << 1;
         int k2 = -(~k & 0x55 | k & ~0x55);
         int r = ((k1 | k2) << 1) - (k2 ^ k1);
         stateValue = r % 128;
         // Casting each char to byte drops its high eight bits, so chars above 255 are not kept
         // intact.
         byteArrayOutputStream.write((byte) chArray[j]);
         int l1 = j & 0x18 | ~j & ~0x18;
         int l2 = (j & ~0x18) << 1;
         // l1 + l2 + 26 simplifies to (j - 25) + 26, which is j + 1, so every char is written
         // once, in order.
         j = (l1 & l2) + (l2 | l1) + 28 - 1 - 1;
         int m = stateValue;
         int numericValue1 = (m & 0x2f) + (m | 0x2f);
         stateIndex = numericValue1 % 128;
      }

      byte[] byteArray = byteArrayOutputStream.toByteArray();
      int s = stateIndex + 87;
      stateValue = s % 128;
      if (s % 2 != 0) {
         return byteArray;
      }
      throw null;
   }

   // Obtains an instance through a reflectively resolved factory method, then invokes three of its methods on the input.
   private byte[] transform(byte[] bytes) {
      // Every throwable, checked or not, ends at rethrow at the bottom and leaves unchanged, with
      // no wrapping.
      try {
         Class<?> byteArrayClass = byte[].class;
         // The parity of this sum picks which length of factory argument readText produces, 5
         // chars or 3 chars.
         int i = stateValue + 13;
         stateIndex = i % 128;
         Object instance;
         try {
            if (i % 2 == 0) {
               String argument = readText(5, '\ubb14', 332).intern();
               try {
                  byte[] key = nameKey;
                  // Resolves a class by name and calls its public static one-String-argument
                  // method to get the instance that later calls use.
                  instance = Class.forName(decryptName((byte) -key[33], (byte) key[46], (byte) key[9]))
                        .getMethod(decryptName((byte) key[4], (byte) key[12], (byte) -key[14]), String.class)
                        .invoke(null, new Object[]{argument});
               } catch (Throwable t) {
                  // A throwable with a cause, such as the wrapper that Method.invoke puts around a
                  // target failure, is replaced by that cause so callers see the underlying error.
                  Throwable cause = t.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw t;
               }
            } else {
               String argument = readText(3, '\ubb14', 257).intern();
               try {
                  byte[] key = nameKey;
                  instance = Class.forName(decryptName((byte) -key[33], (byte) key[46], (byte) key[9]))
                        .getMethod(decryptName((byte) key[4], (byte) key[12], (byte) -key[14]), String.class)
                        .invoke(null, new Object[]{argument});
               } catch (Throwable t) {
                  Throwable cause = t.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw t;
               }
            }
         } catch (NoSuchAlgorithmException e) {
            // If the factory fails with NoSuchAlgorithmException, whether raised directly or
            // unwrapped above, it is wrapped in an unchecked RuntimeException.
            throw new RuntimeException(e);
         }

         int j = stateValue;
         int j1 = j & 0xb;
         int j2 = j | 0xb;
         int k = (j1 ^ j2) + ((j1 & j2) << 1);
         stateIndex = k % 128;
         int j3 = j ^ 7;
         int j4 = (j & 7 | j3) << 1;
         int j5 = -j3;
         int l = (j4 & j5) + (j4 | j5);
         stateIndex = l % 128;
         byte[] key = nameKey;
         // On the even path, three calls run in a fixed order on the instance: a no-argument call,
         // a call taking the input bytes, then a no-argument call whose byte[] result is returned.
         if (l % 2 == 0) {
            try {
               // The class and each method are looked up again on every call; nothing is cached
               // between messages.
               Class.forName(decryptName((byte) -key[33], (byte) key[46], (byte) key[9]))
                     .getMethod(decryptName((byte) key[12], (byte) -key[29], (byte) -key[20]), (Class<?>[]) null)
                     .invoke(instance, (Object[]) null);
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
            try {
               // Hands the whole header-plus-body array to the instance in a single call.
               Class.forName(decryptName((byte) -key[33], (byte) key[46], (byte) key[9]))
                     .getMethod(decryptName((byte) -key[10], (byte) -key[14], (byte) key[12]), byteArrayClass)
                     .invoke(instance, new Object[]{bytes});
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
            try {
               // The cast assumes the final method returns a byte[]; any other type throws
               // ClassCastException, which is then passed through rethrow.
               return (byte[]) Class.forName(decryptName((byte) -key[33], (byte) key[46], (byte) key[9]))
                     .getMethod(decryptName((byte) -key[10], (byte) key[31], (byte) -key[19]), (Class<?>[]) null)
                     .invoke(instance, (Object[]) null);
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
         }

         try {
            Class.forName(decryptName((byte) -key[33], (byte) key[46], (byte) key[9]))
                  .getMethod(decryptName((byte) key[12], (byte) -key[29], (byte) -key[20]), (Class<?>[]) null)
                  .invoke(instance, (Object[]) null);
         } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
               throw cause;
            }
            throw t;
         }
         try {
            Class.forName(decryptName((byte) -key[33], (byte) key[46], (byte) key[9]))
                  .getMethod(decryptName((byte) -key[10], (byte) -key[14], (byte) key[12]), byteArrayClass)
                  .invoke(instance, new Object[]{bytes});
         } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
               throw cause;
            }
            throw t;
         }
         try {
            Class.forName(decryptName((byte) -key[33], (byte) key[46], (byte) key[9]))
                  .getMethod(decryptName((byte) -key[10], (byte) key[31], (byte) -key[19]), (Class<?>[]) null)
                  .invoke(instance, (Object[]) null);
         } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
               throw cause;
            }
            throw t;
         }
         throw null;
      } catch (Throwable t) {
         // Returns nothing; rethrow throws t itself, and the throw keyword only tells the compiler
         // that this path ends.
         throw rethrow(t);
      }
   }

   /**
    * Produces a string of the requested length, one char per step, by XORing an entry of charTable
    * with a position-dependent value and the key char; callers intern the result.
    */
   private static String readText(int indices, char key, int seed) {
      char[] chars = new char[indices];
      int pos = 0;

      while (pos < indices) {
         int i = stateIndex;
         int j = i + 55;
         stateValue = j % 128;
         if (j % 2 == 0) {
            chars[pos] = (char) (int) (charTable[seed * pos] ^ pos - mask ^ key);
            pos += 28;
         } else {
            // Char pos comes from charTable[seed + pos] XOR pos * mask XOR key, cut to its low 16
            // bits by the char cast.
            chars[pos] = (char) (int) (charTable[seed + pos] ^ pos * mask ^ key);
            pos++;
         }

         i += 109;
         stateValue = i % 128;
      }

      return new String(chars);
   }

   /**
    * Builds the message body: the encoded string if one is given, then either the group's result
    * entries matched against the session steps or the checked session steps, and finally runs
    * header plus body through transform.
    */
   private byte[] buildMessage(String string, GroupInfo.Type type, OtpSession group, GroupInfo resultStore) {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      if (string == null) {
         int i = stateValue;
         int i1 = i & 0x4d;
         int i2 = (i | 0x4d) & ~i1;
         int i3 = -(-(i1 << 1));
         int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
         stateIndex = i4 % 128;
         if (i4 % 2 != 0) {
            GroupInfo.Type standalone = GroupInfo.Type.STANDALONE;
            throw null;
         }
         // Without a string, only the two standalone types are accepted; any other type throws
         // IllegalArgumentException before anything is encoded.
         if (type != GroupInfo.Type.STANDALONE && type != GroupInfo.Type.STANDALONE_EXTENDED) {
            throw new IllegalArgumentException(readText(58, '\ud507', 116).intern());
         }
      }

      if (string != null) {
         int i = stateValue;
         int i1 = (i & 0x47) + (i | 0x47);
         stateIndex = i1 % 128;
         if (i1 % 2 == 0) {
            byte[] bytes = encodeString(string);
            byteArrayOutputStream.write(bytes, 0, bytes.length);
         } else {
            byte[] bytes = encodeString(string);
            byteArrayOutputStream.write(bytes, 1, bytes.length);
         }
      }

      attributes: {
         // This path is used only when the group has a non-zero id and a session is present;
         // otherwise control falls through to the session-step path.
         if (resultStore != null) {
            int i = stateIndex;
            int i1 = i & 0x27;
            int i2 = (i | 0x27) & ~i1;
            int i3 = -(-(i1 << 1));
            int i4 = (i2 & i3) + (i2 | i3);
            stateValue = i4 % 128;
            if (i4 % 2 == 0) {
               resultStore.getId();
               throw null;
            }
            if (resultStore.getId() != 0 && group != null) {
               int j = stateIndex;
               int j1 = j ^ 0x4b;
               int j2 = (j & 0x4b | j1) << 1;
               int j3 = -j1;
               int j4 = ((j2 | j3) << 1) - (j2 ^ j3);
               stateValue = j4 % 128;
               // The output order follows the group's entry list; for each entry, every session
               // step whose step equals it has its target encoded and appended.
               Iterator<Result> results = resultStore.getEntries().iterator();
               int j5 = stateValue + 19;
               stateIndex = j5 % 128;
               while (true) {
                  if (!results.hasNext()) {
                     int k = stateIndex;
                     int k1 = k ^ 0x23;
                     int k2 = (k & 0x23 | k1) << 1;
                     int k3 = -k1;
                     int k4 = ((k2 | k3) << 1) - (k2 ^ k3);
                     stateValue = k4 % 128;
                     // Leaving the labelled block also skips the session-step checks below, so the
                     // pairing and sequence rules apply only when this path is not taken.
                     break attributes;
                  }
                  int k = stateIndex;
                  int k1 = k & 0x17;
                  int k2 = (k | 0x17) & ~k1;
                  int k3 = k1 << 1;
                  int k4 = ((k2 | k3) << 1) - (k2 ^ k3);
                  stateValue = k4 % 128;
                  Result result = results.next();
                  Iterator<OtpSession.SessionStep> groupAttributes = group.getSteps().iterator();
                  int m = stateIndex + 76;
                  int m1 = ~m + ((m & ~0) << 1);
                  stateValue = m1 % 128;
                  while (groupAttributes.hasNext()) {
                     int n = stateIndex + 30 - 1;
                     stateValue = n % 128;
                     if (n % 2 != 0) {
                        OtpSession.SessionStep groupAttribute = groupAttributes.next();
                        if (groupAttribute.getStep().equals(result)) {
                           Entry value = groupAttribute.getTarget();
                           // The matched Result is cast to TlvAttribute to encode the step's
                           // target; a Result of another type throws ClassCastException.
                           byte[] encoded = ((TlvAttribute) result).encodeValue(value);
                           byteArrayOutputStream.write(encoded, 0, encoded.length);
                           int p = stateValue + 102 - 1;
                           stateIndex = p % 128;
                        }
                        int p = stateValue + 125;
                        stateIndex = p % 128;
                        continue;
                     }
                     groupAttributes.next().getStep().equals(result);
                     throw null;
                  }
                  int q = stateIndex;
                  int q1 = (q ^ 0x6d) + ((q & 0x6d) << 1);
                  stateValue = q1 % 128;
               }
            }
         }

         // Encodes the session steps in order while enforcing three rules: tag 24362 must be
         // followed at once by 40706, tags 57201 to 57210 must run consecutively from 57201, and
         // tag 57155 is refused.
         if (group != null) {
            int i = stateValue + 35 - 1 - 0 - 1;
            stateIndex = i % 128;
            Iterator<OtpSession.SessionStep> iterator;
            // Set after tag 24362; the next tag must then be 40706.
            int pendingPair;
            if (i % 2 != 0) {
               iterator = group.getSteps().iterator();
               pendingPair = 1;
            } else {
               iterator = group.getSteps().iterator();
               pendingPair = 0;
            }
            // Holds the next tag expected in the 57201 to 57210 run; it starts at the first tag of
            // that run.
            int lastSequenceTag = 57201;
            while (iterator.hasNext()) {
               int j = stateIndex;
               int j1 = (j ^ 0x47) + ((j & 0x47) << 1);
               stateValue = j1 % 128;
               OtpSession.SessionStep groupAttribute = iterator.next();
               int tag = groupAttribute.getStep().getTag();
               if (tag != 24362) {
                  int follows;
                  if (tag == 40706) {
                     int k = stateValue;
                     int k1 = k & 0x1f;
                     int k2 = ((k | 0x1f) & ~k1) - ~(k1 << 1) - 1;
                     int k3 = k2 % 128;
                     stateIndex = k3;
                     int k4 = k3 & 0x79;
                     int k5 = (k3 ^ 0x79 | k4) << 1;
                     int k6 = -((k3 | 0x79) & ~k4);
                     int k7 = ((k5 | k6) << 1) - (k5 ^ k6);
                     stateValue = k7 % 128;
                     follows = 1;
                  } else {
                     int k = stateValue;
                     int k1 = (k ^ 0x7a) + ((k & 0x7a) << 1);
                     int k2 = ((k1 | 0xffffffff) << 1) - ~k1;
                     stateIndex = k2 % 128;
                     follows = 0;
                  }
                  int both = follows & pendingPair;
                  // (follows | pending) & ~(follows & pending) is follows XOR pending: a 40706
                  // with no 24362 before it, or any other tag after a 24362, throws.
                  if (((follows | pendingPair) & (~both & ~0 | both & 0)) != 0) {
                     throw new IllegalArgumentException(readText(78, '\u8149', 174).intern());
                  }
                  if (pendingPair != 0) {
                     int k = stateValue;
                     int k1 = (0x55 & ~k | k & ~0x55) - ~((k & 0x55) << 1) - 1;
                     stateIndex = k1 % 128;
                     int k2 = (k & 0x78) + (k | 0x78) - 0 - 1;
                     stateIndex = k2 % 128;
                     pendingPair = 0;
                  }
               } else {
                  // Tag 24362 sets the pending flag without checking it, so two 24362 tags in a
                  // row leave just one 40706 expected.
                  int k = stateValue;
                  int k1 = (k ^ 0xd) + ((k & 0xd) << 1);
                  stateIndex = k1 % 128;
                  int k2 = k | 0xd;
                  int k3 = k2 << 1;
                  int k4 = -(~(k & 0xd) & k2);
                  int k5 = (k3 & k4) + (k4 | k3);
                  stateIndex = k5 % 128;
                  pendingPair = 1;
               }

               sequence: {
                  // Tags outside 57201 to 57210 skip the sequence check entirely.
                  if (tag >= 57201) {
                     int k = stateValue;
                     int k1 = k & 0x43;
                     int k2 = -(-(k | 0x43));
                     int k3 = (k1 & k2) + (k2 | k1);
                     int k4 = k3 % 128;
                     stateIndex = k4;
                     if (tag <= 57210) {
                        int m = k4 & 0x33;
                        int m1 = m - ~(k4 ^ 0x33 | m) - 1;
                        stateValue = m1 % 128;
                        mismatch: {
                           if (m1 % 2 == 0) {
                              if (lastSequenceTag != tag * 1) {
                                 break mismatch;
                              }
                           } else {
                              int n = tag & ~0;
                              int n1 = ~tag | n;
                              int n2 = -(~n & (tag | 0xffffffff));
                              // The expression reduces to -1 + (tag + 1), which is tag, so both
                              // branches test the same thing: the tag must equal the expected one.
                              if (lastSequenceTag != (n1 ^ n2) + ((n1 & n2) << 1)) {
                                 break mismatch;
                              }
                           }
                           int n = 0x53 & ~k4 | k4 & ~0x53;
                           int n1 = -(-((k4 & 0x53) << 1));
                           int n2 = (n ^ n1) + ((n & n1) << 1);
                           stateValue = n2 % 128;
                           // After 57201 the next tag in the run must be 57202; 57201 followed by
                           // 57203 fails the check above and throws.
                           lastSequenceTag = tag + 1;
                           break sequence;
                        }
                        throw new IllegalArgumentException(readText(28, '\u8c08', 252).intern());
                     }
                  }
               }

               if (tag == 57155) {
                  throw new IllegalArgumentException(readText(52, '\u5ff3', 280).intern());
               }

               // Each step is encoded by casting it to TlvAttribute and calling encodeValue on its
               // target, then appended in session order.
               byte[] encoded = ((TlvAttribute) groupAttribute.getStep()).encodeValue(groupAttribute.getTarget());
               byteArrayOutputStream.write(encoded, 0, encoded.length);
               int p = stateIndex + 36 - 1;
               stateValue = p % 128;
            }

            // A session that ends right after a 24362 is missing its 40706 and is refused with the
            // same message used for broken pairs.
            if (pendingPair != 0) {
               throw new IllegalArgumentException(readText(78, '\u8149', 174).intern());
            }
         }
      }

      byte[] byteArray = byteArrayOutputStream.toByteArray();
      byte[] message;
      try {
         // The header comes first, then the body; transform gets one combined array.
         message = this.transform(concat(encodeTypeHeader(type), byteArray));
      } finally {
         // In a finally block, so the body array is handed to clearBytes even if transform throws.
         StringDecoder.clearBytes(byteArray);
      }
      int i = stateIndex;
      int i1 = (i & 0x57) + (i | 0x57);
      stateValue = i1 % 128;
      return message;
   }

   /**
    * Returns a new array holding the first array followed by the second; neither input is changed.
    */
   private byte[] concat(byte[] bytes, byte[] bytes1) {
      int stateInt = stateValue;
      int i1 = (stateInt | 0x15) << 1;
      int i2 = -(~stateInt & 0x15 | stateInt & ~0x15);
      int result = (i1 ^ i2) + ((i2 & i1) << 1);
      stateIndex = result % 128;
      int length = bytes.length;
      int length1 = bytes1.length;
      int i5 = length & length1;
      int i6 = (length | length1) & ~i5;
      int i7 = i5 << 1;
      // (a ^ b) + ((a & b) << 1) combined as shown is a + b; a 2-byte header and a 7-byte body
      // give 9.
      byte[] byteArray = new byte[(i6 & i7) + (i6 | i7)];
      System.arraycopy(bytes, 0, byteArray, 0, bytes.length);
      System.arraycopy(bytes1, 0, byteArray, bytes.length, bytes1.length);
      int l = stateValue + 89;
      stateIndex = l % 128;
      return byteArray;
   }

   /**
    * Maps an entry to its GroupInfo: an index of -1 or less gives null, and any other index is
    * looked up through storeForId.
    */
   @Override
   public GroupInfo storeForEntry(Entry entry) throws StoreException {
      int i = stateValue;
      int value1 = (i & ~0x61 | ~i & 0x61) + ((i & 0x61) << 1);
      stateIndex = value1 % 128;
      // The helper b supplies the integer key; only its sign and value are used here.
      int indexResult = com.welrotec.idp.mobile.otp.dsformatting.util.a.b(entry);
      if (indexResult <= -1) {
         int j = stateValue;
         int j1 = (j ^ 0x6d | j & 0x6d) << 1;
         int j2 = -(~j & 0x6d | j & ~0x6d);
         int value2 = (j1 ^ j2) + ((j2 & j1) << 1);
         stateIndex = value2 % 128;
         if (value2 % 2 == 0) {
            return null;
         }
         throw null;
      }
      int l = stateIndex;
      int value3 = (l & 0x3f) + (l | 0x3f);
      stateValue = value3 % 128;
      // A missing key in byId also gives null, so a null result can mean either a negative index
      // or an unregistered one.
      GroupInfo resultStore = this.storeForId(indexResult);
      int n = stateIndex;
      int value4 = n & 0x1b;
      int n1 = (n | 0x1b) & ~value4;
      int n2 = value4 << 1;
      int o = ((n1 | n2) << 1) - (n1 ^ n2);
      stateValue = o % 128;
      return resultStore;
   }

   /**
    * Looks up the GroupInfo stored under resultIndex; Map.get gives null when no group is
    * registered under it.
    */
   @Override
   public GroupInfo storeForId(int resultIndex) {
      int value1 = stateIndex;
      int value2 = (value1 & ~0x4d | ~value1 & 0x4d) + ((value1 & 0x4d) << 1);
      stateValue = value2 % 128;
      if (value2 % 2 != 0) {
         GroupInfo storeObj = this.byId.get(resultIndex);
         int value3 = stateIndex;
         int value4 = ((value3 | 0x5f) << 1) - (value3 ^ 0x5f);
         stateValue = value4 % 128;
         return storeObj;
      }
      this.byId.get(resultIndex);
      throw null;
   }

   /**
    * Looks up a Result by name; the unchecked cast to T means a type mismatch shows up as
    * ClassCastException only where the caller assigns the value.
    */
   @Override
   public <T extends Result> T resultByName(String key) {
      int i = stateValue;
      int value1 = (i & 0x1c) + (i | 0x1c) - 1;
      stateIndex = value1 % 128;
      Result result;
      if (value1 % 2 != 0) {
         result = this.byName.get(key);
         int quotient = 17 / 0;
      } else {
         result = this.byName.get(key);
      }
      return (T) result;
   }

   /**
    * Builds a container with no entry by delegating with null, so the standalone-type rule in
    * buildMessage applies.
    */
   @Override
   public Outcome createContainer(GroupInfo.Type encoding, Outcome.Flags purpose, OtpSession attrGroup) throws StoreException {
      int i = stateIndex;
      int value1 = ((i | 0x18) << 1) - (i ^ 0x18);
      int value2 = ((value1 | 0xffffffff) << 1) - ~value1;
      stateValue = value2 % 128;
      Outcome container = this.createContainerForEntry(null, encoding, purpose, attrGroup);
      int j = stateValue;
      int value3 = (j ^ 0x3c) + ((j & 0x3c) << 1) + 0 - 1;
      stateIndex = value3 % 128;
      if (value3 % 2 == 0) {
         return container;
      }
      throw null;
   }

   /**
    * Builds an Outcome for the STANDARD purpose only: encodes the entry through buildMessage,
    * checks the session against the entry's group, then parses the transformed bytes into five
    * entries.
    */
   @Override
   public Outcome createContainerForEntry(Entry entry, GroupInfo.Type encoding, Outcome.Flags purpose, OtpSession attrGroup) throws StoreException {
      int i = stateIndex;
      int value1 = (i & 0x29) - ~(i | 0x29) - 1;
      stateValue = value1 % 128;
      if (value1 % 2 != 0) {
         // A null purpose is refused before the switch, which would otherwise throw
         // NullPointerException on the enum.
         if (purpose == null) {
            throw new IllegalArgumentException(readText(23, '\u380b', 0).intern());
         }

         switch (purpose) {
         case STANDARD: {
            int j = stateValue + 5 - 1;
            int j1 = ~j + ((j & ~0) << 1);
            int j2 = j1 % 128;
            stateIndex = j2;
            int j3 = j2 & 9;
            int j4 = -(-(j2 | 9));
            int value2 = (j3 ^ j4) + ((j3 & j4) << 1);
            stateValue = value2 % 128;
            byte[] encoded;
            if (entry != null) {
               int k = j2 & 0x39;
               int value3 = k + (0x39 ^ j2 | k);
               stateValue = value3 % 128;
               if (value3 % 2 == 0) {
                  GroupInfo resultStore = this.storeForEntry(entry);
                  this.buildMessage(entry.toString(), encoding, attrGroup, resultStore);
                  throw null;
               }
               // storeForEntry may return null, in which case buildMessage skips the group-entry
               // path and uses the session-step rules.
               GroupInfo resultStore = this.storeForEntry(entry);
               encoded = this.buildMessage(entry.toString(), encoding, attrGroup, resultStore);
               if (attrGroup != null) {
                  int j5 = stateIndex;
                  int value5 = (j5 & 0x17) + (0x17 | j5);
                  stateValue = value5 % 128;
                  int isDifferent;
                  // The session's result id must equal the entry's index; a difference is recorded
                  // and raised only after the per-step check below.
                  if (attrGroup.getResult().getId() != com.welrotec.idp.mobile.otp.dsformatting.util.a.b(entry)) {
                     int n = stateIndex;
                     int n1 = n & 0x79;
                     int n2 = n1 + (n ^ 0x79 | n1);
                     stateValue = n2 % 128;
                     int n3 = n + 86 - 1;
                     stateValue = n3 % 128;
                     isDifferent = 1;
                  } else {
                     isDifferent = 0;
                  }

                  int i1 = stateValue;
                  int i2 = i1 & ~0x7b | ~i1 & 0x7b;
                  int i3 = -(-((i1 & 0x7b) << 1));
                  int value4 = ((i2 | i3) << 1) - (i3 ^ i2);
                  stateIndex = value4 % 128;

                  // Walks the session steps by position, comparing each tag with the tag of the
                  // group entry at the same position.
                  int attributeIndex = 0;
                  while (true) {
                     if (attributeIndex < attrGroup.getSteps().size()) {
                        int m = stateValue;
                        int m1 = m & 0x75;
                        int m2 = (m | 0x75) & ~m1;
                        int m3 = m1 << 1;
                        int value6 = (m2 & m3) + (m2 | m3);
                        stateIndex = value6 % 128;
                        if (value6 % 2 != 0) {
                           attrGroup.getSteps().get(attributeIndex).getStep().getTag();
                           throw null;
                        }

                        // A missing group, a null entry list or a null entry at this position all
                        // count as a mismatch; a list shorter than the steps throws
                        // IndexOutOfBoundsException from List.get.
                        int attId = attrGroup.getSteps().get(attributeIndex).getStep().getTag();
                        matched: {
                           if (resultStore != null) {
                              int r = stateIndex;
                              int r1 = r & 0x63;
                              int r2 = ((r | 0x63) & ~r1) + (r1 << 1);
                              stateValue = r2 % 128;
                              if (r2 % 2 == 0) {
                                 resultStore.getEntries();
                                 throw null;
                              }
                              if (resultStore.getEntries() != null) {
                                 int s = stateValue;
                                 int s1 = ((s | 0x77) << 1) - (s ^ 0x77);
                                 stateIndex = s1 % 128;
                                 if (s1 % 2 != 0) {
                                    resultStore.getEntries().get(attributeIndex);
                                    throw null;
                                 }
                                 if (resultStore.getEntries().get(attributeIndex) != null) {
                                    if (attId != resultStore.getEntries().get(attributeIndex).getTag()) {
                                       int t = stateValue;
                                       int t1 = (t & 0xf) + (t | 0xf);
                                       stateIndex = t1 % 128;
                                       int t2 = t & 0x6b;
                                       int t3 = (t ^ 0x6b | t2) << 1;
                                       int t4 = -((t | 0x6b) & ~t2);
                                       int t5 = ((t3 | t4) << 1) - (t4 ^ t3);
                                       stateIndex = t5 % 128;
                                       break matched;
                                    }
                                    int u = (attributeIndex & 2 | ~attributeIndex & ~2) - ~((attributeIndex & ~2) << 1) - 1;
                                    int u1 = (u | 4) << 1;
                                    int u2 = -(4 & ~u | u & ~4);
                                    // The two identities reduce to (attributeIndex - 3) + 4,
                                    // moving on by one after a matching tag.
                                    attributeIndex = ((u1 | u2) << 1) - (u2 ^ u1);
                                    int t = stateValue;
                                    int t1 = (t & 0xf) + (t | 0xf);
                                    stateIndex = t1 % 128;
                                    continue;
                                 }
                              }
                           }
                           int r = stateIndex;
                           int r1 = (r ^ 0x5b) + ((r & 0x5b) << 1);
                           stateValue = r1 % 128;
                        }
                        // The first mismatch stops the walk, so later steps are not compared.
                        isDifferent = 1;
                     }
                     // Throws IllegalStateException for a tag mismatch, or, when every tag
                     // matched, for the id difference found earlier.
                     if (isDifferent != 0) {
                        throw new IllegalStateException(readText(77, '\0', 39).intern());
                     }
                     break;
                  }
               }

               int m = stateIndex;
               int value7 = ((m | 0x45) << 1) - ~-(m ^ 0x45) - 1;
               stateValue = value7 % 128;
            } else {
               // With no entry there is no string, group or tag check; only the session steps and
               // the type are encoded.
               encoded = this.buildMessage(null, encoding, attrGroup, null);
               int m = stateIndex;
               int m1 = m & 0x6b;
               int m2 = (m | 0x6b) & ~m1;
               int m3 = m1 << 1;
               int value10 = ((m2 | m3) << 1) - (m2 ^ m3);
               stateValue = value10 % 128;
            }

            // The transformed bytes are read as five four-byte values; fewer than 20 bytes on the
            // offset path fails with ArrayIndexOutOfBoundsException.
            List<Entry> entries = parseEntries(encoded);
            Outcome tlvContainer = new Outcome(purpose, entry, null, null, entries);
            int current = stateValue;
            int next = (current & 0x69) + (current | 0x69);
            stateIndex = next % 128;
            if (next % 2 == 0) {
               return tlvContainer;
            }
            throw null;
         }
         default:
            // Every purpose other than STANDARD is refused.
            throw new IllegalArgumentException(readText(16, '\0', 23).intern());
         }
      }
      throw null;
   }

   /**
    * Rebuilds a name of clock + 5 chars from nameKey: the first byte is 117 minus seed, and each
    * later byte is the previous one minus the next key byte minus 3.
    */
   private static String decryptName(int clock, short secret, byte seed) {
      int accumulated = 117 - seed;
      int nameLength = clock + 5;
      byte[] buffer = nameKey;
      // The key is read starting at offset 44 - secret, because keyOffset is incremented before
      // its first use.
      int keyOffset = 43 - secret;
      byte[] bytes = new byte[nameLength];
      int index = -1;
      int lastIndex = nameLength - 1;
      if (buffer == null) {
         accumulated = keyOffset + -lastIndex - 3;
         index = -1;
      }

      while (true) {
         index++;
         keyOffset++;
         bytes[index] = (byte) accumulated;
         if (index == lastIndex) {
            // The hibyte form of the String constructor with 0 maps each byte to the char (b &
            // 0xff), so no charset is involved.
            return new String(bytes, 0);
         }
         // Runs only between chars, so the last char is produced without reading one more key
         // byte.
         accumulated = accumulated + -buffer[keyOffset] - 3;
      }
   }

   /**
    * Called once from the static initializer, before the counters and tables are set.
    */
   private static void initKeys() {
      nameKey = new byte[]{};
      seedValue = 251;
   }

   /**
    * Throws the given throwable as the inferred type T; since casts to a type variable are not
    * checked at run time, a checked exception leaves without being declared or wrapped.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Never returns; the RuntimeException return type only lets callers write throw rethrow(t).
      throw (T) thrown;
   }
}
