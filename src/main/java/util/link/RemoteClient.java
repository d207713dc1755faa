/*
 * Carries out one-time-password operations by forwarding them to a native session and request
 * builder that are created on first use. Each public operation checks its arguments, runs an
 * environment integrity check, and validates the requesting task against the stored config. It
 * then calls initSession so that the session and builder exist, and the builder's result string is
 * wrapped in EncodedText. Three known exception types are rethrown as BaseException carrying a
 * message read reflectively, KeyUtil.reset runs after every attempt, and any throwable leaves
 * unchecked through sneakyThrow. Profile flags decide whether a payment needs a PIN and a
 * currency.
 */
package util.link;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import brarovik.cipher2.BitPermuter;
import brarovik.codec5.CharCodec;
import brarovik.codec5.EncodedText;
import brarovik.codec5.StringDecoder;
import brarovik.crypto.CryptoException;
import brarovik.data.Entry;
import brarovik.services.NativeHandle;
import brarovik.crypto3.ConnectException;
import brarovik.reflect.ReflectiveAccessReader;
import brarovik.runtime.BaseException;
import brarovik.runtime.ServiceException;
import brarovik.runtime.TokenException;
import brarovik.storage.OtpStorageException;
import brarovik.store3.Task;
import brarovik.codec2.StringDecryptor;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;

import util.crypto.token.check.TaskValidator;
import util.crypto.token.currency.CurrencyCodec;
import util.crypto.token.CryptoProvider;
import util.crypto.token.TokenService;
import util.crypto.token.KeyUtil;
import util.crypto.token.SessionManager;
import util.nativebridge.NativeSession;
import util.nativebridge.TokenProcessor;
import util.codec.store.KeystoreVault;

/**
 * Keeps one native session per instance; sessionContext and requestBuilder stay null until the
 * first operation reaches initSession.
 */
public class RemoteClient  implements brarovik.otp.OtpOperations {
    /**
     * Seed used by decodeString both for the character permutation and for the per-position XOR
     * mask.
     */
    private static final long SEED_D = -7674562299554123819L;

    /**
     * Null until createSession runs; initSession uses this null check to decide whether setup is
     * still needed.
     */
    public util.nativebridge.NativeSession sessionContext;
    /**
     * Built from sessionContext by createRequestBuilder, so it is only usable after initSession
     * has succeeded.
     */
    public util.nativebridge.TokenProcessor requestBuilder;
    public  ConnectionProfile options;
    public  ByteSource keyStore;
    public  Listener environment;

    /**
     * Both arguments are rejected if null before anything is stored; the key store and listener
     * are read from the session once here and later handed to every NativeSession this client
     * creates.
     */
    public RemoteClient(Session sessionManager, ConnectionProfile transportConfig)
            throws ServiceException, CryptoException, OtpStorageException {
        StringDecoder.requireAllNonNull(sessionManager);
        StringDecoder.requireAllNonNull(transportConfig);
        this.options = transportConfig;
        this.keyStore = sessionManager.getConfig();
        this.environment = sessionManager.getListener();
    }

    // Runs the integrity check over a fixed set of classes and reports a failure when the
    // returned indices do not point to ordered values within 0..100.
    private void verifyEnvironment() {
        // When no provider is present, the whole check is skipped and nothing is reported.
        if (CryptoProvider.hasProvider()) {
            List<Class<?>> validationChain = new ArrayList<Class<?>>();
            validationChain.add(ReflectiveAccessReader.class);
            validationChain.add(StringDecryptor.class);
            validationChain.add(CryptoProvider.class);
            validationChain.add(com.welrotec.idp.mobile.core.b.class);
            validationChain.add(CharCodec.class);
            validationChain.add(KeystoreVault.class);
            validationChain.add(HttpURLConnection.class);

            // The check writes into this 128-byte buffer and returns three positions in it. A byte
            // position that passes the non-negative test is at most 127, so indexing this buffer
            // cannot go out of range.
            byte[] isResident = new byte[128];
            byte[] installingHash5 = TokenService.instance.encryptOrFallback(true, isResident, validationChain);

            boolean passed = false;
            if (installingHash5 != null && installingHash5.length == 3
                    && installingHash5[0] >= 0 && installingHash5[1] >= 0 && installingHash5[2] >= 0
                    && (installingHash5[0] != installingHash5[1])
                    && (installingHash5[1] != installingHash5[2]) && (installingHash5[0] != installingHash5[2])) {
                byte first = isResident[installingHash5[0]];
                byte second = isResident[installingHash5[1]];
                byte third = isResident[installingHash5[2]];
                // The values must satisfy third < first < second. For example, 10 at the third
                // position, 40 at the first and 70 at the second pass, while any two equal values
                // fail.
                if (first < second
                        && first >= 0 && first <= 100
                        && second >= 0 && second <= 100
                        && third >= 0 && third <= 100
                        && third < first) {
                    // A passing check also resets the token session, but only when the provider
                    // reports it is ready.
                    if (CryptoProvider.isReady()) {
                        TokenService.instance.resetSession();
                    }
                    passed = true;
                }
            }

            // Any other outcome, including a null result or a wrong length, raises an
            // IntegrityEvent instead of throwing, so the calling operation carries on.
            if (!passed) {
                TokenService.instance
                        .sendRequest(new brarovik.event.IntegrityEvent());
            }
        }
    }

    /**
     * Accepts one to ten entries, of which at least one must be non-null with positive length.
     * Null entries are skipped rather than rejected here, so a null plus a non-empty entry passes,
     * while a null plus an empty entry fails.
     */
    private void validateInputs(List<Entry> params) {
        if (params.size() < 1) {
            throw new IllegalArgumentException(decodeString("").intern());
        }
        if (params.size() > 10) {
            throw new IllegalArgumentException(decodeString("").intern());
        }
        boolean boolNameGuard = false;
        for (Entry multi : params) {
            if (multi == null) {
                continue;
            }
            if (multi.length() > 0) {
                boolNameGuard = true;
            }
        }
        if (!boolNameGuard) {
            throw new IllegalArgumentException(decodeString("").intern());
        }
    }

    private static byte[] decodeTable = null;
    private static int decodeTableSeed;

    static {
        initDecodeTable();
    }

    /**
     * Permutes the characters under SEED_D, then XORs each character from position 4 on with the
     * character at index % 4 and with the low 16 bits of SEED_D times (index - 4). The first four
     * characters only feed the mask and are dropped, so the result is four characters shorter than
     * the input.
     */
    private static String decodeString(String encoded) {
        char[] data = (encoded != null) ? encoded.toCharArray() : null;
        data = BitPermuter.permute(SEED_D, data);
        int index = 4;
        while (index < data.length) {
            // Positions 0 to 3 are never rewritten by this loop, so every mask reads the permuted
            // prefix unchanged.
            data[index] ^= (char) data[index % 4] ^ (char)(SEED_D * (long)(index - 4));
            ++index;
        }
        return new String(data, 4, data.length - 4);
    }

    private int readStatusFlags()
    {
        // Keeps only bits 0x80 and 0x20 of the profile flags; both requirement checks read this
        // masked value.
        return this.options.getFlags() & 0xa0;
    }

    @Override
    public boolean isPinRequired()
    {
        boolean read =  false;
        // Only bit 0x80 matters here, so flags 0xA0 and 0x80 both require a PIN while 0x20 does
        // not.
        if ((readStatusFlags() & 0x80) != 0)
        {
            read = true;
        }
        boolean silent = read;
        return silent;
    }

    /**
     * Sends the label through the builder's processString for the given task and wraps the
     * returned string. The task must also be a NativeHandle, since it is cast to one for the
     * builder.
     */
    @Override
    public Entry activate(Task requestor, Entry label)
            throws TokenException {
        try {
            StringDecoder.requireAllNonNull(new Object[]{requestor});
            StringDecoder.requireAllNonNull(label);
            verifyEnvironment();
            // Validation runs after the integrity check and before any session is created, so a
            // rejected task never triggers native setup.
            TaskValidator.validate(requestor, keyStore);

            Entry result = null;
            try {
                // Creates the session and builder only on the first call; later calls reuse them.
                initSession();
                String requestMessage = requestBuilder.processString((NativeHandle) requestor,
                    label.toString());
                result = new EncodedText(requestMessage);
            } catch (brarovik.error3.MappingException inv) {
                // The exception's message is read through a method looked up by name.
                String message;
                try {
                    Class<?> type = brarovik.error3.MappingException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(inv, null);
                } catch (Throwable failure) {
                    // When the invoked method threw, the cause is that method's own exception and
                    // is rethrown as is. A failed lookup has no cause and is rethrown directly.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                // The original exception is kept as the cause, so its stack survives the
                // translation.
                throw new BaseException(inv, message, new Object[0]);
            } catch (brarovik.error3.LookupException mm) {
                String message;
                try {
                    Class<?> type = brarovik.error3.LookupException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(mm, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(mm, message, new Object[0]);
            } catch (brarovik.link.SessionException nfe) {
                String message;
                try {
                    Class<?> type = brarovik.link.SessionException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(nfe, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(nfe, message, new Object[0]);
            } finally {
                // Runs on success and on every failure path, including the BaseException thrown
                // above.
                KeyUtil.reset();
            }
            return result;
        } catch (Throwable thrown) {
            // Checked exceptions such as BaseException leave through here unchanged, even though
            // only TokenException is declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a payment request from the ISO data plus an optional PIN and currency, whose presence
     * the profile flags decide. The PIN and currency checks run before task validation, so a
     * missing required value fails without touching the key store.
     */
    @Override
    public Entry processPayment(Task requestor, Entry iso, Entry pin,
            Currency currencyCode) throws TokenException {
        try {
            StringDecoder.requireAllNonNull(requestor);
            StringDecoder.requireAllNonNull(iso);
            verifyEnvironment();

            // A PIN supplied when the flags do not require one is dropped rather than sent.
            if (!isPinRequired()) {
                pin = null;
            } else if (pin == null) {
                throw new IllegalArgumentException(decodeString("").intern());
            }

            // Currency follows the same rule: with flags 0x80 both PIN and currency are required,
            // and with 0xA0 only the PIN is.
            if (!isCurrencyRequired()) {
                currencyCode = null;
            } else if (currencyCode == null) {
                throw new IllegalArgumentException(decodeString("").intern());
            }

            String pinValue = (pin != null) ? pin.toString() : null;
            // The currency reaches the native builder as bytes from CurrencyCodec, or as null when
            // it is not required.
            byte[] currencyBytes = (currencyCode != null) ? CurrencyCodec.encode(currencyCode) : null;

            TaskValidator.validate(requestor, keyStore);

            Entry result = null;
            try {
                initSession();
                String requestMessage = requestBuilder.processRequest((NativeHandle) requestor,
                    iso.toString(), pinValue, currencyBytes);
                result = new EncodedText(requestMessage);
            } catch (brarovik.error3.MappingException inv) {
                String message;
                try {
                    Class<?> type = brarovik.error3.MappingException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(inv, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(inv, message, new Object[0]);
            } catch (brarovik.error3.LookupException mm) {
                String message;
                try {
                    Class<?> type = brarovik.error3.LookupException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(mm, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(mm, message, new Object[0]);
            } catch (brarovik.link.SessionException nfe) {
                String message;
                try {
                    Class<?> type = brarovik.link.SessionException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(nfe, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(nfe, message, new Object[0]);
            } finally {
                KeyUtil.reset();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the current token for the task with no input beyond the task itself; error handling
     * and cleanup match activate.
     */
    @Override
    public Entry queryToken(Task requestor) throws TokenException {
        try {
            StringDecoder.requireAllNonNull(requestor);
            verifyEnvironment();
            TaskValidator.validate(requestor, keyStore);

            Entry result;
            try {
                initSession();
                String requestMessage = requestBuilder.readString((NativeHandle) requestor);
                result = new EncodedText(requestMessage);
            } catch (brarovik.error3.MappingException inv) {
                String message;
                try {
                    Class<?> type = brarovik.error3.MappingException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(inv, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(inv, message, new Object[0]);
            } catch (brarovik.error3.LookupException mm) {
                String message;
                try {
                    Class<?> type = brarovik.error3.LookupException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(mm, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(mm, message, new Object[0]);
            } catch (brarovik.link.SessionException nfe) {
                String message;
                try {
                    Class<?> type = brarovik.link.SessionException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(nfe, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(nfe, message, new Object[0]);
            } finally {
                KeyUtil.reset();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends up to ten entries in a single native call, after validateInputs has checked their
     * count and content.
     */
    @Override
    public Entry batchQuery(Task requestor, List<Entry> otpRequests)
            throws TokenException {
        try {
            StringDecoder.requireAllNonNull(requestor);
            StringDecoder.requireAllNonNull(otpRequests);
            verifyEnvironment();
            validateInputs(otpRequests);
            TaskValidator.validate(requestor, keyStore);

            Entry result = null;
            try {
                // Entries are converted to strings in list order, so the builder receives each one
                // at the same position it had in the list.
                String[] userInputs = new String[otpRequests.size()];
                int index = 0;
                while (index < userInputs.length) {
                    userInputs[index] = otpRequests.get(index).toString();
                    index += 1;
                }
                initSession();
                String requestMessage = requestBuilder.processStrings((NativeHandle) requestor,
                    userInputs);
                result = new EncodedText(requestMessage);
            } catch (brarovik.error3.MappingException inv) {
                String message;
                try {
                    Class<?> type = brarovik.error3.MappingException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(inv, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(inv, message, new Object[0]);
            } catch (brarovik.error3.LookupException mm) {
                String message;
                try {
                    Class<?> type = brarovik.error3.LookupException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(mm, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(mm, message, new Object[0]);
            } catch (brarovik.link.SessionException nfe) {
                String message;
                try {
                    Class<?> type = brarovik.link.SessionException.class;
                    message = (String) type.getMethod(buildMethodName(0, (byte) 0, 0), null).invoke(nfe, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new BaseException(nfe, message, new Object[0]);
            } finally {
                KeyUtil.reset();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Requires an exact match on the masked value, so bit 0x20 must be clear: flags 0x80 give
     * true, while 0xA0 gives false even though 0x80 is set.
     */
    @Override
    public boolean isCurrencyRequired() {
        boolean changed = false;
        if (readStatusFlags() == 128)
        {
            changed = true;
        }
        boolean silent = changed;
        return silent;
    }

    /**
     * The blocked check runs on every call, before an existing session is reused, so a blocked
     * registry stops all operations even after setup.
     */
    public void initSession()
            throws ServiceException, CryptoException, OtpStorageException, ConnectException {

        if (SessionManager.getRegistry().isBlocked()) {

            throw new brarovik.guard.FormatException(decodeString("").intern());

        }

        // Session and builder are created together. If createSession throws, sessionContext stays
        // null and the next call tries again.
        if (sessionContext == null) {
            createSession(options);
            createRequestBuilder();
        }

    }

    /**
     * Throws IllegalStateException if no session exists yet; each call replaces the builder with a
     * new one over the current session.
     */
    public void createRequestBuilder() {
        if (sessionContext == null) {
            throw new IllegalStateException();
        }
        requestBuilder = new TokenProcessor(sessionContext);
    }

    /**
     * Passes every profile field, plus the stored key store and listener, to a new NativeSession
     * that replaces any previous one; the trailing constant 7 is passed as given.
     */
    public void createSession(ConnectionProfile connectionProfile)
            throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        sessionContext = new NativeSession(keyStore, environment,
                connectionProfile.getTokenName(),connectionProfile.getSerial(),connectionProfile.getProtocol(),connectionProfile.getFlags(),connectionProfile.getSeed(), connectionProfile.getSettings(),(byte) 7);
    }

    /**
     * Called once from the static initializer, so the table and seed are set before
     * buildMethodName can read the table.
     */
    private static void initDecodeTable() {

        decodeTable = new byte[]{};

        decodeTableSeed = 159;

    }

    // Builds a method name from the decode table for the reflective lookups above.
    private static String buildMethodName(int lengthSeed, byte offsetSeed, int valueSeed) {
        byte[] table = decodeTable;
        // For the arguments used here (0, 0, 0), the name is 10 bytes long, starts with byte value
        // 103 and reads the table from index 4 onward.
        int offset = offsetSeed * 2 + 4;
        int value = 103 - valueSeed * 4;
        int length = lengthSeed * 2 + 10;
        byte[] out = new byte[length];
        int position = 0;
        // Only when the table is null is the start shifted: value grows by offset minus 7, and
        // reading starts one entry later.
        if (table == null) {
            value = offset++ + value - 7;
        }
        while (true) {
            int next = position + 1;
            out[position] = (byte) value;
            // Stops once length bytes are written, so length - 1 table entries are read, each
            // adding its value minus 7 to the previous byte.
            if (next == length) {
                // This String constructor gives each character a high byte of 0, so each byte
                // value becomes exactly one char.
                return new String(out, 0);
            }
            byte step = table[offset];
            offset++;
            value = value + step - 7;
            position = next;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) as a
        // terminating statement.
        throw (T) thrown;
    }
}
