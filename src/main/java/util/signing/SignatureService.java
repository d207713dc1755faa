/*
 * Signs requests against a per-session token service, either blocking or through a callback. sign
 * and signWithEntries go to execute, which returns the outcome directly; signAsync and
 * signAsyncWithEntries go to runOperation, which hands results to a SignatureCallback. Both paths
 * refuse to run when EnvironmentCheck reports a block, flatten the request's entries into strings,
 * map the request type to an InfoType, and look up the SessionManager for the request's session
 * id. Optional extra entries become headers. Session failures become SignatureResult values that
 * wrap an exception. Error strings and reflective method names are rebuilt at run time from static
 * tables set in the static initializer.
 */
package util.signing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.cipher2.Blowfish;
import brarovik.codec5.StringDecoder;
import brarovik.oob2.NamePair;
import brarovik.errors.WrappedException;
import brarovik.exceptions.FormatException;
import brarovik.listener.ResultListener;
import brarovik.result.SignatureResult;
import brarovik.session.SessionManager;
import brarovik.session.SessionException;
import brarovik.signature.SignatureApi;
import brarovik.signature.SignatureCallback;
import brarovik.signature.SignatureOutcome;
import brarovik.signature.SignatureRequest;
import brarovik.token.model.ResultTokenV2;
import util.sdk.core.pinning.info.InfoType;
import util.headers.Headers;
import util.oob.OobHelper;
import util.core.crypto.env.EnvironmentCheck;
import util.auth.session2.DeviceSessionClient;

public class SignatureService implements SignatureApi {
    /**
     * Set only by the constructor, after a non-null check; used only to look up the SessionManager
     * for a request's session id.
     */
    private DeviceSessionClient backend;

    public SignatureService(final DeviceSessionClient backend) {
        // The message is the first 54 of the 56 chars that these 28 packed ints produce in
        // decodeStrings.
        StringDecoder.requireNonNull(backend, decodeStrings(new int[]{-653610046, -551622280, -738172705, 83537096, 1920609553, -1083555024, 703475163, 1569334207, -620742375, -1535048497, -938275419, -94897989, -1695579582, -1374327662, 1367415080, -1002317701, -1698582805, -1359906458, 1201077719, -1768595909, -936028245, 2113132793, 902346623, 980891223, 1918393708, -361655736, -194643170, -1896921969}, 54).intern());
        this.backend = backend;
    }

    @Override
    public void signAsync(final SignatureRequest request, final SignatureCallback callback) {
        // A null entries argument makes runOperation call dispatch, with no extra headers.
        runOperation(request, callback, null);
    }

    @Override
    public SignatureOutcome sign(final SignatureRequest request) {
        // With null entries, execute calls fetchDetailed rather than the header-taking variant.
        return execute(request, null);
    }

    @Override
    public SignatureOutcome signWithEntries(final SignatureRequest request, final com.welrotec.idp.mobile.oob.c entries) {
        return execute(request, entries);
    }

    @Override
    public void signAsyncWithEntries(final SignatureRequest request, final SignatureCallback callback, final com.welrotec.idp.mobile.oob.c entries) {
        runOperation(request, callback, entries);
    }

    /**
     * Runs on the caller's thread, which must not be the main thread. Only SessionException is
     * turned into a result; the block check, the null checks and an unsupported request type still
     * throw to the caller.
     */
    private SignatureOutcome execute(@NonNull final SignatureRequest request, @Nullable final com.welrotec.idp.mobile.oob.c entries) {
        // The environment check comes before argument validation, so a blocked environment throws
        // FormatException even for a null request.
        if (EnvironmentCheck.getInstance().isBlocked()) {
            throw new FormatException(decodeStrings(new int[]{1913770718, -1943384951, -708458610, -645542834, 240760981, -476071327, 679958572, -409015588, -269047171, 442387220}, 17).intern(), new Object[0]);
        }
        StringDecoder.requireAllNonNull(request);
        // runOperation has no such check.
        OobHelper.assertOffMainThread();

        OobHelper.processWithoutSession();
        // Each entry is flattened to one string by joinParts, in the request's order, before the
        // token service is called.
        final List<String> parts = new ArrayList<>();
        for (final NamePair entry : request.getEntries()) {
            parts.add(OobHelper.joinParts(entry));
        }
        try {
            // This runs inside the try, but an unsupported type throws IllegalArgumentException,
            // not SessionException, so it escapes the catch.
            final InfoType action = resolveAction(request);
            final SessionManager cm = backend.getConfig(request.getSessionId());
            final ResultTokenV2 token;
            // When entries are given, their map becomes headers and the header-taking fetch is
            // used; otherwise the same arguments go to fetchDetailed.
            if (entries != null) {
                final Map<String, String> oob = OobHelper.toStringMap(entries.a());
                final Headers oobHeaders = new Headers.HeadersBuilder(oob).build();
                token = cm.getTokenService().fetchDetailedWithHeaders(action, request.getPayload().getBytes(), request.getContext().getValue().getBytes(), parts, oobHeaders);
            } else {
                token = cm.getTokenService().fetchDetailed(action, request.getPayload().getBytes(), request.getContext().getValue().getBytes(), parts);
            }
            return new SignatureResult(token, null);
        } catch (final SessionException e) {
            // The cause and message are read reflectively by their encoded method names
            Throwable throwable = null;
            try {
                // decodeLookupName(decodeSeed, 0, 1) builds an 8-char name from
                // decodeKeys[13..19]. If the invoked method throws, invoke wraps that throwable,
                // so a failure with a cause is rethrown as its cause. Any other reflective failure
                // is rethrown as is.
                throwable = (Throwable) SessionException.class.getMethod(decodeLookupName((byte) decodeSeed, (short) 0, (byte) 1), new Class[0]).invoke(e, new Object[0]);
            } catch (final Throwable throwable1) {
                final Throwable cause = throwable1.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(throwable1);
            }
            String message;
            try {
                // decodeLookupName(-1, 0, 0) builds a 10-char name from decodeKeys[4..12]; the
                // result is cast to String.
                message = (String) SessionException.class.getMethod(decodeLookupName((byte) -1, (short) 0, (byte) 0), new Class[0]).invoke(e, new Object[0]);
            } catch (final Throwable throwable1) {
                final Throwable cause = throwable1.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(throwable1);
            }
            // The result wraps the reflectively obtained throwable, not the SessionException
            // itself. runOperation's synchronous failure path wraps e instead.
            return new SignatureResult(new WrappedException(throwable, message));
        }
    }

    /**
     * Listener results go to the main thread via deliverResult. A SessionException thrown
     * synchronously by getConfig, submit or dispatch is instead reported straight to the callback
     * on the calling thread.
     */
    private void runOperation(@NonNull final SignatureRequest request, @NonNull final SignatureCallback callback, @Nullable final com.welrotec.idp.mobile.oob.c entries) {
        if (EnvironmentCheck.getInstance().isBlocked()) {
            throw new FormatException(decodeStrings(new int[]{1913770718, -1943384951, -708458610, -645542834, 240760981, -476071327, 679958572, -409015588, -269047171, 442387220}, 17).intern(), new Object[0]);
        }
        StringDecoder.requireAllNonNull(request, callback);

        OobHelper.processWithoutSession();
        // This sits outside any try, so an unsupported type throws to the caller before the
        // callback is ever used.
        final InfoType action = resolveAction(request);
        final List<String> parts = new ArrayList<>();
        final ResultListener listener = new ResultListener() {
            @Override
            public void onSuccess(final ResultTokenV2 token) {
                deliverResult(SignatureService.this, callback, new SignatureResult(token, null));
            }

            @Override
            public void onError(final SessionException e) {
                Throwable throwable = null;
                try {
                    // decodeName(0, 1, 0) reads listenerKeys[13..19]. From index 4 on,
                    // listenerKeys holds decodeKeys negated, and decodeName adds deltas where
                    // decodeLookupName subtracts them. So this name equals the one from execute's
                    // first lookup.
                    throwable = (Throwable) SessionException.class.getMethod(decodeName((short) 0, (byte) 1, (byte) 0), new Class[0]).invoke(e, new Object[0]);
                } catch (final Throwable throwable1) {
                    final Throwable cause = throwable1.getCause();
                    if (cause != null) {
                        // A reflective failure is thrown out of onError, and the callback then
                        // receives nothing.
                        throw rethrow(cause);
                    }
                    throw rethrow(throwable1);
                }
                String message;
                try {
                    // decodeName(0, 0, 1) reads listenerKeys[4..12], matching the name from
                    // decodeLookupName(-1, 0, 0).
                    message = (String) SessionException.class.getMethod(decodeName((short) 0, (byte) 0, (byte) 1), new Class[0]).invoke(e, new Object[0]);
                } catch (final Throwable throwable1) {
                    final Throwable cause = throwable1.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(throwable1);
                }
                deliverResult(SignatureService.this, callback, new SignatureResult(new WrappedException(throwable, message)));
            }
        };

        for (final NamePair entry : request.getEntries()) {
            parts.add(OobHelper.joinParts(entry));
        }
        // This stays null on the normal path, where only the listener reports the outcome.
        SignatureResult failResult = null;
        try {
            final SessionManager cm = backend.getConfig(request.getSessionId());
            if (entries != null) {
                final Map<String, String> oob = OobHelper.toStringMap(entries.a());
                final Headers oobHeaders = new Headers.HeadersBuilder(oob).build();
                cm.getTokenService().submit(action, request.getPayload().getBytes(), request.getContext().getValue().getBytes(), parts, listener, oobHeaders);
            } else {
                cm.getTokenService().dispatch(action, request.getPayload().getBytes(), request.getContext().getValue().getBytes(), parts, listener);
            }
        } catch (final SessionException e) {
            String message;
            try {
                // This reuses the 10-char name from decodeLookupName(-1, 0, 0); only the message
                // is read here.
                message = (String) SessionException.class.getMethod(decodeLookupName((byte) -1, (short) 0, (byte) 0), new Class[0]).invoke(e, new Object[0]);
            } catch (final Throwable throwable1) {
                final Throwable cause2 = throwable1.getCause();
                if (cause2 != null) {
                    throw rethrow(cause2);
                }
                throw rethrow(throwable1);
            }
            failResult = new SignatureResult(new WrappedException(e, message));
        }
        if (failResult != null) {
            // Called directly on the current thread, not posted through postResult.
            callback.onResult(failResult);
        }
    }

    /**
     * A static bridge the listener uses to reach the private postResult; it adds no behaviour.
     */
    public static void deliverResult(final SignatureService service, final SignatureCallback callback, final SignatureResult result) {
        service.postResult(callback, result);
    }

    private InfoType resolveAction(final SignatureRequest request) {
        // Only DEFAULT is mapped; any other type throws, with a message of 29 of the 32 decoded
        // chars.
        switch (request.getType()) {
            case DEFAULT:
                return InfoType.DEFAULT;
            default:
                throw new IllegalArgumentException(decodeStrings(new int[]{145951246, 1558338961, 1902012132, -114378199, -922298303, -490757909, -1494812601, 1877547074, 502000679, 1789325343, -1108271072, -204942357, 1162227836, -1250690438, 546653558, 1470105118}, 29).intern());
        }
    }

    private void postResult(@NonNull final SignatureCallback callback, @NonNull final SignatureResult result) {
        // A fresh main-looper Handler makes onResult run later on the main thread, even when
        // postResult is called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    private static byte[] decodeKeys = null;
    private static int decodeSeed;
    private static byte[] listenerKeys = null;
    private static int listenerSeed;
    private static int[] encodedWords;

    static {
        // Fills the decoding tables when the class initialises, so they are set before the
        // constructor's decodeStrings call or any lookup.
        initTables();
        initListenerTables();
        encodedWords = new int[]{1761317923, -1514858323, -995996499, -1315844543, -1480423220, 631454626, -310050992, -1494047715, 944899171, 124722693, 216423041, -787955096, 355465840, -1680405003, 1013485164, -1706197578, -1706130956, -2032738027};
    }

    private static void initTables() {
        decodeKeys = new byte[]{21, 22, 18, -108, -7, -24, 30, -33, -23, -9, 9, -15, -7, -7, -24, 40, -39, -29, -7, 5};
        decodeSeed = 8;
    }

    private static void initListenerTables() {
        listenerKeys = new byte[]{119, 39, -67, 63, 7, 24, -30, 33, 23, 9, -9, 15, 7, 7, 24, -40, 39, 29, 7, -5};
        listenerSeed = 126;
    }

    // Builds a method name for reflective lookup from running deltas in decodeKeys
    private static String decodeLookupName(final byte major, final short start, final byte minor) {
        // pos is incremented before each table read, so the first delta comes from table[major +
        // 5]: index 4 for major -1, and index 13 for decodeSeed (8). Length is 10 for minor 0 and
        // 8 for minor 1. So at most nine deltas are read, and the reads stay within the 20-byte
        // table.
        int pos = major + 4;
        final byte[] table = decodeKeys;
        final int length = 10 - minor * 2;
        int value = 103 - start * 3;
        final byte[] out = new byte[length];
        if (table == null) {
            value = pos - length - 9;
        }
        int index = 0;
        while (true) {
            final int next = index + 1;
            out[index] = (byte) value;
            pos++;
            if (next == length) {
                // new String(bytes, 0) uses each byte as a char's low eight bits with a high byte
                // of 0, so no charset is involved.
                return new String(out, 0);
            }
            // Each next byte is the previous value, minus the table delta, minus 9.
            value = value - table[pos] - 9;
            index = next;
        }
    }

    // Builds a method name for reflective lookup from running deltas in listenerKeys
    private static String decodeName(final short start, final byte minor, final byte offset) {
        final int length = 10 - minor * 2;
        int value = start * 4 + 103;
        // pos is 13 for offset 0 and 4 for offset 1. It is read before it is incremented, so the
        // two calls read listenerKeys[13..19] and [4..12].
        int pos = 13 - offset * 9;
        final byte[] table = listenerKeys;
        final byte[] out = new byte[length];
        final int last = length - 1;
        int index = 0;
        if (table == null) {
            value = pos + value - 9;
            pos++;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            final byte delta = table[pos];
            index++;
            pos++;
            // The delta is added here, where decodeLookupName subtracts it.
            value = value + delta - 9;
        }
    }

    // Decrypts the packed words in blocks of four chars and keeps the first length chars
    private static String decodeStrings(final int[] data, final int length) {
        final char[] inField = new char[4];
        // Each int gives two 16-bit chars, high half first, so n ints yield 2n chars. For example,
        // the 10-int array gives 20 chars, cut to 17 at return. The loop takes ints in pairs, so
        // data must have even length, as each call here passes.
        final char[] out = new char[data.length << 1];
        // A per-call copy, so whatever cryptBlock does with its key array leaves encodedWords as
        // it was initialised.
        final int[] wks = encodedWords.clone();
        for (int inPos = 0; inPos < data.length; inPos += 2) {
            inField[0] = (char) (data[inPos] >> 16);
            inField[1] = (char) (data[inPos]);
            inField[2] = (char) (data[inPos + 1] >> 16);
            inField[3] = (char) (data[inPos + 1]);
            // cryptBlock works on inField in place; its four chars are then copied to positions
            // inPos*2 through inPos*2+3.
            Blowfish.cryptBlock(inField, wks, false);
            out[inPos * 2] = inField[0];
            out[inPos * 2 + 1] = inField[1];
            out[inPos * 2 + 2] = inField[2];
            out[inPos * 2 + 3] = inField[3];
        }
        return new String(out, 0, length);
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown unchanged and callers
        // need no throws clause. The method never returns; its RuntimeException return type only
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
