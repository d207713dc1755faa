/*
 * Stores and opens one-time-password token records on top of OtpManager. createToken (and
 * loadToken, which passes DeviceFingerprintConfig.DEFAULT) checks the task's key length, then
 * provisionToken checks the session lock, a length bound, a policy-driven buffer check, duplicate
 * ids and the handler's registration before reading the record back through getToken or
 * restoreToken. Both of those go through openSession and call KeyUtil.reset afterwards. getAllIds
 * filters the key store's names by type code and entry type. Nearly every method advances the
 * shared static counters cursor and nextCursor modulo 128, and the parity of each sum chooses
 * between alternative branch forms, some of which end by throwing. User-facing messages come from
 * decodeString, and a ConnectException's message is read by reflection through a method name that
 * buildNameFromTable builds.
 */
package brarovik.token;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import brarovik.cipher2.IntOps;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.fetch.ConfigHolder;
import brarovik.fetch.RegistrationException;
import brarovik.fetch.Task;
import brarovik.format.FormatException;
import brarovik.keys2.KeySpec;
import brarovik.fingerprint.DeviceFingerprintConfig;
import brarovik.otp3.OtpTokenStore;
import brarovik.otp3.RequestContext;
import brarovik.runtime.BaseException;
import brarovik.runtime.CodedException;
import brarovik.runtime.SdkException;
import brarovik.runtime.ServiceException;
import brarovik.crypto.CryptoException;
import brarovik.session2.SessionWrapper;
import brarovik.storage.OtpStorageException;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;
import brarovik.ui.StatusListener;
import brarovik.ui.TokenFactory;
import util.otp.auth.OtpHandler;
import util.otp.client.OtpManager;
import util.keyexchange.HandshakeStep;
import util.crypto.token.KeyUtil;
import util.crypto.token.SessionManager;
import util.crypto.token.TokenService;
import util.otp.session.TokenRequest;

/**
 * Most public methods wrap their bodies in a catch of Throwable that rethrows through sneakyThrow,
 * so the original exception, checked or not, reaches the caller as it was thrown rather than
 * wrapped.
 */
public class TokenManager extends OtpManager implements OtpTokenStore {
    /**
     * Byte deltas that buildMethodName reads, starting at index 4, to build a name one byte at a
     * time; assigned by initBlob when the class initializes, before any method of this class can
     * run.
     */
    private static byte[] decodeTable = null;
    private static int tableSeed;
    /**
     * Byte deltas read by buildNameFromTable to build the getter name used for ConnectException
     * messages; assigned by initKeys during class initialization.
     */
    private static byte[] stringTable = null;
    /**
     * Every caller passes seedOffset - 4 as all three seeds of buildNameFromTable, so with the 4
     * assigned in initKeys each seed is 0 and the name starts from fixed values: index 4, length
     * 10, first byte 103.
     */
    private static int seedOffset;
    /**
     * Shared branch counters: methods repeatedly set one of cursor or nextCursor to a sum based on
     * the other, reduced modulo 128, and test the sum's parity to pick a branch form. Sums are
     * often written as bit identities: (a & b) + (a | b), (a ^ b) + ((a & b) << 1) and ((a | b) <<
     * 1) - (a ^ b) all equal a + b. The writes are plain static assignments with no
     * synchronization, so concurrent calls share and overwrite the same values.
     */
    private static int cursor = 0;
    /**
     * Starts at 1 while cursor starts at 0; from this state the first decodeString call computes 1
     * + 77 = 78, an even sum, so it takes the branch without the division by zero.
     */
    private static int nextCursor = 1;
    /**
     * Character grid for decodeString's pair substitution; IntOps.rowOf, columnOf and indexAt
     * translate between a character, its row and column, and an index into this array, each
     * parameterized by alphabetKey.
     */
    private static char[] alphabet;
    private static char alphabetKey;

    /**
     * Sets the table and offset consumed by buildNameFromTable; the static initializer calls it
     * first.
     */
    private static void initKeys() {
        stringTable = new byte[]{};
        seedOffset = 4;
    }

    /**
     * Sets the table consumed by buildMethodName; the static initializer calls it right after
     * initKeys.
     */
    private static void initBlob() {
        decodeTable = new byte[]{};
        tableSeed = 58;
    }

    // Rebuilds a reflectively looked-up member name from the string table.
    private static String buildNameFromTable(short offset, byte lengthSeed, int indexSeed) {
        // Each seed scales a fixed start: the table index begins at 4 - 3 * indexSeed, the name
        // length at 10 - 2 * lengthSeed and the first byte at 103 - 3 * offset. With the zero
        // seeds every caller passes, that gives index 4, length 10 and first byte 103.
        int index = 4 - indexSeed * 3;
        int length = 10 - lengthSeed * 2;
        byte[] table = stringTable;
        int value = 103 - offset * 3;
        byte[] name = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            value = value + index - 7;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        // The current byte is written first and the method returns once the last position is
        // filled, so a name of length n reads exactly n - 1 table entries; for n = 10 starting at
        // index 4 those are table[4] through table[12].
        while (true) {
            name[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int) constructor puts 0 in the high byte of every char, so
                // each byte b becomes the character with code b & 0xff.
                return new String(name, 0);
            }
            byte delta = table[index];
            position++;
            // Each following byte is the previous value plus the table delta minus 7, kept as an
            // int and cut to a byte only when stored; for example a previous value of 103 and a
            // delta of 10 give 106.
            value = value + delta - 7;
            index++;
        }
    }

    // Rebuilds a reflectively looked-up method name from the decode table.
    private static String buildMethodName(byte valueSeed, int offset, short lengthSeed) {
        // With the arguments every caller passes (0, -1, 0) this gives index 3, first byte 104 and
        // length 8; because the index is incremented before each table read, the deltas come from
        // table[4] onward.
        int index = offset + 4;
        int value = 104 - valueSeed * 2;
        int length = 8 - lengthSeed * 2;
        byte[] table = TokenManager.decodeTable;
        byte[] name = new byte[length];
        int position = -1;
        int last = length - 1;
        if (table == null) {
            value = last + -index + 3;
            position = -1;
        }
        // Position and index advance at the top of the loop here, unlike buildNameFromTable, which
        // is why position starts at -1 and the first write still lands at 0.
        while (true) {
            position++;
            index++;
            name[position] = (byte) value;
            if (position == last) {
                return new String(name, 0);
            }
            // Each next byte is the previous value minus the delta plus 3; for example 104 with a
            // delta of 5 gives 102.
            value = value + -table[index] + 3;
        }
    }

    // Decodes an obfuscated string by substituting character pairs through the alphabet grid.
    private static String decodeString(byte shift, int length, String source) {
        try {
            Object chars = source;
            // cursor becomes nextCursor + 77 modulo 128; an odd sum takes the branch whose
            // division by zero throws ArithmeticException out of the method, an even sum
            // continues. From the starting nextCursor of 1 the sum is 78, so the first call
            // continues.
            int base = nextCursor;
            int next = base + 77;
            cursor = next % 128;
            int branch = next % 2 != 0 ? 53 : 8;
            int index = 0;
            converted: {
                if (branch != 53) {
                    if ((source != null ? 1 : 0) == 0) {
                        break converted;
                    }
                } else {
                    try {
                        int trap = 29 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                    if (source == null) {
                        break converted;
                    }
                }
                // base still holds nextCursor, so cursor becomes nextCursor + 47 modulo 128 (48
                // from the starting state); its parity selects between a plain toCharArray and
                // toCharArray followed by a reflective call whose result is discarded.
                base += 47;
                cursor = base % 128;
                if (base % 2 != 0) {
                    chars = source.toCharArray();
                    try {
                        Class<Object> type = Object.class;
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        ((Integer) type.getMethod(buildMethodName(zero, minusOne, (byte) (minusOne + 1)), null).invoke(null, null)).intValue();
                    } catch (Throwable error) {
                        // An exception from the reflective call is replaced by its cause when it
                        // has one, so a method invoked through Method.invoke surfaces its own
                        // exception instead of InvocationTargetException.
                        try {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        } catch (Throwable inner) {
                            throw inner;
                        }
                    }
                } else {
                    chars = source.toCharArray();
                }
            }
            // From here the source must hold at least length characters; length is the size of the
            // decoded output, and the loop below reads input only at indices below it.
            char[] input = (char[]) chars;
            char[] alphabet = TokenManager.alphabet;
            char key = alphabetKey;
            char[] output = new char[length];
            // An odd length decodes its last character alone by subtracting shift and then
            // shortens length so the loop handles only pairs; for example length 41 with shift 17
            // maps input[40] to input[40] - 17 and leaves 20 pairs covering indices 0 to 39.
            if (length % 2 != 0) {
                length--;
                output[length] = (char) (input[length] - shift);
            }
            // Pair decoding runs only for lengths above 1; a length of 1 was fully handled by the
            // odd-length step, and 0 yields an empty string.
            if ((length > 1 ? 91 : 30) != 30) {
                // Each iteration decodes the characters at index and index + 1 into the same two
                // output slots and advances by 2, so every output slot below length is written
                // exactly once.
                while (index < length) {
                    int step = nextCursor + 55;
                    cursor = step % 128;
                    pair: {
                        char left;
                        char right;
                        if (step % 2 != 0) {
                            left = input[index];
                            right = input[index >>> 0];
                            if (left == right) {
                                output[index] = (char) (left - shift);
                                output[index + 1] = (char) (right - shift);
                                break pair;
                            }
                        } else {
                            left = input[index];
                            right = input[index + 1];
                            // Two equal characters are not looked up in the grid; each is shifted
                            // down by shift instead, so with shift 1 a pair of 'b' characters
                            // becomes two 'a' characters.
                            if (left == right) {
                                output[index] = (char) (left - shift);
                                output[index + 1] = (char) (right - shift);
                                break pair;
                            }
                        }
                        // Both characters are located by row and column in the grid keyed by
                        // alphabetKey; the three cases below handle a shared column, a shared row,
                        // and opposite corners of a rectangle.
                        int leftRow = IntOps.rowOf(left, key);
                        int leftColumn = IntOps.columnOf(left, key);
                        int rightRow = IntOps.rowOf(right, key);
                        int rightColumn = IntOps.columnOf(right, key);
                        // Shared column: each character moves to the row IntOps.shift gives for
                        // its own row and keeps the column; this branch also sets nextCursor to
                        // cursor + 49.
                        if (leftColumn == rightColumn) {
                            int next2 = cursor + 49;
                            nextCursor = next2 % 128;
                            int parity = next2 % 2;
                            int shiftedLeft = IntOps.shift(leftRow, key);
                            int shiftedRight = IntOps.shift(rightRow, key);
                            int leftIndex = IntOps.indexAt(shiftedLeft, leftColumn, key);
                            int rightIndex = IntOps.indexAt(shiftedRight, rightColumn, key);
                            output[index] = alphabet[leftIndex];
                            output[index + 1] = alphabet[rightIndex];
                        } else if (leftRow == rightRow) {
                            int shiftedLeft = IntOps.shift(leftColumn, key);
                            int shiftedRight = IntOps.shift(rightColumn, key);
                            int leftIndex = IntOps.indexAt(leftRow, shiftedLeft, key);
                            int rightIndex = IntOps.indexAt(rightRow, shiftedRight, key);
                            output[index] = alphabet[leftIndex];
                            output[index + 1] = alphabet[rightIndex];
                        } else {
                            int leftIndex = IntOps.indexAt(leftRow, rightColumn, key);
                            int rightIndex = IntOps.indexAt(rightRow, leftColumn, key);
                            output[index] = alphabet[leftIndex];
                            output[index + 1] = alphabet[rightIndex];
                        }
                    }
                    // After every pair nextCursor becomes cursor + 3 modulo 128, and the next
                    // iteration derives cursor from it, so the counters advance once per pair.
                    index += 2;
                    int next2 = cursor + 3;
                    nextCursor = next2 % 128;
                    int parity = next2 % 2;
                }
            }
            return new String(output);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Set<String> getAllIds() throws ServiceException {
        try {
            // The key store's names are the candidate ids; this set is cleared on every exit after
            // getNames returns, on normal return and on each exception path alike, so callers only
            // ever see the separate ids set.
            Set<String> aliases = keyStore.getNames();
            Set<String> ids = new HashSet<>();
            Throwable error;
            CodedException failure;
            // Leaving this block by break carries a ConnectException in failure to the conversion
            // below; the loop otherwise ends only by return or by throwing, so the conversion
            // never runs with failure unset.
            failed: {
                Iterator<String> iterator;
                try {
                    try {
                        if (false) {
                            throw (ConnectException) null;
                        }
                        iterator = aliases.iterator();
                    } catch (ConnectException caught) {
                        failure = caught;
                        break failed;
                    }
                } catch (Throwable unexpected) {
                    error = unexpected;
                    aliases.clear();
                    throw error;
                }
                // mixed is nextCursor + 83, the sum of base & 0x53 and base | 0x53; with
                // nextCursor at 1 that is 84.
                int base = nextCursor;
                int low = base & 0x53;
                int high = base | 0x53;
                int one = 1;
                int mixed = (low ^ high) + ((high & low) << 1);
                cursor = mixed % 128;
                while (true) {
                    int parity = mixed % 2;
                    int hasNext;
                    try {
                        try {
                            if (false) {
                                throw (ConnectException) null;
                            }
                            hasNext = iterator.hasNext() ? 1 : 0;
                        } catch (ConnectException caught) {
                            failure = caught;
                            break;
                        }
                    } catch (Throwable unexpected) {
                        error = unexpected;
                        aliases.clear();
                        throw error;
                    }
                    // When iteration ends the name set is cleared before returning; cursor becomes
                    // nextCursor + 57 and nextCursor that value + 55, and an even result sends the
                    // return through a reflective call first, whose failure is rethrown instead of
                    // returning ids.
                    if (hasNext != 1) {
                        aliases.clear();
                        int next = nextCursor + 59 - 1 - 0 - 1;
                        int slot = next % 128;
                        cursor = slot;
                        int parity2 = next % 2;
                        int next2 = (slot & 0x37) - ~-(-(slot | 0x37)) - 1;
                        nextCursor = next2 % 128;
                        if ((next2 % 2 == 0 ? 0 : one) == 0) {
                            try {
                                Class<Object> type = Object.class;
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                ((Integer) type.getMethod(buildMethodName(zero, minusOne, (byte) (minusOne + 1)), null).invoke(null, null)).intValue();
                            } catch (Throwable reflectionError) {
                                try {
                                    Throwable cause = reflectionError.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw reflectionError;
                                } catch (Throwable inner) {
                                    throw inner;
                                }
                            }
                        }
                        return ids;
                    }
                    // nextCursor becomes cursor + 49, the sum of value & 0x31 and value | 0x31,
                    // before the next id is read.
                    int value = cursor;
                    int common = value & 0x31;
                    int union = -(-(value | 0x31));
                    int next = ((common | union) << 1) - (union ^ common);
                    nextCursor = next % 128;
                    int parity2 = next % 2;
                    String id;
                    byte entryType;
                    int typeCheck;
                    try {
                        try {
                            // Type code and entry type are read for every id before any filtering;
                            // only a type code of 1 goes on to the entry-type test.
                            id = iterator.next();
                            byte typeCode = getTypeCode(id);
                            entryType = getEntryType(id);
                            typeCheck = typeCode == 1 ? 10 : 8;
                        } catch (ConnectException caught) {
                            failure = caught;
                            break;
                        }
                    } catch (Throwable unexpected) {
                        error = unexpected;
                        aliases.clear();
                        throw error;
                    }
                    if (typeCheck != 8) {
                        int current = nextCursor;
                        int next2 = (current ^ 0x1b) + ((current & 0x1b) << 1);
                        cursor = next2 % 128;
                        // Both parity arms of this condition reduce to entryType == -128, so an id
                        // is added exactly when its type code is 1 and its entry type is -128, and
                        // every other id is skipped.
                        if ((next2 % 2 != 0 ? 46 : 56) != 56 ? (entryType == -128 ? 47 : 61) != 61 : (entryType == -128 ? 26 : 35) != 35) {
                            try {
                                try {
                                    if (false) {
                                        throw (ConnectException) null;
                                    }
                                    ids.add(id);
                                } catch (ConnectException caught) {
                                    failure = caught;
                                    break;
                                }
                            } catch (Throwable unexpected) {
                                error = unexpected;
                                aliases.clear();
                                throw error;
                            }
                            int latest = nextCursor;
                            int flip = latest ^ 0x1b;
                            int carry = (latest & 0x1b) << 1;
                            int next3 = (flip ^ carry) + ((carry & flip) << 1);
                            cursor = next3 % 128;
                            int parity3 = next3 % 2;
                        }
                    }
                    // mixed becomes nextCursor + 123, since twice (c | 0x7b) minus (c ^ 0x7b)
                    // equals c + 123, and feeds the parity test at the top of the next iteration.
                    int current = nextCursor;
                    int doubled = (current ^ 0x7b | current & 0x7b) << 1;
                    int negated = -(~current & 0x7b | current & ~0x7b);
                    mixed = ((doubled | negated) << 1) - (negated ^ doubled);
                    cursor = mixed % 128;
                }
            }
            // A ConnectException becomes ServiceException with code 1010, the exception's own
            // code, the exception as cause, and its message; that throw and any reflective failure
            // are caught just below so the name set is cleared before the error leaves.
            try {
                int code = failure.getCode();
                String message;
                try {
                    Class type = ConnectException.class;
                    byte offset = (byte) (seedOffset - 4);
                    byte sameOffset = (byte) offset;
                    // The getter is looked up by a name built from stringTable with zero seeds,
                    // invoked on failure with no arguments, and its result cast to String.
                    message = (String) type.getMethod(buildNameFromTable(offset, sameOffset, (byte) sameOffset), null).invoke(failure, null);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                throw new ServiceException(1010, code, failure, message);
            } catch (Throwable rethrown) {
                error = rethrown;
            }
            aliases.clear();
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public <T extends RequestContext> T createToken(String id, Task task, DeviceFingerprintConfig config) throws ServiceException, CryptoException, OtpStorageException, SdkException {
        try {
            // nextCursor becomes cursor + 39; from the starting cursor of 0 that is 39.
            int start = cursor;
            int sum = (start & 0x27) + (start | 0x27);
            nextCursor = sum % 128;
            int parity = sum % 2;
            // id, task and config go through StringDecoder.requireAllNonNull before task is cast;
            // a task that is not a KeySpec fails the cast with ClassCastException, which
            // propagates unchanged.
            StringDecoder.requireAllNonNull(id, task, config);
            int length = ((KeySpec) task).getLength();
            supported: {
                // Only ConfigHolder's PRIMARY and SECONDARY lengths are accepted; any other throws
                // BaseException with a decoded message and no arguments. For non-PRIMARY lengths
                // the parity of nextCursor + 55 picks the form of the SECONDARY test, and an odd
                // sum throws ArithmeticException from the division; from nextCursor 39 the sum is
                // 94, so the plain test runs.
                if ((length != ConfigHolder.PRIMARY.getValue() ? 1 : 0) != 0) {
                    int base = nextCursor;
                    int next = ((base | 0x37) << 1) - (base ^ 0x37);
                    cursor = next % 128;
                    if ((next % 2 != 0 ? 0 : 1) != 1) {
                        int secondary = ConfigHolder.SECONDARY.getValue();
                        try {
                            int trap = 11 / 0;
                        } catch (Throwable error) {
                            throw error;
                        }
                        if (length == secondary) {
                            break supported;
                        }
                    } else if (length == ConfigHolder.SECONDARY.getValue()) {
                        break supported;
                    }
                    String message = decodeString((byte) 17, 41,
                            "")
                            .intern();
                    Object[] arguments = new Object[0];
                    throw new BaseException(message, arguments);
                }
            }
            RequestContext created;
            try {
                // The task builds the handshake spec for id and a StatusListener pairs config with
                // the length; both go into a TokenRequest that provisionToken uses as its
                // OtpHandler, together with the raw fingerprint bytes taken from config.
                HandshakeStep spec = ((KeySpec) task).newSpec(id);
                StatusListener listener = new StatusListener(config, length);
                created = provisionToken(id, new TokenRequest(spec, listener), length, config.getFingerprint().getData());
            } catch (ConnectException failure) {
                int code = failure.getCode();
                String message;
                try {
                    Class type = ConnectException.class;
                    byte offset = (byte) (seedOffset - 4);
                    byte sameOffset = (byte) offset;
                    message = (String) type.getMethod(buildNameFromTable(offset, sameOffset, (byte) sameOffset), null).invoke(failure, null);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                throw new ServiceException(1010, code, failure, message);
            }
            // nextCursor becomes cursor + 59: value ^ 0x3b plus twice value & 0x3b.
            int value = cursor;
            int next = (value & ~0x3b | ~value & 0x3b) - ~((value & 0x3b) << 1) - 1;
            nextCursor = next % 128;
            int parity2 = next % 2;
            // The cast to the caller's T is unchecked, so a caller that picks the wrong
            // RequestContext subtype gets ClassCastException at its own use of the result.
            return (T) created;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private <T extends RequestContext> T provisionToken(String id, OtpHandler handler, int length, byte[] fingerprint) throws ServiceException, SdkException, CryptoException, OtpStorageException {
        try {
            // cursor becomes nextCursor + 71, and its parity picks the form of the lock check: an
            // odd sum registers classes, queries the lock and then throws ArithmeticException, an
            // even sum does the plain check. With nextCursor 39 the sum is 110, which is even.
            int start = nextCursor;
            int mixed = (start & 0x48) + (start | 0x48) - 0 - 1;
            cursor = mixed % 128;
            // Leaving this block means the session is locked.
            unlocked: {
                // registerAllClasses runs before SessionManager.getRegistry().isBlocked() in both
                // forms; a blocked registry leaves the unlocked block and ends in the
                // FormatException after it.
                if ((mixed % 2 != 0 ? 2 : 14) != 14) {
                    registerAllClasses();
                    boolean locked = SessionManager.getRegistry().isBlocked();
                    try {
                        int trap = 54 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                    if (locked) {
                        break unlocked;
                    }
                } else {
                    registerAllClasses();
                    if (SessionManager.getRegistry().isBlocked()) {
                        break unlocked;
                    }
                }
                // Lengths at or above ConfigHolder.UPPER_BOUND are rejected with
                // IllegalArgumentException before the policy check, the duplicate check and the
                // handler run.
                if (length >= ConfigHolder.UPPER_BOUND.getValue()) {
                    String message = decodeString((byte) 83, 371,
                            "")
                            .intern();
                    throw new IllegalArgumentException(message);
                }
                // The policy is read from the SessionManager entry whose key is a decoded string;
                // the value H0 skips the whole buffer check below and only advances nextCursor.
                com.welrotec.idp.mobile.otp.a.b protection = ((com.welrotec.idp.mobile.otp.a) SessionManager.getInstance()
                        .getEntry(decodeString((byte) 116, 10, "").intern())).getRootPolicy();
                verified: {
                    if (protection == com.welrotec.idp.mobile.otp.a.b.H0) {
                        int value = cursor;
                        int common = value & 0x41;
                        int rest = (value | 0x41) & ~common;
                        int doubled = -(-(common << 1));
                        int sum = ((rest | doubled) << 1) - (rest ^ doubled);
                        nextCursor = sum % 128;
                        int parity = sum % 2;
                    } else {
                        // For any other policy TokenService.instance.encodeBlock fills a fresh
                        // 128-byte buffer under a decoded key and returns an array of positions;
                        // the tests below judge those positions and the bytes they select, and a
                        // failure calls handleEvent(protection, id) once, after which provisioning
                        // continues.
                        byte[] buffer = new byte[128];
                        byte[] indices = TokenService.instance.encodeBlock(buffer,
                                decodeString((byte) 122, 6, "").intern(), false);
                        // Shortcut accepted without handleEvent: the sum here is cursor + 111, and
                        // when it is odd the result must have length 3, when even length 5; in
                        // both cases positions 0, 1 and 2 must all hold 0.
                        if ((indices != null ? 59 : 66) == 59) {
                            int step = cursor + 113 - 1;
                            int sum = ((step | 0xffffffff) << 1) - ~step;
                            int slot = sum % 128;
                            nextCursor = slot;
                            if (((sum % 2 == 0 ? 1 : 0) != 1 ? (indices.length == 3 ? 63 : 81) != 81
                                    : (indices.length == 5 ? 0 : 1) != 1) && (indices[0] == 0 ? 10 : 88) != 88) {
                                int next = (slot & 0x38) + (slot | 0x38) - 1;
                                cursor = next % 128;
                                int parity = next % 2;
                                if ((indices[1] == 0 ? 4 : 47) == 4) {
                                    int common = slot & 0x79;
                                    int next2 = (~common & (slot | 0x79)) + (common << 1);
                                    cursor = next2 % 128;
                                    int parity2 = next2 % 2;
                                    if (indices[2] == 0) {
                                        int next3 = (slot ^ 0x75) + ((slot & 0x75) << 1);
                                        cursor = next3 % 128;
                                        int parity3 = next3 % 2;
                                        break verified;
                                    }
                                }
                            }
                        }
                        // The full check needs exactly three positions, each non-negative and all
                        // three distinct; a null result or any failure at this level drops to the
                        // handleEvent call at the end of this branch.
                        if ((indices != null ? 0 : 1) != 1) {
                            int base = nextCursor;
                            int flip = base ^ 0x5b;
                            int next = ((base & 0x5b | flip) << 1) - ~-flip - 1;
                            cursor = next % 128;
                            int parity = next % 2;
                            int merged = base | 0x6b;
                            int next2 = (merged << 1) - (~(base & 0x6b) & merged);
                            cursor = next2 % 128;
                            int parity2 = next2 % 2;
                            if ((indices.length == 3 ? 73 : 32) != 32) {
                                int common = base & 0x5d;
                                int union = -(-(base ^ 0x5d | common));
                                int next3 = (common & union) + (common | union);
                                cursor = next3 % 128;
                                if ((next3 % 2 != 0 ? 84 : 11) == 11) {
                                    int next4 = (base ^ 0x73) + ((base & 0x73) << 1);
                                    int slot = next4 % 128;
                                    cursor = slot;
                                    int parity3 = next4 % 2;
                                    if ((indices[0] >= 0 ? 0 : 1) != 1) {
                                        int next5 = slot + 15;
                                        nextCursor = next5 % 128;
                                        int parity4 = next5 % 2;
                                        if ((indices[1] >= 0 ? 0 : 1) != 1) {
                                            int raised = slot + 96;
                                            int next6 = ((raised | 0xffffffff) << 1) - ~raised;
                                            nextCursor = next6 % 128;
                                            int parity5 = next6 % 2;
                                            if ((indices[2] >= 0 ? 91 : 25) == 91) {
                                                int doubled = ((slot | 6) << 1) - (slot ^ 6);
                                                int next7 = ((doubled | 0xffffffff) << 1) - ~doubled;
                                                int slot2 = next7 % 128;
                                                nextCursor = slot2;
                                                int parity6 = next7 % 2;
                                                if ((indices[0] != indices[1] ? 1 : 0) != 0) {
                                                    int low = slot2 & 0xd;
                                                    int high = slot2 | 0xd;
                                                    int next8 = (low & high) + (low | high);
                                                    cursor = next8 % 128;
                                                    int parity7 = next8 % 2;
                                                    if ((indices[1] != indices[2] ? 1 : 0) == 1) {
                                                        int common2 = slot2 & 0x5b;
                                                        int next9 = common2 - ~-(-(slot2 ^ 0x5b | common2)) - 1;
                                                        int slot3 = next9 % 128;
                                                        cursor = slot3;
                                                        if ((next9 % 2 != 0 ? 63 : 42) != 42
                                                                ? (indices[0] == indices[2] ? 52 : 29) == 29
                                                                : (indices[0] == indices[2] ? 58 : 95) != 58) {
                                                            // The bytes at the three positions are compared:
                                                            // first must be below second, and each must be
                                                            // non-negative and within a parity-chosen upper
                                                            // bound (first at most 100 or 16, second at most 100
                                                            // or 107, third at most 79 or 100). Any failure
                                                            // leaves the ordered block and calls handleEvent
                                                            // once.
                                                            byte first = buffer[indices[0]];
                                                            byte second = buffer[indices[1]];
                                                            byte third = buffer[indices[2]];
                                                            ordered: {
                                                                if ((first < second ? 44 : 21) != 21) {
                                                                    int flip2 = ~slot3 & 0xf | slot3 & ~0xf;
                                                                    int carry = (slot3 & 0xf) << 1;
                                                                    int next10 = (flip2 ^ carry) + ((carry & flip2) << 1);
                                                                    int slot4 = next10 % 128;
                                                                    nextCursor = slot4;
                                                                    int parity8 = next10 % 2;
                                                                    if ((first >= 0 ? 21 : 10) != 10) {
                                                                        int low2 = slot4 & 0x69;
                                                                        int high2 = slot4 | 0x69;
                                                                        int next11 = ((low2 | high2) << 1) - (high2 ^ low2);
                                                                        int slot5 = next11 % 128;
                                                                        cursor = slot5;
                                                                        if ((next11 % 2 != 0 ? 0 : 1) != 0
                                                                                ? (first <= 100 ? 30 : 93) != 93
                                                                                : (first <= 16 ? 78 : 6) != 6) {
                                                                            slot5 += 12;
                                                                            int next12 = (slot5 & ~0) + (slot5 | 0xffffffff);
                                                                            int slot6 = next12 % 128;
                                                                            nextCursor = slot6;
                                                                            // When next12 is even, the second byte's sign test
                                                                            // follows a division by zero, so that form throws
                                                                            // ArithmeticException; when odd, a negative second
                                                                            // byte fails the check.
                                                                            if ((next12 % 2 == 0 ? 22 : 62) != 62) {
                                                                                int secondValid;
                                                                                try {
                                                                                    int trap = 39 / 0;
                                                                                    secondValid = second >= 0 ? 1 : 0;
                                                                                } catch (Throwable error) {
                                                                                    throw error;
                                                                                }
                                                                                if (secondValid == 0) {
                                                                                    break ordered;
                                                                                }
                                                                            } else if ((second >= 0 ? 19 : 75) == 75) {
                                                                                break ordered;
                                                                            }
                                                                            int flip3 = ~slot6 & 0x55 | slot6 & ~0x55;
                                                                            int carry2 = (slot6 & 0x55) << 1;
                                                                            int next13 = (flip3 ^ carry2) + ((flip3 & carry2) << 1);
                                                                            int slot7 = next13 % 128;
                                                                            cursor = slot7;
                                                                            if (((next13 % 2 != 0 ? 0 : 1) != 0
                                                                                    ? (second <= 100 ? 97 : 55) != 55
                                                                                    : (second <= 107 ? 1 : 0) != 0)
                                                                                    && (third >= 0 ? 1 : 0) == 1) {
                                                                                int common3 = slot7 & 0x1b;
                                                                                int rest = (slot7 | 0x1b) & ~common3;
                                                                                int doubled2 = -(-(common3 << 1));
                                                                                int next14 = (rest & doubled2) + (rest | doubled2);
                                                                                int slot8 = next14 % 128;
                                                                                nextCursor = slot8;
                                                                                if ((next14 % 2 == 0 ? 6 : 52) != 52
                                                                                        ? (third <= 79 ? 14 : 80) == 14
                                                                                        : (third <= 100 ? 7 : 95) != 95) {
                                                                                    // Once all bounds hold, third decides: below first
                                                                                    // it calls handleEvent, then is accepted, or when
                                                                                    // next15 is odd follows with throw null, which
                                                                                    // raises NullPointerException; otherwise it passes
                                                                                    // without an event. For example bytes 10, 20, 15
                                                                                    // pass silently while 10, 20, 5 call handleEvent.
                                                                                    if ((third < first ? 5 : 74) != 74) {
                                                                                        int flip4 = slot8 ^ 0x33;
                                                                                        int carry3 = (slot8 & 0x33) << 1;
                                                                                        int next15 = ((flip4 | carry3) << 1) - (carry3 ^ flip4);
                                                                                        cursor = next15 % 128;
                                                                                        if ((next15 % 2 != 0 ? 36 : 38) != 36) {
                                                                                            handleEvent(protection, id);
                                                                                            break verified;
                                                                                        }
                                                                                        handleEvent(protection, id);
                                                                                        try {
                                                                                            throw null;
                                                                                        } catch (Throwable error) {
                                                                                            throw error;
                                                                                        }
                                                                                    }
                                                                                    // Both third >= second and first <= third < second
                                                                                    // end in break verified; the extra counter updates
                                                                                    // change only cursor, not the outcome.
                                                                                    if (third >= second) {
                                                                                        int next15 = (slot8 & 0x28) + (slot8 | 0x28) - 1;
                                                                                        cursor = next15 % 128;
                                                                                        int parity9 = next15 % 2;
                                                                                        break verified;
                                                                                    }
                                                                                    if ((third >= first ? 1 : 0) != 0) {
                                                                                        int next15 = slot8 + 49;
                                                                                        cursor = next15 % 128;
                                                                                        int parity9 = next15 % 2;
                                                                                        if (third < second) {
                                                                                            int common4 = slot8 & 0xd;
                                                                                            int union2 = slot8 ^ 0xd | common4;
                                                                                            int next16 = ((common4 | union2) << 1) - (union2 ^ common4);
                                                                                            cursor = next16 % 128;
                                                                                            int parity10 = next16 % 2;
                                                                                        }
                                                                                    }
                                                                                    break verified;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Reached when the bytes fail an ordering or range
                                                            // test: handleEvent runs once and provisioning then
                                                            // continues as after a pass.
                                                            handleEvent(protection, id);
                                                            int after = nextCursor + 90 - 1;
                                                            cursor = after % 128;
                                                            int afterParity = after % 2;
                                                            break verified;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when the result is null or the positions fail the length, sign
                        // or distinctness tests; handleEvent runs once and provisioning continues
                        // past the policy check.
                        handleEvent(protection, id);
                        int value = cursor;
                        int common = value & 0x7d;
                        int union = -(-(value ^ 0x7d | common));
                        int sum = ((common | union) << 1) - (union ^ common);
                        nextCursor = sum % 128;
                        int parity = sum % 2;
                    }
                }
                // An id that is already present is rejected with ServiceException whose message is
                // a decoded prefix followed by the id, before the handler runs.
                if (containsId(id)) {
                    String message = decodeString((byte) 52, 28,
                            "")
                            .intern() + id;
                    throw new ServiceException(message);
                }
                registered: {
                    try {
                        // handler.process registers id with the given length; a
                        // RegistrationException is swallowed and provisioning continues, while a
                        // ConnectException becomes a two-argument ServiceException(code, message)
                        // without the 1010 code and cause used elsewhere.
                        handler.process(id, length);
                    } catch (RegistrationException conflict) {
                        break registered;
                    } catch (ConnectException failure) {
                        int code = failure.getCode();
                        String message;
                        try {
                            Class type = ConnectException.class;
                            byte offset = (byte) (seedOffset - 4);
                            byte sameOffset = (byte) offset;
                            message = (String) type.getMethod(buildNameFromTable(offset, sameOffset, (byte) sameOffset), null).invoke(failure, null);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        throw new ServiceException(code, message);
                    }
                    int next = nextCursor + 86 - 1;
                    cursor = next % 128;
                    int parity = next % 2;
                }
                // Without fingerprint bytes the new token is read back through getToken(id); with
                // them it goes through restoreToken(id, fingerprint), which hands the bytes to
                // openSession as its label. When nextCursor + 19 is odd, the getToken call is
                // followed by throw null, raising NullPointerException.
                if ((fingerprint == null ? 63 : 80) != 80) {
                    int next = nextCursor + 19;
                    cursor = next % 128;
                    if ((next % 2 != 0 ? 32 : 11) == 11) {
                        RequestContext token = getToken(id);
                        int value = cursor;
                        int common = value & 0x3d;
                        int sum = common + (value ^ 0x3d | common);
                        nextCursor = sum % 128;
                        int parity = sum % 2;
                        return (T) token;
                    }
                    getToken(id);
                    try {
                        throw null;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
                // nextCursor becomes cursor + 77; an odd sum returns the restored token directly,
                // an even one reaches a division by zero and throws ArithmeticException instead.
                RequestContext token = restoreToken(id, fingerprint);
                int next = cursor + 77;
                nextCursor = next % 128;
                if ((next % 2 == 0 ? 48 : 80) != 48) {
                    return (T) token;
                }
                try {
                    int trap = 33 / 0;
                    return (T) token;
                } catch (Throwable error) {
                    throw error;
                }
            }
            // Reached only when the registry reported blocked; every other path inside the
            // unlocked block returns or throws, so the caller gets FormatException with a decoded
            // message.
            String message = decodeString((byte) 30, 17,
                    "").intern();
            Object[] arguments = new Object[0];
            throw new FormatException(message, arguments);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private <T extends RequestContext> T openSession(String id, byte[] label) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        try {
            // nextCursor becomes cursor + 25 (start + 26, then minus 1 because ((x | -1) << 1) -
            // ~x equals x - 1), and its parity picks the form of the lock check; the even form
            // adds a reflective call whose failure is rethrown.
            int start = cursor;
            int one = 1;
            int seed = ((start | 0x1a) << 1) - (start ^ 0x1a);
            int mixed = ((seed | 0xffffffff) << 1) - ~seed;
            nextCursor = mixed % 128;
            // Leaving this block means the session is locked.
            unlocked: {
                if (mixed % 2 == 0) {
                    // registerBaseClasses, rather than the registerAllClasses used in
                    // provisionToken, runs before the lock query; a blocked registry ends at the
                    // FormatException after this block.
                    registerBaseClasses();
                    boolean locked = SessionManager.getRegistry().isBlocked();
                    byte zero = (byte) 0;
                    byte minusOne = (byte) (zero - 1);
                    byte restored = (byte) (minusOne + 1);
                    try {
                        ((Integer) Object.class.getMethod(buildMethodName(zero, minusOne, restored), null).invoke(null, null)).intValue();
                    } catch (Throwable error) {
                        try {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        } catch (Throwable inner) {
                            throw inner;
                        }
                    }
                    if (locked) {
                        break unlocked;
                    }
                } else {
                    registerBaseClasses();
                    if (SessionManager.getRegistry().isBlocked()) {
                        break unlocked;
                    }
                }
                // Same policy lookup as in provisionToken: H0 skips the buffer check, any other
                // value runs encodeBlock on a fresh 128-byte buffer.
                com.welrotec.idp.mobile.otp.a.b protection = ((com.welrotec.idp.mobile.otp.a) SessionManager.getInstance()
                        .getEntry(decodeString((byte) 116, 10, "").intern())).getRootPolicy();
                verified: {
                    if (protection == com.welrotec.idp.mobile.otp.a.b.H0) {
                        int value = cursor;
                        int sum = ((value | 0x41) << 1) - (value ^ 0x41);
                        nextCursor = sum % 128;
                        int parity = sum % 2;
                    } else {
                        byte[] buffer = new byte[128];
                        byte[] indices = TokenService.instance.encodeBlock(buffer,
                                decodeString((byte) 122, 6, "").intern(), false);
                        // Shortcut accepted without handleEvent: exactly three positions, all 0;
                        // both parity arms of the middle test reduce to indices[1] == 0.
                        if ((indices != null ? 1 : 0) == 1) {
                            int base = nextCursor;
                            int common = base & 1;
                            int sum = common - ~(base ^ 1 | common) - 1;
                            cursor = sum % 128;
                            int parity = sum % 2;
                            if ((indices.length == 3 ? 19 : 33) != 33) {
                                base += 22;
                                int next = ~base + ((base & ~0) << 1);
                                int slot = next % 128;
                                cursor = slot;
                                int parity2 = next % 2;
                                if ((indices[0] == 0 ? 76 : 52) == 76) {
                                    int next2 = ((slot ^ 0x29 | slot & 0x29) << 1) - (~slot & 0x29 | slot & ~0x29);
                                    int slot2 = next2 % 128;
                                    nextCursor = slot2;
                                    if (((next2 % 2 == 0 ? 17 : 15) != 15 ? (indices[1] == 0 ? 0 : 1) != 1
                                            : (indices[1] == 0 ? 0 : 1) == 0) && indices[2] == 0) {
                                        int common2 = slot2 & 0x31;
                                        int union = -(-(slot2 ^ 0x31 | common2));
                                        int next3 = (common2 & union) + (common2 | union);
                                        cursor = next3 % 128;
                                        int parity3 = next3 % 2;
                                        break verified;
                                    }
                                }
                            }
                        }
                        int result;
                        checked: {
                            // An odd slot throws ArithmeticException from the division, so past it
                            // slot is even and slot + 7 is odd, which makes the applicable length
                            // test length == 3; the positions must then be non-negative and
                            // pairwise distinct.
                            if ((indices != null ? 0 : 1) == 0) {
                                int base = nextCursor;
                                int next = (base & ~0x75 | ~base & 0x75) + ((base & 0x75) << 1);
                                int slot = next % 128;
                                cursor = slot;
                                if ((next % 2 != 0 ? 31 : 11) == 31) {
                                    try {
                                        int trap = 69 / 0;
                                    } catch (Throwable error) {
                                        throw error;
                                    }
                                }
                                int next2 = slot + 8 - 1;
                                nextCursor = next2 % 128;
                                if ((next2 % 2 == 0 ? 28 : 48) != 28 ? (indices.length == 3 ? 0 : 1) == 0
                                        : (indices.length == 4 ? 0 : 1) != 1) {
                                    int low = slot & 0x4b;
                                    int high = slot | 0x4b;
                                    int next3 = (low & high) + (low | high);
                                    nextCursor = next3 % 128;
                                    int parity = next3 % 2;
                                    if ((indices[0] >= 0 ? 0 : 1) == 0) {
                                        int next4 = (slot & ~0x11 | ~slot & 0x11) + ((slot & 0x11) << 1);
                                        nextCursor = next4 % 128;
                                        int parity2 = next4 % 2;
                                        if ((indices[1] >= 0 ? 0 : 1) != 1) {
                                            int doubled = (slot ^ 0x6b | slot & 0x6b) << 1;
                                            int negated = -(~slot & 0x6b | slot & ~0x6b);
                                            int next5 = (doubled ^ negated) + ((negated & doubled) << 1);
                                            int slot2 = next5 % 128;
                                            nextCursor = slot2;
                                            int parity3 = next5 % 2;
                                            if ((indices[2] >= 0 ? 1 : 0) == 1) {
                                                int next6 = (slot2 & 0x73) + (slot2 | 0x73);
                                                int slot3 = next6 % 128;
                                                cursor = slot3;
                                                if (((next6 % 2 != 0 ? 1 : 0) != 1 ? (indices[0] != indices[1] ? 0 : 74) != 74
                                                        : (indices[0] != indices[1] ? 98 : 47) != 47)
                                                        && (indices[1] != indices[2] ? 0 : 1) == 0) {
                                                    int flip = slot3 ^ 0x33;
                                                    int doubled2 = (slot3 & 0x33 | flip) << 1;
                                                    int negated2 = -flip;
                                                    int next7 = (doubled2 & negated2) + (doubled2 | negated2);
                                                    int slot4 = next7 % 128;
                                                    nextCursor = slot4;
                                                    int parity4 = next7 % 2;
                                                    if ((indices[0] == indices[2] ? 0 : 1) != 0) {
                                                        // The byte tests mirror provisionToken with
                                                        // different bounds: first below second, all
                                                        // non-negative, first at most 100 or 114 by parity,
                                                        // second at most 100, third at most 100 or 62 by
                                                        // parity; failures leave the ordered block and reach
                                                        // handleEvent below.
                                                        byte first = buffer[indices[0]];
                                                        byte second = buffer[indices[1]];
                                                        byte third = buffer[indices[2]];
                                                        ordered: {
                                                            if ((first < second ? 80 : 18) == 80) {
                                                                int common = slot4 & 0x41;
                                                                int union = -(-(slot4 ^ 0x41 | common));
                                                                int next8 = (common ^ union) + ((common & union) << 1);
                                                                cursor = next8 % 128;
                                                                int parity5 = next8 % 2;
                                                                if ((first >= 0 ? 0 : 1) != 1) {
                                                                    slot4 += 125;
                                                                    int slot5 = slot4 % 128;
                                                                    cursor = slot5;
                                                                    if ((slot4 % 2 != 0 ? 38 : 32) != 38
                                                                            ? (first <= 100 ? 76 : 99) != 99
                                                                            : (first <= 114 ? 1 : 0) != 0) {
                                                                        slot5 += 77;
                                                                        int next9 = slot5 - 1 - 1;
                                                                        nextCursor = next9 % 128;
                                                                        if ((next9 % 2 == 0 ? 1 : 0) != 1) {
                                                                            if ((second >= 0 ? 1 : 0) != 1) {
                                                                                break ordered;
                                                                            }
                                                                        } else {
                                                                            byte zero = (byte) 0;
                                                                            byte minusOne = (byte) (zero - 1);
                                                                            byte restored = (byte) (minusOne + 1);
                                                                            int secondCheck;
                                                                            try {
                                                                                ((Integer) Object.class
                                                                                        .getMethod(buildMethodName(zero, minusOne, restored), null)
                                                                                        .invoke(null, null)).intValue();
                                                                                secondCheck = second >= 0 ? 26 : 17;
                                                                            } catch (Throwable error) {
                                                                                try {
                                                                                    Throwable cause = error.getCause();
                                                                                    if (cause != null) {
                                                                                        throw cause;
                                                                                    }
                                                                                    throw error;
                                                                                } catch (Throwable inner) {
                                                                                    throw inner;
                                                                                }
                                                                            }
                                                                            if (secondCheck == 17) {
                                                                                break ordered;
                                                                            }
                                                                        }
                                                                        if ((second <= 100 ? 84 : 61) != 61) {
                                                                            int value = cursor;
                                                                            int common2 = value & 0x43;
                                                                            int next10 = ((value | 0x43) & ~common2) + (common2 << 1);
                                                                            nextCursor = next10 % 128;
                                                                            if ((next10 % 2 == 0 ? 0 : 1) != 1) {
                                                                                byte zero = (byte) 0;
                                                                                byte minusOne = (byte) (zero - 1);
                                                                                byte restored = (byte) (minusOne + 1);
                                                                                int thirdCheck;
                                                                                try {
                                                                                    ((Integer) Object.class
                                                                                            .getMethod(buildMethodName(zero, minusOne, restored), null)
                                                                                            .invoke(null, null)).intValue();
                                                                                    thirdCheck = third >= 0 ? 25 : 13;
                                                                                } catch (Throwable error) {
                                                                                    try {
                                                                                        Throwable cause = error.getCause();
                                                                                        if (cause != null) {
                                                                                            throw cause;
                                                                                        }
                                                                                        throw error;
                                                                                    } catch (Throwable inner) {
                                                                                        throw inner;
                                                                                    }
                                                                                }
                                                                                if (thirdCheck == 13) {
                                                                                    break ordered;
                                                                                }
                                                                            } else if ((third >= 0 ? 85 : 53) == 53) {
                                                                                break ordered;
                                                                            }
                                                                            int current = cursor;
                                                                            int common3 = current & 0x31;
                                                                            int doubled3 = (current ^ 0x31 | common3) << 1;
                                                                            int negated3 = -(~common3 & (current | 0x31));
                                                                            int next11 = ((doubled3 | negated3) << 1) - (doubled3 ^ negated3);
                                                                            int slot6 = next11 % 128;
                                                                            nextCursor = slot6;
                                                                            if ((next11 % 2 == 0 ? 93 : 47) != 93
                                                                                    ? (third <= 100 ? 95 : 4) != 4
                                                                                    : (third <= 62 ? 64 : 5) == 64) {
                                                                                // third not below first is accepted without an
                                                                                // event, whether it is at least second or lies
                                                                                // between first and second; third below first calls
                                                                                // handleEvent, sets result and leaves through the
                                                                                // checked block.
                                                                                if ((third < first ? 0 : 1) != 0) {
                                                                                    if (third >= second) {
                                                                                        int next12 = (slot6 ^ 0x47)
                                                                                                - ~-(-((slot6 & 0x47) << 1)) - 1;
                                                                                        cursor = next12 % 128;
                                                                                        int parity6 = next12 % 2;
                                                                                        break verified;
                                                                                    }
                                                                                    if ((third >= first ? 88 : 95) != 95) {
                                                                                        int low2 = current & 0x35;
                                                                                        int high2 = current | 0x35;
                                                                                        int next12 = (low2 & high2) + (low2 | high2);
                                                                                        nextCursor = next12 % 128;
                                                                                        int parity6 = next12 % 2;
                                                                                        if (third < second) {
                                                                                            int next13 = (current ^ 0x35) + ((current & 0x35) << 1);
                                                                                            nextCursor = next13 % 128;
                                                                                            int parity7 = next13 % 2;
                                                                                        }
                                                                                    }
                                                                                    break verified;
                                                                                }
                                                                                int next12 = ((slot6 | 0x40) << 1) - (slot6 ^ 0x40);
                                                                                int next13 = (next12 & ~0) + (next12 | 0xffffffff);
                                                                                cursor = next13 % 128;
                                                                                int parity6 = next13 % 2;
                                                                                handleEvent(protection, id);
                                                                                int latest = nextCursor;
                                                                                int doubled4 = (latest | 0x17) << 1;
                                                                                int negated4 = -(~latest & 0x17 | latest & ~0x17);
                                                                                // result is nextCursor + 23 here (twice latest |
                                                                                // 0x17 minus latest ^ 0x17); only its value modulo
                                                                                // 128 and its parity are used afterwards.
                                                                                result = (doubled4 & negated4) + (negated4 | doubled4);
                                                                                cursor = result % 128;
                                                                                break checked;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Reached when the bytes fail an ordering, sign or
                                                        // range test: handleEvent runs once and the flow
                                                        // continues to the session lookup.
                                                        handleEvent(protection, id);
                                                        int value = cursor;
                                                        int common2 = value & 0x21;
                                                        int union2 = common2 + (value ^ 0x21 | common2);
                                                        nextCursor = union2 % 128;
                                                        int parity5 = union2 % 2;
                                                        break verified;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when the result is null or the positions fail the length,
                            // sign or distinctness tests: handleEvent runs once, then result feeds
                            // nextCursor.
                            handleEvent(protection, id);
                            int value = cursor;
                            int common = value & 0x43;
                            int union = -(-(value ^ 0x43 | common));
                            result = (common ^ union) + ((union & common) << 1);
                            nextCursor = result % 128;
                        }
                        int parity = result % 2;
                    }
                }
                SessionWrapper session;
                // An id for which containsKey is false yields a null session, so getToken and
                // restoreToken return null for it rather than throwing.
                if ((containsKey(id) ? 0 : 1) != 0) {
                    session = null;
                } else {
                    int value = cursor;
                    int flip = value & ~0x31 | ~value & 0x31;
                    int doubled = -(-((value & 0x31) << 1));
                    int sum = (flip & doubled) + (doubled | flip);
                    nextCursor = sum % 128;
                    // nextCursor becomes cursor + 49; an even sum calls ensureRegistered and then
                    // throw null, raising NullPointerException.
                    if ((sum % 2 == 0 ? 63 : 81) != 81) {
                        ensureRegistered(id);
                        try {
                            throw null;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    // ensureRegistered's answer picks the preparation: true stores label under id
                    // with storeKey, where an odd nextCursor + 1 follows with a division by zero;
                    // false releases the entry when hasPrimaryEntry(id) holds, where an even
                    // cursor + 37 follows with throw null.
                    if ((ensureRegistered(id) ? 37 : 72) != 37) {
                        if ((hasPrimaryEntry(id) ? 1 : 0) == 1) {
                            int current = cursor;
                            int merged = current | 0x25;
                            int doubled2 = merged << 1;
                            int negated = -(~(current & 0x25) & merged);
                            int next = (doubled2 & negated) + (negated | doubled2);
                            nextCursor = next % 128;
                            if ((next % 2 == 0 ? 0 : 1) != 1) {
                                releaseEntry(id);
                                try {
                                    throw null;
                                } catch (Throwable error) {
                                    throw error;
                                }
                            }
                            releaseEntry(id);
                        }
                    } else {
                        int base = nextCursor;
                        int next = (base ^ 1) + ((base & 1) << 1);
                        cursor = next % 128;
                        if ((next % 2 != 0 ? 4 : 95) != 4) {
                            storeKey(id, label);
                        } else {
                            storeKey(id, label);
                            try {
                                int trap = 94 / 0;
                            } catch (Throwable error) {
                                throw error;
                            }
                        }
                    }
                    // Header and body are both built from the same id and label, and label is null
                    // when the call comes from getToken.
                    ByteSource header = TokenFactory.createSource(id, label);
                    Listener body = TokenFactory.createListener(id, label);
                    // Only format version 1 is accepted; any other version throws BaseException
                    // naming the id and the version.
                    if (header.getFormatVersion() != 1) {
                        throw new BaseException(decodeString((byte) 44, 35,
                                "")
                                .intern() + id + decodeString((byte) 4, 6, "").intern()
                                + (int) header.getFormatVersion());
                    }
                    // flags & ~0x7f equals -128 only when bit 7 and every higher bit of the int
                    // are set, as with a negative byte: -127 passes (0xFFFFFF81 masks to
                    // 0xFFFFFF80), while 129 masks to 128 and fails.
                    if ((header.getFlags() & ~0x7f) != -128) {
                        throw new BaseException(decodeString((byte) 93, 62,
                                "")
                                .intern() + id + decodeString((byte) 4, 6, "").intern()
                                + (int) header.getFormatVersion());
                    }
                    session = new SessionWrapper(id, header, body);
                    int base = nextCursor;
                    int common = base & 0x79;
                    int union = base ^ 0x79 | common;
                    int next = (common & union) + (union | common);
                    cursor = next % 128;
                    int parity = next % 2;
                }
                // nextCursor becomes cursor + 41; an odd sum returns the session directly, an even
                // one returns it only after a reflective call that does not throw.
                int value = cursor;
                int common = value & 0x29;
                int next = common - ~(value ^ 0x29 | common) - 1;
                nextCursor = next % 128;
                if ((next % 2 == 0 ? 0 : one) != 0) {
                    return (T) session;
                }
                byte zero = (byte) 0;
                byte minusOne = (byte) (zero - 1);
                byte restored = (byte) (minusOne + 1);
                try {
                    ((Integer) Object.class.getMethod(buildMethodName(zero, minusOne, restored), null).invoke(null, null)).intValue();
                    return (T) session;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable inner) {
                        throw inner;
                    }
                }
            }
            // Reached only when the registry reported blocked, since every path inside the
            // unlocked block returns or throws.
            throw new FormatException(decodeString((byte) 30, 17,
                    "").intern());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static {
        // initKeys and initBlob run before any method can be called, so buildNameFromTable and
        // buildMethodName always see their assigned tables and seedOffset.
        initKeys();
        initBlob();
        alphabet = new char[]{};
        alphabetKey = '\b';
    }

    /**
     * T is inferred as RuntimeException at the call sites and the cast is erased, so the original
     * Throwable is thrown as-is, checked or not; the RuntimeException return type only lets
     * callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public <T extends RequestContext> T getToken(String id) throws ServiceException, CryptoException, OtpStorageException {
        try {
            // nextCursor becomes cursor + 51 before the argument check.
            int start = cursor;
            int sum = (start & 0x33) + (start | 0x33);
            nextCursor = sum % 128;
            int parity = sum % 2;
            // Only id is checked; no label is passed on, so openSession receives null and the
            // header and body are created without one.
            StringDecoder.requireAllNonNull(id);
            RequestContext token;
            try {
                token = openSession(id, null);
            } catch (ConnectException failure) {
                int code = failure.getCode();
                String message;
                try {
                    Class type = ConnectException.class;
                    byte offset = (byte) (seedOffset - 4);
                    byte sameOffset = (byte) offset;
                    message = (String) type.getMethod(buildNameFromTable(offset, sameOffset, (byte) sameOffset), null).invoke(failure, null);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                throw new ServiceException(1010, code, failure, message);
            } finally {
                // KeyUtil.reset runs in finally, after a successful open, after a converted
                // ConnectException and after any other exception from openSession or the message
                // lookup.
                KeyUtil.reset();
            }
            // nextCursor becomes cursor + 101, the sum of value & 0x65 and value | 0x65.
            int value = cursor;
            int common = value & 0x65;
            int union = -(-(value | 0x65));
            int next = ((common | union) << 1) - (union ^ common);
            nextCursor = next % 128;
            int parity2 = next % 2;
            return (T) token;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public <T extends RequestContext> T loadToken(String id, Task task) throws ServiceException, CryptoException, OtpStorageException, SdkException {
        // nextCursor becomes cursor + 99: the sum adds 100 and ((x | -1) << 1) - ~x subtracts 1.
        int start = cursor;
        int sum = (start ^ 0x64) + ((start & 0x64) << 1);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        nextCursor = next % 128;
        int parity = next % 2;
        // Loading is creation with the default fingerprint configuration, so all of createToken's
        // length, lock, policy, duplicate and registration checks apply.
        RequestContext creation = createToken(id, task, DeviceFingerprintConfig.DEFAULT);
        // cursor becomes nextCursor + 113; an even sum returns the token, an odd one reaches a
        // division by zero and throws ArithmeticException after the token was already created.
        int step = nextCursor + 115 - 1 - 0 - 1;
        cursor = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            return (T) creation;
        }
        try {
            int trap = 31 / 0;
            return (T) creation;
        } catch (Throwable error) {
            throw error;
        }
    }

    @Override
    public <T extends RequestContext> T restoreToken(String id, byte[] label) throws ServiceException, CryptoException, OtpStorageException {
        try {
            // nextCursor becomes cursor + 101; both parity arms pass the same two values, id and
            // label, to StringDecoder.requireAllNonNull, one through an explicit array.
            int start = cursor;
            int flip = start ^ 0x65;
            int next = ((start & 0x65 | flip) << 1) - ~-flip - 1;
            nextCursor = next % 128;
            if ((next % 2 == 0 ? 98 : 20) != 98) {
                StringDecoder.requireAllNonNull(id, label);
            } else {
                Object[] arguments = new Object[2];
                arguments[0] = id;
                arguments[1] = label;
                StringDecoder.requireAllNonNull(arguments);
            }
            try {
                // Unlike getToken, the caller's label reaches openSession, where storeKey and
                // TokenFactory use it with the id.
                return openSession(id, label);
            } catch (ConnectException failure) {
                int code = failure.getCode();
                String message;
                try {
                    Class type = ConnectException.class;
                    byte offset = (byte) (seedOffset - 4);
                    byte sameOffset = (byte) offset;
                    message = (String) type.getMethod(buildNameFromTable(offset, sameOffset, (byte) sameOffset), null).invoke(failure, null);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                throw new ServiceException(1010, code, failure, message);
            } finally {
                // KeyUtil.reset runs in finally, so it follows every outcome of openSession, as in
                // getToken.
                KeyUtil.reset();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
}
