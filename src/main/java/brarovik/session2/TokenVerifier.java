/*
 * Verifies a one-time passcode against a native token reached through a card session and a key
 * store. The constructor takes both native objects from a SessionWrapper. verify checks its
 * arguments and runs checkEnvironment, which reports an IntegrityEvent when a probe result fails
 * its tests. Only if isActive is false does verify validate the task, split an eight-character
 * entry into a two-digit prefix and a six-digit rest, and pass them with three native pointers to
 * PointerBridge.fetchInto. Every method advances the static counters stateA and stateB, which all
 * instances share, and their parity picks between branches.
 */
package brarovik.session2;

import com.sun.jna.Pointer;

import java.util.ArrayList;
import java.util.List;

import brarovik.cipher2.CharMixer;
import brarovik.codec2.Codec;
import brarovik.codec2.StringDecryptor;
import brarovik.codec5.CodecSupport;
import brarovik.codec5.ResultUtil;
import brarovik.codec5.StringDecoder;
import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.otp3.OtpCheck;
import brarovik.otp3.OtpException;
import brarovik.reflect.ReflectiveAccessReader;
import brarovik.event.IntegrityEvent;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.secret.Entry;
import brarovik.secure.SecureProvider;
import brarovik.storage.OtpStorageException;
import brarovik.store3.Task;

import util.crypto.token.check.TaskValidator;
import util.crypto.store.NativeCard;
import util.crypto.store.NativeHandle;
import util.crypto.token.CryptoProvider;
import util.crypto.token.KeyUtil;
import util.crypto.token.TokenService;
import util.codec.store.KeystoreVault;

/**
 * Implements OtpCheck through isActive, isValid and verify, which all read the card through
 * session; instances hold only the two native objects, while every other field is static.
 */
public class TokenVerifier implements OtpCheck {
  private static final byte[] emptyBytesA;
  private static final byte[] emptyBytesB;
  private static int decodeSeed;
  private static byte[] decodeTable = null;
  /**
   * Key-store object whose getHandle() pointer is passed to fetchInto as the second pointer; set
   * once by the constructor from the wrapper's listener.
   */
  private NativeHandle keyStore;
  /**
   * Card object read for its status byte and tag by isActive and isValid, checked against the
   * task, and the source of the first pointer passed to fetchInto.
   */
  private NativeCard session;
  // Counters that are mixed and checked on every call
  private static int stateA;
  /**
   * Each computed write to stateA or stateB is reduced % 128, and in many places the parity of the
   * new value picks which branch runs next.
   */
  private static int stateB;
  /**
   * Native bridge on which verify calls fetchInto; the static block sets it to
   * PointerBridge.INSTANCE.
   */
  private static PointerBridge defaultMode;
  /**
   * decodeInt, decodeLong and decodeChar are XORed into every character decodeString produces;
   * resetKeys sets all three.
   */
  private static int decodeInt;
  private static long decodeLong;
  private static char decodeChar;
  static {
    // Runs after the field initializer decodeTable = null, so the table it installs is not
    // overwritten.
    initTables();
    TokenVerifier.stateA = 0;
    TokenVerifier.stateB = 1;
    resetKeys();
    emptyBytesA = new byte[]{};
    emptyBytesB = new byte[]{};
    TokenVerifier.defaultMode = PointerBridge.INSTANCE;
    // Worked: stateA is 0 here, so next is 99 and stateB becomes 99 % 128 = 99.
    int next = TokenVerifier.stateA + 100 - 1;
    TokenVerifier.stateB = next % 128;
    int parity = next % 2;
  }
  
  /**
   * Casts the wrapper's source to NativeCard and its listener to NativeHandle; a wrapper holding
   * other types fails here with ClassCastException.
   */
  public TokenVerifier(final SessionWrapper otpAuthWrapper) throws ServiceException, CryptoException, OtpStorageException {
    super();
    StringDecoder.requireAllNonNull(otpAuthWrapper);
    this.session = (NativeCard)otpAuthWrapper.getSource();
    this.keyStore = (NativeHandle)otpAuthWrapper.getListener();
  }
  
  /**
   * Produces a string as long as data. A working copy of key has its first char XORed with seed,
   * and a copy of state has offset added to its third char. For each index, CharMixer.mix updates
   * these copies, and then the data char is XORed with key char (index + 3) % 4 and the three
   * static decode values, keeping the low 16 bits.
   */
  private static String decodeString(final int offset, final String key, final char seed, final String data, final String state) {
    char[] stateChars = null;
    if (state != null) {
      stateChars = state.toCharArray();
      // A non-null state also advances stateA to (stateB + 101) % 128.
      int next = TokenVerifier.stateB + 101;
      TokenVerifier.stateA = next % 128;
      int parity = next % 2;
    }
    final char[] dataChars = data != null ? data.toCharArray() : null;
    final char[] keyChars = (key != null ? key.toCharArray() : null).clone();
    final char[] stateCopy = stateChars.clone();
    keyChars[0] = (char) (seed ^ keyChars[0]);
    stateCopy[2] += (char) offset;
    final int length = dataChars.length;
    final char[] array = new char[length];
    for (int index = 0; index < length; index++) {
      int next = TokenVerifier.stateB + 13;
      TokenVerifier.stateA = next % 128;
      int parity = next % 2;
      // mix runs before the XOR, so whatever it changes in keyChars for this index is already in
      // effect for this character.
      CharMixer.mix(keyChars, stateCopy, index);
      array[index] = (char)(dataChars[index] ^ keyChars[(index + 3) % 4] ^ TokenVerifier.decodeLong ^ TokenVerifier.decodeInt ^ TokenVerifier.decodeChar);
    }
    return new String(array);
  }
  
  // Runs the integrity check over the listed classes and reports a failure unless the result is accepted
  private void checkEnvironment() {
    // Worked: sum is stateA + 108 and next reduces to sum - 1, so stateB becomes (stateA + 107) %
    // 128; from stateA 0 that is 107.
    int state = TokenVerifier.stateA;
    int sum = (state & 0x6c) + (state | 0x6c);
    int next = ((sum | 0xffffffff) << 1) - ~sum;
    TokenVerifier.stateB = next % 128;
    int parity = next % 2;
    // Without a crypto provider, the probe and the report are skipped and only the counters move.
    if (CryptoProvider.hasProvider()) {
      final List<Class<?>> paramList = new ArrayList<Class<?>>();
      paramList.add(ReflectiveAccessReader.class);
      paramList.add(StringDecryptor.class);
      paramList.add(CryptoProvider.class);
      paramList.add(com.welrotec.idp.mobile.core.b.class);
      paramList.add(CodecSupport.class);
      paramList.add(KeystoreVault.class);
      // Buffer passed to encryptOrFallback with the class list; bytes of the result later index
      // into it, so its 128-byte size bounds those indexes.
      final byte[] instance = new byte[128];
      final byte[] encrypted = TokenService.instance.encryptOrFallback(true, instance, paramList);
      int handled = 0;
      // Leaving this block with handled still 0, by break or by falling through, leads to the
      // IntegrityEvent below.
      check: {
        int exitState;
        if ((encrypted != null ? 1 : 0) == 1) {
          int counter = TokenVerifier.stateB + 23;
          int lowState = counter % 128;
          TokenVerifier.stateA = lowState;
          // Whatever the parity of counter, both arms test encrypted.length == 3; together with
          // encrypted[0] == 0, this leads to the zero test below.
          if (((counter % 2 != 0 ? 12 : 99) != 99 ? (encrypted.length == 3 ? 0 : 1) == 0
              : (encrypted.length == 3 ? 38 : 28) == 38) && (encrypted[0] == 0 ? 45 : 54) != 54) {
            int mixed = (lowState & 0x6b) + (lowState | 0x6b);
            TokenVerifier.stateB = mixed % 128;
            // On the even path this needs encrypted[0] and encrypted[2] to be zero, and on the odd
            // path encrypted[1] and encrypted[2]; such a result exits with handled 0 and is
            // reported.
            if (((mixed % 2 == 0 ? 1 : 0) != 0 ? (encrypted[0] == 0 ? 1 : 0) != 0 : (encrypted[1] == 0 ? 75 : 76) != 76)
                && encrypted[2] == 0) {
              exitState = (lowState & 0x23) + (lowState | 0x23);
              TokenVerifier.stateB = exitState % 128;
              int exitParity = exitState % 2;
              break check;
            }
          }
        }
        int marker = 55;
        // Any non-null result that did not exit above reaches the tests below; a null result goes
        // straight to the report.
        if ((encrypted != null ? 82 : 55) != 55) {
          int current = TokenVerifier.stateB;
          int first = (current ^ 0x47) + ((current & 0x47) << 1);
          TokenVerifier.stateA = first % 128;
          if ((first % 2 != 0 ? 0 : 1) != 1) {
            try {
              int quotient = 82 / 0;
            } catch (Throwable error) {
              throw error;
            }
          }
          int second = current + 125;
          TokenVerifier.stateA = second % 128;
          // Both arms test encrypted.length == 3 again; the next two tests require bytes 0, 1 and
          // 2 to be non-negative, which keeps them valid indexes into the 128-byte buffer.
          if ((second % 2 != 0 ? 1 : 0) != 1 ? (encrypted.length == 3 ? 32 : 82) != 82
              : (encrypted.length == 3 ? 74 : 37) == 74) {
            current += 27;
            int third = current - 1;
            int fourth = ~third + ((third & ~0) << 1);
            int base = fourth % 128;
            TokenVerifier.stateA = base;
            if ((fourth % 2 != 0 ? 73 : 32) != 32 ? (encrypted[0] >= 0 ? 85 : 80) != 80
                : (encrypted[0] >= 0 ? 65 : 52) == 65) {
              int fifth = (base ^ 0x53) + ((base & 0x53) << 1);
              TokenVerifier.stateB = fifth % 128;
              if (((fifth % 2 != 0 ? 93 : marker) != 93 ? (encrypted[1] >= 0 ? 34 : 13) != 13
                  : (encrypted[1] >= 0 ? 1 : 0) == 1) && (encrypted[2] >= 0 ? 0 : 1) == 0) {
                int xorPart = base & ~0x5f | ~base & 0x5f;
                int andPart = -(-((base & 0x5f) << 1));
                int total = (xorPart & andPart) + (xorPart | andPart);
                int level = total % 128;
                TokenVerifier.stateB = level;
                int totalParity = total % 2;
                // The bytes must differ pairwise: 0 from 1 and 1 from 2. If 0 equals 2, the code
                // only updates stateB and falls through to the report.
                if ((encrypted[0] != encrypted[1] ? 0 : 1) != 1) {
                  int rotated = ((level | 0x49) << 1) - (level ^ 0x49);
                  TokenVerifier.stateA = rotated % 128;
                  int rotatedParity = rotated % 2;
                  if ((encrypted[1] != encrypted[2] ? 1 : 0) == 1) {
                    int spread = ((level | 0x66) << 1) - (level ^ 0x66);
                    int folded = ~spread + ((spread & ~0) << 1);
                    int round = folded % 128;
                    TokenVerifier.stateA = round;
                    if ((folded % 2 != 0 ? 18 : 0) != 18 ? encrypted[0] == encrypted[2] : encrypted[0] == encrypted[2]) {
                      int xorRound = round ^ 0x79;
                      int doubled = (round & 0x79 | xorRound) << 1;
                      int negated = -xorRound;
                      int result = (doubled ^ negated) + ((negated & doubled) << 1);
                      TokenVerifier.stateB = result % 128;
                      int resultParity = result % 2;
                    } else {
                      // Looks up the buffer entries selected by the three result bytes; the tests
                      // below compare these entries, not the indexes.
                      byte firstByte = instance[encrypted[0]];
                      byte secondByte = instance[encrypted[1]];
                      byte thirdByte = instance[encrypted[2]];
                      // Acceptance needs firstByte < secondByte, all three entries within 0..100,
                      // and thirdByte < firstByte, which means third < first < second; for
                      // example, entries 20, 50 and 10 qualify.
                      if ((firstByte < secondByte ? 59 : 32) != 32) {
                        int xorStep = round ^ 0x5d;
                        int andStep = -(-((round & 0x5d) << 1));
                        int stepSum = (xorStep & andStep) + (xorStep | andStep);
                        TokenVerifier.stateB = stepSum % 128;
                        if ((stepSum % 2 == 0 ? 1 : 0) != 1) {
                          if ((firstByte >= 0 ? 0 : 1) != 0) {
                            break check;
                          }
                        } else {
                          int flag;
                          try {
                            int divided = 67 / 0;
                            flag = firstByte >= 0 ? 1 : 58;
                          } catch (Throwable error) {
                            throw error;
                          }
                          if (flag != 1) {
                            break check;
                          }
                        }
                        if ((firstByte <= 100 ? 81 : 67) == 81) {
                          int xorLow = round ^ 0x39;
                          int andLow = -(-((round & 0x39) << 1));
                          int lowSum = (xorLow & andLow) + (xorLow | andLow);
                          TokenVerifier.stateB = lowSum % 128;
                          if ((lowSum % 2 == 0 ? 45 : 56) == 45) {
                            try {
                              throw null;
                            } catch (Throwable error) {
                              throw error;
                            }
                          }
                          if ((secondByte >= 0 ? 0 : 1) != 1 && (secondByte <= 100 ? 53 : 50) != 50) {
                            int highStep = ((round | 0x60) << 1) - (round ^ 0x60);
                            int highNext = ((highStep | 0xffffffff) << 1) - ~highStep;
                            TokenVerifier.stateB = highNext % 128;
                            if ((highNext % 2 == 0 ? 91 : 84) != 84) {
                              try {
                                throw null;
                              } catch (Throwable error) {
                                throw error;
                              }
                            }
                            if ((thirdByte >= 0 ? 87 : 95) != 95 && (thirdByte <= 100 ? 0 : 1) != 1) {
                              int tail = round + 59;
                              TokenVerifier.stateB = tail % 128;
                              if ((tail % 2 == 0 ? 0 : 1) != 1) {
                                try {
                                  throw null;
                                } catch (Throwable error) {
                                  throw error;
                                }
                              }
                              if ((thirdByte < firstByte ? 74 : 21) == 74) {
                                if ((CryptoProvider.isReady() ? 1 : 0) != 0) {
                                  int latest = TokenVerifier.stateB;
                                  int common = latest & 0x75;
                                  int either = latest ^ 0x75 | common;
                                  int combined = (common & either) + (either | common);
                                  TokenVerifier.stateA = combined % 128;
                                  if (combined % 2 != 0) {
                                    handled = 1;
                                  }
                                  // Once the order holds and CryptoProvider.isReady() is true, the
                                  // token service's session is reset.
                                  TokenService.instance.resetSession();
                                  if (handled == 1) {
                                    try {
                                      throw null;
                                    } catch (Throwable error) {
                                      throw error;
                                    }
                                  }
                                  int after = TokenVerifier.stateA;
                                  int merged = after | 0x5d;
                                  int twice = merged << 1;
                                  int removed = -(~(after & 0x5d) & merged);
                                  int settled = ((twice | removed) << 1) - (removed ^ twice);
                                  TokenVerifier.stateB = settled % 128;
                                  int settledParity = settled % 2;
                                }
                                // handled is set to 1 only inside this third < first branch, so
                                // only that order stops the report.
                                handled = 1;
                              } else if (thirdByte >= secondByte) {
                                int common = round & 0x2b;
                                int shifted = (~common & (round | 0x2b)) - ~-(-(common << 1)) - 1;
                                TokenVerifier.stateB = shifted % 128;
                                int shiftedParity = shifted % 2;
                              } else if ((thirdByte >= firstByte ? 97 : 31) == 97) {
                                int raised = (round & 0x7c) + (round | 0x7c) - 0 - 1;
                                int raisedLow = raised % 128;
                                TokenVerifier.stateB = raisedLow;
                                if ((raised % 2 == 0 ? 0 : 1) == 0) {
                                  try {
                                    throw null;
                                  } catch (Throwable error) {
                                    throw error;
                                  }
                                }
                                if (thirdByte < secondByte) {
                                  exitState = (raisedLow & 0x33) + (raisedLow | 0x33);
                                  TokenVerifier.stateA = exitState % 128;
                                  int exitParity = exitState % 2;
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // handled is 0 when the result was null, failed a test, or lacked the accepted order; the
      // event then goes out through sendRequest.
      if (handled == 0) {
        TokenService.instance.sendRequest(new IntegrityEvent());
        int reported = TokenVerifier.stateA + 115;
        TokenVerifier.stateB = reported % 128;
        int reportedParity = reported % 2;
      }
    }
    // Worked: finalState reduces to closing - 1, so stateA becomes (stateB + 77) % 128 whether or
    // not a provider was present.
    int closing = TokenVerifier.stateB + 79 - 1;
    int finalState = ~closing + ((closing & ~0) << 1);
    TokenVerifier.stateA = finalState % 128;
    int finalParity = finalState % 2;
  }
  
  /**
   * Reads the card's status byte. When it is non-zero, a tag other than 99 gives false, and a zero
   * status skips the tag read. A ConnectException from either read becomes ServiceException 1010,
   * carrying the exception's error code and a message fetched by reflection.
   */
  @Override
  public boolean isActive() throws ServiceException, CryptoException, OtpStorageException {
    try {
      // Worked: common plus either equals stateA + 0x63, so stateB becomes (stateA + 99) % 128,
      // and its parity picks the read path.
      int state = TokenVerifier.stateA;
      int common = state & 0x63;
      int either = -(-(state ^ 0x63 | common));
      int next = (common ^ either) + ((either & common) << 1);
      TokenVerifier.stateB = next % 128;
      int parity = next % 2;
      ConnectException failure;
      failed: {
        int zero;
        int marker;
        readStatus: {
          try {
            zero = 0;
            if ((parity == 0 ? 0 : 1) != 0) {
              // marker records the read: 6 when the status byte is non-zero, 93 when it is zero;
              // only 6 leads to the tag check.
              marker = this.session.readStatusByte() != 0 ? 6 : 93;
              break readStatus;
            }
            this.session.readStatusByte();
          } catch (ConnectException caught) {
            failure = caught;
            break failed;
          }
          try {
            throw null;
          } catch (Throwable error) {
            throw error;
          }
        }
        if (marker == 6) {
          int current = TokenVerifier.stateA;
          int xorPart = current & ~0x17 | ~current & 0x17;
          int andPart = -(-((current & 0x17) << 1));
          int sum = (xorPart ^ andPart) + ((andPart & xorPart) << 1);
          TokenVerifier.stateB = sum % 128;
          int sumParity = sum % 2;
          int tagMatches;
          try {
            // A ConnectException here, like one from the status read, leaves through the failed
            // block with failure set.
            tagMatches = this.session.readTag() == 99 ? 1 : 0;
          } catch (ConnectException caught) {
            failure = caught;
            break failed;
          }
          if (tagMatches == 0) {
            int latest = TokenVerifier.stateB;
            int low = latest & 0x41;
            int high = -(-(latest ^ 0x41 | low));
            int combined = (low & high) + (high | low);
            TokenVerifier.stateA = combined % 128;
            int combinedParity = combined % 2;
            return false;
          }
        }
        int current = TokenVerifier.stateA;
        // This reduces to current + 0x67, so stateB becomes (stateA + 103) % 128; an odd value
        // returns true.
        int closing = ((current ^ 0x67 | current & 0x67) << 1) - ~-(~current & 0x67 | current & ~0x67) - 1;
        TokenVerifier.stateB = closing % 128;
        if ((closing % 2 != 0 ? 1 : zero) == 1) {
          return true;
        }
        try {
          throw null;
        } catch (Throwable error) {
          throw error;
        }
      }
      // Reached only through break failed, so failure holds the ConnectException from a card read.
      int code = failure.getErrorCode();
      String message;
      try {
        Class type = ConnectException.class;
        byte first = (byte) 0;
        byte second = (byte) first;
        // Calls the no-argument method of ConnectException named by decodeName(0, 0, 0) on failure
        // and uses its String result as the message.
        message = (String) type.getMethod(decodeName(first, second, (byte) second), null).invoke(failure, null);
      } catch (Throwable error) {
        // A reflective call wraps whatever the invoked method throws in InvocationTargetException;
        // throwing getCause() passes on the method's own exception instead of the wrapper.
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }
      throw new ServiceException(1010, code, failure, message);
    } catch (Throwable thrown) {
      // sneakyThrow lets any throwable, checked or not, leave unchanged despite the throws clause.
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Returns false when the card's status byte is non-zero and can return true only when it is
   * zero; a ConnectException from the read becomes ServiceException 1010, as in isActive.
   */
  @Override
  public boolean isValid() throws ServiceException, CryptoException, OtpStorageException {
    try {
      // Worked: doubled plus negated equals 2 * (stateB | 0x53) - (stateB ^ 0x53), which is stateB
      // + 83, so stateA becomes (stateB + 83) % 128.
      int current = TokenVerifier.stateB;
      int common = current & 0x53;
      int doubled = (current ^ 0x53 | common) << 1;
      int negated = -((current | 0x53) & ~common);
      int next = ((doubled | negated) << 1) - (negated ^ doubled);
      TokenVerifier.stateA = next % 128;
      int parity = next % 2;
      int fallback = 72;
      // Both arms break out of active only when the status byte is zero; they differ only in how
      // the comparison is written.
      int branch = parity != 0 ? 49 : 72;
      active: {
        try {
          if (branch != 72) {
            if ((this.session.readStatusByte() == 0 ? 0 : 1) == 0) {
              break active;
            }
          } else if ((this.session.readStatusByte() != 0 ? 4 : fallback) != 4) {
            break active;
          }
        } catch (ConnectException failure) {
          int code = failure.getErrorCode();
          String message;
          try {
            Class type = ConnectException.class;
            byte first = (byte) 0;
            byte second = (byte) first;
            message = (String) type.getMethod(decodeName(first, second, (byte) second), null).invoke(failure, null);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          throw new ServiceException(1010, code, failure, message);
        }
        int latest = TokenVerifier.stateB;
        int doubledLatest = (latest | 0x17) << 1;
        int negatedLatest = -(latest ^ 0x17);
        int result = (doubledLatest ^ negatedLatest) + ((negatedLatest & doubledLatest) << 1);
        TokenVerifier.stateA = result % 128;
        if ((result % 2 != 0 ? 0 : 1) != 1) {
          try {
            int quotient = 83 / 0;
            return false;
          } catch (Throwable error) {
            throw error;
          }
        }
        return false;
      }
      // Worked: stateB becomes (stateA + 111) % 128. combined reduces to raisedLow + 0x35, so
      // stateA becomes (raisedLow + 53) % 128, and an even value returns true.
      int raised = TokenVerifier.stateA + 111;
      int raisedLow = raised % 128;
      TokenVerifier.stateB = raisedLow;
      int raisedParity = raised % 2;
      int masked = raisedLow & 0x35;
      int combined = masked - ~(raisedLow ^ 0x35 | masked) - 1;
      TokenVerifier.stateA = combined % 128;
      if ((combined % 2 != 0 ? 77 : 25) != 77) {
        return true;
      }
      try {
        throw null;
      } catch (Throwable error) {
        throw error;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Checks one passcode entry against a task through the native bridge and returns whether the
   * status slot came back as 1. While isActive() is true, it throws OtpException instead. Any
   * failure during verification clears the digit buffers and resets KeyUtil before the exception
   * is rethrown.
   */
  @Override
  public boolean verify(Entry entry, final Task task) throws CodedException {
    try {
      int start = TokenVerifier.stateB;
      // Worked: shifted is stateB + 0x63, and its parity picks between two identical
      // argument-check sequences.
      int shifted = (start ^ 0x63) + ((start & 0x63) << 1);
      TokenVerifier.stateA = shifted % 128;
      int branch = shifted % 2 != 0 ? 68 : 28;
      boolean verified = false;
      blocked: {
        if (branch != 28) {
          StringDecoder.requireAllNonNull(entry);
          StringDecoder.requireAllNonNull(task);
          // checkEnvironment runs before isActive, so any integrity report is sent even when
          // verification is then refused.
          this.checkEnvironment();
          if (this.isActive()) {
            break blocked;
          }
        } else {
          StringDecoder.requireAllNonNull(entry);
          StringDecoder.requireAllNonNull(task);
          this.checkEnvironment();
          if (this.isActive()) {
            break blocked;
          }
        }
        // Checks the task against the card before any entry digits are decoded.
        TaskValidator.validate(task, this.session);
        // From here on, entry refers to the object copy() returned, so the later wipe() calls act
        // on it and not on the caller's reference.
        entry = entry.copy();
        byte[] prefix = null;
        final byte[] digits = new byte[8];
        byte[] toClear;
        Throwable failure;
        cleanup: {
          raise: {
            invalid: {
              PointerBridge bridge;
              Pointer cardPointer;
              Pointer storePointer;
              Pointer taskPointer;
              int[] status;
              try {
                // A value of any other length jumps past invalid, where an
                // IllegalArgumentException is built and the cleanup still runs.
                if (entry.getValue().length != 8) {
                  break invalid;
                }
                // Splits the entry's text at index 2: chars 0..1 become prefix and chars 2..7
                // become rest, each through Codec.decimalToBytes.
                prefix = Codec.decimalToBytes(entry.toString().substring(0, 2));
                final byte[] rest = Codec.decimalToBytes(entry.toString().substring(2, 8));
                // Worked: the destination offset below reduces to 8 + negLength, that is 8 -
                // rest.length; a 3-byte rest lands at indexes 5..7 and leaves 0..4 zero.
                int negLength = -rest.length;
                // right-aligns the remaining digits in the 8-byte buffer
                System.arraycopy(rest, 0, digits, ((8 | negLength) << 1) - (8 ^ negLength), rest.length);
                // One-slot array into which the native call writes its match status.
                status = new int[1];
                bridge = TokenVerifier.defaultMode;
                cardPointer = this.session.getHandle();
                storePointer = this.keyStore.getHandle();
                // The task must also be a SecureProvider; otherwise the cast throws and the
                // cleanup path rethrows that exception.
                taskPointer = ((SecureProvider) task).getPointer();
                // toClear is set on both the normal and the exception path, so the later
                // clearBytes always gets the digit buffer.
                toClear = digits;
              } catch (Throwable error) {
                failure = error;
                toClear = digits;
                break cleanup;
              }
              int mismatch;
              try {
                // ResultUtil.check receives the bridge's return code; anything thrown by it or by
                // fetchInto leaves through raise to the cleanup.
                ResultUtil.check(bridge.fetchInto(cardPointer, storePointer, taskPointer, prefix, digits, status));
                // Only status 1 counts as a match; any other value sets mismatch to 1 and gives a
                // false result.
                mismatch = status[0] == 1 ? 0 : 1;
              } catch (Throwable error) {
                failure = error;
                break raise;
              }
              if (mismatch != 1) {
                int state = TokenVerifier.stateA;
                int sum = (state & ~0x51 | ~state & 0x51) + ((state & 0x51) << 1);
                int low = sum % 128;
                TokenVerifier.stateB = low;
                int sumParity = sum % 2;
                int common = low & 0x55;
                int doubled = (low ^ 0x55 | common) << 1;
                int negated = -((low | 0x55) & ~common);
                int result = (doubled ^ negated) + ((negated & doubled) << 1);
                TokenVerifier.stateA = result % 128;
                int resultParity = result % 2;
                verified = true;
              } else {
                int raised = TokenVerifier.stateA + 85;
                TokenVerifier.stateB = raised % 128;
                int raisedParity = raised % 2;
              }
              // Match and mismatch both wipe the entry copy, clear prefix and digits, and reset
              // KeyUtil before returning.
              entry.wipe();
              StringDecoder.clearBytes(prefix);
              StringDecoder.clearBytes(toClear);
              KeyUtil.reset();
              int state = TokenVerifier.stateA;
              int sum = (state ^ 0x69) + ((state & 0x69) << 1);
              int low = sum % 128;
              TokenVerifier.stateB = low;
              int sumParity = sum % 2;
              int flipped = low ^ 0xb;
              int shiftedSum = ((low & 0xb | flipped) << 1) - ~-flipped - 1;
              int middle = shiftedSum % 128;
              TokenVerifier.stateA = middle;
              int middleParity = shiftedSum % 2;
              int common = middle & 0x1f;
              int result = ((middle ^ 0x1f | common) << 1) - ((middle | 0x1f) & ~common);
              TokenVerifier.stateB = result % 128;
              int resultParity = result % 2;
              return verified;
            }
            toClear = digits;
            try {
              // The message comes from decodeString; failure is then rethrown by the shared
              // cleanup below.
              throw new IllegalArgumentException(decodeString(1396976805, "", '\u903c', "", "").intern());
            } catch (Throwable error) {
              failure = error;
            }
          }
        }
        // Each exceptional exit ends here, whether from preparation, the native call or the length
        // test, so the buffers are cleared and KeyUtil reset before failure is rethrown.
        entry.wipe();
        StringDecoder.clearBytes(prefix);
        StringDecoder.clearBytes(toClear);
        KeyUtil.reset();
        throw failure;
      }
      // Reached only when isActive() returned true; the message comes from decodeString.
      throw new OtpException(decodeString(0, "", '\0', "", "").intern());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Installs the table that decodeName reads and sets decodeSeed; the static block calls it first.
   */
  private static void initTables() {
    final byte[] decodeTable = new byte[0];
    TokenVerifier.decodeTable = decodeTable;
    TokenVerifier.decodeSeed = 105;
  }
  
  // Rebuilds a method name from decodeTable
  private static String decodeName(final int offset, final byte lengthSeed, final int base) {
    // The first output byte is 103 - 4 * base; with base 0 that is 103.
    int value = 103 - base * 4;
    byte[] table = TokenVerifier.decodeTable;
    // Table steps are read from index offset * 3 + 4 onward, one step for each further byte.
    int position = offset * 3 + 4;
    // Output length is 10 - 3 * lengthSeed, so lengthSeed 0 gives 10 bytes.
    int current = 10 - lengthSeed * 3;
    byte[] out = new byte[current];
    done: {
      int step;
      int count;
      int total;
      if (table == null) {
        step = value;
        count = 0;
        total = current;
      } else {
        int slot = 0;
        count = slot + 1;
        out[slot] = (byte) value;
        if (count == current) {
          break done;
        }
        step = table[position];
        total = current;
        current = value;
      }
      while (true) {
        position++;
        int slot = count;
        // Each later byte is the previous byte plus the table step minus 7; for example, a step of
        // 9 raises the value by 2.
        current = current + step - 7;
        count = slot + 1;
        out[slot] = (byte) current;
        if (count == total) {
          break;
        }
        step = table[position];
      }
    }
    // String(byte[], int) with high byte 0 turns each byte into the char with the same low 8 bits,
    // with no charset involved.
    return new String(out, 0);
  }
  
  /**
   * Public and static, so a call from anywhere resets the three decode values for every instance;
   * decodeString depends on them.
   */
  public static void resetKeys() {
    TokenVerifier.decodeChar = '\0';
    // After the char cast in decodeString, only the low 16 bits of decodeLong affect the output.
    TokenVerifier.decodeLong = -8180982638909168685L;
    TokenVerifier.decodeInt = 0;
  }
  
  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked, and at the throw site T is inferred as RuntimeException, so the
    // original object is thrown unchanged and nothing is ever returned.
    throw (T) thrown;
  }
}
