/*
 * Keeps one named account entry: it binds a store, a session handler and a channel handle opened
 * under the entry's name, and records the entry's location and whether a caller-supplied secret
 * was used. The creating constructor authenticates, writes a fresh 128-byte random value under
 * keyBytes, closes the channel unless asked to keep it open, then persists name, location and flag
 * to the store; the loading constructor reads those back instead. attach and release keep an open
 * count around the channel, and open re-keys the entry by attaching with the old secret,
 * exchanging keys and releasing. Most methods also update the static counters shared by every
 * instance.
 */
package util.auth.session;

import brarovik.hex.HexCodec;
import brarovik.error.CryptoException;
import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.data.OtpValue;
import brarovik.crypto3.ConnectException;
import brarovik.codec5.ByteBlob;
import brarovik.codec5.EncodedText;
import brarovik.store.AccountStore;
import util.crypto.keystore.CipherSession;
import util.core.security.cipher.RandomGenerator;

public final class AccountEntry {
   /**
    * Channel handle from provider.openChannel(name); every provider call made for this entry
    * passes it.
    */
   private CipherSession handle;
   /**
    * Nesting count for attach: set to 1 after authenticating a closed channel or incremented when
    * already open; release decrements it and closes the channel when it drops from 1.
    */
   private int openCount = 0;
   private final AccountStore store;
   private final SessionHandler provider;
   /**
    * Store-assigned for new entries, or the name given to the loading constructor; it names both
    * the channel and the stored record.
    */
   private final String name;
   private String location;
   /**
    * True when the entry was created or re-keyed with a caller-supplied secret instead of the
    * built-in default.
    */
   private boolean secondary;
   // Counters driven by the obfuscated control flow.
   private static int stateC = 1;
   private static int stateA;
   private static int stateB;
   /**
    * Key under which the random value is written at creation and read back by openStream.
    */
   private static final byte[] keyBytes;

   static {
      // Must run before unscramble, which subtracts stateA from each decoded char.
      initState();
      // Computed once per class load and shared by every instance.
      keyBytes = unscramble(11, 149, 23, "", true).intern().getBytes();
      int counter = stateB;
      int low = counter & 111;
      int mixed = ((counter | 111) & ~low) - ~-(-(low << 1)) - 1;
      stateC = mixed % 128;
      if (mixed % 2 == 0) {
         throw null;
      }
   }

   public AccountEntry(AccountStore store, SessionHandler provider, String location, Entry secret, boolean keepOpen) throws CryptoException, ConnectException {
      try {
         // Marks a secret created here, so only that one is cleared and a caller's secret is left
         // untouched.
         boolean ownsSecret = false;
         this.store = store;
         this.provider = provider;
         this.name = store.nextName();
         this.location = location;
         this.handle = provider.openChannel(this.name);
         // Evaluated before the fallback below replaces a null secret.
         this.secondary = secret != null;
         if (secret == null) {
            // Fall back to the built-in default secret.
            secret = new EncodedText(HexCodec.fromHex(unscramble(32, 113, 64, "", false).intern()), true);
            ownsSecret = true;
         }

         try {
            provider.authenticate(this.handle, secret);
            OtpValue pending = null;
            ByteBlob randomKey;
            try {
               // pending is set only once the blob exists, so the catch clears it only when
               // writing fails after creation.
               randomKey = new ByteBlob((new RandomGenerator()).nextBytes(128), true);
               pending = randomKey;
               provider.writeEntry(this.handle, keyBytes, randomKey);
            } catch (Throwable error) {
               if (pending != null) {
                  pending.clear();
               }
               throw error;
            }

            // Cleared after a successful write; on failure the catch has already cleared it before
            // rethrowing.
            randomKey.clear();
         } finally {
            if (ownsSecret) {
               secret.clear();
            }
         }

         // With keepOpen the channel stays authenticated for later calls on this entry.
         if (!keepOpen) {
            provider.closeChannel(this.handle);
         }

         // Persisted only after the channel work succeeds, so a failed authenticate or write
         // leaves no stored record.
         this.saveSession();
      } catch (Throwable error) {
         // The original throwable, checked or not, leaves the constructor unchanged.
         throw rethrowUnchecked(error);
      }
   }

   // Decodes an embedded string: shifts every char, then optionally rotates and reverses the result.
   private static String unscramble(int rotation, int offset, int length, String source, boolean reverse) {
      char[] sourceChars;
      if (source == null) {
         sourceChars = null;
      } else {
         sourceChars = source.toCharArray();
      }

      char[] result = new char[length];

      // Besides the offset, each char is lowered by stateA, so the output depends on initState
      // having run.
      for(int index = 0; index < length; ++index) {
         result[index] = (char)(sourceChars[index] + offset);
         result[index] -= stateA;
         int counter = stateB + 71 % 128;
         stateC = counter % 128;
      }

      // Rotates left by rotation: with length 5 and rotation 2, split is 3, copy[0..1] moves to
      // result[3..4] and copy[2..4] to result[0..2], so "abcde" becomes "cdeab".
      if (rotation > 0) {
         char[] copy = new char[length];
         System.arraycopy(result, 0, copy, 0, length);
         int split = length - rotation;
         System.arraycopy(copy, 0, result, split, rotation);
         System.arraycopy(copy, rotation, result, 0, split);
      }

      if (reverse) {
         int counter = stateC + 37 % 128;
         stateB = counter % 128;
         char[] reversed = new char[length];
         int index = 0;

         while(true) {
            while(index < length) {
               counter = stateB + 65 % 128;
               stateC = counter % 128;
               if (counter % 2 == 0) {
                  reversed[index] = result[length - index >>> 0];
                  index += 64;
               } else {
                  // Fills back to front: for length 3, index 0 takes result[2], index 1 takes
                  // result[1], index 2 takes result[0].
                  reversed[index] = result[length - index - 1];
                  ++index;
               }
            }

            result = reversed;
            break;
         }
      }

      String text = new String(result);
      return text;
   }

   private void saveSession() {
      int counter = stateC;
      int xorPart = counter & ~35 | ~counter & 35;
      int carryPart = -(-((counter & 35) << 1));
      int sum = (xorPart & carryPart) + (carryPart | xorPart);
      stateB = sum % 128;
      int parity = sum % 2 == 0 ? 0 : 1;
      AccountStore currentStore = this.store;
      String currentName = this.name;
      if (parity == 0) {
         // Writes name, location and the secondary flag to the store under this entry's name.
         currentStore.save(currentName, this.location, this.secondary);
         return;
      }

      currentStore.save(currentName, this.location, this.secondary);
      throw null;
   }

   public ByteBlob openStream() throws CryptoException {
      int counter = stateB;
      int sum = (counter ^ 15) + ((counter & 15) << 1);
      stateC = sum % 128;
      ByteBlob result;
      if (sum % 2 != 0) {
         // Reads back the value stored under keyBytes through this entry's channel.
         result = this.provider.readResponse(this.handle, keyBytes);
      } else {
         result = this.provider.readResponse(this.handle, keyBytes);
         int trap = 11 / 0;
      }

      counter = stateC;
      sum = (counter ^ 36) + ((counter & 36) << 1);
      int next = ((sum | -1) << 1) - ~sum;
      stateB = next % 128;
      if (next % 2 != 0) {
         int trap = 16 / 0;
      }

      return result;
   }

   public synchronized void release() throws CryptoException {
      int counter = stateC + 117;
      int next = counter % 128;
      stateB = next;
      if (this.openCount == 1) {
         next += 99;
         stateC = next % 128;
         if (next % 2 == 0) {
            this.isOpen();
            throw null;
         }

         // Closes only a channel the provider still reports as ready, then drops the count to 0.
         if (this.isOpen()) {
            this.provider.closeChannel(this.handle);
         }

         --this.openCount;
      } else {
         // With a count of 0 nothing happens, so extra release calls are ignored.
         int count = this.openCount;
         // Counts above 1 only drop one nesting level; the channel stays open.
         if (count > 1) {
            next += 9;
            stateC = next % 128;
            if (next % 2 != 0) {
               this.openCount = count - 1;
            } else {
               this.openCount = count / 1;
            }
         }
      }
   }

   public synchronized void open(Entry oldSecret, Entry newSecret) throws CryptoException {
      try {
         // A null secret on either side is replaced by the built-in default, which this method
         // creates and also clears itself.
         boolean ownsOld = false;
         if (oldSecret == null) {
            oldSecret = new EncodedText(HexCodec.fromHex(unscramble(32, 113, 64, "", false).intern()), true);
            int counter = stateC + 63;
            stateB = counter % 128;
            ownsOld = true;
         }

         try {
            boolean ownsNew = false;
            if (newSecret == null) {
               newSecret = new EncodedText(HexCodec.fromHex(unscramble(32, 113, 64, "", false).intern()), true);
               ownsNew = true;
            }

            try {
               // attach authenticates with the old secret or counts a nested open; the release in
               // the finally undoes it even when exchangeKeys throws.
               this.attach(oldSecret);
               try {
                  this.provider.exchangeKeys(this.handle, oldSecret, newSecret);
                  // Forcing the count to 1 makes the following release close the channel whatever
                  // the earlier nesting was.
                  this.openCount = 1;
               } finally {
                  this.release();
               }

               int counter = stateB;
               int next = counter + 97;
               stateC = next % 128;
               if (next % 2 == 0) {
                  int trap = 89 / 0;
               }

               boolean userSupplied;
               if (!ownsNew) {
                  userSupplied = true;
               } else {
                  counter += 65;
                  stateC = counter % 128;
                  userSupplied = false;
               }

               // Records whether the new secret came from the caller, replacing the value set at
               // creation.
               this.secondary = userSupplied;
            } catch (Throwable error) {
               if (ownsNew) {
                  newSecret.clear();
               }
               throw error;
            }

            // The default new secret is cleared on success here and on failure in the catch above,
            // never twice.
            if (ownsNew) {
               newSecret.clear();
            }
         } catch (Throwable error) {
            if (ownsOld) {
               oldSecret.clear();
            }
            throw error;
         }

         if (ownsOld) {
            oldSecret.clear();
         }

         // Persists the updated flag only after the exchange and all cleanup have succeeded.
         this.saveSession();
      } catch (Throwable error) {
         throw rethrowUnchecked(error);
      }
   }

   public String getName() {
      int counter = stateC;
      int low = counter & 15;
      int sum = ((counter ^ 15 | low) << 1) - ((counter | 15) & ~low);
      int next = sum % 128;
      stateB = next;
      // Returns the stored name; the arithmetic around it only updates the shared counters.
      String result = this.name;
      int after = ((next | 17) << 1) - ~-(~next & 17 | next & ~17) - 1;
      stateC = after % 128;
      return result;
   }

   public synchronized void attach(ByteSource secret) throws CryptoException {
      int counter = stateC + 53;
      stateB = counter % 128;
      if (counter % 2 == 0) {
         // Already open: only the nesting count grows, with no second authentication.
         if (this.isOpen()) {
            ++this.openCount;
         } else {
            boolean ownsSecret = false;
            if (secret == null) {
               // Default secret used when none is given; created here and cleared in the finally.
               secret = new EncodedText(HexCodec.fromHex(unscramble(32, 113, 64, "", false).intern()), true);
               ownsSecret = true;
            }

            try {
               this.provider.authenticate(this.handle, secret);
               // Count is set only after authenticate returns, so a failed authentication leaves
               // it unchanged.
               this.openCount = 1;
            } finally {
               if (ownsSecret) {
                  secret.clear();
               }
            }

            int next = stateC + 91;
            stateB = next % 128;
         }

         int next = stateC + 99;
         stateB = next % 128;
         if (next % 2 == 0) {
            return;
         }

         throw null;
      }

      this.isOpen();
      throw null;
   }

   public synchronized boolean isOpen() throws CryptoException {
      int counter = stateC + 19;
      stateB = counter % 128;
      boolean ready;
      if (counter % 2 == 0) {
         // Readiness comes from provider.checkReady for this handle.
         ready = this.provider.checkReady(this.handle);
      } else {
         ready = this.provider.checkReady(this.handle);
         int trap = 44 / 0;
      }

      return ready;
   }

   public String getLocation() {
      int counter = stateC;
      int flipped = counter ^ 31;
      int doubled = (counter & 31 | flipped) << 1;
      int negated = -flipped;
      int sum = ((doubled | negated) << 1) - (doubled ^ negated);
      int next = sum % 128;
      stateB = next;
      // Returns the location read from the store or given at creation; the arithmetic only updates
      // shared counters.
      String result = this.location;
      int after = ((next ^ 39 | next & 39) << 1) - ~-(~next & 39 | next & ~39) - 1;
      stateC = after % 128;
      return result;
   }

   public boolean isSecondary() {
      int counter = stateB;
      int low = counter & 117;
      int doubled = (counter ^ 117 | low) << 1;
      int negated = -((counter | 117) & ~low);
      int sum = ((doubled | negated) << 1) - (negated ^ doubled);
      stateC = sum % 128;
      if (sum % 2 != 0) {
         // Returns whether a caller-supplied secret was last used for this entry.
         return this.secondary;
      }

      throw null;
   }

   public static void initState() {
      // Fixed value subtracted from every decoded char in unscramble.
      stateA = 55;
   }

   public AccountEntry(AccountStore store, SessionHandler provider, String name) throws CryptoException {
      // Loads an existing entry by name: location and flag come from the store and a channel is
      // opened, but nothing is authenticated, written or saved.
      this.store = store;
      this.provider = provider;
      this.name = name;
      this.location = store.getLocation(name);
      this.secondary = store.isSecondary(name);
      this.handle = provider.openChannel(name);
   }

   // Rethrows any throwable unchanged, checked or not.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the throwable is thrown as is; the
      // RuntimeException return type lets callers write throw rethrowUnchecked(error) as a
      // statement.
      throw (T) thrown;
   }
}
