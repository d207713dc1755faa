/*
 * Configures a shared client (a StatusListener) for an OTP request from the cipher parameters that
 * a handshake step produces, either synchronously in process or on a background AsyncTask started
 * by executeRequest. Both paths get CipherParameters from the step and require their state to
 * equal this handler's state byte. They then check the signing requirement, attach the client, set
 * the protocol byte, optional authentication and the service alias, and release the parameters.
 * The task path also sets a retry parameter from the interval code that executeRequest stores,
 * asks the OtpProvider to create the OTP, and hands the result or the error back to the provider.
 * Exception messages come from the static string decoder at the end.
 */
package util.otp.session2;

import android.os.AsyncTask;
import android.os.Build;

import java.util.Map;

import brarovik.check.Preconditions;
import brarovik.cipher2.XteaChars;
import brarovik.config.ConfigException;
import brarovik.fetch.ConfigHolder;
import brarovik.crypto.CryptoException;
import brarovik.signing.SigningFlags;
import brarovik.format.FormatException;
import brarovik.crypto3.ConnectException;
import brarovik.request.RequestInvoker;
import brarovik.runtime.CodedException;
import brarovik.runtime.FormattedException;
import brarovik.runtime.SdkException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;
import brarovik.ui.ParameterKey;
import brarovik.ui.StatusListener;

import util.otp.auth.OtpHandler;
import util.otp.client.OtpProvider;
import util.keyexchange.CipherParameters;
import util.keyexchange.HandshakeStep;
import util.crypto.token.SessionManager;

public class OtpSessionHandler extends OtpHandler {

    /**
     * Selects the flow; only SECONDARY adds the 0x40 bit to the protocol byte, and the constructor
     * replaces this default.
     */
    private RequestInvoker.Mode mode = RequestInvoker.Mode.PRIMARY;
    /**
     * Expected state of the cipher parameters and base value of the protocol byte; no code shown
     * changes it.
     */
    private byte state = (byte) 2;
    /**
     * Written by executeRequest before its task starts and read by the task on its worker thread,
     * so the task sees the value of the latest call.
     */
    private int intervalCode = 1;

    public OtpSessionHandler(HandshakeStep step, StatusListener listener, RequestInvoker.Mode
            mode) {
        super(step, listener);
        // The mode must be non-null, since both paths compare it against SECONDARY.
        Preconditions.requireAllNonNull(new Object[]{mode});
        this.mode = mode;
    }

    /**
     * Static accessors let the inner task read the outer instance's private fields; the five
     * listener getters all return the same client.
     */
    public static RequestInvoker.Mode getMode(OtpSessionHandler handler) {
        return handler.mode;
    }

    public static HandshakeStep getSession(OtpSessionHandler handler) {
        return handler.store;
    }

    public static byte getState(OtpSessionHandler handler) {
        return handler.state;
    }

    public static StatusListener getNotifier(OtpSessionHandler handler) {
        return handler.client;
    }

    public static StatusListener getLogger(OtpSessionHandler handler) {
        return handler.client;
    }

    public static byte[] readBytes(int value) {
        return OtpHandler.toByteArray(value);
    }

    public static byte[] fetchBytes(int value) {
        return OtpHandler.toByteArray(value);
    }

    public static int getIntervalCode(OtpSessionHandler handler) {
        return handler.intervalCode;
    }

    public static StatusListener getDispatcher(OtpSessionHandler handler) {
        return handler.client;
    }

    public static StatusListener getReporter(OtpSessionHandler handler) {
        return handler.client;
    }

    public static StatusListener getTracker(OtpSessionHandler handler) {
        return handler.client;
    }

    @Override
    public void process(String alias, int id) throws
		        SdkException, ServiceException, CryptoException, OtpStorageException, ConnectException {

        // The int id is autoboxed here, so this check cannot fail for it.
        Preconditions.requireAllNonNull(alias);
        Preconditions.requireAllNonNull(id);

        // The id must be strictly below the configured upper bound; an id equal to the bound is
        // rejected.
        if (id >= ConfigHolder.UPPER_BOUND.getValue()) {
            throw new IllegalArgumentException(N(""));
        }

        CipherParameters params = null;
        // The step's checked ServiceException is rethrown as the runtime ServiceException, keeping
        // its sub code, cause and message.
        try {
            params = store.perform();
        } catch (brarovik.fetch.ServiceException e) {
            throw new ServiceException(e.getSubCode(), e, e.getMessage());
        }

        // Parameters from a different state are refused before anything is attached to the client.
        if (params.getState() != this.state) {
            throw new IllegalStateException(N(""));
        }

        // Secure parameters are usable only when the session's signing store verifies the REQUIRED
        // flag.
        if (params.isSecure()
                && !SessionManager.getStore2().verify(SigningFlags.REQUIRED)) {
            throw new FormattedException(N(""));
        }

        try {
            if (SessionManager.getRegistry().isFlagged()) {
                throw new FormatException(N(""));
            }

            params.attach(client);

            byte stateByte;
            stateByte = this.state;

            // In SECONDARY mode the state must be 2 and the parameter size 64, so the byte becomes
            // 0x02 | 0x40 = 0x42.
            if (mode == RequestInvoker.Mode.SECONDARY) {
                if (stateByte != 2 || params.getSize() != 64) {
                    throw new IllegalStateException(N(""));
                }

                stateByte |= 0x40;
            }

            client.setParameter(ParameterKey.PROTOCOL, OtpHandler.toByteArray(stateByte));

            if (params.requiresAuthentication()) {
                client.setAuthentication(params.getAuthKey(), params.getAuthValue());
            }

            client.setService(alias);

        } finally {
            // This runs even when a check inside the try throws, so the parameters obtained above
            // are released once attached or not.
            params.release();
        }
    }

    public void executeRequest(final String alias, final int
            id, int tw, final byte[] value, final OtpProvider callback) {

        Preconditions.requireAllNonNull(alias);
        Preconditions.requireAllNonNull(id);
        Preconditions.requireAllNonNull(callback);
        // The interval code is stored before the task starts so that doInBackground can read it as
        // the RETRIES value.
        intervalCode = tw;

        // From Honeycomb on, a plain execute() runs tasks one at a time, so the thread pool is
        // chosen to let requests run in parallel.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.HONEYCOMB) {
            new OtpTask(alias, id, value, callback).executeOnExecutor(AsyncTask
                    .THREAD_POOL_EXECUTOR);
        } else {
            new OtpTask(alias, id, value, callback).execute();
        }
    }

    public class OtpTask extends AsyncTask<Void, Void, OtpContext>
    {
        /**
         * Fixed value that decodeText XORs into each character together with the key character.
         */
        private static final long TEXT_KEY = 557395898818646819L;

        private String
                alias;
        private byte        []
                secret;
        private OtpProvider callback;
        private int         flags;

        public OtpTask(final String alias, final int flags, final byte[] secret, final
        OtpProvider callback) {
            this.alias = alias;
            this.secret = secret;
            this.callback = callback;
            this.flags = flags;
        }

        // Decodes an obfuscated message keyed by its first character
        private String decodeText(String text) {
            // The first character is the key and is not part of the result; each later character
            // at index i is XORed with i times the key and with TEXT_KEY.
            char[] chars = text != null ? text.toCharArray() : null;
            char key = chars[0];
            char[] result = new char[chars.length - 1];
            for (int i = 1; i < chars.length; i++) {
                result[i - 1] = (char) (chars[i] ^ i * key ^ TEXT_KEY);
            }
            return new String(result);
        }

        @Override
        public OtpContext doInBackground(final Void... voids) {

            com.welrotec.idp.mobile.otp.c otp;
            Map<String, String> map;
            OtpContext otpContext;
            CipherParameters params;
            byte stateByte;

            params = null;
            try {

                // Unlike process, this path does not wrap the step's exceptions; only
                // CodedException is caught below.
                params = getSession(OtpSessionHandler.this).perform();

                if (params.getState() != getState(OtpSessionHandler.this)) {
                    throw new IllegalStateException
                            (decodeText("").intern());
                }

                stateByte = getState(OtpSessionHandler.this);
                if (getMode(OtpSessionHandler.this) ==
                        RequestInvoker.Mode.SECONDARY) {

                    // Here the SECONDARY size and state checks and the 0x40 bit apply only to
                    // non-secure parameters, while process applies them regardless of isSecure.
                    if (!params.isSecure()) {
                        if (getState(OtpSessionHandler.this) != 2
                                || params.getSize() != 64) {
                            throw new IllegalStateException(decodeText("").intern());
                        }

                        stateByte |= 0x40;
                    }
                }

                if (params.isSecure()
                        && !SessionManager.getStore2().verify(SigningFlags.REQUIRED)) {
                    throw new FormattedException(decodeText("").intern());
                }

                params.attach(getNotifier(OtpSessionHandler.this));
                getLogger(OtpSessionHandler.this)
                        .setParameter(ParameterKey.PROTOCOL, readBytes(stateByte));
                // Only the task path sends the retry setting, taken from the interval code stored
                // by executeRequest.
                getDispatcher(OtpSessionHandler.this)
                        .setParameter(ParameterKey.RETRIES, fetchBytes
                                (getIntervalCode(OtpSessionHandler.this)));

                if (params.requiresAuthentication()) {
                    getTracker(OtpSessionHandler.this)
                            .setAuthentication(params.getAuthKey(), params.getAuthValue());
                }
                getReporter(OtpSessionHandler.this).setService(alias);

                // The OTP is created after the client is configured, and the parameters' metadata
                // is carried along with it.
                otp = callback.create(alias, secret);
                map = params.getMetadata();
                otpContext = new OtpContext(null, otp,
                        map);
                return otpContext;
            } catch (CodedException e) {

                // A CodedException becomes a context with only the error set, which deliverResult
                // routes to onError.
                otpContext = new OtpContext(e, null, null);
            } finally {
                // params stays null if perform threw, so release is attempted only for parameters
                // that were actually obtained.
                if (params != null) {
                    params.release();
                }
            }
            // Reached only after the catch, because the success path returns inside the try.
            return otpContext;
        }

        /**
         * A null response means success, so the provider receives the OTP and its attributes;
         * otherwise it receives the error.
         */
        public void deliverResult(final OtpContext ctx) {
            if (ctx.getResponse() == null) {
                callback.setup(ctx.getOtp(), ctx.getAttributes1());
            } else {
                callback.onError(ctx.getResponse());
            }
        }

        /**
         * AsyncTask calls this on the main thread, so the provider's callbacks run there.
         */
        @Override
        public void onPostExecute(final OtpContext result) {
            deliverResult(result);
        }
    }

    static {
        stateA = 0;
        stateB = 1;
        keyFour = '\u1563';
        keyTwo = '\u124c';
        keyOne = '\u79d0';
        keyThree = '\u8242';
    }

    private static int stateA;
    private static int stateB;
    private static char keyFour;
    private static char keyTwo;
    private static char keyOne;
    private static char keyThree;

    // Decodes an obfuscated message two characters at a time
    private static String unpackText(String text) {
        // stateA and stateB are updated along the way but never feed the decoded text; from stateA
        // 0, stateB ends at 115 and stateA becomes 214 % 128 = 86.
        stateB = (stateA + 61) % 128;
        char[] array = (text != null) ? text.toCharArray() : null;
        int length = array.length;
        char[] array2 = new char[length];
        char[] array3 = new char[2];
        stateB = (stateA + 115) % 128;
        // Each step reads a pair of characters and decrypts it as one block with the four static
        // keys.
        for (int i = 0; i < length; i += 2) {
            array3[0] = array[i];
            array3[1] = array[i + 1];
            XteaChars.decryptBlock(array3, keyOne, keyTwo, keyThree, keyFour);
            array2[i] = array3[0];
            array2[i + 1] = array3[1];
        }
        // The first decoded character gives the length of the result, which starts at index 1.
        char c = array2[0];
        String intern = new String(array2, 1, c);
        stateA = (stateB + 99) % 128;
        return intern;
    }

    /**
     * Decodes a message and interns it for use in the exceptions that process throws.
     */
    private static String N(String name) {
        return unpackText(name).intern();
    }
}
