/*
 * Turns an account string into authentication results by asking the session's token service for a
 * token summary, with optional extra entries converted into request headers. The submit methods
 * are asynchronous: callbacks from the token service are posted to the main looper, while failures
 * raised while starting the request reach the callback on the calling thread. The fetch methods
 * block and return the result directly, so they must run off the main thread. Both paths stop
 * early when the environment check reports a block, and both turn session failures into an
 * AuthSession carrying a WrappedException, reading details from the exception through reflection.
 */
package util.signing;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.auth.AuthResult;
import brarovik.errors.WrappedException;
import brarovik.callback.TokenCallback;
import brarovik.check.Preconditions;
import brarovik.cipher.StringCipher;
import brarovik.format.FormatException;
import brarovik.request.RequestContext;
import brarovik.request.ResultCallback;
import brarovik.session.SessionException;
import brarovik.session.SessionManager;
import brarovik.envelope.Envelopes.Summary;

import util.core.crypto.env.EnvironmentCheck;
import util.headers.Headers;
import util.oob.OobHelper;
import util.auth.session2.AuthSession;

/**
 * {@link RequestContext} implementation that obtains tokens for an account
 * through the session's token service.
 *
 * <p>Asynchronous results are delivered on the main thread via a
 * {@link android.os.Handler}.
 */
public class OobAuthenticator implements RequestContext {

    /** Key used by {@link #decode(String)}. */
    private static final long STRING_KEY = 7388114428402684047L;
    /** Table and seed used to build method names in {@link #decodeName(short, byte, byte)}. */
    private static final byte[] NAME_TABLE = new byte[]{};
    /**
     * Seed paired with NAME_TABLE; fetchResult masks it with 0x2e, so 25 & 0x2e gives 8 as the
     * offset argument.
     */
    private static final int NAME_SEED = 25;
    /** Table and seed used to build method names in {@link #decodeCallbackName(int, short, int)}. */
    private static final byte[] CALLBACK_NAME_TABLE = new byte[]{};
    /**
     * Seed paired with CALLBACK_NAME_TABLE; onError masks it with 5, so 11 & 5 gives 1 as the
     * first argument.
     */
    private static final int CALLBACK_NAME_SEED = 11;

    /**
     * Consulted on every request rather than cached, so each call uses whatever session the
     * provider returns at that moment.
     */
    private final SessionProvider provider;
    /**
     * The email encoded once in the constructor; every token request sends these same bytes.
     */
    private final byte[] accountBytes;

    /**
     * @param provider   supplies the active {@link SessionManager}
     * @param email      must not be {@code null} or empty
     */
    public OobAuthenticator(SessionProvider provider, String email) {
        // An empty email is rejected the same way as null, so accountBytes is never empty.
        if (provider == null || email == null || email.equals("")) {
            throw new IllegalArgumentException(decode("").intern());
        }
        this.provider = provider;
        try {
            // The charset name comes from decode; an unsupported name surfaces as
            // IllegalStateException instead of a checked exception.
            this.accountBytes = email.getBytes(decode("").intern());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(decode("").intern());
        }
    }

    @Override
    public void submit(final ResultCallback request) {
        // A null entries value selects the header-less token request.
        sendRequest(request, null);
    }

    @Override
    public void submitWithEntries(final ResultCallback request, final com.welrotec.idp.mobile.oob.c entries) {
        sendRequest(request, entries);
    }

    @Override
    public AuthResult fetch() {
        return fetchResult(null);
    }

    @Override
    public AuthResult fetchWithEntries(final com.welrotec.idp.mobile.oob.c entries) {
        return fetchResult(entries);
    }

    private void sendRequest(@NonNull final ResultCallback request,
                             @Nullable final com.welrotec.idp.mobile.oob.c entries) {
        // Checked before the request is validated, so a blocked environment throws even for a null
        // callback.
        if (EnvironmentCheck.getInstance().isBlocked()) {
            throw new FormatException(decode("").intern(), new Object[0]);
        }

        Preconditions.requireAllNonNull(request);

        // The token service may invoke this callback on any thread; both branches route through
        // deliver so the result reaches the main thread.
        final TokenCallback callback = new TokenCallback() {
            @Override
            public void onToken(Summary summary) {
                deliver(OobAuthenticator.this, request, new AuthSession(summary, null, null));
            }

            @Override
            public void onError(SessionException ex) {
                // With seed 11, first is 1 and second is 0, so decodeCallbackName gets offset 1,
                // seed 0 and lengthIndex 0, giving an 8-byte name read from table position 13.
                byte first = (byte) (CALLBACK_NAME_SEED & 5);
                byte second = (byte) (first - 1);
                Throwable error = (Throwable) invokeOnSessionException(ex,
                        decodeCallbackName(first, second, second));
                // Arguments 0, 0, 1 give a 10-byte name read from table position 4.
                String message = (String) invokeOnSessionException(ex,
                        decodeCallbackName(0, (short) 0, 1));
                WrappedException wrapped = new WrappedException(error, message);
                deliver(OobAuthenticator.this, request, new AuthSession(wrapped));
            }
        };

        try {
            SessionManager session = provider.getSession();
            boolean hasOob = (entries != null);

            // Entries are flattened to a string map and sent as headers; without them the plain
            // overload is used.
            if (hasOob) {
                Map<String, String> hashed = OobHelper.toStringMap(entries.a());
                Headers headers = new Headers.HeadersBuilder(hashed).build();
                session.getTokenService().deliver(accountBytes, callback, headers);
            } else {
                session.getTokenService().deliver(accountBytes, callback);
            }
        } catch (SessionException ex) {
            // A failure while starting the request is reported straight to the callback on the
            // calling thread, not posted to the main looper.
            byte seed = NAME_TABLE[0];
            String message = (String) invokeOnSessionException(ex,
                    decodeName(seed, seed, (byte) (seed - 1)));
            WrappedException wrapped = new WrappedException(ex, message);
            request.onResult(new AuthSession(wrapped));
        } catch (WrappedException wrapped) {
            // WrappedException from the provider is passed through unchanged.
            request.onResult(new AuthSession(wrapped));
        }
    }

    /**
     * Posts {@code result} to {@code request} on the main thread.
     */
    public static void deliver(OobAuthenticator authenticator, ResultCallback request, AuthSession result) {
        authenticator.dispatchResult(request, result);
    }

    /**
     * Deliver a result to the request callback on the main thread.
     */
    private void dispatchResult(@NonNull final ResultCallback request,
                                @NonNull final AuthSession result) {
        // A new Handler bound to the main looper is created for each delivery, so results always
        // run on the main thread in posting order.
        Handler mainHandler =
                new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.onResult(result);
            }
        });
    }

    /** Synchronous token fetch. */
    private AuthResult fetchResult(@Nullable com.welrotec.idp.mobile.oob.c entries) {
        if (EnvironmentCheck.getInstance().isBlocked()) {
            throw new FormatException(decode("").intern(), new Object[0]);
        }

        // The token fetch blocks, so the main thread is refused before any request is made.
        OobHelper.assertOffMainThread();

        try {
            boolean hasOob = (entries != null);

            Summary summary;

            if (hasOob) {
                Map<String, String> hashed =
                    OobHelper.toStringMap(entries.a());
                Headers headers = new Headers.HeadersBuilder(hashed).build();
                summary = provider.getSession().getTokenService().fetchSummaryWithHeaders(accountBytes, headers);
            } else {
                summary = provider.getSession().getTokenService().fetchSummary(accountBytes);
            }

            // A successful summary is wrapped with no further fields; failures below produce an
            // error-only AuthSession instead.
            return new AuthSession(summary, null, null);
        } catch (SessionException ex) {
            byte seed = NAME_TABLE[0];
            // Unlike the asynchronous path, the cause and message are both read from the exception
            // rather than wrapping the exception itself.
            Throwable error = (Throwable) invokeOnSessionException(ex,
                    decodeName(seed, (byte) (seed + 1), (byte) (NAME_SEED & 0x2e)));
            String message = (String) invokeOnSessionException(ex,
                    decodeName(seed, seed, (byte) (seed - 1)));
            WrappedException wrapped = new WrappedException(error, message);
            return new AuthSession(wrapped);
        } catch (WrappedException wrapped) {
            return new AuthSession(wrapped);
        }
    }

    /**
     * Calls a no-argument method of {@link SessionException} resolved by name at run time,
     * rethrowing the underlying cause of any failure.
     */
    private static Object invokeOnSessionException(SessionException ex, String methodName) {
        try {
            // getMethod finds only public methods, and the name must match a no-argument method.
            return SessionException.class.getMethod(methodName).invoke(ex);
        } catch (Throwable t) {
            // Reflection reports the target's own exception wrapped, so the cause is rethrown to
            // surface the original exception.
            Throwable cause = t.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            // Lookup failures without a cause, such as a missing method, are rethrown as they are.
            throw sneakyThrow(t);
        }
    }

    /** Decodes an encoded string literal. */
    private static String decode(String s) {
        // A null input is passed to the cipher as a null array.
        char[] chars = s != null ? s.toCharArray() : null;
        char[] decoded = StringCipher.decrypt(STRING_KEY, chars);
        // Characters from index 4 on are XORed with one of the first four characters and with the
        // low 16 bits of (i - 4) times the key; those four characters act as a header and are
        // dropped below.
        for (int i = 4; i < decoded.length; i++) {
            decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * STRING_KEY);
        }
        return new String(decoded, 4, decoded.length - 4);
    }

    /** Builds a method name from {@link #NAME_TABLE}. */
    private static String decodeName(short seed, byte lengthIndex, byte offset) {
        // The first output byte comes from the seed alone; each later byte subtracts the next
        // table byte plus 9 from the previous value.
        int value = seed * 3 + 103;
        // Output length shrinks by two per lengthIndex step: 0 gives 10 bytes, 1 gives 8.
        int length = 10 - lengthIndex * 2;
        byte[] table = NAME_TABLE;
        int position = offset + 5;
        byte[] out = new byte[length];
        int index = 0;
        if (table == null) {
            value = value + -position - 9;
        }
        while (true) {
            int next = index + 1;
            out[index] = (byte) value;
            position++;
            // The loop stops after writing exactly length bytes, so it reads length minus 1 table
            // entries.
            if (next == length) {
                // This String constructor takes 0 as the high byte for each char, so each byte
                // becomes one char.
                return new String(out, 0);
            }
            value = value + -table[position] - 9;
            index = next;
        }
    }

    /** Builds a method name from {@link #CALLBACK_NAME_TABLE}. */
    private static String decodeCallbackName(int offset, short seed, int lengthIndex) {
        // Mirrors decodeName, but each step adds the table byte instead of subtracting it, and the
        // length grows by two per lengthIndex starting from 8.
        int value = seed * 4 + 103;
        byte[] table = CALLBACK_NAME_TABLE;
        // Each offset step moves the starting read position by 9 table entries.
        int position = offset * 9 + 4;
        int length = lengthIndex * 2 + 8;
        byte[] out = new byte[length];
        int index = 0;
        if (table == null) {
            value = position + value - 9;
            position++;
        }
        while (true) {
            out[index] = (byte) value;
            if (++index == length) {
                return new String(out, 0);
            }
            byte next = table[position];
            position++;
            value = value + next - 9;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast performs no check and lets checked exceptions escape
        // without a throws clause; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
