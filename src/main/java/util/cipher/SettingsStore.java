/*
 * Holds a configuration session: six Entry stream slots, a Mode, an attempt count, a threshold and
 * an active flag, plus accessors that pass name, label, tag, map, item and lookup handling to
 * ConfigStore. Each public method first moves the two static counters lastIndex and nextIndex
 * forward by a fixed amount modulo 128, and the parity of the new value picks the branch it takes,
 * so these counters are shared by all instances and by the whole call history. reset derives the
 * active flag from attemptCount and threshold, and getAttemptCount and getThreshold then report
 * adjusted values while active, so the setters must run before reset. close releases the stream
 * slots that are set, and constant strings come from decodeText.
 */
package util.cipher;

import android.util.Pair;

import java.util.Hashtable;
import java.util.List;

import brarovik.config.mode.Mode;
import brarovik.model.Entry;
import brarovik.stream.Resource;
import brarovik.codec5.EncodedText;

/**
 * Adds the Session stream slots and attempt bookkeeping on top of ConfigStore's storage; all
 * counter and table state is static, so two instances step the same counters and see each other's
 * effect on branch choice.
 */
public class SettingsStore extends ConfigStore implements Session {
   /**
    * Byte table read by unpackString; initTables assigns it in the static block before any
    * instance field initializer can run.
    */
   private static byte[] keyBytes = null;
   private static int keyOffset;
   /**
    * Running counter kept in 0..127 by % 128 as long as the sums stay non-negative; methods read
    * one counter and write the other, so which branch a later call takes depends on every earlier
    * call.
    */
   private static int lastIndex;
   /**
    * Partner counter, seeded with 1 by the static block; decodeText reads it for its first step,
    * so the field initializers of the first instance start from 1.
    */
   private static int nextIndex;
   /**
    * Subtracted from the char found in charTable during decodeText; the static block sets it to
    * 277, and the char cast wraps the difference modulo 65536.
    */
   private static int shiftKey;
   /**
    * Lookup table in decodeText, indexed by an input byte or char shifted by the offset argument.
    */
   private static char[] charTable;
   /**
    * Checked first in decodeText; the static block sets it to true and nothing here reassigns it,
    * so decodeText takes the byte path before the other checks.
    */
   private static boolean useDirectMode;
   /**
    * Consulted only when useDirectMode is false; decodeText then reads chars instead of bytes.
    */
   private static boolean useTableMode;
   /**
    * Wraps a constant decoded with offset 127; intern makes equal constants share one String
    * instance.
    */
   private Entry primaryStream = new EncodedText(decodeText((String)null, (int[])null, "", 127).intern());
   /**
    * Supplied by EntryFactory when the instance is built; close releases it together with the
    * other set slots.
    */
   private Entry secondaryStream = EntryFactory.createEntry();
   private Entry tertiaryStream = EntryProvider.provide();
   /**
    * Built from the same decodeText arguments as primaryStream, so both hold equal text, but they
    * are separate EncodedText objects and close releases each.
    */
   private Entry auxStream = new EncodedText(decodeText((String)null, (int[])null, "", 127).intern());
   /**
    * Null until setBufferStream; close skips the slot while it is null.
    */
   private Entry bufferStream = null;
   /**
    * Null until setFlushStream; close skips it while null.
    */
   private Entry flushStream = null;
   /**
    * Starts at Mode.DEFAULT; only setMode changes it.
    */
   private Mode mode = Mode.DEFAULT;
   /**
    * Read by reset and getAttemptCount; a zero here together with a zero threshold is the only
    * case in which reset clears active.
    */
   private int attemptCount = 0;
   /**
    * Raw value; getThreshold caps it at 16 while active, but the field itself keeps whatever
    * setThreshold stored.
    */
   private int threshold = 0;
   /**
    * Written only by reset, so it stays false until reset runs.
    */
   private boolean active = false;
   /**
    * The one stream slot that close does not release.
    */
   private Entry pendingStream = null;

   static {
      // Runs first so keyBytes exists before the counters, shift and char table are assigned
      // below.
      initTables();
      lastIndex = 0;
      nextIndex = 1;
      shiftKey = 277;
      charTable = new char[]{};
      useDirectMode = true;
      useTableMode = true;
   }

   // Decodes a string through the char table, from bytes, chars or codes depending on the mode flags.
   private static String decodeText(String charSource, int[] codes, String byteSource, int offset) {
      // Any exception, checked ones from getBytes included, leaves through rethrow unchecked, so
      // the field initializers that call this need no throws clause.
      try {
         Object source = charSource;
         // A non-null byteSource is encoded with getBytes using the charset named by the argument;
         // a null one passes through as a null array.
         byte[] bytes = (byte[])(byteSource != null ? byteSource.getBytes("") : byteSource);
         int index = 0;
         if(charSource != null) {
            // Char path: moves lastIndex to nextIndex + 117 and turns charSource into a char
            // array.
            int step = nextIndex + 117;
            lastIndex = step % 128;
            if((step % 2 != 0 ? 0 : 1) != 0) {
               source = charSource.toCharArray();
            } else {
               source = charSource.toCharArray();
               try {
                  int trap = 15 / 0;
               } catch (Throwable error) {
                  throw error;
               }
            }
         }
         char[] chars = (char[])source;
         char[] table = charTable;
         int shift = shiftKey;
         // Byte path: the result has one char per byte; with nextIndex 1 the step is 24, even, so
         // the loop starts at index 0.
         if(useDirectMode) {
            int step = nextIndex + 23;
            lastIndex = step % 128;
            int length;
            char[] result;
            if((step % 2 != 0 ? 6 : 23) != 6) {
               length = bytes.length;
               result = new char[length];
            } else {
               length = bytes.length;
               result = new char[length];
               index = 1;
            }
            for(; index < length; index++) {
               // Bytes are read back to front, so result[0] comes from the last byte. The signed
               // byte (-128..127) plus offset indexes charTable and shiftKey is subtracted; for
               // example byte 5 with offset 127 reads table[132] and yields (char)(table[132] -
               // 277).
               result[index] = (char)(table[bytes[length - 1 - index] + offset] - shift);
            }
            return new String(result);
         }
         // Char path: the same back-to-front reversal, but offset is subtracted from the char code
         // before indexing.
         if(useTableMode) {
            int step = lastIndex + 3;
            nextIndex = step % 128;
            int length;
            char[] result;
            int position;
            if(step % 2 == 0) {
               length = chars.length;
               result = new char[length];
               position = 1;
            } else {
               length = chars.length;
               result = new char[length];
               position = 0;
            }
            for(; (position < length ? 0 : 1) == 0; position++) {
               int inner = lastIndex + 29;
               nextIndex = inner % 128;
               int parity = inner % 2;
               result[position] = (char)(table[chars[length - 1 - position] - offset] - shift);
            }
            return new String(result);
         }
         // Code path: used when neither flag is set; reads the int codes back to front and
         // subtracts offset before the lookup.
         int length = codes.length;
         char[] result = new char[length];
         while(index < length) {
            int step = nextIndex + 3;
            lastIndex = step % 128;
            if(step % 2 != 0) {
               result[index] = (char)(table[codes[length - 1 >>> index] * offset] >>> shift);
               index += 104;
               continue;
            }
            result[index] = (char)(table[codes[length - 1 - index] - offset] - shift);
            index++;
         }
         return new String(result);
      } catch (Throwable thrown) {
         // rethrow never returns; the throw keyword only tells the compiler that this path ends.
         throw rethrow(thrown);
      }
   }

   /**
    * Sets active from the stored fields: it stays false only when attemptCount and threshold are
    * both zero and becomes true otherwise. Call it after setAttemptCount and setThreshold so that
    * getAttemptCount and getThreshold see a flag that matches them.
    */
   public void reset() {
      int seed = nextIndex;
      int one = 1;
      // After the bit rewriting this is seed + 123, since ~x equals -x - 1 and (a & b) + (a | b)
      // equals a + b; with nextIndex 1 it stores 124 in lastIndex.
      int step = (seed & 0x7b) - ~-(-(seed | 0x7b)) - 1;
      lastIndex = step % 128;
      int parity = step % 2;
      int next;
      // A nonzero attemptCount goes straight to active = true; for example attemptCount 2 with
      // threshold 0 still activates.
      if((attemptCount == 0 ? 0 : 1) == 0) {
         int check = ((seed | 0x3f) << 1) - (seed ^ 0x3f);
         lastIndex = check % 128;
         if((check % 2 != 0 ? 1 : 0) == 1) {
            try {
               throw null;
            } catch (Throwable error) {
               throw error;
            }
         }
         // Reached only with attemptCount 0: threshold 0 clears active, any other threshold,
         // negative included, sets it.
         if((threshold == 0 ? 0 : 1) == 0) {
            active = false;
            // (seed & 7) + (seed | 7) is seed + 7, so this arm and the other two leave lastIndex
            // at different values.
            next = (seed & 7) + (seed | 7);
         } else {
            active = true;
            next = seed + 100 - 1;
         }
      } else {
         active = true;
         next = seed + 100 - 1;
      }
      // The counter is updated on every arm, so the next call's branch depends on which arm ran
      // here.
      lastIndex = next % 128;
      int nextParity = next % 2;
      int doubled = (seed | 0x53) << 1;
      int negated = -(~seed & 0x53 | seed & ~0x53);
      // doubled plus negated reduces to seed + 83, because 2(a | b) - (a ^ b) equals a + b.
      int last = ((doubled | negated) << 1) - (negated ^ doubled);
      lastIndex = last % 128;
      if((last % 2 == 0 ? 0 : one) != 0) {
         try {
            int trap = 56 / 0;
            return;
         } catch (Throwable error) {
            throw error;
         }
      }
   }

   /**
    * Returns the slot as stored, possibly a null set by the caller; step = nextIndex + 41 picks
    * the branch and an even step returns directly.
    */
   public Entry getSecondaryStream() {
      try {
         int step = nextIndex + 41;
         lastIndex = step % 128;
         Entry secondaryStream;
         if((step % 2 != 0 ? 86 : 25) != 25) {
            secondaryStream = this.secondaryStream;
            try {
               Class<Object> objectClass = Object.class;
               byte first = (byte)0;
               byte second = (byte)first;
               ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
            } catch (Throwable error) {
               try {
                  // A method invoked by reflection throws inside an InvocationTargetException;
                  // getCause unwraps it so that the underlying exception, not the wrapper,
                  // propagates.
                  Throwable cause = error.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw error;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         } else {
            secondaryStream = this.secondaryStream;
         }
         return secondaryStream;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Stores the raw count without range checks; reset must run afterwards for active to reflect
    * it.
    */
   public void setAttemptCount(int attemptCount) {
      int seed = lastIndex;
      int diff = seed ^ 0x63;
      int doubled = (seed & 0x63 | diff) << 1;
      int negated = -diff;
      // doubled + negated collapses to lastIndex + 99; with lastIndex 124 that gives 223, and
      // nextIndex becomes 95.
      int step = (doubled & negated) + (doubled | negated);
      int next = nextIndex = step % 128;
      int parity = step % 2;
      this.attemptCount = attemptCount;
      // last = nextIndex + 105; an even value falls through to a normal return.
      int last = next + 106 + 0 - 1;
      lastIndex = last % 128;
      if((last % 2 != 0 ? 90 : 99) != 99) {
         try {
            int trap = 14 / 0;
            return;
         } catch (Throwable error) {
            throw error;
         }
      }
   }

   /**
    * Replaces the slot without releasing the previous Entry; close releases only what the slot
    * holds at that time.
    */
   public void setPrimaryStream(Entry primaryStream) {
      int step = lastIndex + 111;
      int next = step % 128;
      nextIndex = next;
      int parity = step % 2;
      this.primaryStream = primaryStream;
      // Reduces to nextIndex + 31: the shifted term is 2(next | 31) and the rest removes next ^
      // 31.
      int last = ((next ^ 0x1f | next & 0x1f) << 1) - ~-(0x1f & ~next | next & ~0x1f) - 1;
      lastIndex = last % 128;
      int lastParity = last % 2;
   }

   /**
    * Returns the slot as stored, null until setBufferStream.
    */
   public Entry getBufferStream() {
      int seed = lastIndex;
      int sum = ((seed | 0x48) << 1) - (seed ^ 0x48);
      // ~sum + 2*sum is sum - 1, so step = lastIndex + 71; it is stored in nextIndex and then
      // overwritten below by lastIndex + 79.
      int step = ~sum + ((sum & ~0) << 1);
      nextIndex = step % 128;
      int parity = step % 2;
      Entry bufferStream = this.bufferStream;
      int last = seed + 81 - 1 + 0 - 1;
      nextIndex = last % 128;
      int lastParity = last % 2;
      return bufferStream;
   }

   public Entry getPrimaryStream() {
      try {
         int seed = lastIndex;
         int sum = ((seed | 0x5c) << 1) - (seed ^ 0x5c);
         // ((sum | -1) << 1) - ~sum is -2 + sum + 1, i.e. sum - 1, so step = lastIndex + 91.
         int step = ((sum | 0xffffffff) << 1) - ~sum;
         nextIndex = step % 128;
         Entry primaryStream;
         // An odd step returns the field without further work.
         if((step % 2 == 0 ? 35 : 34) != 35) {
            primaryStream = this.primaryStream;
         } else {
            primaryStream = this.primaryStream;
            try {
               Class<Object> objectClass = Object.class;
               byte first = (byte)0;
               byte second = (byte)first;
               ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
            } catch (Throwable error) {
               try {
                  Throwable cause = error.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw error;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         }
         int counter = nextIndex;
         // last = nextIndex + 103, stored in lastIndex for the next call.
         int last = ((counter | 0x68) << 1) - (counter ^ 0x68) - 1;
         lastIndex = last % 128;
         int lastParity = last % 2;
         return primaryStream;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Holds the Entry; close releases it if it is still set at that time.
    */
   public void setBufferStream(Entry bufferStream) {
      int step = lastIndex + 90 - 1;
      nextIndex = step % 128;
      // An odd step returns right after the field is stored.
      int branch = step % 2 == 0 ? 49 : 73;
      this.bufferStream = bufferStream;
      if(branch == 73) {
         return;
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   /**
    * True only when a value is stored under the looked-up key and equals, ignoring case, the
    * constant decoded with offset 127; a missing key gives false.
    */
   public boolean matchesDefault() {
      int seed = nextIndex;
      int sum = (seed & 0x50) + (seed | 0x50);
      // sum - 1 with sum = nextIndex + 80, so step = nextIndex + 79; an odd step looks up the key
      // decoded with offset 76, an even one the key decoded with offset 127.
      int step = (sum & ~0) + (sum | 0xffffffff);
      lastIndex = step % 128;
      boolean matches;
      done: {
         String value;
         found: {
            if((step % 2 != 0 ? 0 : 1) != 1) {
               // Goes through this class's lookup override, which advances the counters again
               // before the match continues.
               value = lookup(decodeText((String)null, (int[])null, "", 76).intern());
               // A null value jumps to the false result; a present value breaks out of the found
               // block to the comparison.
               if((value == null ? 0 : 1) != 0) {
                  break found;
               }
            } else {
               value = lookup(decodeText((String)null, (int[])null, "", 127).intern());
               if((value == null ? 81 : 15) == 15) {
                  break found;
               }
            }
            int counter = lastIndex;
            int diff = counter ^ 0x1f;
            int doubled = -(-((counter & 0x1f) << 1));
            int mixed = ((diff | doubled) << 1) - (doubled ^ diff);
            nextIndex = mixed % 128;
            int parity = mixed % 2;
            matches = false;
            break done;
         }
         // Reached only with a non-null value, so calling equalsIgnoreCase on it is covered by the
         // checks above.
         matches = value.equalsIgnoreCase(decodeText((String)null, (int[])null, "", 127).intern());
         int counter = nextIndex;
         int low = counter & 7;
         int mixed = low + (counter ^ 7 | low);
         lastIndex = mixed % 128;
         int parity = mixed % 2;
      }
      // tail - 1 is nextIndex + 25; an even result returns matches.
      int tail = nextIndex + 27 - 1;
      int last = (tail & ~0) + (tail | 0xffffffff);
      lastIndex = last % 128;
      if((last % 2 != 0 ? 27 : 65) != 27) {
         return matches;
      }
      try {
         int trap = 95 / 0;
         return matches;
      } catch (Throwable error) {
         throw error;
      }
   }

   /**
    * Returns the slot as stored; the field initializer fills it, so it is non-null unless
    * setAuxStream cleared it.
    */
   public Entry getAuxStream() {
      int seed = lastIndex;
      int low = seed & 0x31;
      // low - ~x - 1 equals low + x, here (seed & 0x31) + (seed | 0x31) = lastIndex + 49.
      int step = low - ~(seed ^ 0x31 | low) - 1;
      int next = step % 128;
      nextIndex = next;
      int parity = step % 2;
      Entry auxStream = this.auxStream;
      int last = ((next | 0x53) << 1) - (next ^ 0x53);
      lastIndex = last % 128;
      // With last = nextIndex + 83, an even value returns the field.
      if((last % 2 != 0 ? 72 : 62) != 72) {
         return auxStream;
      }
      try {
         int trap = 57 / 0;
         return auxStream;
      } catch (Throwable error) {
         throw error;
      }
   }

   public void setAuxStream(Entry auxStream) {
      int seed = nextIndex;
      int low = seed & 5;
      // ~-(-y) is -y - 1, so step = (seed & 5) + (seed | 5) = nextIndex + 5.
      int step = low - ~-(-(seed ^ 5 | low)) - 1;
      int next = step % 128;
      lastIndex = next;
      int parity = step % 2;
      this.auxStream = auxStream;
      // (next & 0x49) + (next | 0x49) is next + 73, stored in nextIndex.
      int last = (next & 0x49) + (next | 0x49);
      nextIndex = last % 128;
      if((last % 2 == 0 ? 92 : 24) != 24) {
         try {
            int trap = 71 / 0;
            return;
         } catch (Throwable error) {
            throw error;
         }
      }
   }

   /**
    * Stores the raw threshold; the 16 cap applies only when it is read through getThreshold while
    * active, so any int is accepted here.
    */
   public void setThreshold(int threshold) {
      // step = nextIndex + 41, written to lastIndex; the tail below adds 59 more into nextIndex.
      int step = nextIndex + 42 + 0 - 1;
      int next = step % 128;
      lastIndex = next;
      int parity = step % 2;
      this.threshold = threshold;
      int diff = next ^ 0x3b;
      int doubled = (next & 0x3b | diff) << 1;
      int negated = -diff;
      int last = ((doubled | negated) << 1) - (negated ^ doubled);
      nextIndex = last % 128;
      int lastParity = last % 2;
   }

   public void setSecondaryStream(Entry secondaryStream) {
      int seed = nextIndex;
      int low = seed & 0x17;
      // high is seed ^ 0x17, so step = high + 2*low = nextIndex + 23.
      int high = ~low & (seed | 0x17);
      int doubled = low << 1;
      int step = (high & doubled) + (doubled | high);
      lastIndex = step % 128;
      int branch = step % 2 != 0 ? 1 : 0;
      this.secondaryStream = secondaryStream;
      if(branch == 1) {
         try {
            int trap = 11 / 0;
         } catch (Throwable error) {
            throw error;
         }
      }
      // Reduces to seed + 107 from the saved seed, not from the counter just updated.
      int last = ((seed | 0x6b) << 1) - ~-(seed ^ 0x6b) - 1;
      lastIndex = last % 128;
      if((last % 2 != 0 ? 0 : 1) != 1) {
         try {
            int trap = 64 / 0;
            return;
         } catch (Throwable error) {
            throw error;
         }
      }
   }

   /**
    * While active, values above 16 are reported as 16; otherwise the stored value comes back.
    * Example: active with threshold 40 returns 16, active with 10 returns 10, inactive with 40
    * returns 40.
    */
   public int getThreshold() {
      try {
         int seed = lastIndex;
         int step = (seed ^ 0xb) + ((seed & 0xb) << 1);
         nextIndex = step % 128;
         // Both parity arms of this condition reduce to isActive(), so only the flag and the
         // threshold decide; isActive also moves the counters.
         if((step % 2 == 0 ? 0 : 1) != 1 ? (isActive() ? 1 : 0) == 1 : (isActive() ? 24 : 99) != 99) {
            int counter = lastIndex;
            int diff = counter & ~5 | ~counter & 5;
            int doubled = -(-((counter & 5) << 1));
            int sum = (diff ^ doubled) + ((doubled & diff) << 1);
            int next = sum % 128;
            nextIndex = next;
            int parity = sum % 2;
            // The test is strictly greater, so a threshold of exactly 16 falls through and is
            // returned from the field.
            if((this.threshold > 16 ? 0 : 1) == 0) {
               int low = next & 0x5d;
               int high = (next | 0x5d) & ~low;
               int shifted = low << 1;
               int mixed = (high & shifted) + (shifted | high);
               int after = mixed % 128;
               lastIndex = after;
               int mixedParity = mixed % 2;
               int bit = after & 1;
               int combined = -(-(after ^ 1 | bit));
               int last = (bit & combined) + (combined | bit);
               nextIndex = last % 128;
               int lastParity = last % 2;
               return 16;
            }
         }
         int threshold = this.threshold;
         int counter = lastIndex;
         int low = counter & 0x2d;
         int last = low - ~-(-(counter ^ 0x2d | low)) - 1;
         nextIndex = last % 128;
         // An odd last returns the stored threshold directly.
         if((last % 2 == 0 ? 20 : 60) != 20) {
            return threshold;
         }
         try {
            Class<Object> objectClass = Object.class;
            byte first = (byte)0;
            byte second = (byte)first;
            ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
            return threshold;
         } catch (Throwable error) {
            try {
               Throwable cause = error.getCause();
               if(cause != null) {
                  throw cause;
               }
               throw error;
            } catch (Throwable rethrown) {
               throw rethrown;
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns the slot as stored, filled by EntryProvider at construction.
    */
   public Entry getTertiaryStream() {
      int seed = nextIndex;
      int low = seed & 0x11;
      // Simplifies to nextIndex + 17: the doubled term is 2(seed | 17) and the subtracted one is
      // seed ^ 17.
      int step = ((seed ^ 0x11 | low) << 1) - ~-((seed | 0x11) & ~low) - 1;
      lastIndex = step % 128;
      Entry tertiaryStream;
      if((step % 2 != 0 ? 12 : 36) != 12) {
         tertiaryStream = this.tertiaryStream;
      } else {
         tertiaryStream = this.tertiaryStream;
         try {
            int trap = 65 / 0;
         } catch (Throwable error) {
            throw error;
         }
      }
      return tertiaryStream;
   }

   /**
    * Stores the mode as given; null is accepted and getMode would return it.
    */
   public void setMode(Mode mode) {
      try {
         int seed = lastIndex;
         int low = seed & 0x67;
         // step = lastIndex + 103, since (seed ^ 0x67) + 2(seed & 0x67) is the sum.
         int step = ((seed | 0x67) & ~low) - ~(low << 1) - 1;
         nextIndex = step % 128;
         int branch = step % 2 == 0 ? 37 : 26;
         this.mode = mode;
         if(branch != 26) {
            try {
               Class<Object> objectClass = Object.class;
               byte first = (byte)0;
               byte second = (byte)first;
               ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
            } catch (Throwable error) {
               try {
                  Throwable cause = error.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw error;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Replaces the slot without releasing the old Entry.
    */
   public void setTertiaryStream(Entry tertiaryStream) {
      int seed = lastIndex;
      int step = (seed & ~0x73 | ~seed & 0x73) + ((seed & 0x73) << 1);
      nextIndex = step % 128;
      int branch = step % 2 == 0 ? 0 : 1;
      this.tertiaryStream = tertiaryStream;
      if(branch == 0) {
         try {
            int trap = 75 / 0;
         } catch (Throwable error) {
            throw error;
         }
      }
      // Recomputed from the saved seed: lastIndex + 17, and an odd value returns.
      int last = (seed ^ 0x11) + ((seed & 0x11) << 1);
      nextIndex = last % 128;
      if((last % 2 == 0 ? 47 : 30) != 47) {
         return;
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   /**
    * Returns the slot as stored; close never releases it, so its owner must.
    */
   public Entry getPendingStream() {
      int seed = nextIndex;
      int low = seed & 0x47;
      // (seed ^ 0x47) + 2(seed & 0x47) is nextIndex + 71, later replaced by nextIndex + 13.
      int step = (~low & (seed | 0x47)) + (low << 1);
      lastIndex = step % 128;
      int parity = step % 2;
      Entry pendingStream = this.pendingStream;
      int last = (seed ^ 0xd) + ((seed & 0xd) << 1);
      lastIndex = last % 128;
      int lastParity = last % 2;
      return pendingStream;
   }

   /**
    * While active, a count below 3 is reported as -1; from 3 upward, or while inactive, the stored
    * count is returned. Example: active with 2 gives -1, active with 5 gives 5, inactive with 2
    * gives 2.
    */
   public int getAttemptCount() {
      int seed = nextIndex;
      int low = seed & 0x6f;
      int high = seed ^ 0x6f | low;
      // low plus (seed | 0x6f) collapses to nextIndex + 111.
      int step = (low & high) + (high | low);
      lastIndex = step % 128;
      int parity = step % 2;
      // isActive moves the counters itself, so the lastIndex read below is the value it left.
      boolean activeNow = isActive();
      int zero = 0;
      if((activeNow ? 1 : 0) != 0) {
         int counter = lastIndex;
         int sum = counter + 7 - 1;
         int next = ((sum | 0xffffffff) << 1) - ~sum;
         nextIndex = next % 128;
         int nextParity = next % 2;
         // Any count under 3, negatives included, maps to -1 while active.
         if((this.attemptCount < 3 ? 1 : zero) != 0) {
            int doubled = (counter | 0x69) << 1;
            int negated = -(0x69 & ~counter | counter & ~0x69);
            int mixed = (doubled ^ negated) + ((negated & doubled) << 1);
            nextIndex = mixed % 128;
            int mixedParity = mixed % 2;
            int last = ((counter | 0x73) << 1) - (~counter & 0x73 | counter & ~0x73);
            nextIndex = last % 128;
            int lastParity = last % 2;
            return -1;
         }
      }
      int attemptCount = this.attemptCount;
      // last = nextIndex + 81, stored in lastIndex on the normal return.
      int last = nextIndex + 81;
      lastIndex = last % 128;
      int lastParity = last % 2;
      return attemptCount;
   }

   /**
    * Returns the stored mode, Mode.DEFAULT unless setMode changed it.
    */
   public Mode getMode() {
      int seed = nextIndex;
      int low = seed & 0x27;
      int doubled = (seed ^ 0x27 | low) << 1;
      int negated = -(~low & (seed | 0x27));
      // doubled + negated reduces to nextIndex + 39; the tail uses seed + 125 and returns on an
      // even value.
      int step = ((doubled | negated) << 1) - (doubled ^ negated);
      lastIndex = step % 128;
      int parity = step % 2;
      Mode mode = this.mode;
      int sum = seed + 127 - 1;
      int last = (sum & ~0) + (sum | 0xffffffff);
      lastIndex = last % 128;
      if((last % 2 != 0 ? 0 : 1) != 0) {
         return mode;
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   /**
    * Holds the Entry; close releases it if it is set.
    */
   public void setFlushStream(Entry flushStream) {
      int seed = lastIndex;
      int low = seed & 0x1b;
      // (seed ^ 0x1b) + 2(seed & 0x1b) is lastIndex + 27; an odd step takes the inner block.
      int step = (~low & (seed | 0x1b)) + (low << 1);
      nextIndex = step % 128;
      int branch = step % 2 == 0 ? 23 : 2;
      this.flushStream = flushStream;
      if(branch != 23) {
         int bits = seed & 0x17;
         int doubled = (seed ^ 0x17 | bits) << 1;
         int negated = -((seed | 0x17) & ~bits);
         int last = (doubled ^ negated) + ((doubled & negated) << 1);
         nextIndex = last % 128;
         if((last % 2 == 0 ? 16 : 19) != 16) {
            return;
         }
         try {
            throw null;
         } catch (Throwable error) {
            throw error;
         }
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   /**
    * Delegates to ConfigStore; the counter work around the call does not change the returned
    * value.
    */
   @Override
   public String getDefault() {
      int seed = nextIndex;
      int high = seed | 0x3b;
      int doubled = high << 1;
      int negated = -(~(seed & 0x3b) & high);
      // Sum of 2(seed | 0x3b) and -(seed ^ 0x3b), i.e. nextIndex + 59.
      int step = (doubled & negated) + (negated | doubled);
      lastIndex = step % 128;
      int parity = step % 2;
      String value = super.getDefault();
      int counter = lastIndex;
      int low = counter & 0xd;
      int shifted = (counter ^ 0xd | low) << 1;
      int inverse = -((counter | 0xd) & ~low);
      int last = ((shifted | inverse) << 1) - (inverse ^ shifted);
      nextIndex = last % 128;
      int lastParity = last % 2;
      return value;
   }

   @Override
   public boolean isValid() {
      int seed = lastIndex;
      int step = (seed ^ 0x35) + ((seed & 0x35) << 1);
      nextIndex = step % 128;
      int parity = step % 2;
      // label is the inherited field read directly, not through getLabel, so no extra counter
      // steps occur; equals is called on it, so it must be non-null.
      boolean equals = label.equals(decodeText((String)null, (int[])null, "", 127).intern());
      int sum = nextIndex + 83 - 1;
      // sum - 1 is nextIndex + 81; an even value returns the comparison.
      int last = ((sum | 0xffffffff) << 1) - ~sum;
      lastIndex = last % 128;
      if((last % 2 != 0 ? 1 : 0) != 1) {
         return equals;
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   @Override
   public void close() {
      try {
         int step = nextIndex + 59 - 1;
         int zero = 0;
         // adjusted = nextIndex + 57, stored in lastIndex.
         int adjusted = step - 0 - 1;
         int counter = adjusted % 128;
         lastIndex = counter;
         int parity = adjusted % 2;
         // The Entry field is assigned to a Resource variable, which compiles only because Entry
         // is a Resource subtype; release comes from Resource.
         Resource primaryStream = this.primaryStream;
         if((primaryStream != null ? 1 : 0) == 1) {
            int check = (counter & 0xd) - ~(counter | 0xd) - 1;
            nextIndex = check % 128;
            if((check % 2 == 0 ? 31 : 54) != 54) {
               primaryStream.release();
               try {
                  throw null;
               } catch (Throwable error) {
                  throw error;
               }
            }
            // Release of the primary slot when check = lastIndex + 13 is odd.
            primaryStream.release();
         }
         Resource secondaryStream = this.secondaryStream;
         if((secondaryStream != null ? 0 : 1) == 0) {
            int seed = lastIndex;
            int low = seed & 0x53;
            int high = -(-(seed ^ 0x53 | low));
            int mixed = (low & high) + (high | low);
            nextIndex = mixed % 128;
            int mixedParity = mixed % 2;
            // The secondary slot is released whatever the counter parity.
            secondaryStream.release();
            int after = nextIndex + 56 - 1;
            lastIndex = after % 128;
            int afterParity = after % 2;
         }
         Resource tertiaryStream = this.tertiaryStream;
         if((tertiaryStream != null ? 1 : 0) == 1) {
            int seed = nextIndex;
            int low = seed & 0x2f;
            int mixed = ((seed | 0x2f) & ~low) + (low << 1);
            lastIndex = mixed % 128;
            int branch = mixed % 2 != 0 ? 1 : 0;
            // The tertiary slot is released before the parity of mixed is examined.
            tertiaryStream.release();
            if(branch != 0) {
               try {
                  throw null;
               } catch (Throwable error) {
                  throw error;
               }
            }
            int counterAfter = lastIndex;
            int after = (counterAfter ^ 0x16) + ((counterAfter & 0x16) << 1) - 0 - 1;
            nextIndex = after % 128;
            int afterParity = after % 2;
         }
         Resource auxStream = this.auxStream;
         if((auxStream != null ? 1 : 0) != 0) {
            int seed = lastIndex;
            int low = seed & 0x5d;
            int high = -(-(seed ^ 0x5d | low));
            int mixed = (low ^ high) + ((high & low) << 1);
            nextIndex = mixed % 128;
            if((mixed % 2 == 0 ? 1 : 0) != 1) {
               // Both parity arms release the aux slot; the value of mixed only chooses what
               // follows.
               auxStream.release();
            } else {
               auxStream.release();
               byte first = (byte)0;
               byte second = (byte)first;
               byte third = (byte)second;
               try {
                  ((Integer)Object.class.getMethod(unpackString(first, second, third), null).invoke(null, null)).intValue();
               } catch (Throwable error) {
                  try {
                     Throwable cause = error.getCause();
                     if(cause != null) {
                        throw cause;
                     }
                     throw error;
                  } catch (Throwable rethrown) {
                     throw rethrown;
                  }
               }
            }
         }
         Resource bufferStream = this.bufferStream;
         if((bufferStream != null ? 41 : 7) == 41) {
            int mixed = lastIndex + 53;
            nextIndex = mixed % 128;
            if((mixed % 2 == 0 ? 1 : 0) != 1) {
               // Both arms release the buffer slot; mixed = lastIndex + 53 picks the arm.
               bufferStream.release();
            } else {
               bufferStream.release();
               byte first = (byte)0;
               byte second = (byte)first;
               byte third = (byte)second;
               try {
                  ((Integer)Object.class.getMethod(unpackString(first, second, third), null).invoke(null, null)).intValue();
               } catch (Throwable error) {
                  try {
                     Throwable cause = error.getCause();
                     if(cause != null) {
                        throw cause;
                     }
                     throw error;
                  } catch (Throwable rethrown) {
                     throw rethrown;
                  }
               }
            }
            int seed = nextIndex;
            int diff = seed & ~0x45 | ~seed & 0x45;
            int doubled = (seed & 0x45) << 1;
            int after = ((diff | doubled) << 1) - (doubled ^ diff);
            lastIndex = after % 128;
            int afterParity = after % 2;
         }
         Resource flushStream = this.flushStream;
         if((flushStream != null ? 49 : 19) == 49) {
            int seed = lastIndex;
            int low = seed & 0x1b;
            int high = (seed | 0x1b) & ~low;
            int doubled = low << 1;
            int mixed = (high ^ doubled) + ((high & doubled) << 1);
            nextIndex = mixed % 128;
            int mixedParity = mixed % 2;
            // The flush slot is released last of the six, after mixed = lastIndex + 27.
            flushStream.release();
            int counterAfter = nextIndex;
            int bits = counterAfter & 0x1d;
            int after = bits + (counterAfter ^ 0x1d | bits);
            lastIndex = after % 128;
            int afterParity = after % 2;
         }
         int seed = lastIndex;
         int diff = seed & ~0x35 | ~seed & 0x35;
         int doubled = -(-((seed & 0x35) << 1));
         int last = (diff & doubled) + (doubled | diff);
         nextIndex = last % 128;
         // With last = lastIndex + 53, an odd value returns normally.
         if((last % 2 == 0 ? 1 : zero) != 1) {
            return;
         }
         try {
            throw null;
         } catch (Throwable error) {
            throw error;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void setName(String name) {
      try {
         int step = lastIndex + 53;
         nextIndex = step % 128;
         int parity = step % 2;
         int one = 1;
         int branch = parity == 0 ? 1 : 0;
         // Stored by ConfigStore before any parity check, so the write happens on every path that
         // gets this far.
         super.setName(name);
         if(branch == 1) {
            try {
               Class<Object> objectClass = Object.class;
               byte first = (byte)0;
               byte second = (byte)first;
               ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
            } catch (Throwable error) {
               try {
                  Throwable cause = error.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw error;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         }
         int seed = lastIndex;
         // doubled + negated reduces to lastIndex + 11; an odd result returns.
         int doubled = (seed ^ 0xb | seed & 0xb) << 1;
         int negated = -(~seed & 0xb | seed & ~0xb);
         int last = (doubled & negated) + (negated | doubled);
         nextIndex = last % 128;
         if((last % 2 == 0 ? 0 : one) != 0) {
            return;
         }
         try {
            int trap = 6 / 0;
            return;
         } catch (Throwable error) {
            throw error;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public String getMarker() {
      try {
         int seed = lastIndex;
         // step = lastIndex + 77; an odd step returns the inherited marker directly.
         int step = ((seed | 0x4d) << 1) - (seed ^ 0x4d);
         nextIndex = step % 128;
         String value;
         if((step % 2 == 0 ? 1 : 0) != 1) {
            value = super.getMarker();
         } else {
            value = super.getMarker();
            try {
               Class<Object> objectClass = Object.class;
               byte first = (byte)0;
               byte second = (byte)first;
               ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
            } catch (Throwable error) {
               try {
                  Throwable cause = error.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw error;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         }
         return value;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public String getSeparator() {
      // step = nextIndex + 13, written to lastIndex; an even step reads the separator in the first
      // block.
      int step = nextIndex + 14 - 1;
      lastIndex = step % 128;
      if((step % 2 != 0 ? 0 : 1) != 0) {
         String value = super.getSeparator();
         int seed = nextIndex;
         int low = seed & 0x19;
         int high = seed ^ 0x19 | low;
         // low + high is nextIndex + 25; an even value returns the separator.
         int last = (low ^ high) + ((high & low) << 1);
         lastIndex = last % 128;
         if((last % 2 != 0 ? 38 : 30) == 30) {
            return value;
         }
         try {
            throw null;
         } catch (Throwable error) {
            throw error;
         }
      }
      super.getSeparator();
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   @Override
   public String getFooter() {
      try {
         int seed = nextIndex;
         int one = 1;
         // ~-(-y) is -y - 1, so step = (seed ^ 0x57) + 2(seed & 0x57) = nextIndex + 87; an even
         // step reads the footer directly.
         int step = (seed ^ 0x57) - ~-(-((seed & 0x57) << 1)) - 1;
         lastIndex = step % 128;
         String value;
         if((step % 2 != 0 ? 0 : 1) != 1) {
            value = super.getFooter();
            try {
               Class<Object> objectClass = Object.class;
               byte first = (byte)0;
               byte second = (byte)first;
               ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
            } catch (Throwable error) {
               try {
                  Throwable cause = error.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw error;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         } else {
            value = super.getFooter();
         }
         int counter = lastIndex;
         int diff = counter & ~0x5f | ~counter & 0x5f;
         int doubled = (counter & 0x5f) << 1;
         // Sum of diff and doubled, i.e. lastIndex + 95; an odd value returns the footer.
         int last = (diff & doubled) + (doubled | diff);
         nextIndex = last % 128;
         if((last % 2 == 0 ? 0 : one) != 0) {
            return value;
         }
         try {
            throw null;
         } catch (Throwable error) {
            throw error;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public String getName() {
      int seed = nextIndex;
      int low = seed & 0x65;
      int high = seed ^ 0x65 | low;
      // low + high is nextIndex + 101; an even step returns the inherited name directly.
      int step = (low ^ high) + ((high & low) << 1);
      lastIndex = step % 128;
      String value;
      if((step % 2 != 0 ? 0 : 1) != 0) {
         value = super.getName();
      } else {
         value = super.getName();
         try {
            int trap = 28 / 0;
         } catch (Throwable error) {
            throw error;
         }
      }
      return value;
   }

   @Override
   public String getTitle() {
      try {
         int seed = lastIndex;
         int step = (seed ^ 0x61) + ((seed & 0x61) << 1);
         nextIndex = step % 128;
         int parity = step % 2;
         // The title is read before any branch, so the same value is returned on every path that
         // returns.
         String value = super.getTitle();
         int counter = nextIndex;
         // (counter & 0x40) + (counter | 0x40) - 1 is nextIndex + 63; an even value returns at the
         // end.
         int last = (counter & 0x40) + (counter | 0x40) - 0 - 1;
         lastIndex = last % 128;
         if((last % 2 != 0 ? 51 : 84) != 84) {
            try {
               Class<Object> objectClass = Object.class;
               byte first = (byte)0;
               byte second = (byte)first;
               ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
               return value;
            } catch (Throwable error) {
               try {
                  Throwable cause = error.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw error;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         }
         return value;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void put(String key, String value) {
      int seed = lastIndex;
      int step = ((seed | 0x69) << 1) - (seed ^ 0x69);
      nextIndex = step % 128;
      int branch = step % 2 == 0 ? 0 : 1;
      // ConfigStore stores the pair before the parity check, so the write happens on every path.
      super.put(key, value);
      if(branch != 1) {
         try {
            int trap = 85 / 0;
         } catch (Throwable error) {
            throw error;
         }
      }
      int counter = nextIndex;
      int low = counter & 0x51;
      int high = (counter | 0x51) & ~low;
      int doubled = low << 1;
      // high + doubled is nextIndex + 81; an even value returns.
      int last = ((high | doubled) << 1) - (high ^ doubled);
      lastIndex = last % 128;
      if((last % 2 != 0 ? 99 : 40) == 40) {
         return;
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   @Override
   public String getLabel() {
      int seed = lastIndex;
      // step = lastIndex + 53; an odd step returns the inherited label.
      int step = ((seed | 0x35) << 1) - (seed ^ 0x35);
      nextIndex = step % 128;
      String value;
      if((step % 2 == 0 ? 69 : 71) != 71) {
         value = super.getLabel();
         try {
            int trap = 61 / 0;
         } catch (Throwable error) {
            throw error;
         }
      } else {
         value = super.getLabel();
      }
      return value;
   }

   @Override
   public String getPrefix() {
      int step = lastIndex + 44 - 1;
      nextIndex = step % 128;
      int parity = step % 2;
      // Delegates to ConfigStore; step = lastIndex + 43 before, lastIndex = nextIndex + 11 after.
      String value = super.getPrefix();
      int counter = nextIndex;
      int low = counter & 0xb;
      int high = counter ^ 0xb | low;
      int last = (low ^ high) + ((high & low) << 1);
      lastIndex = last % 128;
      int lastParity = last % 2;
      return value;
   }

   @Override
   public void setLabel(String label) {
      int seed = nextIndex;
      // (seed ^ 4) + 2(seed & 4) - 1 is nextIndex + 3.
      int step = (seed ^ 4) + ((seed & 4) << 1) - 1;
      lastIndex = step % 128;
      int parity = step % 2;
      super.setLabel(label);
      int counter = lastIndex;
      // lastIndex + 24 - 1, i.e. lastIndex + 23, stored in nextIndex.
      int last = (counter & 0x18) + (counter | 0x18) - 1;
      nextIndex = last % 128;
      int lastParity = last % 2;
   }

   @Override
   public String getTag() {
      int seed = lastIndex;
      int sum = (seed ^ 0x6e) + ((seed & 0x6e) << 1);
      // sum - 1 with sum = lastIndex + 110, so step = lastIndex + 109; an odd step returns the
      // tag.
      int step = (sum & ~0) + (sum | 0xffffffff);
      nextIndex = step % 128;
      if((step % 2 == 0 ? 1 : 0) != 1) {
         String value = super.getTag();
         int counter = lastIndex;
         int low = counter & 0x21;
         int doubled = (counter ^ 0x21 | low) << 1;
         int negated = -((counter | 0x21) & ~low);
         int last = (doubled & negated) + (negated | doubled);
         nextIndex = last % 128;
         int lastParity = last % 2;
         return value;
      }
      super.getTag();
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   @Override
   public String getSuffix() {
      int seed = nextIndex;
      int low = seed & 1;
      int doubled = (seed ^ 1 | low) << 1;
      int negated = -((seed | 1) & ~low);
      // Reduces to nextIndex + 1; the later last = nextIndex + 81 returns the suffix when even.
      int step = (doubled & negated) + (negated | doubled);
      lastIndex = step % 128;
      int parity = step % 2;
      String value = super.getSuffix();
      int last = nextIndex + 81;
      lastIndex = last % 128;
      if((last % 2 != 0 ? 1 : 0) != 1) {
         return value;
      }
      try {
         int trap = 21 / 0;
         return value;
      } catch (Throwable error) {
         throw error;
      }
   }

   @Override
   public void setTag(String tag) {
      int seed = lastIndex;
      int low = seed & 0x45;
      int doubled = (seed ^ 0x45 | low) << 1;
      int negated = -((seed | 0x45) & ~low);
      int step = ((doubled | negated) << 1) - (negated ^ doubled);
      nextIndex = step % 128;
      int branch = step % 2 != 0 ? 0 : 1;
      // ConfigStore stores the tag before the parity check runs.
      super.setTag(tag);
      if(branch != 0) {
         try {
            int trap = 76 / 0;
         } catch (Throwable error) {
            throw error;
         }
      }
   }

   @Override
   public List getItems() {
      int seed = lastIndex;
      int low = seed & 0x7b;
      int step = ((seed | 0x7b) & ~low) + (low << 1);
      nextIndex = step % 128;
      int parity = step % 2;
      // The list from ConfigStore is typed as pairs of String and Entry but returned as a raw
      // List.
      List<Pair<String, Entry>> items = super.getItems();
      int counter = lastIndex;
      int bits = counter & 0x79;
      int high = -(-(counter ^ 0x79 | bits));
      // bits + high is lastIndex + 121, stored in nextIndex.
      int last = ((bits | high) << 1) - (high ^ bits);
      nextIndex = last % 128;
      int lastParity = last % 2;
      return items;
   }

   @Override
   public void setMap(Hashtable hashtable) {
      int seed = lastIndex;
      int one = 1;
      // step = lastIndex + 51; the map is stored first and an odd step continues to the inner
      // block.
      int step = ((seed | 0x33) << 1) - (seed ^ 0x33);
      nextIndex = step % 128;
      int branch = step % 2 == 0 ? 1 : 0;
      super.setMap(hashtable);
      if(branch != 1) {
         int counter = lastIndex;
         int low = counter & 0x43;
         // ~-(-y) is -y - 1, giving lastIndex + 67; an odd value returns.
         int last = low - ~-(-(counter ^ 0x43 | low)) - 1;
         nextIndex = last % 128;
         if((last % 2 == 0 ? 0 : one) != 0) {
            return;
         }
         try {
            int trap = 41 / 0;
            return;
         } catch (Throwable error) {
            throw error;
         }
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   @Override
   public Hashtable getMap() {
      int seed = lastIndex;
      int diff = seed ^ 0x21;
      int doubled = (seed & 0x21) << 1;
      // diff + doubled is lastIndex + 33; the map comes back as ConfigStore holds it, keyed and
      // valued by String.
      int step = (diff & doubled) + (doubled | diff);
      nextIndex = step % 128;
      int parity = step % 2;
      Hashtable<String, String> hashtable = super.getMap();
      int counter = nextIndex;
      // nextIndex + 32 - 1, i.e. nextIndex + 31, into lastIndex.
      int last = ((counter | 0x20) << 1) - (counter ^ 0x20) - 1;
      lastIndex = last % 128;
      int lastParity = last % 2;
      return hashtable;
   }

   @Override
   public void setItems(List list) {
      try {
         int seed = lastIndex;
         // step = lastIndex + 19; the list is stored first, and an odd step returns without the
         // reflective call.
         int step = (seed ^ 0x13) + ((seed & 0x13) << 1);
         nextIndex = step % 128;
         int branch = step % 2 == 0 ? 0 : 1;
         super.setItems(list);
         if(branch == 0) {
            try {
               Class<Object> objectClass = Object.class;
               byte first = (byte)0;
               byte second = (byte)first;
               ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
            } catch (Throwable error) {
               try {
                  Throwable cause = error.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw error;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Overrides ConfigStore's lookup and is the path matchesDefault uses, so each match check costs
    * two counter steps here.
    */
   @Override
   public String lookup(String key) {
      try {
         int sum = lastIndex + 99 - 1;
         // sum - 1 with sum = lastIndex + 98, so step = lastIndex + 97; an odd step skips the
         // reflective block.
         int step = (sum & ~0) + (sum | 0xffffffff);
         nextIndex = step % 128;
         int branch = step % 2 == 0 ? 1 : 0;
         String value = super.lookup(key);
         if(branch == 1) {
            try {
               Class<Object> objectClass = Object.class;
               byte first = (byte)0;
               byte second = (byte)first;
               ((Integer)objectClass.getMethod(unpackString(first, second, (byte)second), null).invoke(null, null)).intValue();
            } catch (Throwable error) {
               try {
                  Throwable cause = error.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw error;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         }
         int counter = nextIndex;
         int low = counter & 0x25;
         int high = -(-(counter ^ 0x25 | low));
         // low + high is nextIndex + 37, stored in lastIndex.
         int last = (low ^ high) + ((high & low) << 1);
         lastIndex = last % 128;
         int lastParity = last % 2;
         return value;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns the flag set by reset, false before reset has run; getThreshold and getAttemptCount
    * both call it.
    */
   public boolean isActive() {
      int seed = lastIndex;
      // step = lastIndex + 73 into nextIndex, then last = that + 13; an even last returns the
      // flag.
      int step = ((seed | 0x49) << 1) - (seed ^ 0x49);
      int next = step % 128;
      nextIndex = next;
      int parity = step % 2;
      boolean active = this.active;
      int low = next & 0xd;
      int high = next ^ 0xd | low;
      int last = (low & high) + (high | low);
      lastIndex = last % 128;
      if((last % 2 != 0 ? 1 : 0) != 1) {
         return active;
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   public Entry getFlushStream() {
      int seed = lastIndex;
      // diff plus twice the common bits is lastIndex + 11, later replaced by lastIndex + 41; an
      // odd last returns the slot.
      int step = (seed & ~0xb | ~seed & 0xb) + ((seed & 0xb) << 1);
      nextIndex = step % 128;
      int parity = step % 2;
      Entry flushStream = this.flushStream;
      int last = seed + 43 - 1 - 1;
      nextIndex = last % 128;
      if((last % 2 == 0 ? 0 : 1) != 1) {
         try {
            int trap = 4 / 0;
            return flushStream;
         } catch (Throwable error) {
            throw error;
         }
      }
      return flushStream;
   }

   public void setPendingStream(Entry pendingStream) {
      int seed = nextIndex;
      int diff = seed ^ 0x55;
      int doubled = (seed & 0x55) << 1;
      // diff + doubled is nextIndex + 85; an even step enters the block that adds 117.
      int step = (diff ^ doubled) + ((doubled & diff) << 1);
      int next = step % 128;
      lastIndex = next;
      int branch = step % 2 != 0 ? 0 : 1;
      this.pendingStream = pendingStream;
      if(branch != 0) {
         int last = (next ^ 0x75) + ((next & 0x75) << 1);
         nextIndex = last % 128;
         // An odd last returns normally after the slot is stored.
         if((last % 2 == 0 ? 51 : 48) == 48) {
            return;
         }
         try {
            throw null;
         } catch (Throwable error) {
            throw error;
         }
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   @Override
   public String getId() {
      int sum = nextIndex + 25 - 1;
      // ((sum | -1) << 1) - ~sum is sum - 1, so step = nextIndex + 23.
      int step = ((sum | 0xffffffff) << 1) - ~sum;
      lastIndex = step % 128;
      // An odd step decodes with offset 69, an even one with 127; with nextIndex 1 the step is 24,
      // so offset 127 is used, the same arguments as primaryStream.
      return decodeText((String)null, (int[])null, "", (step % 2 != 0 ? 20 : 12) != 12 ? 69 : 127).intern();
   }

   // Rebuilds a short string from the key table, used as a method name for reflective calls.
   private static String unpackString(short indexSeed, byte valueSeed, int lengthSeed) {
      // Each argument scales a start value; lengthSeed 0 gives 8 bytes, and a lengthSeed above 4
      // makes the length negative, so array creation throws NegativeArraySizeException.
      int length = 8 - lengthSeed * 2;
      int index = 3 - indexSeed * 2;
      int value = 104 - valueSeed * 3;
      byte[] table = keyBytes;
      byte[] result = new byte[length];
      int position;
      // With no table, the starting value is moved by length + 3 before the loop.
      if(table == null) {
         value = length + value + 3;
         position = 0;
      } else {
         position = 0;
      }
      while(true) {
         // index is advanced before each table read, so the first table byte used is at the start
         // index plus 1.
         index++;
         int next = position + 1;
         // Each output byte is the current running value, and the next value adds the next table
         // byte plus 3, so the table holds the gaps between consecutive bytes minus 3.
         result[position] = (byte)value;
         if(next == length) {
            // String(byte[], int hibyte) puts each byte, masked to 0..255, in the low 8 bits of a
            // char with high byte 0, so no charset is involved.
            return new String(result, 0);
         }
         value = value + table[index] + 3;
         position = next;
      }
   }

   private static void initTables() {
      // Assigns keyBytes and keyOffset before the static block sets the counters, the shift and
      // the char table.
      keyBytes = new byte[]{};
      keyOffset = 128;
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so any Throwable, checked or not, is thrown as it is; the
      // RuntimeException return type lets callers write throw rethrow(thrown) to end a path for
      // the compiler.
      throw (T)thrown;
   }
}
