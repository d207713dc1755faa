/*
 * Keeps byte values in a SecureStore under lookup keys that subclasses derive through prepare,
 * encrypt, decrypt and decodeEntry. The data methods check the ready flag through hasMore, or go
 * through decryptInto, which does. Lookup data over 64 bytes is rejected. Each store access holds
 * the class-wide LOCK and opens the store, acts, and closes it in a finally block. decryptInto
 * writes an encrypted entry, process reads and decrypts one, feed removes one, drainBlocks returns
 * every decoded value, and reset reinitialises the key, clears the store and calls finish. Error
 * messages and some reflective class and method names are computed at runtime from static tables.
 */
package util.cipher2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import brarovik.error.CryptoException;
import brarovik.scramble.ByteScrambler;
import util.crypto.keystore.AppContextHolder;
import util.crypto.keystore.CipherSession;
import util.database.SecureStore;

/**
 * No code here sets ready to true, so every data method throws the not-ready error until a
 * subclass or caller sets the public ready flag.
 */
abstract class AbstractSecureStore implements CipherSession {
    /**
     * The monitor is static, so open, act and close sequences are serialised across every instance
     * of every subclass, not just within one store.
     */
    public static final Object LOCK = new Object();
    public final SecureStore storage;

    private final String keyName;
    /**
     * Read by hasMore and cleared by finish while LOCK is held.
     */
    public boolean ready;

    /**
     * The abstract keyAlias() runs before the subclass constructor body, so a subclass's keyAlias
     * must not rely on fields that its own constructor assigns.
     */
    public AbstractSecureStore(final String key) {
        // key name prefix
        this.keyName = key;
        // create a new SecureStore with the key alias and name
        this.storage = new SecureStore(keyAlias(), key);
    }

    /**
     * Throws the not-ready error when ready is false. Otherwise it opens the store with migrate,
     * resets it and closes it again.
     */
    @Override
    public final void start() throws CryptoException {
        // ready to start ?
        if (!hasMore()) {
            // not yet
            throw new CryptoException(AbstractSecureStore.unscramble('\u7f83', 54, 1).intern());
        }

        // Holding LOCK from migrate through closeDatabase stops another instance from closing the
        // store midway through this reset.
        synchronized (LOCK) {
            // open the store
            storage.migrate();
            try {
                // reset the store
                storage.reset();
            } finally {
                // close the store
                storage.closeDatabase();
            }
        }
    }

    /**
     * Deletes the entry stored under prepare(block). An empty block fails with code 10307, and a
     * block over 64 bytes fails the length check before the store is touched.
     */
    @Override
    public final void feed(final byte[] block) throws CryptoException {
        // ready to feed ?
        if (!hasMore()) {
            // not yet
            throw new CryptoException(AbstractSecureStore.unscramble('\u7f83', 54, 1).intern());
        }

        // check the block not empty
        if (ByteScrambler.isEmpty(block)) {
            // empty, error
            throw new CryptoException(AbstractSecureStore.unscramble('\0', 46, 55).intern(), 10307);
        }

        // check the block length
        checkDataLength(block);

        // prepare the lookup key
        final byte[] key = prepare(block);

        // delete any entry matching key
        synchronized (LOCK) {
            // open the store
            storage.migrate();
            // closeDatabase runs in finally, so a failing remove still leaves the store closed.
            try {
                // remove the key
                storage.remove(key);
            } finally {
                // close the store
                storage.closeDatabase();
            }
        }
    }

    /**
     * Opens the store with initKeyBytes rather than migrate and passes whatever get returns for
     * prepare(block) to the subclass decrypt. A missing entry is handled by that decrypt.
     */
    @Override
    public final byte[] process(final byte[] block) throws CryptoException {
        // ready to process ?
        if (!hasMore()) {
            // not yet
            throw new CryptoException(AbstractSecureStore.unscramble('\u7f83', 54, 1).intern());
        }

        // check the block not empty
        if (ByteScrambler.isEmpty(block)) {
            // empty, error
            throw new CryptoException(AbstractSecureStore.unscramble('\0', 46, 55).intern(), 10307);
        }

        // check the block length
        checkDataLength(block);

        // prepare the lookup key
        final byte[] key = prepare(block);

        // decrypt the value
        byte[] b;
        // b is assigned under the lock and returned after the lock is released.
        synchronized (LOCK) {
            // open the store for reading
            storage.initKeyBytes();
            try {
                // lookup the key
                byte[] value = storage.get(key);
                // decrypt the value
                b = decrypt(value);
            } finally {
                // close the store
                storage.closeDatabase();
            }
        }
        return b;
    }

    /**
     * Ignores the ready flag. It initialises storage with the application context from
     * AppContextHolder and returns that result, so isReady and hasMore can disagree.
     */
    @Override
    public final boolean isReady() throws CryptoException {
        final Context context = AppContextHolder.getInstance().getContext();
        return storage.init(context);
    }

    /**
     * Copies outputLength bytes of output, starting at inputOffset, into a fresh buffer d, then
     * calls decryptInto(input, d), so input becomes the lookup data and the copied range becomes
     * the stored value. Every failure, checked or not, escapes unwrapped through sneakyThrow.
     */
    @Override
    public final void encryptInto(final byte[] input, final byte[] output, final int inputOffset, final int outputLength) throws CryptoException {
        try {
            // sanity check offsets and lengths
            if (inputOffset + outputLength <= output.length && inputOffset >= 0 && outputLength >= 0) {
                if (!ByteScrambler.isEmpty(input) && !ByteScrambler.isEmpty(output)) {
                    final byte[] d = new byte[outputLength];

                    final int offset = 0;
                    final int length = outputLength;
                    try {
                        // Resolves a class whose name is computed by unscrambleName from keyTable
                        // bytes.
                        final Class<?> klass = Class.forName(unscrambleName(keyTable[6], keyTable[4], (byte) (keyTable[4] ^ 0x16 | keyTable[4] & 0x16)));

                        final String name = unscrambleName((byte) -keyTable[45], (byte) (~keyTable[4] + ((keyTable[4] & ~0) << 1)), (byte) -keyTable[26]);

                        // The arguments are ordered as source array and start, destination and
                        // start, then count. The method is invoked statically with a null target.
                        final Object[] args = {
                                output,
                                inputOffset,
                                d,
                                offset,
                                length,
                        };

                        klass.getMethod(name,
                                Object.class,
                                int.class,
                                Object.class,
                                int.class,
                                int.class
                        ).invoke(null, args);
                    } catch (Throwable e) {
                        // Calls a no-argument Throwable method, named by unscrambleKey, on the
                        // caught throwable and rethrows its result when that is non-null,
                        // otherwise the original. If that reflective call fails, its cause is
                        // thrown, or the failure itself when it has none.
                        Throwable ret;
                        try {
                            final Class<Throwable> klass = Throwable.class;
                            final String name = unscrambleKey(0, (short) 0, (byte) 0);
                            ret = (Throwable) klass.getMethod(name).invoke(e);
                        } catch (Throwable failure) {
                            final Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                        if (ret != null) {
                            throw ret;
                        }
                        throw e;
                    }

                    // store the copied range under the key
                    decryptInto(input, d);
                    return;
                }
                // Reached when input or output is empty, with code 10301.
                throw new CryptoException(AbstractSecureStore.unscramble('\0', 46, 55).intern(), 10301);
            }
            // Reached when the offset or length fails the range check. This error carries no
            // numeric code.
            throw new CryptoException(AbstractSecureStore.unscramble('\u82bd', 34, 101).intern());
        } catch (Throwable e) {
            // sneakyThrow always throws, so the outer throw never completes normally. It only
            // satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    /**
     * Stores rather than decrypts. prepare(input) becomes the key and encrypt(output) the value,
     * and an existing entry under the same key is overwritten. input may be up to 64 bytes and
     * output up to maxKeyLength() bytes.
     */
    @Override
    public final void decryptInto(final byte[] input, final byte[] output) throws CryptoException {
        // ready to decrypt ?
        if (!hasMore()) {
            // not yet
            throw new CryptoException(AbstractSecureStore.unscramble('\u7f83', 54, 1).intern());
        }

        // check the block and key not empty
        if (ByteScrambler.isEmpty(input) || ByteScrambler.isEmpty(output)) {
            // empty, error
            throw new CryptoException(AbstractSecureStore.unscramble('\0', 46, 55).intern(), 10301);
        }

        // check the block length
        checkDataLength(input);

        // check the key length
        checkKeyLength(output);

        // prepare the key
        final byte[] key = prepare(input);
        // Encryption runs before LOCK is taken, so only the store calls sit inside the locked
        // section.
        final byte[] entry = encrypt(output);

        // store (key,value)
        // new tuple or overwrites existing
        synchronized (LOCK) {
            // open the store
            storage.migrate();
            try {
                // add the value for the key
                storage.put(key, entry);
            } finally {
                storage.closeDatabase();
            }
        }
    }

    @Override
    public final boolean hasMore() {
        return ready;
    }

    /**
     * Everything runs under LOCK. finish takes LOCK again, which Java monitors allow for the
     * holding thread. Afterwards ready is false and the data methods throw.
     */
    @Override
    public final void reset() throws CryptoException {
        // re-initialise the key, clear the store, then finish
        synchronized (LOCK) {
            // If initKey throws, the store is neither opened nor cleared, and finish is not
            // called.
            initKey(buildKeyName());
            // open the store
            storage.migrate();
            try {
                // clear the store
                storage.clear();
            } finally {
                storage.closeDatabase();
            }

            // transition to invalid state
            finish();
        }
    }

    /**
     * Creates the result list reflectively, then under LOCK opens the store for reading and passes
     * each stored value through decodeEntry before handing it to a one-argument method looked up
     * by computed name. That method's Boolean result is discarded.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final ArrayList<byte[]> drainBlocks() throws CryptoException {
        try {
            // ready to extract ?
            if (!hasMore()) {
                // not yet
                throw new CryptoException(AbstractSecureStore.unscramble('\u7f83', 54, 1).intern());
            }

            // extraction list
            final ArrayList<byte[]> blocks;
            try {
                // The list class is instantiated through its no-argument constructor. A
                // ClassCastException from the unchecked cast lands in the catch below.
                blocks = (ArrayList<byte[]>) Class.forName(unscrambleName((byte) (keyTable[11] + 1), keyTable[4], (byte) (keyTable[4] - 1)))
                        .getDeclaredConstructor()
                        .newInstance();
            } catch (Throwable e) {
                Throwable ret;
                try {
                    final Class<Throwable> klass = Throwable.class;
                    final String name = unscrambleKey(0, (short) 0, (byte) 0);
                    ret = (Throwable) klass.getMethod(name).invoke(e);
                } catch (Throwable failure) {
                    final Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                if (ret != null) {
                    throw ret;
                }
                throw e;
            }

            // extract all entries
            synchronized (LOCK) {
                // open the store for reading
                storage.initKeyBytes();
                try {
                    // get all entries and decode
                    final List<byte[]> values = storage.getAllValues();
                    // A null result from getAllValues leaves the returned list empty.
                    if (values != null) {
                        for (byte[] value : values) {
                            // decode the stored entry
                            value = decodeEntry(value);
                            // store the entry
                            try {
                                // Both the class name and the method name are recomputed from
                                // keyTable for every value.
                                final Class<?> klass = Class.forName(unscrambleName((byte) ((keyTable[11] & 1) + (keyTable[11] | 1)), keyTable[4], (byte) (keyTable[4] - 1)));
                                final byte nameSeed = (byte) (~keyTable[4] + ((keyTable[4] & ~0) << 1));
                                ((Boolean) klass.getMethod(unscrambleName(nameSeed, nameSeed, keyTable[8]), Object.class)
                                        .invoke(blocks, new Object[]{value})).booleanValue();
                            } catch (Throwable e) {
                                Throwable ret;
                                try {
                                    final Class<Throwable> klass = Throwable.class;
                                    final String name = unscrambleKey(0, (short) 0, (byte) 0);
                                    ret = (Throwable) klass.getMethod(name).invoke(e);
                                } catch (Throwable failure) {
                                    final Throwable cause = failure.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw failure;
                                }
                                if (ret != null) {
                                    throw ret;
                                }
                                throw e;
                            }
                        }
                    }
                } finally {
                    // close the store
                    storage.closeDatabase();
                }
            }
            // The list is built while LOCK is held but returned after the store is closed and the
            // lock released.
            return blocks;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Clears ready and runs the subclass resetState under LOCK, so no locked store sequence sees a
     * half-reset state.
     */
    @Override
    public final void finish() {
        synchronized (LOCK) {
            // transitioned to invalid state
            ready = false;

            // reset state
            resetState();
        }
    }

    /**
     * Joins keyName, a one-character separator computed by unscramble, and keyAlias(). For keyName
     * "a" and alias "b" the result is "a", the separator, then "b".
     */
    public final String buildKeyName() {
        return keyName + AbstractSecureStore.unscramble('\0', 1, 0).intern() + keyAlias();
    }

    /**
     * A 64-byte block is accepted and a 65-byte block is rejected.
     */
    private void checkDataLength(final byte[] block) throws CryptoException {
        // data length too large
        if (block.length > 64) {
            // error
            throw new CryptoException(AbstractSecureStore.unscramble('\0', 50, 135).intern());
        }
    }

    /**
     * The limit comes from the subclass, so each subclass sets how long a stored value may be.
     */
    private void checkKeyLength(final byte[] block) throws CryptoException {
        // key length too large
        if (block.length > maxKeyLength()) {
            // error
            throw new CryptoException(AbstractSecureStore.unscramble('\0', 55, 185).intern());
        }
    }

    // decodes an obfuscated string from the char table
    private static String unscramble(char c, int length, int offset) {
        final char[] value = new char[length];

        for (int i = 0; i < length; i++) {
            // Character i is charTable[offset+i] XOR (i*longKey) XOR c, computed in long
            // arithmetic, and the final char cast keeps only the low 16 bits. offset+length must
            // not exceed charTable.length.
            value[i] = (char) (int) (charTable[offset + i] ^ i * longKey ^ c);
        }

        return new String(value);
    }

    private static void initTable() {
        keyTable = new byte[]{};
        seed = 207;
    }

    public static void initCharsAndKey() {
        charTable = new char[]{};
        longKey = 7005368691232474756L;
    }

    private static void initByteTable() {
        byteTable = new byte[]{};
        seedL = 121;
    }

    // decodes an obfuscated name from the key table
    private static String unscrambleName(byte c, int midC, byte lastC) {
        // The output has c+3 bytes. The first byte is midC*9+97, so midC 1 gives 106, and each
        // next byte is the previous minus table[j] plus 4, with j starting at 29-lastC and rising
        // by one.
        int j = 29 - lastC;
        final byte[] table = keyTable;
        final int length = c + 3;
        int k = midC * 9 + 97;
        final byte[] value = new byte[length];
        final int last = length - 1;
        int i = 0;
        if (table == null) {
            k = k - j++ + 4;
        }
        while (true) {
            value[i] = (byte) k;
            if (i == last) {
                // The String(byte[], int) constructor places each byte in the low half of a char,
                // with 0 as the high byte.
                return new String(value, 0);
            }
            i++;
            k = k - table[j++] + 4;
        }
    }

    // decodes an obfuscated name from the byte table
    private static String unscrambleKey(int c, short midC, byte lastC) {
        // With the (0, 0, 0) arguments used everywhere here, the length is 8 and the first byte is
        // 103. j is pre-incremented, so bytes 1 to 7 subtract byteTable[4] through byteTable[10],
        // each also minus 9.
        final int length = lastC * 2 + 8;
        int j = 3 - c * 4;
        int k = midC * 3 + 103;
        final byte[] table = byteTable;
        final byte[] value = new byte[length];
        final int last = length - 1;
        int i = 0;
        if (table == null) {
            k = j - last - 9;
        }
        while (true) {
            j++;
            value[i] = (byte) k;
            if (i == last) {
                return new String(value, 0);
            }
            i++;
            k = k - table[j] - 9;
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, and the cast is erased at runtime,
        // so the original throwable propagates unchanged and undeclared.
        throw (T) thrown;
    }

    /**
     * Supplies the bytes read by unscrambleName and the seed bytes computed at its call sites.
     */
    private static byte[] keyTable;
    /**
     * Read together with longKey by unscramble.
     */
    private static char[] charTable;
    private static long longKey;
    private static int seed;
    /**
     * Read by unscrambleKey.
     */
    private static byte[] byteTable;
    private static int seedL;

    /**
     * Called by reset with buildKeyName() while LOCK is held.
     */
    public abstract void initKey(final String key) throws CryptoException;
    /**
     * Upper bound that checkKeyLength applies to the value passed to decryptInto.
     */
    public abstract int maxKeyLength();
    /**
     * Turns a data block into the store key used by feed, process and decryptInto.
     */
    public abstract byte[] prepare(final byte[] block) throws CryptoException;
    /**
     * Called from the constructor to build storage and again by buildKeyName.
     */
    public abstract String keyAlias();

    /**
     * Applied to each stored value in drainBlocks, where process uses decrypt instead.
     */
    public abstract byte[] decodeEntry(byte[] block) throws CryptoException;
    /**
     * Applied to the value before put in decryptInto.
     */
    public abstract byte[] encrypt(final byte[] block) throws CryptoException;
    /**
     * Applied to the result of get in process.
     */
    public abstract byte[] decrypt(final byte[] block) throws CryptoException;
    /**
     * Called by finish under LOCK after ready is cleared.
     */
    public abstract void resetState();

    static {
        // The static initializer runs before any static method, so the tables are set before
        // unscramble, unscrambleName or unscrambleKey can read them.
        AbstractSecureStore.initByteTable();
        // Assigning fields declared later by simple name is legal here. Because those declarations
        // have no initializers, the values 0 and 1 set here remain.
        AbstractSecureStore.stateIndex = 0;
        AbstractSecureStore.stateCounter = 0 + 1;
        AbstractSecureStore.initCharsAndKey();
        AbstractSecureStore.initTable();
    }

    private static int stateIndex;
    private static int stateCounter;

}
