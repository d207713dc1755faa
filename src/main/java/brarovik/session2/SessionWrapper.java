/*
 * Builds a channel that checks its name, card source and listener for null, keeps them as native
 * card and handle types, and fails if the source's mode is not 1. Credential lookups, removals,
 * listing, storing and the open check go to one SecureRecordStore. Key transfer uses a fresh
 * SessionHandler on each call, and forward goes to one CryptoExecutor. Each ConnectException from
 * these calls becomes a CodedException with outer code 1010, through toCodedException. Static
 * tables filled in the static block feed the string-building helpers.
 */
package brarovik.session2;

import java.util.Set;

import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.store3.Credential;
import brarovik.store3.Task;
import brarovik.types.Copyable;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.crypto4.CryptoExecutor;
import brarovik.store5.SecureRecordStore;
import brarovik.channel.Channel;
import brarovik.channel.AbstractChannel;
import brarovik.session3.SessionHandler;
import brarovik.crypto.CryptoException;
import brarovik.storage.OtpStorageException;

import util.crypto.store.NativeCard;
import util.crypto.store.NativeHandle;
import util.crypto.store2.NativeKey;

/** Channel bound to a card source and a listener: validates inputs, routes calls to the record store or the crypto
 *  executor, and turns ConnectException failures into coded exceptions with code 1010.
 */
public class SessionWrapper extends AbstractChannel implements Channel {
  static { initTableA(); initTableB(); }

  /**
   * These are set by initTableA and initTableB from the static block, before any instance is
   * built.
   */
  private static byte[] tableA; private static int tableASize; private static byte[] tableB; private static int tableBSize;
  /**
   * The null checks come before the casts, so a null argument fails there. A ByteSource or
   * Listener of another class fails the cast with ClassCastException.
   */
  public SessionWrapper(final String name, final ByteSource source, final Listener listener)
      throws ServiceException, CryptoException, OtpStorageException, ConnectException {
    StringDecoder.requireAllNonNull(name);
    StringDecoder.requireAllNonNull(source);
    StringDecoder.requireAllNonNull(listener);
    this.name = name;
    this.source = (NativeCard)source;
    this.listener = (NativeHandle)listener;
    // Only the low 8 bits are kept if getKind returns a wider value, so 300 would be stored as 44.
    this.kind = (byte)source.getKind();
    this.code = source.getCode();
    // The executor gets the cast references and the store gets the uncast ones, but both are the
    // same objects.
    this.pipeline = new CryptoExecutor(this.source, this.listener);
    this.handler = new SecureRecordStore(source, listener);
    // The mode is checked only after the executor and store are built, so both are created even
    // when the constructor throws here.
    if (source.getMode() != 1) {
      throw new IllegalStateException(decodeString(23, 191, 23, "", true).intern());
    }
  }

  private byte kind; private int code; private CryptoExecutor pipeline;

  private SecureRecordStore handler;

  public Listener getListener() {
    return this.listener;
  }
  @Override
  public String getName() {
    return this.name;
  }
  @Override
  public int getCode() {
    return this.code;
  }
  public ByteSource getSource() {
    return this.source;
  }
  /**
   * This always returns true, whatever the state of the store or card.
   */
  @Override
  public boolean isReady() {
    return true;
  }

  /**
   * The result is whether the store already holds these credentials.
   */
  @Override
  public boolean accept(final Credential creds) throws CodedException {
    boolean rc;
    StringDecoder.requireAllNonNull(creds);
    try {
      rc = this.handler.contains(creds);
    } catch (final ConnectException ce) {
      throw toCodedException(ce);
    }
    return rc;
  }

  @Override
  public void deliver(final Credential creds) throws CodedException {
    StringDecoder.requireAllNonNull(creds);
    try {
      this.handler.remove(creds);
    } catch (final ConnectException ce) {
      throw toCodedException(ce);
    }
  }

  @Override
  public String readName() throws CodedException {
    String rc;
    try {
      rc = this.handler.getId();
    } catch (final ConnectException ce) {
      throw toCodedException(ce);
    }
    return rc;
  }

  @Override
  public Set<Credential> keys() throws CodedException {
    Set<Credential> rc;
    try {
      rc = this.handler.listCredentials();
    } catch (final ConnectException ce) {
      throw toCodedException(ce);
    }
    return rc;
  }

  @Override
  public void send(final Credential in, final Task out) throws CodedException {
    StringDecoder.requireAllNonNull(in);
    StringDecoder.requireAllNonNull(out);
    try {
      this.handler.store(in, out);
    } catch (final ConnectException ce) {
      throw toCodedException(ce);
    }
  }

  /**
   * Nothing is written here; the result is simply the store's isOpen value.
   */
  @Override
  public boolean flush() throws CodedException {
    try {
      return this.handler.isOpen();
    } catch (final ConnectException ce) {
      throw toCodedException(ce);
    }
  }

  @Override
  public void register(final Copyable target) throws CodedException {
    StringDecoder.requireAllNonNull(target);
    // A new handler is built on each call. A target that is not a NativeKey throws
    // ClassCastException, which is not converted.
    final SessionHandler reg = new SessionHandler(this.source, this.listener);
    try {
      reg.transfer((NativeKey)target);
    } catch (final ConnectException ce) {
      throw toCodedException(ce);
    }
  }

  @Override
  public void forward(final Copyable source, final Copyable dest) throws CodedException {
    StringDecoder.requireAllNonNull(source);
    StringDecoder.requireAllNonNull(dest);
    try {
      // Both arguments are cast to NativeKey, and a failed cast propagates unconverted.
      this.pipeline.execute((NativeKey)source, (NativeKey)dest);
    } catch (final ConnectException ce) {
      throw toCodedException(ce);
    }
  }

  /** Wraps the failure with its code and the message read reflectively through a method whose name is decoded from tableA. */
  private static CodedException toCodedException(final ConnectException ce) {
    final int errorCode = ce.getCode();
    String message;
    try {
      // The method name comes from decodeTableAString(0, 0, 0), and it is invoked with no
      // arguments on the caught exception.
      message = (String) ConnectException.class
          .getMethod(decodeTableAString((byte)0, 0, (byte)0), (Class<?>[]) null)
          .invoke(ce, (Object[]) null);
    } catch (Throwable e) {
      // Invoke wraps whatever the called method throws in InvocationTargetException, so that cause
      // is rethrown unchanged. Lookup or access failures have no cause and are rethrown
      // themselves.
      final Throwable cause = e.getCause();
      if (cause != null) {
        throw rethrow(cause);
      }
      throw rethrow(e);
    }
    // Outer code 1010 marks a connect failure, and the exception's own code goes in as the inner
    // code.
    return new CodedException(1010, errorCode, ce, message, new Object[0]);
  }

  /** Throws any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // T is inferred as RuntimeException at call sites, so checked throwables escape undeclared.
    // The return type lets callers write throw rethrow(...) so the compiler treats the path as
    // ending.
    throw (T) thrown;
  }

  private static void initTableA() {
    tableA = new byte[]{};
    tableASize = 197;
  }
  /** Builds a string byte by byte, each byte being the previous one plus the next tableA entry minus 7. */
  private static String decodeTableAString(byte idx, int off, byte key) {
    // For idx 0, off 0 and key 0 this gives 10 output bytes, reads from tableA[4] onward, and
    // starts at 103.
    final int outLen = 3 * off + 10;
    int j = 2 * key + 4;
    final byte[] data = tableA;
    int value = 103 - 3 * idx;
    final byte[] out = new byte[outLen];
    final int last = outLen - 1;
    int i;
    if (data == null) {
      value = j + last - 7;
      i = 0;
      j++;
    } else {
      i = 0;
    }
    for (;;) {
      // The byte is written before the end check, so outLen bytes use outLen - 1 table entries.
      out[i] = (byte)value;
      if (i == last) break;
      final byte step = data[j];
      i++;
      value = value + step - 7;
      j++;
    }
    // The hibyte constructor makes each char the byte's unsigned value with a zero high byte.
    return new String(out, 0);
  }

  private static void initTableB() {
    tableB = new byte[]{};
    tableBSize = 136;
  }
  /** Builds a string byte by byte, each byte being the previous one plus the next tableB entry plus 3. */
  private static String decodeTableBString(byte idx, int off, short key) {
    // For idx 0, off 0 and key 0 this gives 8 bytes, reads from tableB[4] onward, and starts at
    // 104.
    int value = 3 * idx + 104;
    final int outLen = 2 * off + 8;
    int j = 4 - 3 * key;
    final byte[] data = tableB;
    final byte[] out = new byte[outLen];
    int i = -1;
    final int last = outLen - 1;
    if (data == null) {
      final int start = last + j;
      j++;
      i = -1;
      value = start + 3;
    }
    for (;;) {
      i++;
      out[i] = (byte)value;
      if (i == last) break;
      final byte step = data[j];
      j++;
      value = value + step + 3;
    }
    return new String(out, 0);
  }

  private static int lastIndex = 0;
  private static int stateIndex = 1;
  private static int keyOffset = 94;
  /** Shifts every char by lenDelta - keyOffset, rotates left by shift and reverses the result when bool is set. */
  private static String decodeString(int shift, int lenDelta, int len, String s, boolean bool) {
    // These counters are shared static state that changes on every call, but the returned string
    // depends only on the arguments.
    stateIndex = (lastIndex + 121) % 128;
    int i = stateIndex % 2;
    final char[] l = s == null ? (char[])(Object)s : s.toCharArray();
    char[] r = new char[len];
    for (int i1 = 0; !(i1 >= len); i1++) {
      // With lenDelta 191 and keyOffset 94, each char rises by 97, so char 1 becomes 98.
      r[i1] = (char)((char)((char)(l[i1] + lenDelta)) - keyOffset);
    }
    i = (shift > 0 ? 87 : 67);
    // Rotation runs only for a positive shift, and the copy ranges need shift to be at most len.
    // For len 5 and shift 2, abcde becomes cdeab.
    if (i == 87) {
      i = stateIndex + 25;
      lastIndex = i % 128;
      i = i % 2;
      final char[] l1 = new char[len];
      System.arraycopy(r, 0, l1, 0, len);
      System.arraycopy(l1, 0, r, len - shift, shift);
      System.arraycopy(l1, shift, r, 0, len - shift);
    }
    if (bool) {
      i = stateIndex + 55;
      lastIndex = i % 128;
      i = i % 2;
      char[] l1 = new char[len];
      // Reversal runs after rotation, so with bool set, abcde with shift 2 comes out as baedc.
      for (int i1 = 0; i1 < len; i1 += 1) l1[i1] = r[len - i1 - 1];
      i = lastIndex + 87;
      stateIndex = i % 128;
      i = i % 2;
      r = l1;
    }
    return new String(r);
  }
}
