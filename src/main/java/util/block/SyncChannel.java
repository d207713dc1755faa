/*
 * SyncChannel is an OathToken channel built over a ByteSource and a Listener. The constructor
 * checks its arguments, caches the source's flag and kind, and builds a CryptoExecutor for copy
 * and a SecureRecordStore for storing, removing, finding and listing credentials, for the id, and
 * for the open state. push builds a fresh SessionHandler on each call to transfer a configuration,
 * and refuses with StoreException 6005 once isConfigured reports level 2. Each ConnectException
 * from these collaborators is rethrown as CodedException 1010 with the failure's error code, the
 * failure as cause, and a message read from it reflectively. Every method also rewrites two
 * class-wide counters, and checked throwables leave through sneakyThrow.
 */
package util.block;

import java.util.Set;

import brarovik.channel.AbstractChannel;
import brarovik.check.Checks;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;
import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.crypto4.CryptoExecutor;
import brarovik.session3.SessionHandler;
import brarovik.storage.OtpStorageException;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.store3.Credential;
import brarovik.store3.Task;
import brarovik.store3.StoreException;
import brarovik.store5.SecureRecordStore;
import brarovik.oath.OathToken;
import brarovik.types.Copyable;
import util.crypto.store2.NativeKey;

/**
 * Methods depend on the constructor having run to completion: engine, worker, source and listener
 * are read without null checks.
 */
public class SyncChannel extends AbstractChannel implements OathToken {
   /**
    * Narrowed to a byte from source.getFlag(), so any higher bits of that value are dropped.
    */
   private final byte flag;
   private final int kind;
   /**
    * Only copy uses this executor.
    */
   private final CryptoExecutor engine;
   /**
    * Backs isOpen, bind, release, contains, getLabel and getKeys. Each of them maps a
    * ConnectException from it the same way.
    */
   private final SecureRecordStore worker;
   // scrambling counters, updated on every call
   private static int state;
   private static int stateIndex;
   /**
    * Mixed into every decoded character in decryptMessage, so changing it changes every message
    * decoded after class initialization.
    */
   private static long seed;
   // tables read by the name decoders
   private static byte[] altNameTable = null;
   private static int altNameBase;
   private static byte[] nameTable = null;
   private static int nameBase;

   static {
      initNameTable();
      initAltNameTable();
      state = 0;
      stateIndex = 1;
      seed = 5525294737725776458L;
   }

   /**
    * name, source and listener are not declared in this class, so they are inherited from
    * AbstractChannel. The null checks run in the order source, listener, name, before any field is
    * assigned. The CryptoExecutor and SecureRecordStore are created before the format check, so a
    * source whose getFormat() is not 2 still has both built before the IllegalStateException is
    * thrown.
    */
   public SyncChannel(String name, ByteSource source, Listener listener) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
      Checks.requireAllNonNull(source);
      Checks.requireAllNonNull(listener);
      Checks.requireAllNonNull(name);
      this.name = name;
      this.source = source;
      this.listener = listener;
      this.flag = (byte)source.getFlag();
      this.kind = source.getKind();
      this.engine = new CryptoExecutor(this.source, listener);
      this.worker = new SecureRecordStore(source, listener);
      if (source.getFormat() != 2) {
         throw new IllegalStateException(decryptMessage("").intern());
      }
   }

   // XOR-decodes a string whose first char is the key
   private static String decryptMessage(String text) {
      try {
         Object value = text;
         // The new state is stateIndex plus 79, reduced modulo 128, and its parity picks the
         // branch. For example, stateIndex 1 gives 80 and branch 75.
         int current = stateIndex;
         int r = current + 79;
         state = r % 128;
         int branch = r % 2 != 0 ? 11 : 75;
         int pos = 1;
         decode: {
            if (branch != 11) {
               if ((text != null ? 1 : 0) == 0) {
                  break decode;
               }
            } else {
               try {
                  int unused = 29 / 0;
               } catch (Throwable t) {
                  throw t;
               }
               if (text == null) {
                  break decode;
               }
            }
            // The counter is advanced again by 75. Both parities convert the text to a char array;
            // only the odd one adds the reflective call.
            int next = current + 75;
            state = next % 128;
            if (next % 2 != 0) {
               value = text.toCharArray();
               try {
                  Class<Object> objectClass = Object.class;
                  byte[] table = altNameTable;
                  byte first = (byte) table[0];
                  ((Integer) objectClass.getMethod(decodeAltName(first, (byte) (first - 1), (byte) table[0]), null).invoke(null, null))
                        .intValue();
               } catch (Throwable t) {
                  try {
                     // Reflection wraps failures in InvocationTargetException. Rethrowing
                     // getCause() surfaces the exception the invoked method actually threw.
                     Throwable cause = t.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw t;
                  } catch (Throwable rethrown) {
                     throw rethrown;
                  }
               }
            } else {
               value = text.toCharArray();
            }
         }
         char[] chars = (char[]) value;
         // The first character is the key and is not copied, so the output is one character
         // shorter than the input.
         char key = chars[0];
         char[] out = new char[chars.length - 1];
         // pos starts at 1 so that out[pos - 1] fills the output from index 0.
         for (; pos < chars.length; pos++) {
            int step = state + 5;
            stateIndex = step % 128;
            // Multiplication binds tighter than XOR, so each character is XORed with pos times key
            // and then with seed. The long result is cut to its low 16 bits by the char cast. For
            // example, with key 65 the character at pos 3 is XORed with 195 before the seed.
            out[pos - 1] = (char) (int) (chars[pos] ^ pos * key ^ seed);
         }
         return new String(out);
      } catch (Throwable undeclared) {
         // Any throwable from the body, checked or not, leaves unchanged. Writing it as `throw
         // sneakyThrow(...)` tells the compiler the method cannot fall through here.
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public int getKind() {
      // The mask expressions work out to current + 101. For example, state 0 gives stateIndex 101,
      // which is odd, so kind is returned. An even sum instead reaches `throw null`, which raises
      // NullPointerException.
      int current = state;
      int masked = current & 101;
      int r = masked - ~(current ^ 101 | masked) - 1;
      stateIndex = r % 128;
      if ((r % 2 == 0 ? 66 : 38) == 38) {
         return this.kind;
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   @Override
   public void copy(Copyable from, Copyable to) throws CodedException {
      try {
         int current = stateIndex;
         // This works out to stateIndex + 105, stored into state modulo 128.
         int r = ((current | 105) << 1) - (current ^ 105);
         state = r % 128;
         Checks.requireAllNonNull(from);
         Checks.requireAllNonNull(to);

         try {
            // Both arguments must be NativeKey instances at runtime; the cast throws
            // ClassCastException before the executor is reached.
            this.engine.execute((NativeKey)from, (NativeKey)to);
         } catch (ConnectException failure) {
            // The error code is read first so that it travels with the CodedException even if the
            // message lookup fails.
            int code = failure.getErrorCode();
            String message;
            try {
               Class<ConnectException> type = ConnectException.class;
               byte zero = (byte) 0;
               byte again = (byte) zero;
               // The getter is invoked on the caught failure itself. Its result becomes the
               // CodedException message.
               message = (String) type.getMethod(decodeName(zero, again, (byte) again), null).invoke(failure, null);
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
            Object[] args = new Object[0];
            // 1010 marks a collaborator connection failure. The original exception is kept as the
            // cause, and no format arguments are passed.
            throw new CodedException(1010, code, failure, message, args);
         }

         current = stateIndex;
         // flipped is current XOR 87 and carried is twice current AND 87, so r is current + 87.
         // The second step then adds 67, giving stateIndex = (state + 67) modulo 128.
         int flipped = current & ~87 | ~current & 87;
         int carried = (current & 87) << 1;
         r = ((flipped | carried) << 1) - (carried ^ flipped);
         int reduced = r % 128;
         state = reduced;
         int masked = reduced & 67;
         r = masked + (reduced ^ 67 | masked);
         stateIndex = r % 128;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public boolean isOpen() throws CodedException {
      try {
         // state becomes stateIndex + 45.
         int r = stateIndex + 46 - 1;
         state = r % 128;
         int zero = 0;
         boolean open;

         try {
            open = this.worker.isOpen();
         } catch (ConnectException failure) {
            int code = failure.getErrorCode();
            String message;
            try {
               Class<ConnectException> type = ConnectException.class;
               byte first = (byte) 0;
               byte again = (byte) first;
               message = (String) type.getMethod(decodeName(first, again, (byte) again), null).invoke(failure, null);
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
            Object[] args = new Object[0];
            throw new CodedException(1010, code, failure, message, args);
         }

         // This reads stateIndex, not the state just written, so the parity test uses stateIndex +
         // 71. The stored result is returned only when that sum is even.
         r = stateIndex + 73 - 1 - 1;
         state = r % 128;
         if ((r % 2 != 0 ? 1 : zero) != 1) {
            return open;
         }
         try {
            throw null;
         } catch (Throwable t) {
            throw t;
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public void bind(Credential credential, Task holder) throws CodedException {
      try {
         int current = state;
         // This works out to state + 65.
         int r = (current ^ 65) - ~((current & 65) << 1) - 1;
         stateIndex = r % 128;
         Checks.requireAllNonNull(credential);
         Checks.requireAllNonNull(holder);

         try {
            // The credential and its Task holder are handed to the store together; both were
            // null-checked first.
            this.worker.store(credential, holder);
         } catch (ConnectException failure) {
            int code = failure.getErrorCode();
            String message;
            try {
               Class<ConnectException> type = ConnectException.class;
               byte zero = (byte) 0;
               byte again = (byte) zero;
               message = (String) type.getMethod(decodeName(zero, again, (byte) again), null).invoke(failure, null);
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
            Object[] args = new Object[0];
            throw new CodedException(1010, code, failure, message, args);
         }

         // Both updates start from the same state value. The second, state + 41, overwrites the
         // first, state + 25.
         current = state;
         int masked = current & 25;
         int merged = current ^ 25 | masked;
         r = (masked ^ merged) + ((masked & merged) << 1);
         stateIndex = r % 128;
         r = (current ^ 41) + ((current & 41) << 1);
         stateIndex = r % 128;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public void release(Credential credential) throws CodedException {
      try {
         int current = state;
         // This works out to state + 31. Its parity only decides whether the credential reaches
         // the null check directly or inside a one-element array.
         int r = (current ^ 32) + ((current & 32) << 1) - 0 - 1;
         stateIndex = r % 128;
         if ((r % 2 == 0 ? 0 : 1) != 0) {
            Checks.requireAllNonNull(credential);
         } else {
            Object[] args = new Object[1];
            args[0] = credential;
            Checks.requireAllNonNull(args);
         }

         try {
            this.worker.remove(credential);
         } catch (ConnectException failure) {
            int code = failure.getErrorCode();
            String message;
            try {
               Class<ConnectException> type = ConnectException.class;
               byte zero = (byte) 0;
               byte again = (byte) zero;
               message = (String) type.getMethod(decodeName(zero, again, (byte) again), null).invoke(failure, null);
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
            Object[] args = new Object[0];
            throw new CodedException(1010, code, failure, message, args);
         }

         // Both results are computed from the single stateIndex read here. The second, current +
         // 7, replaces the first, current + 125.
         current = stateIndex;
         int masked = current & 125;
         int doubled = (current ^ 125 | masked) << 1;
         int negated = -(~masked & (current | 125));
         r = (doubled & negated) + (doubled | negated);
         state = r % 128;
         masked = current & 7;
         doubled = (current ^ 7 | masked) << 1;
         negated = -((current | 7) & ~masked);
         r = (doubled & negated) + (negated | doubled);
         state = r % 128;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public String getName() {
      // doubled is twice (current OR 83) and negated is minus (current XOR 83), so the sum is
      // current + 83.
      int current = state;
      int flipped = current ^ 83;
      int doubled = (current & 83 | flipped) << 1;
      int negated = -flipped;
      int r = (doubled & negated) + (doubled | negated);
      int reduced = r % 128;
      stateIndex = reduced;
      String name = this.name;
      // This gives stateIndex + 113. For example, state 0 makes stateIndex 83 and then r 196,
      // which is even, so the name is returned.
      r = ((reduced | 114) << 1) - (reduced ^ 114) - 1;
      state = r % 128;
      if ((r % 2 != 0 ? 76 : 85) != 76) {
         return name;
      }
      try {
         int unused = 73 / 0;
         return name;
      } catch (Throwable t) {
         throw t;
      }
   }

   @Override
   public boolean isEnabled() {
      // The body only advances the counters, by 85 and then 107. The result is true for every
      // channel and every counter value.
      int current = stateIndex;
      int masked = current & 85;
      int doubled = (current ^ 85 | masked) << 1;
      int negated = -((current | 85) & ~masked);
      int r = (doubled ^ negated) + ((negated & doubled) << 1);
      int reduced = r % 128;
      state = reduced;
      masked = reduced & 107;
      r = masked + (reduced ^ 107 | masked);
      stateIndex = r % 128;
      return true;
   }

   @Override
   public boolean contains(Credential credential) throws CodedException {
      try {
         int current = stateIndex;
         // This works out to stateIndex + 13.
         int merged = current | 13;
         int doubled = merged << 1;
         int negated = -(~(current & 13) & merged);
         int r = (doubled & negated) + (negated | doubled);
         state = r % 128;
         Checks.requireAllNonNull(credential);

         boolean present;
         try {
            // Presence is decided entirely by the SecureRecordStore; this method adds only the
            // null check and the error mapping.
            present = this.worker.contains(credential);
         } catch (ConnectException failure) {
            int code = failure.getErrorCode();
            String message;
            try {
               Class<ConnectException> type = ConnectException.class;
               byte zero = (byte) 0;
               byte again = (byte) zero;
               message = (String) type.getMethod(decodeName(zero, again, (byte) again), null).invoke(failure, null);
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
            Object[] args = new Object[0];
            throw new CodedException(1010, code, failure, message, args);
         }

         r = state + 39;
         stateIndex = r % 128;
         return present;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public String getLabel() throws CodedException {
      try {
         int current = state;
         int masked = current & 13;
         int merged = current | 13;
         // masked OR merged equals merged, so the expression is 2·(current OR 13) − (current XOR
         // 13), that is, current + 13.
         int r = ((masked | merged) << 1) - (merged ^ masked);
         stateIndex = r % 128;
         String id;

         try {
            // The label this method returns is the store's id.
            id = this.worker.getId();
         } catch (ConnectException failure) {
            int code = failure.getErrorCode();
            String message;
            try {
               Class<ConnectException> type = ConnectException.class;
               byte zero = (byte) 0;
               byte again = (byte) zero;
               message = (String) type.getMethod(decodeName(zero, again, (byte) again), null).invoke(failure, null);
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
            Object[] args = new Object[0];
            throw new CodedException(1010, code, failure, message, args);
         }

         r = stateIndex + 125;
         state = r % 128;
         if ((r % 2 != 0 ? 19 : 90) != 90) {
            try {
               int unused = 33 / 0;
               return id;
            } catch (Throwable t) {
               throw t;
            }
         }
         return id;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public Set<Credential> getKeys() throws CodedException {
      try {
         // stateIndex becomes state + 43, and state later becomes stateIndex + 55.
         int r = state + 43;
         stateIndex = r % 128;
         Set<Credential> store;

         try {
            // The set is returned exactly as listCredentials produced it; no wrapping or copying
            // happens here.
            store = this.worker.listCredentials();
         } catch (ConnectException failure) {
            int code = failure.getErrorCode();
            String message;
            try {
               Class<ConnectException> type = ConnectException.class;
               byte zero = (byte) 0;
               byte again = (byte) zero;
               message = (String) type.getMethod(decodeName(zero, again, (byte) again), null).invoke(failure, null);
            } catch (Throwable t) {
               Throwable cause = t.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw t;
            }
            Object[] args = new Object[0];
            throw new CodedException(1010, code, failure, message, args);
         }

         int current = stateIndex;
         r = (current ^ 55) + ((current & 55) << 1);
         state = r % 128;
         return store;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public void push(Copyable config) throws CodedException {
      try {
         int current = state;
         int masked = current & 113;
         // The inner `~-x - 1` reduces to −x, so r is current + 113. Both parities call
         // isConfigured before anything is written.
         int r = ((current ^ 113 | masked) << 1) - ~-((current | 113) & ~masked) - 1;
         stateIndex = r % 128;
         // Breaking out of this block skips the transfer and goes straight to the refusal below
         // it.
         rejected: {
            if ((r % 2 == 0 ? 50 : 19) != 19) {
               boolean configured = isConfigured();
               try {
                  Class<Object> objectClass = Object.class;
                  byte[] table = altNameTable;
                  byte first = (byte) table[0];
                  ((Integer) objectClass.getMethod(decodeAltName(first, (byte) (first - 1), (byte) table[0]), null).invoke(null, null))
                        .intValue();
               } catch (Throwable t) {
                  try {
                     Throwable cause = t.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw t;
                  } catch (Throwable rethrown) {
                     throw rethrown;
                  }
               }
               if (configured) {
                  break rejected;
               }
            } else if (isConfigured()) {
               break rejected;
            }

            // The null check runs only after the configured test. A push on a configured channel
            // is refused even when config is null.
            Checks.requireAllNonNull(config);
            // Each push uses a new SessionHandler over the same source and listener; none is kept
            // between calls.
            SessionHandler writer = new SessionHandler(this.source, this.listener);

            try {
               writer.transfer((NativeKey)config);
            } catch (ConnectException failure) {
               int code = failure.getErrorCode();
               String message;
               try {
                  Class<ConnectException> type = ConnectException.class;
                  byte zero = (byte) 0;
                  byte again = (byte) zero;
                  message = (String) type.getMethod(decodeName(zero, again, (byte) again), null).invoke(failure, null);
               } catch (Throwable t) {
                  Throwable cause = t.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw t;
               }
               Object[] args = new Object[0];
               throw new CodedException(1010, code, failure, message, args);
            }

            current = state;
            r = (current ^ 123) + ((current & 123) << 1);
            stateIndex = r % 128;
            // Both values come from the same state read. The final stateIndex is state + 21, and
            // an odd sum returns normally.
            int doubled = (current ^ 21 | current & 21) << 1;
            int negated = -(~current & 21 | current & ~21);
            r = ((doubled | negated) << 1) - (negated ^ doubled);
            stateIndex = r % 128;
            if ((r % 2 == 0 ? 96 : 9) != 96) {
               return;
            }
            try {
               throw null;
            } catch (Throwable t) {
               throw t;
            }
         }
         // already configured: writing is refused
         String message = decryptMessage("").intern();
         Object[] args = new Object[0];
         // 6005 is the refusal code. The outer catch rethrows this StoreException unchanged
         // through sneakyThrow.
         throw new StoreException(6005, message, args);
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   public ByteSource getConfig() {
      int current = state;
      int masked = current & 55;
      int merged = current ^ 55 | masked;
      // masked XOR merged plus twice their AND is masked + merged, which equals current + 55.
      int r = (masked ^ merged) + ((masked & merged) << 1);
      stateIndex = r % 128;
      ByteSource config;
      if ((r % 2 == 0 ? 1 : 0) != 0) {
         config = this.source;
         try {
            int unused = 38 / 0;
         } catch (Throwable t) {
            throw t;
         }
      } else {
         config = this.source;
      }

      // This reuses the original state value, so current + 99 replaces the stateIndex set above.
      masked = current & 99;
      r = ((current ^ 99 | masked) << 1) - ((current | 99) & ~masked);
      stateIndex = r % 128;
      return config;
   }

   public boolean isConfigured() throws CodedException {
      int current = state;
      int masked = current & 13;
      int merged = current ^ 13 | masked;
      int r = ((masked | merged) << 1) - (merged ^ masked);
      stateIndex = r % 128;
      boolean configured;
      // Level 2 is the only level treated as configured. Every other level yields false.
      if ((this.source.getLevel() == 2 ? 92 : 45) != 92) {
         configured = false;
         current = state;
         masked = current & 75;
         r = masked + (current ^ 75 | masked);
         stateIndex = r % 128;
      } else {
         current = stateIndex;
         // Both writes to state equal current + 69, so the second repeats the first.
         int flipped = current & ~69 | ~current & 69;
         int carried = -(-((current & 69) << 1));
         r = (flipped & carried) + (flipped | carried);
         state = r % 128;
         masked = current & 69;
         r = ((current ^ 69 | masked) << 1) - ((current | 69) & ~masked);
         state = r % 128;
         configured = true;
      }

      current = state;
      // sum is current + 66, and ~sum + 2·sum is sum − 1, so stateIndex becomes current + 65. For
      // example, state 10 gives 75.
      int sum = (current & 66) + (current | 66);
      r = ~sum + ((sum & ~0) << 1);
      stateIndex = r % 128;
      return configured;
   }

   public Listener getOptions() {
      // The listener is returned when state + 75 is odd.
      int r = state + 75;
      stateIndex = r % 128;
      if ((r % 2 == 0 ? 23 : 77) != 23) {
         return this.listener;
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   private static void initNameTable() {
      // decodeName reads offsets from this table.
      nameTable = new byte[]{};
      nameBase = 178;
   }

   // decodes a reflective method name from nameTable
   private static String decodeName(short start, byte lengthShift, int offset) {
      // The read position is 2·offset + 4, the length is 10 − 2·lengthShift, and the first byte is
      // 4·start + 103.
      int index = offset * 2 + 4;
      byte[] table = nameTable;
      int length = 10 - lengthShift * 2;
      int value = start * 4 + 103;
      byte[] bytes = new byte[length];
      int pos;
      // When no table is set, the start value and position are adjusted once before the loop.
      if (table == null) {
         value = length + -value - 7;
         index++;
         pos = 0;
      } else {
         pos = 0;
      }
      while (true) {
         bytes[pos] = (byte) value;
         if (++pos == length) {
            // String(byte[], int) builds each char from the high-byte argument and the byte's low
            // 8 bits, so hibyte 0 maps each byte to one Latin-1 character.
            return new String(bytes, 0);
         }
         // Each later byte is the previous value minus the table entry and minus 7. The loop stops
         // once length bytes are written.
         value = value + -table[index] - 7;
         index++;
      }
   }

   // decodes a reflective method name from altNameTable
   private static String decodeAltName(byte start, int offset, int lengthShift) {
      // The length is 8 − 4·lengthShift; for example, lengthShift 1 yields 4 bytes. The position
      // is incremented before each read, so the first entry used is offset + 6.
      int length = 8 - lengthShift * 4;
      int index = offset + 5;
      byte[] table = altNameTable;
      int value = 104 - start * 4;
      byte[] bytes = new byte[length];
      int last = length - 1;
      int pos;
      if (table == null) {
         value = last + value + 3;
         pos = 0;
      } else {
         pos = 0;
      }
      while (true) {
         index++;
         bytes[pos] = (byte) value;
         int next = pos + 1;
         if (pos == last) {
            return new String(bytes, 0);
         }
         // Each later byte is the previous value plus the table entry plus 3.
         value = value + table[index] + 3;
         pos = next;
      }
   }

   private static void initAltNameTable() {
      // decodeAltName reads its offsets from this table.
      altNameTable = new byte[]{};
      altNameBase = 111;
   }

   // rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased at runtime, so the throwable propagates with its
      // real type. The RuntimeException return type exists only so callers can write `throw
      // sneakyThrow(...)`.
      throw (T) thrown;
   }
}
