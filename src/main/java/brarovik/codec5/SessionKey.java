/*
 * Keeps a byte secret in ciphered form between uses. The constructor pads the secret and runs it
 * through a cipher under key material built from a fresh 16-byte random salt and a block-sized
 * random pass, and saves both in a session store under an id drawn from a static counter. getKey
 * loads the salt and pass back, runs the cipher's encrypt over the held bytes and unpads to the
 * original length; equals and hashCode compare or hash that plaintext and then wipe it. destroy
 * clears the held bytes and deletes the store entry. Two shared static ints, routeState and
 * routeToken, are rewritten by many methods and steer branches in several of them.
 */
package brarovik.codec5;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import brarovik.crypto3.ConnectException;
import brarovik.keystore.KeyMaterial;
import brarovik.provider2.ProviderHolder;
import brarovik.provider2.SessionStore;
import brarovik.runtime.BaseException;
import brarovik.runtime.ServiceException;
import util.core.security.cipher.CipherAlgorithm;
import util.core.security.cipher.CipherUtil;
import util.core.security.cipher.RandomGenerator;

public class SessionKey {
  /**
   * Added to or subtracted from each decoded character, depending on decode's branch;
   * initCharShift sets it to 187 during static initialisation.
   */
  private static int charShift;
  /**
   * Byte table that decodeName walks from index 4 - shift*4; initCodeTable assigns it during
   * static initialisation, before any use.
   */
  private static byte[] codeTable = null;
  private static int codeBase;
  // Control-flow state mixed on most calls; decode() also branches on it.
  private static int routeState;
  /**
   * Companion of routeState. The two are updated in turn, each from the other plus a constant and
   * then reduced mod 128, so a non-negative sum stays in 0..127.
   */
  private static int routeToken;
  /**
   * Shared by all instances; nextSequence takes getAndIncrement, so ids start at 0 and no two
   * instances get the same id, which keeps their session-store entries apart.
   */
  public static final AtomicLong sequence;

  /**
   * Cipher output from wrapKey and the only form of the secret the object holds; unwrapKey turns
   * it back into plaintext using the salt and pass from the session store.
   */
  private byte[] wrappedKey = null;
  /**
   * decode runs for every construction before the constructor body, so its updates to routeState
   * and routeToken happen before nextSequence reads them.
   */
  private String marker = decode(2, 255, 5, "", false).intern();
  private int keyLength = -1;
  /**
   * Random source for the 16-byte salt and the block-sized pass; defaults to a new
   * RandomGenerator.
   */
  private RandomGenerator secretStore;
  /**
   * Holds the salt and pass for each sessionId: wrapKey writes them, unwrapKey reads them and
   * destroy deletes them.
   */
  private SessionStore sessionStore;
  private CipherAlgorithm cipher;
  private long sessionId;
  /**
   * Length of the unpadded secret; unwrapKey passes it to unpad to strip what wrapKey's pad call
   * added.
   */
  private int dataLength;

  static {
    // The table and the shift are set here, before any instance exists, because field initialisers
    // and constructors reach decode and decodeName, which read them.
    initCodeTable();
    routeState = 0;
    routeToken = 1;
    initCharShift();
    sequence = new AtomicLong(0L);
    int token = routeToken;
    int common = token & 0x77;
    // (a | b) & ~(a & b) is a ^ b, and -~x - 1 is x, so mixed is (token ^ 0x77) + 2*(token &
    // 0x77), which is token + 0x77; with token 1 this gives 120, so routeState starts at 120.
    int mixed = ((token | 0x77) & ~common) - ~(common << 1) - 1;
    routeState = mixed % 128;
    int parity = mixed % 2;
  }

  public SessionKey(byte[] secret, boolean autoclear) throws ConnectException {
    this(secret, autoclear, null, null, null);
  }

  /**
   * Draws this instance's session id from the shared counter and advances the route pair around
   * the draw.
   */
  private long nextSequence() {
    int token = routeToken;
    // (a & b) + (a | b) equals a + b, so mixed is routeToken + 11; with routeToken 5 it is 16, and
    // routeState becomes 16.
    int mixed = (token & 0xb) + (token | 0xb);
    routeState = mixed % 128;
    int parity = mixed % 2;
    // getAndIncrement is atomic, so concurrent constructors each get a distinct id even though the
    // route updates around it are plain static writes.
    long current = sequence.getAndIncrement();
    int state = routeState;
    int common = state & 0x2f;
    // The same sum identity makes next equal to routeState + 47; an odd value returns the id
    // directly.
    int next = ((state | 0x2f) & ~common) + (common << 1);
    routeToken = next % 128;
    if ((next % 2 == 0 ? 91 : 34) != 91) {
      return current;
    }
    try {
      int trap = 65 / 0;
      return current;
    } catch (Throwable t) {
      throw t;
    }
  }

  // Decodes an embedded string by shifting, rotating and optionally reversing its characters.
  private static String decode(int rotation, int offset, int length, String source, boolean reverse) {
    // Output position i is filled from input[i], so the input must hold at least length
    // characters.
    char[] input = (char[]) ((source != null ? 65 : 5) == 65 ? source.toCharArray() : source);
    char[] output = new char[length];
    int reverseIndex = 0;
    int index = 0;
    while (index < length) {
      // Each character step sets routeToken to routeState + 15 and then routeState to that value +
      // 17, both mod 128, so every decode call shifts the pair. The parity of the first sum picks
      // the branch.
      int step = routeState + 15;
      int nextToken = step % 128;
      routeToken = nextToken;
      if (step % 2 == 0) {
        output[index] = (char) (offset << input[index]);
        output[index] += charShift;
        index += 114;
      } else {
        // On this branch a character gains offset and loses charShift (187), a net shift of offset
        // - 187, and the loop moves to the next position.
        output[index] = (char) (input[index] + offset);
        output[index] -= charShift;
        index++;
      }
      nextToken += 17;
      routeState = nextToken % 128;
      int parity = nextToken % 2;
    }
    // Rotates left by rotation places, moving the first rotation characters to the end: with
    // length 5 and rotation 2, a b c d e becomes c d e a b. rotation must not exceed length, or
    // tail goes negative and arraycopy throws IndexOutOfBoundsException.
    if (rotation > 0) {
      char[] copy = new char[length];
      System.arraycopy(output, 0, copy, 0, length);
      int tail = length - rotation;
      System.arraycopy(copy, 0, output, tail, rotation);
      System.arraycopy(copy, rotation, output, 0, tail);
    }
    // On the even-step branch, reversed[i] takes output[length - i - 1], so a b c becomes c b a.
    // The step parity comes from routeToken + 27, which is written to routeState on each pass.
    if (reverse) {
      char[] reversed = new char[length];
      while (reverseIndex < length) {
        int step = routeToken + 27;
        routeState = step % 128;
        if (step % 2 != 0) {
          reversed[reverseIndex] = output[length / reverseIndex - 1];
          reverseIndex += 73;
          continue;
        }
        reversed[reverseIndex] = output[length - reverseIndex - 1];
        reverseIndex++;
      }
      output = reversed;
    }
    return new String(output);
  }

  // Pads the secret and seals it with a key derived from a random salt; salt and pass are saved in the session store.
  private byte[] wrapKey(byte[] key) throws ConnectException {
    try {
      // These are declared before the labelled blocks so the shared cleanup after them can destroy
      // and wipe whatever was created before a failure.
      Map values = new HashMap();
      KeyMaterial keys = null;
      byte[] sequence = null;
      byte[] pass = null;
      byte[] wrapped;
      Throwable failure;
      // The labels route failures. A break to saltOnly, passMissing or serviceFailed turns a
      // ServiceException into a BaseException, while a break to failed, aborted or cleanup keeps
      // the original throwable. Every failure route ends at the shared cleanup and rethrow.
      cleanup: {
        failed: {
          aborted: {
            ServiceException serviceError;
            serviceFailed: {
              passMissing: {
                saltOnly: {
                  try {
                    try {
                      if (false) {
                        throw (ServiceException) null;
                      }
                      // A fresh 16-byte random salt for each wrap; unwrapKey must get the same
                      // bytes back from the store to rebuild the key material.
                      sequence = secretStore.nextBytes(16);
                    } catch (ServiceException caught) {
                      serviceError = caught;
                      break saltOnly;
                    }
                  } catch (Throwable caught) {
                    failure = caught;
                    wrapped = null;
                    break cleanup;
                  }
                  try {
                    try {
                      if (false) {
                        throw (ServiceException) null;
                      }
                      // unwrapKey builds its KeyMaterial with the same decode arguments for the
                      // algorithm name.
                      String algorithm = decode(1, 259, 3, "", true).intern();
                      keys = new KeyMaterial(sequence, algorithm);
                      pass = null;
                      wrapped = null;
                    } catch (ServiceException caught) {
                      serviceError = caught;
                      break saltOnly;
                    }
                  } catch (Throwable caught) {
                    failure = caught;
                    pass = null;
                    wrapped = null;
                    break cleanup;
                  }
                  try {
                    if (false) {
                      throw (ServiceException) null;
                    }
                    // The pass is one cipher block long and comes from the same random source as
                    // the salt.
                    pass = secretStore.nextBytes(cipher.getBlockSize());
                  } catch (ServiceException caught) {
                    serviceError = caught;
                    break passMissing;
                  } catch (Throwable caught) {
                    failure = caught;
                    break failed;
                  }
                  stored: {
                    existing: {
                      try {
                        try {
                          // Salt and pass are stored under the sequence and lastSequence
                          // sub-codes, which unwrapKey reads back by the same codes.
                          values.put(SessionStore.codes.sequence.getSubCode(), sequence);
                          values.put(SessionStore.codes.lastSequence.getSubCode(), pass);
                          // If an entry already exists for this session id it is updated,
                          // otherwise a new one is inserted.
                          if ((sessionStore.exists(sessionId) ? 76 : 87) == 76) {
                            break existing;
                          }
                          sessionStore.insert(sessionId, values);
                        } catch (ServiceException caught) {
                          serviceError = caught;
                          wrapped = null;
                          break serviceFailed;
                        }
                      } catch (Throwable caught) {
                        failure = caught;
                        wrapped = null;
                        break failed;
                      }
                      int token = routeToken;
                      // (a ^ b) + 2*(a & b) is a + b, so routeState becomes (routeToken + 45) mod
                      // 128.
                      int mixed = (token ^ 0x2d) + ((token & 0x2d) << 1);
                      routeState = mixed % 128;
                      int parity = mixed % 2;
                      break stored;
                    }
                    int step = routeState + 107 - 1;
                    // (x | -1) is -1, so the expression is -2 + x + 1, that is x - 1; with step =
                    // routeState + 106 the result is routeState + 105 before the mod.
                    int mixed = ((step | 0xffffffff) << 1) - ~step;
                    routeToken = mixed % 128;
                    int parity = mixed % 2;
                    try {
                      try {
                        if ((parity == 0 ? 1 : 0) != 1) {
                          sessionStore.update(sessionId, values);
                          break stored;
                        }
                        sessionStore.update(sessionId, values);
                      } catch (ServiceException caught) {
                        serviceError = caught;
                        wrapped = null;
                        break serviceFailed;
                      }
                      throw null;
                    } catch (Throwable caught) {
                      failure = caught;
                      wrapped = null;
                      break failed;
                    }
                  }
                  try {
                    try {
                      if (false) {
                        throw (ServiceException) null;
                      }
                      // The secret is padded to the cipher's block size before the cipher step;
                      // unwrapKey undoes this with unpad and dataLength.
                      wrapped = CipherUtil.pad(CipherUtil.PaddingScheme.DEFAULT, key, cipher.getBlockSize());
                    } catch (ServiceException caught) {
                      serviceError = caught;
                      wrapped = null;
                      break serviceFailed;
                    }
                  } catch (Throwable caught) {
                    failure = caught;
                    wrapped = null;
                    break failed;
                  }
                  byte[] encrypted;
                  try {
                    try {
                      if (false) {
                        throw (ServiceException) null;
                      }
                      // The padded secret goes through the cipher's decrypt operation under the
                      // salt-based material and the pass; unwrapKey runs encrypt on the result
                      // with the same material and pass.
                      encrypted = cipher.decrypt(keys, wrapped, pass);
                    } catch (ServiceException caught) {
                      serviceError = caught;
                      break serviceFailed;
                    }
                  } catch (Throwable caught) {
                    failure = caught;
                    break aborted;
                  }
                  int token = routeToken;
                  int common = token & 0x67;
                  int combined = token ^ 0x67 | common;
                  // common ^ combined is token ^ 0x67 and combined & common is token & 0x67, so
                  // mixed is token + 0x67; an even sum returns the result below.
                  int mixed = (common ^ combined) + ((combined & common) << 1);
                  routeState = mixed % 128;
                  int valid = mixed % 2 != 0 ? 0 : 1;
                  // The key material is destroyed as soon as the cipher step is done, before the
                  // parity check.
                  keys.destroy();
                  if (valid != 0) {
                    int state = routeState;
                    int shared = state & 0x5d;
                    int next = shared - ~(state ^ 0x5d | shared) - 1;
                    routeToken = next % 128;
                    int nextParity = next % 2;
                    // Pass, padded plaintext and salt are wiped, along with the map's values,
                    // leaving only the cipher output, which the constructor stores in wrappedKey.
                    StringDecoder.wipeAll(pass, wrapped, sequence);
                    StringDecoder.wipeValues(values);
                    int current = routeToken;
                    int overlap = current & 0x4d;
                    int last = ((current ^ 0x4d | overlap) << 1) - ~-((current | 0x4d) & ~overlap) - 1;
                    routeState = last % 128;
                    int lastParity = last % 2;
                    return encrypted;
                  }
                  try {
                    throw null;
                  } catch (Throwable caught) {
                    throw caught;
                  }
                }
                pass = null;
              }
              wrapped = null;
            }
            // Turns the captured ServiceException into a BaseException. A no-argument method,
            // whose name decodeName builds, is called on it by reflection to get the message. If
            // that call fails with a wrapped cause, getCause unwraps it, and the cause becomes the
            // failure instead.
            try {
              String message;
              try {
                Class type = ServiceException.class;
                byte first = (byte) 0;
                byte second = (byte) first;
                message = (String) type.getMethod(decodeName(first, second, (byte) second), null).invoke(serviceError, null);
              } catch (Throwable caught) {
                Throwable cause = caught.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw caught;
              }
              Object[] arguments = new Object[0];
              // The BaseException keeps serviceError as its cause and is caught just below, where
              // it becomes the failure that the shared cleanup rethrows.
              throw new BaseException(serviceError, message, arguments);
            } catch (Throwable caught) {
              failure = caught;
            }
          }
        }
      }
      // Shared exit for failures: key material is destroyed only if it was built, buffers and map
      // values are wiped, and the recorded throwable is rethrown.
      if (keys != null) {
        keys.destroy();
        int step = routeToken + 22 - 1;
        routeState = step % 128;
        int parity = step % 2;
      }
      StringDecoder.wipeAll(pass, wrapped, sequence);
      StringDecoder.wipeValues(values);
      throw failure;
    } catch (Throwable undeclared) {
      // rethrow lets checked throwables leave a method whose only declared exception is
      // ConnectException.
      throw rethrow(undeclared);
    }
  }

  /**
   * Rebuilds the plaintext from wrappedKey using the salt and pass saved for sessionId, then
   * unpads it to dataLength. Intermediates are wiped here, but the returned array is not, so
   * callers such as equals and hashCode wipe it themselves.
   */
  private byte[] unwrapKey() {
    try {
      KeyMaterial keystore = null;
      byte[] wrapped = null;
      Map values;
      byte[] pass;
      Throwable failure;
      cleanup: {
        failed: {
          ServiceException serviceError;
          serviceFailed: {
            passMissing: {
              keysMissing: {
                try {
                  // The whole entry is loaded once. A ServiceException from load goes through
                  // keysMissing to a BaseException; any other throwable goes straight to cleanup.
                  values = sessionStore.load(sessionId);
                  pass = null;
                  wrapped = null;
                } catch (ServiceException caught) {
                  serviceError = caught;
                  values = null;
                  break keysMissing;
                } catch (Throwable caught) {
                  pass = null;
                  failure = caught;
                  values = null;
                  break cleanup;
                }
                try {
                  if (false) {
                    throw (ServiceException) null;
                  }
                  // The salt that wrapKey saved, read under the same sub-code; it must be the same
                  // 16 bytes or the key material differs.
                  byte[] sequence = (byte[]) values.get(SessionStore.codes.sequence.getSubCode());
                  String algorithm = decode(1, 259, 3, "", true).intern();
                  keystore = new KeyMaterial(sequence, algorithm);
                  wrapped = null;
                } catch (ServiceException caught) {
                  serviceError = caught;
                  keystore = null;
                  break keysMissing;
                } catch (Throwable caught) {
                  failure = caught;
                  keystore = null;
                  break cleanup;
                }
                try {
                  if (false) {
                    throw (ServiceException) null;
                  }
                  pass = (byte[]) values.get(SessionStore.codes.lastSequence.getSubCode());
                  wrapped = null;
                } catch (ServiceException caught) {
                  serviceError = caught;
                  pass = null;
                  break passMissing;
                } catch (Throwable caught) {
                  failure = caught;
                  pass = null;
                  break cleanup;
                }
                byte[] unwrapped;
                try {
                  try {
                    if (false) {
                      throw (ServiceException) null;
                    }
                    // Runs the cipher over the held wrappedKey with the stored pass to undo
                    // wrapKey's cipher step; the result still carries its padding.
                    wrapped = cipher.encrypt(keystore, wrappedKey, pass);
                  } catch (ServiceException caught) {
                    serviceError = caught;
                    break serviceFailed;
                  }
                  try {
                    if (false) {
                      throw (ServiceException) null;
                    }
                    // Unpadding with dataLength strips the block padding, so the result has the
                    // original secret's length.
                    unwrapped = CipherUtil.unpad(CipherUtil.PaddingScheme.DEFAULT, wrapped, dataLength);
                  } catch (ServiceException caught) {
                    serviceError = caught;
                    break serviceFailed;
                  }
                } catch (Throwable caught) {
                  failure = caught;
                  break failed;
                }
                int token = routeToken;
                int common = token & 0x11;
                int doubled = (token ^ 0x11 | common) << 1;
                int negated = -((token | 0x11) & ~common);
                // These steps reduce to routeToken + 0x11, because 2(a | b) - (a ^ b) equals a +
                // b. With routeToken 3, mixed is 20, which is even, so the key is returned.
                int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
                routeState = mixed % 128;
                int valid = mixed % 2 != 0 ? 0 : 1;
                // The key material is destroyed before the parity check, so it does not outlive
                // this path.
                keystore.destroy();
                if (valid == 0) {
                  try {
                    int trap = 0 / 0;
                  } catch (Throwable t) {
                    throw t;
                  }
                }
                int step = routeToken + 75;
                routeState = step % 128;
                int parity = step % 2;
                // wrapped holds the padded plaintext; it and the pass are wiped along with the
                // loaded map's values, leaving only the unpadded copy.
                StringDecoder.wipeAll(pass, wrapped);
                StringDecoder.wipeValues(values);
                int current = routeToken;
                int next = ((current | 0x4f) << 1) - (~current & 0x4f | current & ~0x4f);
                routeState = next % 128;
                int nextParity = next % 2;
                return unwrapped;
              }
              pass = null;
            }
            wrapped = null;
          }
          try {
            String message;
            try {
              Class type = ServiceException.class;
              byte first = (byte) 0;
              byte second = (byte) first;
              message = (String) type.getMethod(decodeName(first, second, (byte) second), null).invoke(serviceError, null);
            } catch (Throwable caught) {
              Throwable cause = caught.getCause();
              if (cause != null) {
                throw cause;
              }
              throw caught;
            }
            Object[] arguments = new Object[0];
            throw new BaseException(serviceError, message, arguments);
          } catch (Throwable caught) {
            failure = caught;
          }
        }
      }
      // Failure exit: destroys the key material if it was built, wipes what was loaded and
      // rethrows the recorded throwable.
      if (keystore != null) {
        keystore.destroy();
        int step = routeState + 91;
        routeToken = step % 128;
        int parity = step % 2;
      }
      StringDecoder.wipeAll(pass, wrapped);
      StringDecoder.wipeValues(values);
      throw failure;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the plaintext from unwrapKey. The wrapped bytes and the store entry are left
   * unchanged, so the call can repeat; equals and hashCode wipe what they receive.
   */
  public byte[] getKey() {
    int state = routeState;
    // (a & b) + (a | b) - 1 is a + b - 1, so routeToken becomes (routeState + 65) mod 128; for
    // example, routeState 10 gives 75.
    int mixed = (state & 0x42) + (state | 0x42) - 0 - 1;
    routeToken = mixed % 128;
    int parity = mixed % 2;
    byte[] tmp = unwrapKey();
    int token = routeToken;
    // next is routeToken + 17, and next mod 128 is stored in routeState.
    int next = (token & 0x11) + (token | 0x11);
    routeState = next % 128;
    if ((next % 2 != 0 ? 0 : 1) != 1) {
      try {
        int trap = 31 / 0;
        return tmp;
      } catch (Throwable t) {
        throw t;
      }
    }
    return tmp;
  }

  /**
   * Two instances are equal when their unwrapped secrets match byte for byte; their ids and their
   * wrapped bytes play no part. Both plaintext copies are wiped before the method returns or
   * throws.
   */
  @Override
  public boolean equals(Object obj) {
    try {
      int token = routeToken;
      int common = token & 0x4b;
      // This reduces to routeToken + 0x4b, because 2(a | b) - (a ^ b) is a + b; an even sum takes
      // the comparison branch.
      int mixed = ((token ^ 0x4b | common) << 1) - ~-(~common & (token | 0x4b)) - 1;
      int state = mixed % 128;
      routeState = state;
      int branch = mixed % 2 != 0 ? 10 : 76;
      byte[] theirs = null;
      if (branch != 10) {
        int fallback = 96;
        // The same object returns true at the end of this block; null or a different runtime class
        // returns false without unwrapping anything.
        if ((this == obj ? 55 : 96) != 55) {
          if ((obj == null ? 0 : 1) != 1) {
            int next = (state & 0x75) + (state | 0x75);
            routeToken = next % 128;
            int parity = next % 2;
            return false;
          }
          if ((getClass() == obj.getClass() ? 67 : fallback) != 67) {
            int current = routeToken;
            int next = (current & 0x21) + (current | 0x21);
            routeState = next % 128;
            int parity = next % 2;
            int shifted = ((current | 0x28) << 1) - (current ^ 0x28);
            int last = ((shifted | 0xffffffff) << 1) - ~shifted;
            routeState = last % 128;
            if ((last % 2 != 0 ? 56 : 2) != 2) {
              try {
                int trap = 59 / 0;
                return false;
              } catch (Throwable t) {
                throw t;
              }
            }
            return false;
          }
          SessionKey other = (SessionKey) obj;
          byte[] spare = null;
          byte[] mine;
          Throwable failure;
          try {
            // If unwrapping this side fails, no plaintext exists yet, and the throwable
            // propagates.
            mine = getKey();
          } catch (Throwable caught) {
            failure = caught;
            StringDecoder.wipeAll(theirs, spare);
            throw failure;
          }
          boolean equals;
          try {
            theirs = other.getKey();
            equals = Arrays.equals(mine, theirs);
          } catch (Throwable caught) {
            failure = caught;
            // If the other side fails, mine is moved into theirs so that the single wipeAll call
            // still clears this side's plaintext.
            spare = theirs;
            theirs = mine;
            StringDecoder.wipeAll(theirs, spare);
            throw failure;
          }
          // Both plaintexts are wiped once the comparison result is held in a local.
          StringDecoder.wipeAll(mine, theirs);
          int current = routeToken;
          int next = (current ^ 0x15) + ((current & 0x15) << 1);
          routeState = next % 128;
          int parity = next % 2;
          return equals;
        }
        int shared = token & 0x1f;
        int next = shared + (token ^ 0x1f | shared);
        routeState = next % 128;
        int parity = next % 2;
        return true;
      }
      try {
        throw null;
      } catch (Throwable t) {
        throw t;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Clears wrappedKey and then deletes this session's store entry. Because the clear comes first,
   * the bytes are cleared even when the delete fails; a ServiceException from the delete becomes a
   * BaseException with a reflectively read message.
   */
  public void destroy() {
    try {
      int token = routeToken;
      int shifted = ((token | 0x30) << 1) - (token ^ 0x30);
      // The line above is token + 0x30, and (x & ~0) + (x | -1) is x - 1, so mixed is routeToken +
      // 47; an even sum takes the first branch.
      int mixed = (shifted & ~0) + (shifted | 0xffffffff);
      routeState = mixed % 128;
      ServiceException serviceError;
      removeFailed: {
        if ((mixed % 2 != 0 ? 0 : 1) == 1) {
          StringDecoder.clear(wrappedKey);
          try {
            sessionStore.delete(sessionId);
          } catch (ServiceException caught) {
            serviceError = caught;
            break removeFailed;
          }
          int state = routeState;
          int stepped = ((state | 0x4a) << 1) - (state ^ 0x4a);
          int next = (stepped & ~0) + (stepped | 0xffffffff);
          int nextToken = next % 128;
          routeToken = nextToken;
          int parity = next % 2;
          int last = ((nextToken | 0x25) << 1) - ~-(nextToken ^ 0x25) - 1;
          routeState = last % 128;
          int lastParity = last % 2;
          return;
        }
        StringDecoder.clear(wrappedKey);
        try {
          sessionStore.delete(sessionId);
        } catch (ServiceException caught) {
          serviceError = caught;
          break removeFailed;
        }
        try {
          throw null;
        } catch (Throwable t) {
          throw t;
        }
      }
      String message;
      try {
        Class type = ServiceException.class;
        byte first = (byte) 0;
        byte second = (byte) first;
        message = (String) type.getMethod(decodeName(first, second, (byte) second), null).invoke(serviceError, null);
      } catch (Throwable caught) {
        Throwable cause = caught.getCause();
        if (cause != null) {
          throw cause;
        }
        throw caught;
      }
      Object[] arguments = new Object[0];
      throw new BaseException(serviceError, message, arguments);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Hashes the unwrapped secret, so equal secrets give equal hashes, as equals requires; the
   * plaintext copy is cleared on both normal and exceptional exit.
   */
  @Override
  public int hashCode() {
    int token = routeToken;
    int common = token & 0x35;
    int exclusive = (token | 0x35) & ~common;
    int doubled = -(-(common << 1));
    // (a & b) + (a | b) is a + b, so mixed is routeToken + 0x35; an even sum takes the hashing
    // branch.
    int mixed = (exclusive & doubled) + (exclusive | doubled);
    routeState = mixed % 128;
    int branch = mixed % 2 != 0 ? 95 : 15;
    byte[] key = null;
    int result;
    computed: {
      int hashCode;
      hashed: {
        try {
          if (branch != 95) {
            key = getKey();
            hashCode = Arrays.hashCode(key);
            break hashed;
          }
          key = getKey();
          result = 48 % 0 % Arrays.hashCode(key);
        } catch (Throwable caught) {
          StringDecoder.clearBytes(key);
          throw caught;
        }
        StringDecoder.clearBytes(key);
        break computed;
      }
      // These steps add 31 to the array hash. negated is hashCode + 1 (since -~x is x + 1),
      // combined adds 0x1f, and the last line subtracts 1. For key {1}, Arrays.hashCode gives 32
      // and the result is 63.
      int positive = -(-hashCode);
      int negated = -((positive | 0xffffffff) & ~(positive & ~0));
      int combined = ((0x1f | negated) << 1) - (0x1f ^ negated);
      result = (combined & ~0) + (combined | 0xffffffff);
      // Clearing comes only after the hash is taken; Arrays.hashCode reads the contents, so
      // clearing first would hash the cleared bytes.
      StringDecoder.clearBytes(key);
    }
    int state = routeState;
    int shared = state & 0x27;
    int next = (~shared & (state | 0x27)) - ~-(-(shared << 1)) - 1;
    routeToken = next % 128;
    int parity = next % 2;
    int overlap = state & 0x2d;
    int last = ((state | 0x2d) & ~overlap) + (overlap << 1);
    routeToken = last % 128;
    int lastParity = last % 2;
    return result;
  }

  /**
   * Always throws IllegalStateException, so string concatenation, logging or anything else that
   * formats an instance fails instead of producing text.
   */
  @Override
  public String toString() {
    throw new IllegalStateException();
  }

  /**
   * Wraps the secret at once. The session id is drawn before wrapKey because wrapKey stores the
   * salt and pass under it, and the caller's array is cleared only after wrapping, and only when
   * autoclear is set.
   */
  public SessionKey(byte[] secret, boolean autoclear, RandomGenerator secretStore, SessionStore sessionStore, CipherAlgorithm cipher) throws ConnectException {
    // A null secret is rejected before any id is drawn or any store entry is written.
    if (secret == null) {
      throw new IllegalArgumentException(decode(24, 281, 34, "", true).intern());
    }
    // Null collaborators fall back to defaults. The cipher must be in place before wrapKey asks
    // for its block size.
    this.secretStore = secretStore == null ? new RandomGenerator() : secretStore;
    this.sessionStore = sessionStore == null ? ProviderHolder.getInstance() : sessionStore;
    this.cipher = cipher == null ? CipherAlgorithm.create(3) : cipher;
    this.sessionId = this.nextSequence();
    // Both lengths record the unpadded size; unwrapKey relies on dataLength to strip the padding.
    this.dataLength = this.keyLength = secret.length;
    this.wrappedKey = this.wrapKey(secret);
    if (autoclear) {
      // Because clearing comes after wrapKey, the caller's array is left untouched if wrapping
      // throws.
      StringDecoder.clearBytes(secret);
    }
  }

  private static void initCodeTable() {
    codeTable = new byte[]{};
    codeBase = 135;
  }

  // Builds a method name from the code table.
  private static String decodeName(int index, byte shift, byte base) {
    // size is index*2 + 10, value starts at base*3 + 103 and position at 4 - shift*4, so the call
    // used in this class (all zeros) builds a 10-byte name read from table index 4 onward.
    int position = 4 - shift * 4;
    byte[] table = codeTable;
    int size = index * 2 + 10;
    int value = base * 3 + 103;
    byte[] result = new byte[size];
    int offset = -1;
    int last = size - 1;
    if (table == null) {
      offset = -1;
      value = position + last - 7;
      position++;
    }
    while (true) {
      offset++;
      result[offset] = (byte) value;
      if (offset == last) {
        // new String(bytes, 0) uses 0 as the high byte of every char, so each byte maps to the
        // char with the same low eight bits.
        return new String(result, 0);
      }
      // Each byte after the first is the previous byte plus table[position] - 7, with the table
      // read in order.
      value = value + table[position] - 7;
      position++;
    }
  }

  public static void initCharShift() {
    charShift = 187;
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, and callers infer T as RuntimeException,
    // so checked throwables pass through without a throws clause. The declared return type lets
    // callers write throw rethrow(...) as a statement that does not complete.
    throw (T) thrown;
  }
}
