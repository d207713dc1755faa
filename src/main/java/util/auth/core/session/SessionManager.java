/*
 * Keeps credential records in a SecureStore under one key string and exposes them through the
 * PasswordManager operations, running a four-record consistency check before any commit. Key
 * strings, record names, preference names and error messages are rebuilt at runtime by decode from
 * a static key table, and names for reflective calls come from two smaller table decoders. Each
 * public method calls rethrowPending before it touches the store, so an instance built from a
 * ConnectException, which has no store, turns every call into a CryptoException with code 3237.
 * Store work runs inside blocks synchronized on the store. Most calls also rewrite the static
 * phase and nextPhase counters, and the parity of those counters chooses between branch variants.
 */
package util.auth.core.session;

import android.content.Context;
import android.content.SharedPreferences;

import brarovik.codec5.EncodedText;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.hex.HexCodec;
import brarovik.data.Entry;
import brarovik.runtime.NativeBridge;
import brarovik.error.CryptoException;
import brarovik.vault.PasswordManager;
import brarovik.keychain.KeyStorage;
import util.crypto.token.KeyUtil;
import util.auth.session.AccountEntry;
import util.auth.session.AuthSession;
import util.auth.session.SecureStore;

/**
 * Implements PasswordManager by delegating to SecureStore under one decoded key. Most methods
 * build that key with the same decode arguments (lengthKey -167074362, delta 16), so changing one
 * call without the others would split records across different keys.
 */
public class SessionManager
        implements PasswordManager {

    /**
     * The object every helper locks on. It is null only when the instance was built from a
     * ConnectException, which is why each public method calls rethrowPending before reaching it.
     */
    private final SecureStore store;
    /**
     * Set only by the failure constructor. While it is non-null, every public call ends in a
     * CryptoException instead of a store operation.
     */
    private ConnectException pendingFailure = null;
    private static int nameSeed;
    private static byte[] nameBytes = null;

    /**
     * Added to decode's firstChar argument. Callers pass values offset by its negation, so the sum
     * is a small character code.
     */
    private static int charOffset = -230962024;
    /**
     * Added to decode's lengthKey to give the output length. For the class key, -167074362 +
     * 167074377 = 15 characters.
     */
    private static int decodeOffset = 167074377;
    /**
     * Added to decode's index argument to give the table position where reading starts. Index
     * 32433237 cancels it to zero.
     */
    private static int byteOffset = -32433237;
    private static short[] shortKeys;
    private static int tableSeed;
    private static byte[] tableBytes = null;

    static {
        // Static initializers run in source order. The null initializers of nameBytes and
        // tableBytes above therefore run before these fills. Moving those declarations below this
        // block would reset both tables to null after they are filled.
        initNameTable();
        initByteTable();
    }
    // Counters mixed by the opaque branch checks throughout this class.
    private static int nextPhase;
    /**
     * Source table for decode. After the first character, each output character adds one entry,
     * plus delta and xored with mask, to the previous character.
     */
    private static byte[] keyBytes;

    static {
        nextPhase = 1;
        // This is filled in a later static block than the name and byte tables. Because decode
        // reads this table, no decode call may run from initNameTable or initByteTable.
        keyBytes = new byte[] {-30, -13, -24, -12, -16, 2, -31, 32, -60, -5, -17, -29, -13, -11, -97, -81, -93, -97, -96, -105, -106, -98, -80, -114, -96, -100, -78, -101, -113, -83, -109, -78, -116, -80, -115, -97, -98, -94, -81, -95, -98, -97, -101, -96, -111, -85, -97, -95, -98, -112, -83, -90, -98, -116, -79, -103, -110, -79, -100, -96, -109, -80, -115, -99, -77, -99, -102, -99, -90, -116, -82, -91, -116, -82, -114, -94, -85, -87, -34, -31, -44, -20, -54, -15, 2, -82, -20, -35, -27, -46, -20, -13, -56, -47, -30, -41, -29, -33, -15, -16, 15, -102, -36, -45, 51, -101, -43, -20, 32, -115, -20, -35, -27, -46, -20, -13, -56, -47, -30, -41, -29, -33, -15, -16, 15, -102, -36, -45, 51, -103, -42, 46, -102, -35, -27, -51, -35, 52, -101, -34, -52, -18, -37, 44, -98, 32, -122, -10, 33, -101, -34, -47, -35, -13, -35, 34, -102, -30, 33, -122, -9, -45, 44, -116, -23, -32, -13, 19, -47, -88, -48, -14, -52, -32, 50, -109, -22, -46, -37, -20, -48, -27, -28, 40, -109, -22, -39, -31, -40, -33, -30, 40, -111, -20, 32, -111, -28, 40, -116, -23, 40, -115, -20, -35, -27, -46, -20, -45, 44, -101, -47, -30, -41, -29, -33, -15, -48, 47, -102, -36, -45, 51, -102, -47, -35, -13, -35, -35, -30, 33, -101, -34, -40, -30, -25, -38, 37, -111, -34, -27, -44, -14, -50, -20, -44, -32, 46, -102, -36, -13, -24, -11, -97, -112, -110, -111, 86, 94, 71, 91, 83, 89, 76, 114, 75, 85, 106, 86, 74, 61, 72, 93, 43, 92, 84, 65, 79, 75, 68, 10, -15, 25, 25, 10, 18, -1, 25, 0, -6, 39, -2, 15, 4, 16, 12, 30, -3};
    }
    /**
     * The second parity counter. Most methods set one counter from the other plus a constant, take
     * the result mod 128, and branch on its parity.
     */
    private static int phase;

    static {
        phase = 0;
    }

    /**
     * Registers a store handle for the class key only when findHandle reports none. Constructing
     * twice on one store therefore registers once, and later commits, puts and lookups find the
     * handle.
     */
    public SessionManager(SecureStore secureStore)
            throws CryptoException, ConnectException {
        this.store = secureStore;

        if (secureStore.findHandle(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern()) == null) {
            secureStore.register(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern());
        }
    }

    /**
     * Builds a token from hex text produced by decode and runs the four-record check against it.
     * It then commits a second EncodedText built from the same hex text. Both steps run under the
     * store lock, so no other helper can interleave between the check and the commit.
     */
    private void saveToken()
            throws CryptoException, ConnectException {
        synchronized (this.store) {
            EncodedText token = new EncodedText(HexCodec.fromHex(decode((byte)0, -167074313, (short)97, 32433251, 230962078).intern()), true);
            verifyAll(token);
            this.store.commit(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern(), new EncodedText(HexCodec.fromHex(decode((byte)0, -167074313, (short)97, 32433251, 230962078).intern()), true));
            return;
        }
    }

    // Rebuilds a method name from the byte table, used for reflective lookups.
    private static String decodeMethodName(byte start, byte size, int base) {
        // Output length is size*3+10, reading starts at start*2+4 in tableBytes, and the first
        // byte is 103 - base*4. Each later byte is the previous byte plus the next table entry
        // minus 7. Every caller passes all zeros, so the name is 10 bytes built from
        // tableBytes[4..12].
        int index = start * 2 + 4;
        int value = 103 - base * 4;
        int length = size * 3 + 10;
        byte[] table = tableBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            pos = 0;
            index++;
            value = last + value - 7;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            // The check comes before advancing, so the last byte is written without consuming
            // another entry. Exactly length-1 table entries are read.
            if (pos == last) {
                // The hibyte String constructor turns each byte into a char whose high 8 bits are
                // zero.
                return new String(out, 0);
            }
            pos++;
            byte step = table[index];
            index++;
            value = value + step - 7;
        }
    }

    // Decodes an obfuscated string from the key tables.
    private static String decode(byte mask, int lengthKey, short delta, int index, int firstChar) {
        // The result is a running sum. The first character comes from firstChar, and each later
        // one is the previous character plus (key entry + delta) xor mask. Changing one table
        // entry therefore shifts every character after it.
        StringBuilder builder = new StringBuilder();
        int offset = decodeOffset;
        int length = lengthKey + offset;
        int count = 1;
        int flag;
        // A resolved length of -1 means the length is not carried in the arguments. When phase +
        // 111 is odd, the length is read from the key table at byteOffset + index; otherwise it
        // stays -1 and the result is empty.
        if ((length == -1 ? 71 : 69) == 71) {
            int i = phase + 111;
            nextPhase = i % 128;
            if (i % 2 != 0) {
                flag = 1;
            } else {
                flag = 0;
            }
        } else {
            flag = 0;
        }
        if ((flag != 0 ? 1 : 0) != 0) {
            byte[] bytes = keyBytes;
            if (bytes != null) {
                length = (byte) (bytes[byteOffset + index] + offset);
            } else {
                length = (short) (shortKeys[byteOffset + index] + offset);
            }
        }
        // A length of zero or below yields an empty string.
        if (length > 0) {
            int i = phase + 111;
            nextPhase = i % 128;
            int start;
            int extra;
            // For the class key, when phase + 111 is odd, start = 32433237 + 15 - 2 - 32433237 =
            // 13. With flag 0, the loop reads keyBytes[13] down to keyBytes[0], one entry per
            // character after the first.
            if (i % 2 == 0) {
                start = index + length - 4 >>> byteOffset;
                if (flag == 0) {
                    extra = 0;
                } else {
                    extra = 1;
                }
            } else {
                start = index + length - 2 + byteOffset;
                if (flag == 0) {
                    extra = 0;
                } else {
                    extra = 1;
                }
            }
            int pos = start + extra;
            char c = (char) (firstChar + charOffset);
            builder.append(c);
            // Count starts at 1 because the first character is already appended, so exactly length
            // characters are produced.
            for (; (count < length ? 81 : 86) != 86; count++) {
                // Each iteration writes phase from nextPhase, so a decode call changes the shared
                // counters that callers branch on afterwards.
                int j = nextPhase + 41;
                phase = j % 128;
                byte[] bytes;
                int next;
                short value;
                short[] shorts;
                if (j % 2 != 0) {
                    byte[] current = keyBytes;
                    try {
                        int trap = 26 / 0;
                    } catch (Throwable t) {
                        throw t;
                    }
                    if (current == null) {
                        shorts = shortKeys;
                        next = pos - 1;
                        value = (short) (shorts[pos] + delta);
                    } else {
                        bytes = keyBytes;
                        next = pos - 1;
                        value = (byte) (bytes[pos] + delta);
                    }
                } else if (keyBytes == null) {
                    shorts = shortKeys;
                    next = pos - 1;
                    value = (short) (shorts[pos] + delta);
                } else {
                    bytes = keyBytes;
                    next = pos - 1;
                    value = (byte) (bytes[pos] + delta);
                }
                // Compound assignment narrows to char, so the running sum wraps modulo 65536.
                c += value ^ mask;
                // The position moves down by one each step, so reading runs backwards through the
                // table from start.
                pos = next;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Puts the entry under the class key without the four-record check or commit that saveAll
     * performs. put is the only caller.
     */
    private void writeEntryOnly(Entry entry)
            throws CryptoException {
        synchronized (this.store) {
            this.store.put(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern(), entry);
            return;
        }
    }

    /**
     * Passes both entries to the store's replace under the class key. The public replace checks
     * its arguments and any pending failure before calling this.
     */
    private void replaceRecord(Entry oldEntry, Entry newEntry)
            throws CryptoException {
        synchronized (this.store) {
            this.store.replace(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern(), oldEntry, newEntry);
            return;
        }
    }

    /**
     * Reports the store's active flag for the class key. hasToken is the only caller.
     */
    private boolean isTokenPresent()
            throws CryptoException {
        synchronized (this.store) {
            boolean active = this.store.checkActive(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern());
            return active;
        }
    }

    /**
     * Ensures the named record carries entry under the class key, based on what the store already
     * holds. A missing record is created through getRecord and written. A record without a
     * response is written directly. A record whose response names an account is linked through
     * that account's location, or left untouched when the location equals the class key. It takes
     * no lock itself; verifyAll, its only caller, holds the store lock.
     */
    private void applyRecord(String name, Entry entry)
            throws CryptoException, ConnectException {
        int i = nextPhase;
        int one = 1;
        // The expression (i|0x61)*2 - (i^0x61) equals i + 0x61. For example, nextPhase 1 gives 98,
        // which is even, so the non-throwing lookup arm runs.
        int j = ((i | 0x61) << 1) - (i ^ 0x61);
        phase = j % 128;
        done: {
            missing: {
                AuthSession session;
                if ((j % 2 != 0 ? 16 : 46) != 46) {
                    session = this.store.findRecordByName(name);
                    int found;
                    try {
                        int trap = 39 / 0;
                        found = session == null ? 0 : 1;
                    } catch (Throwable t) {
                        throw t;
                    }
                    if (found != 1) {
                        break missing;
                    }
                } else {
                    session = this.store.findRecordByName(name);
                    // A missing record jumps past the rest of this block to the creation path at
                    // the end.
                    if ((session == null ? 23 : 83) == 23) {
                        break missing;
                    }
                }
                String response = session.getResponse();
                // A record with no response skips the account branch and takes the direct write
                // after it.
                if ((response == null ? 1 : 0) != 1) {
                    AccountEntry account = this.store.findEntry(response);
                    // A response that names no account entry raises code 3210, the same code
                    // verifyAll uses when the count is wrong.
                    if ((account != null ? 0 : 1) != 0) {
                        throw new CryptoException(3210,
                                decode((byte)0, -167074203, (short)33, 32433314, 230962108).intern());
                    }
                    int k = nextPhase;
                    int m = (k ^ 0x49 | k & 0x49) << 1;
                    int n = -(k & ~0x49 | ~k & 0x49);
                    int p = (m ^ n) + ((m & n) << 1);
                    phase = p % 128;
                    // Linking happens only when the account's location differs from the class key.
                    // If the location equals the key, nothing is written and the method falls
                    // through to the counter update.
                    if ((p % 2 != 0 ? 82 : 72) != 72
                            ? (!decode((byte)0, -167074362, (short)82, 32433237, 230962095).intern().equals(account.getLocation()) ? 12
                            : 24) != 24
                            : (!decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern().equals(account.getLocation()) ? 70
                            : 81) != 81) {
                        // A location different from the class key is accepted only for a secondary
                        // account; otherwise the call raises 3210.
                        if ((!account.isSecondary() ? 1 : 0) == 0) {
                            throw new CryptoException(3210,
                                    decode((byte)0, -167074203, (short)33, 32433314, 230962108).intern());
                        }
                        int q = phase;
                        int r = q & ~0x4d | ~q & 0x4d;
                        int s = (q & 0x4d) << 1;
                        int u = ((r | s) << 1) - (s ^ r);
                        nextPhase = u % 128;
                        SecureStore target;
                        String alias;
                        String keyName;
                        if ((u % 2 == 0 ? 27 : 77) != 77) {
                            target = this.store;
                            alias = account.getLocation();
                            keyName = decode((byte)0, -167074362, (short)20, 32433237, 230962095).intern();
                        } else {
                            target = this.store;
                            alias = account.getLocation();
                            keyName = decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern();
                        }
                        // The arguments to link are the session, the account location as alias,
                        // null, the class key and the entry.
                        target.link(session, alias, null, keyName, entry);
                        int v = phase + 117;
                        nextPhase = v % 128;
                        int w = v % 2;
                    }
                    break done;
                }
                int k = nextPhase + 126;
                int m = ((k | 0xffffffff) << 1) - ~k;
                phase = m % 128;
                SecureStore target;
                String keyName;
                if ((m % 2 != 0 ? 1 : 0) != 1) {
                    target = this.store;
                    keyName = decode((byte)0, -167074362, (short)16, 32433237, 230962095);
                } else {
                    target = this.store;
                    keyName = decode((byte)1, -167074362, (short)115, 32433237, 230962095);
                }
                target.write(session, keyName.intern(), entry);
                break done;
            }
            // The cast requires getRecord to return an AuthSession. Anything else raises
            // ClassCastException before any write happens.
            AuthSession created = (AuthSession) this.store.getRecord(name);
            this.store.write(created, decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern(), entry);
            int k = nextPhase + 4;
            int m = ~k + ((k & ~0) << 1);
            phase = m % 128;
            int n = m % 2;
        }
        int k = phase;
        int m = (k | 0x35) << 1;
        int n = -(~k & 0x35 | k & ~0x35);
        int p = (m ^ n) + ((n & m) << 1);
        nextPhase = p % 128;
        if ((p % 2 != 0 ? 0 : one) == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Writes through writeEntry under the class key with no verification. storeRecord is the only
     * caller.
     */
    private void storeRecordValue(Entry entry)
            throws CryptoException {
        synchronized (this.store) {
            this.store.writeEntry(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern(), entry);
            return;
        }
    }

    /**
     * Verification and commit share one hold of the store lock, so the commit sees the same four
     * records that were checked. A ConnectException from either step propagates to saveRecord,
     * which converts it.
     */
    private void saveAll(Entry entry)
            throws CryptoException, ConnectException {
        synchronized (this.store) {
            verifyAll(entry);
            this.store.commit(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern(), entry);
            return;
        }
    }

    /**
     * Reports whether the class key holds a committed value. commit is reached only through
     * saveAll and saveToken, and both run verifyAll first.
     */
    private boolean hasEntry()
            throws CryptoException {
        synchronized (this.store) {
            boolean committed = this.store.isCommitted(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern());
            return committed;
        }
    }

    private void verifyAll(Entry entry)
            throws CryptoException, ConnectException {
        synchronized (this.store) {
            // Applies the entry to four named records in fixed order. reset later removes
            // credentials under these same four names.
            applyRecord(decode((byte)0, -167074374, (short)11, 32433487, 230962103).intern(), entry);
            applyRecord(decode((byte)0, -167074372, (short)106, 32433489, 230962108).intern(), entry);
            applyRecord(decode((byte)0, -167074363, (short)-88, 32433493, 230962107).intern(), entry);
            applyRecord(decode((byte)0, -167074366, (short)-73, 32433506, 230962094).intern(), entry);
            // The count must be exactly 4, not at least 4, so extra matches fail with 3210 just as
            // missing ones do.
            if (this.store.countMatches(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern()) != 4)
                throw new CryptoException(3210, decode((byte)0, -167074203, (short)33, 32433314, 230962108).intern());
            return;
        }
    }

    @Override
    public void clear()
            throws CryptoException {
        int i = nextPhase;
        int j = i & 0x35;
        int k = -(-(i ^ 0x35 | j));
        int m = ((j | k) << 1) - (k ^ j);
        phase = m % 128;
        int n = m % 2;
        // Any pending failure is raised before the store is touched, because the store is null in
        // that case.
        rethrowPending();
        try {
            this.store.delete(decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern());
        } finally {
            // KeyUtil.reset runs even when delete throws, so key state is reset whether or not the
            // stored value was removed.
            KeyUtil.reset();
        }
        int p = phase;
        int q = (p ^ 0x55 | p & 0x55) << 1;
        int r = -(~p & 0x55 | p & ~0x55);
        int s = (q ^ r) + ((r & q) << 1);
        int u = s % 128;
        nextPhase = u;
        int v = s % 2;
        int w = ((u | 3) << 1) - ~-(~u & 3 | u & ~3) - 1;
        phase = w % 128;
        if ((w % 2 != 0 ? 0 : 1) != 1) {
            try {
                int trap = 16 / 0;
                return;
            } catch (Throwable t) {
                throw t;
            }
        }
    }

    @Override
    public void replace(Entry oldEntry, Entry newEntry)
            throws CryptoException {
        int i = phase;
        // The expression (i & 0x73) + (i | 0x73) equals i + 0x73. For example, phase 0 gives
        // nextPhase 115.
        int j = (i & 0x73) + (i | 0x73);
        nextPhase = j % 128;
        int k = j % 2;
        // The argument null check runs before rethrowPending, so its outcome takes precedence over
        // a pending failure.
        StringDecoder.requireAllNonNull(oldEntry, newEntry);
        rethrowPending();
        replaceRecord(oldEntry, newEntry);
        int m = phase;
        int n = (m ^ 0x5c) + ((m & 0x5c) << 1) - 1;
        nextPhase = n % 128;
        if ((n % 2 != 0 ? 1 : 0) == 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Builds an instance with no store that can only report the given failure. Every public method
     * calls rethrowPending first and throws CryptoException 3237 carrying the failure's message.
     */
    public SessionManager(ConnectException failure) {
        this.pendingFailure = failure;
        this.store = null;
    }

    private static void initByteTable() {
        // The 13-entry table read by decodeMethodName. It is filled from the first static block.
        tableBytes = new byte[] {106, 12, -25, 3, 5, 22, -32, 31, 21, 7, -11, 13, 5};
        tableSeed = 213;
    }

    @Override
    public boolean isReady()
            throws CryptoException {
        int i = phase + 76;
        // The terms i & ~0 and i | -1 evaluate to i and -1, so nextPhase becomes phase + 75, mod
        // 128.
        int j = (i & ~0) + (i | 0xffffffff);
        nextPhase = j % 128;
        int k = j % 2;
        rethrowPending();
        boolean ready = this.store.isReady();

        int m = phase;
        int n = (m & ~0x4f | ~m & 0x4f) + ((m & 0x4f) << 1);
        nextPhase = n % 128;
        if ((n % 2 == 0 ? 65 : 30) != 65) {
            return ready;
        }
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

    // Rebuilds a class or method name from the name table, used for reflective lookups.
    private static String decodeClassName(byte base, byte size, short start) {
        byte[] table = nameBytes;
        // Length is 23 - size*3, reading starts at 26 - start*22, and the first byte is 103 -
        // base*6. Each later byte subtracts the next table entry and 8; decodeMethodName instead
        // adds the entry and subtracts 7.
        int length = 23 - size * 3;
        int index = 26 - start * 22;
        int value = 103 - base * 6;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            value = index + -last - 8;
            pos = 0;
            index++;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + -table[index] - 8;
            pos = next;
            index++;
        }
    }

    @Override
    public boolean hasEntries()
            throws CryptoException {
        int i = phase;
        int j = i & 0x39;
        int k = ((i ^ 0x39 | j) << 1) - ~-((i | 0x39) & ~j) - 1;
        nextPhase = k % 128;
        int m = k % 2;
        rethrowPending();
        // hasEntry's result is returned unchanged; the counter updates after it do not affect the
        // value.
        boolean present = hasEntry();

        int n = phase;
        int p = (n | 0x15) << 1;
        int q = -(n ^ 0x15);
        int r = ((p | q) << 1) - (q ^ p);
        nextPhase = r % 128;
        int s = r % 2;
        return present;
    }

    @Override
    public boolean hasToken()
            throws CryptoException {
        // This sets nextPhase to phase + 85, mod 128.
        int i = phase + 86 - 0 - 1;
        nextPhase = i % 128;
        int j = i % 2;
        rethrowPending();
        boolean present = isTokenPresent();

        int k = nextPhase;
        int m = (k ^ 0x43) + ((k & 0x43) << 1);
        phase = m % 128;
        if ((m % 2 != 0 ? 1 : 0) != 1) {
            return present;
        }
        try {
            int trap = 89 / 0;
            return present;
        } catch (Throwable t) {
            throw t;
        }
    }

    @Override
    public void saveCredential()
            throws CryptoException {
        try {
            int i = phase;
            int j = ((i | 0x72) << 1) - (i ^ 0x72);
            int k = ~j + ((j & ~0) << 1);
            nextPhase = k % 128;
            ConnectException failure;
            // A ConnectException from saveToken leaves this labelled block with failure set. Any
            // other exception, CryptoException included, passes through unchanged.
            failed: {
                if ((k % 2 == 0 ? 0 : 1) == 1) {
                    rethrowPending();
                    try {
                        saveToken();
                    } catch (ConnectException error) {
                        failure = error;
                        break failed;
                    }
                    int m = nextPhase;
                    int n = m & 0x2d;
                    int p = (m ^ 0x2d | n) << 1;
                    int q = -((m | 0x2d) & ~n);
                    int r = (p ^ q) + ((q & p) << 1);
                    int s = r % 128;
                    phase = s;
                    int u = r % 2;
                    int v = (s & 0x12) + (s | 0x12);
                    int w = ((v | 0xffffffff) << 1) - ~v;
                    nextPhase = w % 128;
                    if ((w % 2 == 0 ? 37 : 89) != 89) {
                        try {
                            int trap = 1 / 0;
                            return;
                        } catch (Throwable t) {
                            throw t;
                        }
                    }
                    return;
                }
                rethrowPending();
                try {
                    saveToken();
                } catch (ConnectException error) {
                    failure = error;
                    break failed;
                }
                try {
                    throw null;
                } catch (Throwable t) {
                    throw t;
                }
            }
            String message;
            try {
                Class type = ConnectException.class;
                byte first = (byte) 0;
                byte second = (byte) first;
                // The message comes from reflectively invoking a no-argument method on the
                // failure, looked up by a name rebuilt from tableBytes. saveRecord and
                // rethrowPending use the same lookup.
                message = (String) type.getMethod(decodeMethodName(first, second, (byte) second), null).invoke(failure, null);
            } catch (Throwable t) {
                // Reflection wraps exceptions thrown by the invoked method, so the cause is
                // rethrown to surface the original error. Errors from the lookup itself usually
                // have no cause and are rethrown as they are.
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // Code 3237 marks a CryptoException converted from a ConnectException, here and in
            // saveRecord and rethrowPending.
            throw new CryptoException(3237, message);
        } catch (Throwable unexpected) {
            // This catch lets checked throwables from the reflective calls leave a method that
            // declares only CryptoException.
            throw sneakyThrow(unexpected);
        }
    }

    @Override
    public void storeRecord(Entry entry)
            throws CryptoException {
        int i = phase;
        int one = 1;
        int j = ((i ^ 0x4b | i & 0x4b) << 1) - (~i & 0x4b | i & ~0x4b);
        nextPhase = j % 128;
        if ((j % 2 == 0 ? 40 : 96) != 40) {
            StringDecoder.requireAllNonNull(entry);
        } else {
            Object[] args = new Object[1];
            args[1] = entry;
            StringDecoder.requireAllNonNull(args);
        }
        rethrowPending();
        // The write is unverified: unlike saveRecord, there is no four-record check and no commit.
        storeRecordValue(entry);

        int k = nextPhase + 42;
        int m = ~k + ((k & ~0) << 1);
        phase = m % 128;
        if ((m % 2 != 0 ? 0 : one) != 0) {
            return;
        }
        try {
            int trap = 26 / 0;
            return;
        } catch (Throwable t) {
            throw t;
        }
    }

    @Override
    public void saveRecord(Entry entry)
            throws CryptoException {
        try {
            int i = nextPhase;
            int j = ((i | 0x31) << 1) - (~i & 0x31 | i & ~0x31);
            phase = j % 128;
            if ((j % 2 != 0 ? 0 : 1) != 1) {
                StringDecoder.requireAllNonNull(entry);
                rethrowPending();
            } else {
                StringDecoder.requireAllNonNull(entry);
                rethrowPending();
            }
            try {
                // Verifies, then commits, through saveAll. A ConnectException is converted to 3237
                // the same way saveCredential converts one.
                saveAll(entry);
            } catch (ConnectException failure) {
                String message;
                try {
                    Class type = ConnectException.class;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    message = (String) type.getMethod(decodeMethodName(first, second, (byte) second), null).invoke(failure, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new CryptoException(3237, message);
            }
            int k = phase;
            int m = ((k | 0x71) << 1) - ~-(k & ~0x71 | ~k & 0x71) - 1;
            nextPhase = m % 128;
            int n = m % 2;
            int p = k + 43;
            nextPhase = p % 128;
            if ((p % 2 == 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                int trap = 55 / 0;
                return;
            } catch (Throwable t) {
                throw t;
            }
        } catch (Throwable unexpected) {
            throw sneakyThrow(unexpected);
        }
    }

    @Override
    public void put(Entry entry)
            throws CryptoException {
        int i = phase;
        int j = i & 3;
        int k = (i ^ 3 | j) << 1;
        int m = -((i | 3) & ~j);
        int n = ((k | m) << 1) - (m ^ k);
        nextPhase = n % 128;
        if ((n % 2 == 0 ? 1 : 0) != 1) {
            StringDecoder.requireAllNonNull(entry);
        } else {
            Object[] args = new Object[0];
            args[0] = entry;
            StringDecoder.requireAllNonNull(args);
        }
        rethrowPending();
        // Stores the entry with no verification and no commit.
        writeEntryOnly(entry);
    }

    private static void initNameTable() {
        byte[] table = {(byte) 0, (byte) -118, (byte) -14, (byte) 105, (byte) -21, (byte) 2, (byte) -22, (byte) -5, (byte)-2, (byte) -3, (byte)46, (byte)-61, (byte)-20, (byte)-7,
                (byte) -14, (byte) 7, (byte)-17, (byte)-14, (byte)62, (byte)-29, (byte)-52, (byte)-7, (byte)-14, (byte)7,
                (byte) -27, (byte) -4, (byte) -6, (byte) -23, (byte)25, (byte)-29, (byte)-1, (byte)-25, (byte)5, (byte)-7,
                (byte) 12, (byte) -42, (byte) 5, (byte) -9, (byte) -7, (byte) -21, (byte) 5, (byte) -17, (byte) 3, (byte)-10,
                (byte) -22};
        // decodeClassName reads this table. In reset, entries 0 and 30 also supply
        // decodeClassName's own arguments.
        nameBytes = table;
        nameSeed = 54;
    }

    @Override
    public void load(Entry first, Entry second)
            throws CryptoException {
        int i = nextPhase;
        int j = i & 0x5b;
        int k = i ^ 0x5b | j;
        int m = (j ^ k) + ((k & j) << 1);
        phase = m % 128;
        if ((m % 2 != 0 ? 1 : 0) != 1) {
            rethrowPending();
            // Passes the class key between the two entries. The other parity arm decodes its key
            // with mask 1 and delta 120.
            this.store.load(first, decode((byte)0, -167074362, (short)16, 32433237, 230962095).intern(), second);
        } else {
            rethrowPending();
            this.store.load(first, decode((byte)1, -167074362, (short)120, 32433237, 230962095).intern(), second);
        }
        int n = phase;
        int p = (n ^ 0x23) + ((n & 0x23) << 1);
        nextPhase = p % 128;
        int q = p % 2;
    }

    @Override
    public boolean reset()
            throws CryptoException {
        try {
            int i = phase;
            int j = (i ^ 0x74) + ((i & 0x74) << 1);
            int k = ((j | 0xffffffff) << 1) - ~j;
            nextPhase = k % 128;
            int m = k % 2;
            rethrowPending();
            // Exceptions from clear are swallowed so the removals below still run. A pending
            // failure was already raised by the rethrowPending call above, so it is not swallowed
            // here.
            cleared: {
                try {
                    clear();
                } catch (Exception ignored) {
                    break cleared;
                }
                int n = nextPhase;
                int p = (n ^ 0x7d) + ((n & 0x7d) << 1);
                phase = p % 128;
                int q = p % 2;
            }
            SecureStore target = this.store;
            int zero = 0;
            // Removes credentials under the same four names that verifyAll applies, in a different
            // order.
            target.removeCredential(decode((byte)0, -167074372, (short)106, 32433489, 230962108).intern());
            this.store.removeCredential(decode((byte)0, -167074374, (short)11, 32433487, 230962103).intern());
            this.store.removeCredential(decode((byte)0, -167074363, (short)-88, 32433493, 230962107).intern());
            this.store.removeCredential(decode((byte)0, -167074366, (short)-73, 32433506, 230962094).intern());

            Context context = NativeBridge.getContext();
            String prefsName = decode((byte)0, -167074358, (short)-12, 32433516, 230962104).intern();
            SharedPreferences preferences;
            try {
                Object[] args = new Object[2];
                args[1] = 0;
                args[0] = prefsName;
                byte[] table = nameBytes;
                // Class and method names are rebuilt by decodeClassName. The method is invoked on
                // the context with the decoded preference name and mode 0, and its result must be
                // a SharedPreferences.
                preferences = (SharedPreferences) Class.forName(decodeClassName((byte) -table[30], (byte) table[0], (byte) -table[30]))
                        .getMethod(decodeClassName((byte) table[0], (byte) -table[30], (byte) table[0]), String.class, int.class)
                        .invoke(context, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // commit writes synchronously, so the preferences are cleared before KeyStorage.clear
            // runs.
            preferences.edit().clear().commit();
            KeyStorage.clear();

            int r = phase;
            int s = r & 0x2d;
            int u = r | 0x2d;
            int v = (s & u) + (u | s);
            nextPhase = v % 128;
            if ((v % 2 == 0 ? 1 : zero) == 0) {
                return true;
            }
            try {
                throw null;
            } catch (Throwable t) {
                throw t;
            }
        } catch (Throwable unexpected) {
            throw sneakyThrow(unexpected);
        }
    }

    public void rethrowPending()
            throws CryptoException {
        try {
            // This sets nextPhase to phase + 21, mod 128. When that sum is odd, the
            // pending-failure check below runs.
            int i = phase + 21;
            int j = i % 128;
            nextPhase = j;
            int k = i % 2;
            int zero = 0;
            if ((k == 0 ? 0 : 1) == 1) {
                // With no pending failure, the method's only effect is the counter writes.
                if (this.pendingFailure == null) {
                    int m = j ^ 0x77;
                    int n = (j & 0x77 | m) << 1;
                    int p = -m;
                    int q = (n & p) + (p | n);
                    phase = q % 128;
                    if ((q % 2 != 0 ? 1 : zero) != 1) {
                        return;
                    }
                    try {
                        throw null;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                // The failure is converted exactly as in saveCredential: the reflective message
                // lookup, then CryptoException 3237.
                ConnectException failure = this.pendingFailure;
                String message;
                try {
                    Class type = ConnectException.class;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    message = (String) type.getMethod(decodeMethodName(first, second, (byte) second), null).invoke(failure, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new CryptoException(3237, message);
            }
            try {
                throw null;
            } catch (Throwable t) {
                throw t;
            }
        } catch (Throwable unexpected) {
            throw sneakyThrow(unexpected);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so any throwable leaves unchanged at runtime
        // while callers need not declare it. The return type only lets call sites write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
