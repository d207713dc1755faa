/*
 * Implements the Encryptor contract for one card identity and profile taken from a SyncChannel,
 * turning tasks into EncodedText entries. encrypt, decrypt and process follow one pattern: run the
 * environment probe, refuse when the session registry is blocked, validate the task against the
 * card, check the configured TimeMode and key length, call a HeaderCodec or PayloadCodec routine,
 * then in a finally block clear temporary arrays and call KeyUtil.reset. decrypt and process
 * derive a time-slot token and store the slot end in expiresAt, which getBlockSize turns into
 * remaining seconds. finish digests a packet with an algorithm chosen by the configured Level.
 * Error messages are slices of a static character table produced by decodeText.
 */
package util.block;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

import brarovik.cipher2.XteaChars;
import brarovik.codec3.HeaderCodec;
import brarovik.codec3.PayloadCodec;
import brarovik.codec5.Clock;
import brarovik.codec5.CodecSupport;
import brarovik.codec5.EncodedText;
import brarovik.codec5.StringDecoder;
import brarovik.cache.CacheSettings;
import brarovik.crypto.CryptoException;
import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.otp2.Encryptor;
import brarovik.error.FormatException;
import brarovik.integrity.IntegrityFailure;
import brarovik.crypto3.ConnectException;
import brarovik.memory.NativePointer;
import brarovik.oath.SoftOathSettings.Level;
import brarovik.oath.SoftOathSettings.TimeMode;
import brarovik.oath.SoftOathSettings.TimeUnit2;
import brarovik.reflect.ReflectiveAccessReader;
import brarovik.runtime.BaseException;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.session.SessionException;
import brarovik.storage.OtpStorageException;
import brarovik.codec2.StringDecryptor;
import brarovik.store3.Task;
import brarovik.hex.HexCodec;
import util.crypto.store.NativeCard;
import util.crypto.store.NativeHandle;
import util.crypto.token.check.TaskValidator;
import util.crypto2.CryptoUtils;
import util.crypto.token.CryptoProvider;
import util.crypto.token.KeyUtil;
import util.crypto.token.SessionManager;
import util.crypto.token.TokenService;
import util.idp.timeslot.SlotMath;
import util.codec.store.KeystoreVault;

public class RequestEncryptor implements Encryptor {
    /**
     * Slot end in whole seconds as set by buildToken; Long.MAX_VALUE marks no active slot, which
     * getBlockSize reports as Integer.MAX_VALUE.
     */
    private long expiresAt;
    private CacheSettings config;
    private NativeCard identity;
    private NativeHandle profile;
    private Clock clock;

    /**
     * channel and config must be non-null, but clock is not checked even though buildToken and
     * getBlockSize read it; the casts below fail with ClassCastException unless the channel
     * carries a NativeCard and a NativeHandle.
     */
    public RequestEncryptor(SyncChannel channel, CacheSettings config, Clock clock) throws ServiceException, CryptoException, OtpStorageException {
        StringDecoder.requireAllNonNull(channel);
        StringDecoder.requireAllNonNull(config);
        this.config = config;
        this.identity = (NativeCard) channel.getConfig();
        this.profile = (NativeHandle) channel.getOptions();
        this.clock = clock;
        resetExpiry();
    }

    private void checkFlags() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // A set 0x40 bit in the card's status byte refuses the operation; encrypt always checks
        // it, process only when config.isEnabled(), decrypt never.
        if ((identity.readByte() & 0x40) == 0x40) {
            throw new IllegalStateException(decodeText(28, (char) 64883, 270).intern());
        }
    }

    // XOR-decodes a slice of the character table
    private static String decodeText(int n, char ordinal, int _base) {
        char[] out = new char[n];
        for (int i = 0; i < n; i++) {
            // Character i of the result is charTable[_base + i] XORed with the low 16 bits of i *
            // stringKey and with ordinal, so callers must keep _base + n within the table.
            out[i] = (char) (charTable[_base + i] ^ (char) (i * stringKey) ^ ordinal);
        }
        String y = new String(out);
        return y;
    }

    private void resetExpiry() {
        expiresAt = Long.MAX_VALUE;
    }

    private static byte[] keyBuffer;
    private static int byteMask;
    private static long stringKey;
    private static char[] charTable;

    static {
        // Runs before stringKey and charTable are assigned, so anything that reached decodeText
        // during initTables would see a null table.
        initTables();
        stringKey = -3174133153881995042L;
        charTable = new char[]{};
    }

    // Runs the integrity probe and reports a failure unless its result passes the ordering check
    private void verifyEnvironment() {
        // The probe runs only when a provider is present; otherwise the method returns without
        // reporting anything.
        if (CryptoProvider.hasProvider()) {
            List<Class<?>> somethingUseless = new ArrayList<Class<?>>();

            somethingUseless.add(ReflectiveAccessReader.class);
            somethingUseless.add(StringDecryptor.class);
            somethingUseless.add(CryptoProvider.class);
            somethingUseless.add(com.welrotec.idp.mobile.core.b.class);
            somethingUseless.add(CodecSupport.class);
            somethingUseless.add(KeystoreVault.class);
            somethingUseless.add(HttpURLConnection.class);

            byte[] ouput = new byte[128];
            byte[] result = TokenService.instance.encryptOrFallback(true, ouput, somethingUseless);

            boolean verified = false;
            boolean allZero = result != null && result.length == 3
                    && result[0] == 0 && result[1] == 0 && result[2] == 0;

            // the result holds three distinct indices into the output
            if (!allZero && result != null && result.length == 3
                    && result[0] >= 0 && result[1] >= 0 && result[2] >= 0
                    && result[0] != result[1] && result[1] != result[2] && result[0] != result[2]) {
                // A non-negative byte is at most 127, so each index that passed the checks above
                // always fits the 128-byte ouput array.
                byte first = ouput[result[0]];
                byte second = ouput[result[1]];
                byte third = ouput[result[2]];

                // Passes only when third < first < second with all three in 0..100; for example
                // 10, 40, 5 passes, while 10, 40, 20 fails because third is not below first.
                if (first < second && first >= 0 && first <= 100
                        && second >= 0 && second <= 100
                        && third >= 0 && third <= 100 && third < first) {
                    verified = true;
                    if (CryptoProvider.isReady()) {
                        TokenService.instance.resetSession();
                    }
                }
            }

            if (!verified) {
                // Any other outcome, including a null or wrongly sized result, sends an
                // IntegrityFailure request; nothing is thrown, so the calling operation carries
                // on.
                TokenService.instance.sendRequest(new IntegrityFailure());
            }
        }
    }

    /**
     * Minimum key lengths per mode are 20 for DEFAULT, 32 for ALTERNATE and 64 for EXTENDED; under
     * ALTERNATE a length of 24 throws and 48 passes, and any other mode throws with a different
     * message.
     */
    private static void checkKeySize(NativeCard source, TimeMode readMode) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        int size = source.readLength();

        switch (readMode) {
            case DEFAULT:
                if (size < 20) {
                    throw new IllegalStateException(decodeText(23, (char) 17544, 298).intern());
                }
                break;

            case ALTERNATE:
                if (size != 240) {
                    if (size < 32) {
                        throw new IllegalStateException(decodeText(23, (char) 17544, 298).intern());
                    }
                }
                break;

            case EXTENDED:
                if (size < 64) {
                    throw new IllegalStateException(decodeText(23, (char) 17544, 298).intern());
                }
                break;

            default:
                throw new IllegalStateException(decodeText(22, (char) 0, 321).intern());
        }
    }

    /**
     * Only lengths strictly above pageCount are rejected, so a length equal to pageCount passes.
     */
    private static void checkMaxLength(ByteSource input, int pageCount, String message) {
        if (input.length() > pageCount) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A negative maximum means the secret key must be absent; otherwise it is required and may be
     * at most getMaxSize() long, so with a maximum of 16 a length of 16 passes while 17 or null
     * throws.
     */
    private void validateInput(ByteSource input) {
        if (config.getMaxSize() < 0) {
            if (input != null) {
                throw new IllegalArgumentException(decodeText(47, (char) 29634, 147).intern());
            }
        } else {
            StringDecoder.requireNonNull(input, decodeText(54, (char) 51624, 194).intern());
            if (input.length() > config.getMaxSize()) {
                throw new IllegalArgumentException(decodeText(22, (char) 65277, 248).intern());
            }
        }
    }

    private byte[] buildToken(TimeUnit2 tu, int count, long relativeMillis) {
        // Milliseconds are truncated to whole seconds, so a timestamp of 1500 ms becomes 1 s.
        long currentSeconds = clock.getTimestamp() / 1000L;
        byte[] token = SlotMath.slotBytes(currentSeconds, tu, count, relativeMillis);

        // Computed from the same currentSeconds as the token so that expiresAt and the token
        // describe the same slot.
        expiresAt = SlotMath.alignTimestamp(currentSeconds, tu, count, relativeMillis);

        return token;
    }

    @Override
    @SneakyThrows
    public Entry encrypt(Task task) throws CodedException {
        // checkFlags runs before the task null check, so a flagged card is reported even when task
        // is null.
        verifyEnvironment();
        if (SessionManager.getRegistry().isBlocked()) {
            throw new FormatException(decodeText(17, (char) 58466, 0).intern());
        }

        checkFlags();
        StringDecoder.requireAllNonNull(task);
        TaskValidator.validate(task, identity);

        EncodedText encoded;

        try {
            TimeMode readMode = config.getReadMode();

            SlotMath.verifyAccess(identity, readMode);
            checkKeySize(identity, readMode);

            // encrypt uses no time slot, so clearing expiresAt makes getBlockSize report no limit
            // after this call.
            resetExpiry();
            byte[] payload = HeaderCodec.fetchHeader(identity, profile, (NativePointer) task, readMode.getValue(), config.getBlockSize());

            encoded = new EncodedText(payload, false);
        } catch (SessionException ue) {
            String msg;
            try {
                Method method = SessionException.class.getMethod(decodeString((short) 0, (byte) 0, (byte) 0), new Class[]{});
                Object result = method.invoke(ue, new Object[]{});

                msg = (String) result;
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();

                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            throw new BaseException(ue, msg);

        } finally {
            // Runs on success and on every exception, so the key state is reset whichever way the
            // method leaves.
            KeyUtil.reset();
        }

        return encoded;
    }

    @Override
    @SneakyThrows
    public Entry decrypt(Task task) throws CodedException {
        verifyEnvironment();
        if (SessionManager.getRegistry().isBlocked()) {
            throw new FormatException(decodeText(17, (char) 58466, 0).intern());
        }
        StringDecoder.requireAllNonNull(task);
        TaskValidator.validate(task, identity);

        // Starts as null so that the finally block sees null when a check fails before buildToken
        // assigns it.
        byte[] memory = null;
        EncodedText encoded;
        try {
            TimeMode mode = config.getWriteMode();

            SlotMath.verifyAccess(identity, mode);
            checkKeySize(identity, mode);

            // The token bytes are passed into fetchBlock, and buildToken also moves expiresAt to
            // the end of this slot.
            memory = buildToken(config.getPrimaryPolicy(), config.getCapacity(), config.getTtlMillis());
            byte[] block = HeaderCodec.fetchBlock(identity, profile, (NativePointer) task,
                    mode.getValue(), config.getKeyLength(), memory);
            encoded = new EncodedText(block, false);

        } catch (SessionException se) {
            String msg;
            try {
                Method method = SessionException.class.getMethod(decodeString((short) 0, (byte) 0, (byte) 0), new Class[]{});
                Object result = method.invoke(se, new Object[]{});

                msg = (String) result;
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();

                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            throw new BaseException(se, msg);

        } finally {
            StringDecoder.clearBytes(memory);
            KeyUtil.reset();
        }

        return encoded;
    }

    @Override
    public int getBlockSize() {
        if (SessionManager.getRegistry().isBlocked()) {
            throw new FormatException(decodeText(17, (char) 58466, 0).intern());
        }
        int remaining;
        // Remaining seconds are expiresAt minus the current whole second; with expiresAt 1000 and
        // a clock of 995500 ms the result is 5, and it turns negative once the slot has passed.
        if (expiresAt == Long.MAX_VALUE) {
            remaining = Integer.MAX_VALUE;
        } else {
            remaining = (int) (expiresAt - (clock.getTimestamp() / 1000L));
        }
        return remaining;
    }

    @Override
    @SneakyThrows
    public Entry process(Task task, ByteSource pageFrame, ByteSource initVector, ByteSource authProof, ByteSource secretKey) throws CodedException {
        verifyEnvironment();

        if (SessionManager.getRegistry().isBlocked()) {
            throw new FormatException(decodeText(17, (char) 58466, 0).intern());
        }
        StringDecoder.requireAllNonNull(task);

        if (config.isEnabled()) {
            checkFlags();
        }

        // pageFrame is required and limited to getPageCount() characters; initVector is optional
        // but held to the same limit.
        StringDecoder.requireNonNull(pageFrame, decodeText(24, (char) 42686, 17).intern());
        checkMaxLength(pageFrame, config.getPageCount(), decodeText(23, (char) 0, 41).intern());

        if (initVector != null) {
            checkMaxLength(initVector, config.getPageCount(), decodeText(23, (char) 0, 41).intern());
        }
        validateInput(secretKey);

        // An authentication proof is required for every Level except NONE.
        if (config.getLevel() != Level.NONE) {
            StringDecoder.requireNonNull(authProof, decodeText(28, (char) 49954, 64).intern());
        }

        TaskValidator.validate(task, identity);
        byte[] memory = null, token = null;

        try {
            TimeMode readMode = config.getMode();

            SlotMath.verifyAccess(identity, readMode);
            checkKeySize(identity, readMode);

            // Uses the secondary policy, threshold and timeout, unlike decrypt, which uses the
            // primary policy, capacity and TTL.
            token = buildToken(config.getSecondaryPolicy(), config.getThreshold(), config.getTimeoutMillis());

            if (authProof != null) {
                // The proof is held as a byte array so that the finally block can clear it with
                // the token.
                memory = authProof.toBytes();
            }

            // The secret key reaches the payload only as the string from buildHeaderValue, which
            // is null when no key was given.
            byte[] envelope = PayloadCodec.encodePayload(identity, profile, (NativePointer) task,
                    readMode.getValue(), config.getBufferCount(), config.isEnabled(), pageFrame.toString(), config.getPageCount(),
                    initVector == null ? null : initVector.toString(), config.getStrategy().getId(), memory, config.getLevel().getCode(),
                    buildHeaderValue(secretKey), token, config.getSecondaryPolicy().getUnitCode(), config.getThreshold());

            return new EncodedText(envelope, true);

        } catch (SessionException re) {
            String msg;
            try {
                Method method = SessionException.class.getMethod(decodeString((short) 0, (byte) 0, (byte) 0), new Class[]{});
                Object result = method.invoke(re, new Object[]{});

                msg = (String) result;
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();

                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            throw new BaseException(re, msg);

        } finally {
            StringDecoder.clearBytes(token);
            StringDecoder.clearBytes(memory);
            KeyUtil.reset();
        }
    }

    @Override
    public Entry finish(Entry packet) {
        if (SessionManager.getRegistry().isBlocked()) {
            throw new FormatException(decodeText(17, (char) 58466, 0).intern());
        }

        // digest algorithm names per response hash type
        Map<Level, String> OathPolicy = new HashMap<Level, String>() {
            static private char mix1 = 57520, mix5 = 59982, mix3 = 38832, mix2 = 49670;

            {
                put(Level.LOW, decodeChunk("").intern());
                put(Level.MEDIUM, decodeChunk("").intern());
                put(Level.HIGH, decodeChunk("").intern());
            }

            private static String decodeChunk(String text) {
                char[] source = text != null ? text.toCharArray() : null;
                char[] output = new char[source.length];
                char[] slice = new char[2];

                // Characters are decrypted in pairs with the four static mix values, so the input
                // length must be even.
                for (int i = 0; i < source.length; i += 2) {
                    slice[0] = source[i];
                    slice[1] = source[i + 1];
                    XteaChars.decryptBlock(slice, mix1, mix5, mix3, mix2);
                    output[i] = slice[0];
                    output[i + 1] = slice[1];
                }
                // the first decoded char holds the length
                return new String(output, 1, output[0]);
            }

        };

        EncodedText encoded = null;

        byte buf[] = null;

        // Returns null when packet is null or the Level is NONE, without touching the digest map.
        if (packet != null && config.getLevel() != Level.NONE) {
            // Only LOW, MEDIUM and HIGH have entries, so any other Level is rejected here.
            if (!OathPolicy.containsKey(config.getLevel()))
                throw new IllegalArgumentException(decodeText(24, (char) 64260, 123).intern());

            byte rawKey[] = packet.getBytes();

            try {
                // The whole packet is digested with the algorithm name mapped to the configured
                // Level.
                buf = CryptoUtils.writeAndRead(OathPolicy.get(config.getLevel()), rawKey, 0, rawKey.length);
                encoded = new EncodedText(buf, true);

            } finally {
                // Both the result and the raw packet bytes are wiped even when the digest throws.
                StringDecoder.wipeAll(buf, rawKey);
            }
        }

        return encoded;

    }

    /**
     * Returns null for null input; otherwise the key's hex form is formatted with Locale.US under
     * a pattern built around twice the configured maximum, for example 32 when the maximum is 16,
     * and one character is then replaced by another.
     */
    public String buildHeaderValue(ByteSource input) {
        String result = null;

        if (input != null) {
            try {
                result = String.format(Locale.US, decodeText(1, (char) 0, 92).intern() + (config.getMaxSize() * 2) + decodeText(1, (char) 0, 93).intern(),
                        HexCodec.toHex(input.toString())).replace(decodeText(1, (char) 0, 94).intern(), decodeText(1, (char) 37539, 95).intern());

            } catch (UnsupportedEncodingException ue) {
                // Any UnsupportedEncodingException from the hex conversion is rethrown as
                // IllegalArgumentException with the original as its cause.
                throw new IllegalArgumentException(decodeText(27, (char) 43677, 96).intern(), ue);
            }
        }

        return result;

    }

    /**
     * Invoked from the static block before stringKey and charTable are assigned.
     */
    private static void initTables() {
        keyBuffer = new byte[]{};
        byteMask = 255;
    }

    // Rebuilds a name from running offsets over the key buffer
    static private String decodeString(short length, byte start, int seed) {
        // With the call sites' arguments of zero, j starts at 4 and holder has 10 bytes, so nine
        // table bytes are read.
        int j = 4 + start * 2;
        int k = 103 + seed * 2;
        byte[] table = keyBuffer;
        byte[] holder = new byte[length * 3 + 10];
        int last = holder.length - 1;

        int i = 0;
        if (table == null) {
            j++;
            k = k + last - 7;
        }
        while (true) {
            // Each step stores the low byte of k and then advances k by the next table byte minus
            // 7.
            holder[i] = (byte) k;
            if (i == last)
                return new String(holder, 0);
            byte value = table[j];
            j++;
            i++;
            k = k + value - 7;
        }
    }

}
