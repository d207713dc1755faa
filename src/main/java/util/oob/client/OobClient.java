/*
 * Gives callers an OobApi that uses the stored token bytes in session calls on a SessionManager,
 * which it obtains from the SessionProvider on every operation. The session results (summaries,
 * tagged responses and updates) become AuthSession, ItemProvider or WrappedFailure values. fetch,
 * query and fetchMessage assert they are off the main thread and return their result directly.
 * listen, submit and send start an asynchronous session call whose callback posts the outcome to
 * the main looper through a Handler. An exception thrown while such a call is being started is
 * instead handed to the caller's callback at once, on the caller's thread. Each worker first asks
 * EnvironmentCheck whether it is blocked and throws FormatException if so. The static counters
 * sequence and nextSequence are rewritten throughout by add-style bit arithmetic, and their parity
 * selects which branch runs.
 */
package util.oob.client;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.api.FailureCallback;
import brarovik.oob2.ItemProvider;
import brarovik.oob2.NamePair;
import brarovik.api.OobApi;
import brarovik.api.ResultCallback;
import brarovik.api.SuccessCallback;
import brarovik.callback.EnvelopeCallback;
import brarovik.callback.SummaryCallback;
import brarovik.codec5.StringDecoder;
import brarovik.error.FormatException;
import brarovik.errors.WrappedFailure;
import brarovik.envelope.Envelopes.Summary;
import brarovik.envelope.Envelopes.Tagged;
import brarovik.outcome.OobResult;
import brarovik.errors.WrappedException;
import brarovik.request.Request;
import brarovik.oob.OobService;
import brarovik.session.SessionException;
import brarovik.session.SessionManager;
import util.headers.Headers;
import util.oob.OobHelper;
import util.auth.session2.AuthSession;
import util.core.crypto.env.EnvironmentCheck;
import util.signing.SessionProvider;

/**
 * Each public OobApi method is a thin entry point. It passes null or the caller's options to a
 * private worker (dispatch, submitRequest, sendRequest, fetchResult, queryResult or
 * fetchResponse), which does the session work. Static bridge methods let the anonymous callbacks
 * reach the private posting methods on a given instance.
 */
public final class OobClient implements OobApi {

    /**
     * Byte table that decodeMethodName walks to build the method names for the reflective calls on
     * SessionException; initKeys fills it in during class initialization.
     */
    private static byte[] keyBytes = null;
    /**
     * Mixed into the arguments of the message-name lookups as keySeed & 7; with the value 161 set
     * in initKeys, this gives 1.
     */
    private static int keySeed;
    /**
     * Shared by every OobClient instance and thread. Nearly every method writes a new value here
     * or into nextSequence, derived from the other counter, and later branch tests read its
     * parity.
     */
    private static int sequence;
    private static int nextSequence;
    /**
     * Amount subtracted from each table entry in decodeString.
     */
    private static int scale;
    /**
     * Character table that decodeString indexes with shifted input values.
     */
    private static char[] alphabet;
    /**
     * Makes decodeString read its input from the encoded string's bytes; when false, useReverse
     * chooses between the text characters and the int codes.
     */
    private static boolean useForward;
    private static boolean useReverse;
    /**
     * Source of the SessionManager. getSession is called again at the start of every operation
     * rather than cached, so each call sees whatever session the provider currently holds.
     */
    private final SessionProvider connector;
    /**
     * Byte form of the constructor's string, made once. The same array is passed to every update,
     * notify, fetchSummary and fetchTagged call.
     */
    private final byte[] tokenBytes;

    static {
        // initKeys must run before anything calls decodeMethodName, and the decodeString settings
        // must be set before the constructor uses decodeString. The static initializer finishes
        // before any instance exists, so both hold.
        initKeys();
        sequence = 0;
        nextSequence = 1;
        scale = 151;
        alphabet = new char[]{};
        useForward = true;
        useReverse = true;
    }

    /**
     * Rejects a null session provider and a null or blank string (after trim, length 0) with
     * IllegalArgumentException, before any field is set. The string is then stored as bytes in the
     * charset named by decodeString.
     */
    public OobClient(SessionProvider sessionProvider, String str) {
        if (str == null || str.trim().length() <= 0 || sessionProvider == null) {
            throw new IllegalArgumentException(decodeString(null, null, "", 127).intern());
        }
        this.connector = sessionProvider;
        try {
            this.tokenBytes = str.getBytes(decodeString(null, null, "", 127).intern());
            return;
        } catch (UnsupportedEncodingException unused) {
            throw new IllegalStateException(decodeString(null, null, "", 127).intern());
        }
    }

    /**
     * Backs both listen overloads. It starts session.update with the token and null for names,
     * then reports the resulting Summary or error to the FailureCallback through notifyFailure.
     * When options are present, the request carries headers built from them. Errors thrown while
     * starting the call reach the callback directly, wrapped in AuthSession.
     */
    private void dispatch(@NonNull FailureCallback callback, @Nullable com.welrotec.idp.mobile.oob.c options) {
        try {
            int seq = sequence;
            int i = seq & 0x1f;
            // ((seq | 0x1f) & ~i) equals seq ^ 0x1f, and adding twice seq & 0x1f turns it into seq
            // + 31. For example, sequence 0 gives i1 = 31 and nextSequence 31.
            int i1 = ((seq | 0x1f) & ~i) + (i << 1);
            nextSequence = i1 % 128;
            int i2 = i1 % 2;
            // Stops before any session work when the environment check reports blocked; the
            // FormatException message comes from decodeString.
            if (EnvironmentCheck.getInstance().isBlocked()) {
                String message = decodeString(null, null, "", 127).intern();
                Object[] args = new Object[0];
                throw new FormatException(message, args);
            }
            // Validates the callback before any session is fetched, so a null callback fails here
            // and no request is started.
            StringDecoder.requireAllNonNull(callback);
            OobHelper.processWithoutSession();
            // Labelled blocks carry the control flow. Success breaks out of done. A
            // WrappedException breaks to onWrapped and a SessionException to onSessionError, with
            // the caught value held in a local. Leaving noOptions normally means options was null
            // and the call goes out without headers.
            done: {
                WrappedException wrapped;
                onWrapped: {
                    SessionException sessionError;
                    onSessionError: {
                        SessionManager session;
                        SummaryCallback summaryCallback;
                        noOptions: {
                            try {
                                session = connector.getSession();
                                // The anonymous class declares its own static sequence,
                                // nextSequence, table and seed, which hide the outer fields of the
                                // same names. Updates inside it therefore do not touch OobClient's
                                // counters.
                                summaryCallback = new SummaryCallback() {
                                    private static byte[] table = null;
                                    private static int seed;
                                    private static int sequence;
                                    private static int nextSequence;

                                    static {
                                        initTable();
                                        sequence = 0;
                                        nextSequence = 1;
                                    }

                                    @Override
                                    public void onSuccess(Summary summary) {
                                        // A successful update wraps the Summary in AuthSession.
                                        // notifyFailure then posts it to the main looper, so the
                                        // FailureCallback runs later on the main thread.
                                        AuthSession result = new AuthSession(summary);
                                        OobClient.notifyFailure(OobClient.this, callback, result);
                                        int seq = sequence;
                                        // (seq & 0x31) + (seq | 0x31) equals seq + 49. Its parity
                                        // decides whether onSuccess returns at this point.
                                        int i9 = (seq & 0x31) + (seq | 0x31);
                                        nextSequence = i9 % 128;
                                        if ((i9 % 2 == 0 ? 0 : 1) == 1) {
                                            return;
                                        }
                                        try {
                                            throw null;
                                        } catch (Throwable failure) {
                                            throw failure;
                                        }
                                    }

                                    @Override
                                    public void onError(SessionException error) {
                                        try {
                                            byte b3;
                                            Throwable cause;
                                            // Reads the cause and message of the session error reflectively.
                                            try {
                                                Class<SessionException> type = SessionException.class;
                                                b3 = (byte) 0;
                                                byte b4 = (byte) b3;
                                                // getMethod with null parameter types finds a public
                                                // no-argument method by the name decodeName builds.
                                                // invoke with null arguments calls it on the error
                                                // and casts the result to the cause Throwable.
                                                cause = (Throwable) type.getMethod(decodeName(b3, b4, (byte) (b4 | 8)), null)
                                                        .invoke(error, null);
                                            } catch (Throwable failure) {
                                                Throwable inner = failure.getCause();
                                                if (inner != null) {
                                                    throw inner;
                                                }
                                                throw failure;
                                            }
                                            String message;
                                            try {
                                                Class type = SessionException.class;
                                                byte b4 = (byte) (b3 + 1);
                                                // The second lookup uses start 0, count 1 and index
                                                // -1, so decodeName builds a different name. The
                                                // value returned is cast to the error's message.
                                                message = (String) type.getMethod(decodeName(b3, b4, (byte) -b4), null).invoke(error, null);
                                            } catch (Throwable failure) {
                                                Throwable inner = failure.getCause();
                                                if (inner != null) {
                                                    throw inner;
                                                }
                                                throw failure;
                                            }
                                            // Pairs the reflected cause, not the SessionException
                                            // itself, with the reflected message. The result goes
                                            // to the callback through notifyFailure, which posts
                                            // it to the main thread.
                                            WrappedException wrappedError = new WrappedException(cause, message);
                                            AuthSession result = new AuthSession(wrappedError);
                                            OobClient.notifyFailure(OobClient.this, callback, result);
                                            int next = nextSequence;
                                            // Clearing bit pattern 0x23 with xor and then adding
                                            // twice next & 0x23 gives next + 35.
                                            int i9 = (next & ~0x23 | ~next & 0x23) + ((next & 0x23) << 1);
                                            sequence = i9 % 128;
                                            int i10 = i9 % 2;
                                        } catch (Throwable thrown) {
                                            // Any Throwable from the reflective steps, including
                                            // checked ones, leaves onError unchanged through the
                                            // generic rethrow, even though onError declares no
                                            // exceptions.
                                            throw sneakyThrow(thrown);
                                        }
                                    }

                                    private static void initTable() {
                                        // The empty table and the seed are the only inputs
                                        // decodeName has besides its arguments. Any other table
                                        // changes every name it builds.
                                        table = new byte[]{};
                                        seed = 204;
                                    }

                                    // Builds a name of count * 2 + 8 bytes. The first byte is 103
                                    // - start * 2. Each later byte is the previous one minus
                                    // table[index + 5 + k] minus 9, with k counting from 0.
                                    // String(bytes, 0) uses the high byte 0, so each char is its
                                    // byte taken as unsigned.
                                    private static String decodeName(int start, byte count, byte index) {
                                        byte[] data = table;
                                        int i1 = 103 - start * 2;
                                        int i2 = index + 4;
                                        int i3 = count * 2 + 8;
                                        byte[] bytes = new byte[i3];
                                        int i4;
                                        if (data == null) {
                                            i1 = i3 + -i1 - 9;
                                            i4 = 0;
                                        } else {
                                            i4 = 0;
                                        }
                                        while (true) {
                                            i2++;
                                            int i5 = i4 + 1;
                                            bytes[i4] = (byte) i1;
                                            if (i5 == i3) {
                                                return new String(bytes, 0);
                                            }
                                            i1 = i1 + -data[i2] - 9;
                                            i4 = i5;
                                        }
                                    }

                                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                                        throw (T) thrown;
                                    }
                                };
                                // A null options object maps to 70 and leaves noOptions, which
                                // sends the plain update. Any other value goes on to build
                                // headers.
                                if ((options == null ? 70 : 24) == 70) {
                                    break noOptions;
                                }
                                // OobHelper.toStringMap turns the options' a() result into a
                                // string map, which HeadersBuilder wraps. The update then carries
                                // those headers.
                                Map<String, String> map = OobHelper.toStringMap(options.a());
                                Headers headers = new Headers.HeadersBuilder(map).build();
                                session.getSession().updateWithHeaders(tokenBytes, null, summaryCallback, headers);
                            } catch (WrappedException e) {
                                wrapped = e;
                                break onWrapped;
                            } catch (SessionException e) {
                                sessionError = e;
                                break onSessionError;
                            }
                            int seq2 = sequence;
                            // (seq2 ^ 0x5d) plus twice (seq2 & 0x5d) equals seq2 + 93; with
                            // sequence 2, nextSequence becomes 95.
                            int i3 = (seq2 ^ 0x5d) + ((seq2 & 0x5d) << 1);
                            nextSequence = i3 % 128;
                            int i4 = i3 % 2;
                            break done;
                        }
                        int i3 = nextSequence + 103 - 1;
                        // (i3 & ~0) is i3 and (i3 | 0xffffffff) is -1, so i4 is i3 - 1, which is
                        // nextSequence + 101 overall.
                        int i4 = (i3 & ~0) + (i3 | 0xffffffff);
                        sequence = i4 % 128;
                        int i5 = i4 % 2;
                        try {
                            if (false) {
                                throw (WrappedException) null;
                            }
                            // When i5 is 0, the plain update is sent without headers and control
                            // leaves through done.
                            if ((i5 != 0 ? 99 : 67) != 99) {
                                session.getSession().update(tokenBytes, null, summaryCallback);
                                break done;
                            }
                            session.getSession().update(tokenBytes, null, summaryCallback);
                        } catch (WrappedException e) {
                            wrapped = e;
                            break onWrapped;
                        } catch (SessionException e) {
                            sessionError = e;
                            break onSessionError;
                        }
                        try {
                            throw null;
                        } catch (Throwable failure) {
                            throw failure;
                        }
                    }
                    // A SessionException thrown while starting the update lands here. Its message
                    // is read reflectively with arguments 1, 0 and 1, taken from keySeed & 7. The
                    // exception itself becomes the cause of the WrappedException, and the callback
                    // receives it at once on the calling thread rather than through the
                    // main-thread post.
                    String message;
                    try {
                        Class type = SessionException.class;
                        byte b1 = (byte) (keySeed & 7);
                        byte b2 = (byte) (b1 - 1);
                        message = (String) type.getMethod(decodeMethodName(b1, b2, (byte) (b2 + 1)), null).invoke(sessionError, null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    WrappedException wrappedError = new WrappedException(sessionError, message);
                    callback.onComplete(new AuthSession(wrappedError));
                    int i3 = nextSequence + 116 - 1;
                    sequence = i3 % 128;
                    int i4 = i3 % 2;
                    return;
                }
                // A WrappedException from starting the call goes straight into AuthSession and to
                // the callback, again on the calling thread.
                callback.onComplete(new AuthSession(wrapped));
                int i3 = nextSequence + 116 - 1;
                sequence = i3 % 128;
                int i4 = i3 % 2;
                return;
            }
            int next = nextSequence;
            int i3 = next & 0x5d;
            int i4 = next ^ 0x5d | i3;
            // i4 equals next | 0x5d, and (i3 ^ i4) + ((i4 & i3) << 1) adds i3 and i4, which gives
            // next + 93.
            int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
            sequence = i5 % 128;
            int i6 = i5 % 2;
            // sequence is written again here, so only nextSequence + 115 survives the success
            // path.
            int i7 = nextSequence + 116 - 1;
            sequence = i7 % 128;
            int i8 = i7 % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Queues a Runnable on the main Looper's Handler, so callback.onComplete(item) runs later on
     * the main thread, even when postSuccess itself is called there. Both arguments are captured
     * as they are, not copied.
     */
    private void postSuccess(@NonNull ResultCallback callback, @NonNull ItemProvider item) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // The Runnable's own counters hide OobClient's, so its arithmetic touches only these
            // two fields.
            private static int sequence;
            private static int nextSequence = 1;

            @Override
            public void run() {
                int i3 = sequence;
                int i4 = i3 & ~0x5f | ~i3 & 0x5f;
                int i5 = -(-((i3 & 0x5f) << 1));
                // i4 is i3 ^ 0x5f and i5 is twice i3 & 0x5f. The value 2(i4 | i5) - (i4 ^ i5)
                // equals i4 + i5, which is sequence + 95; sequence 0 gives 95.
                int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
                nextSequence = i6 % 128;
                if ((i6 % 2 == 0 ? 60 : 87) != 87) {
                    callback.onComplete(item);
                    try {
                        int i7 = 80 / 0;
                    } catch (Throwable failure) {
                        throw failure;
                    }
                } else {
                    callback.onComplete(item);
                }
                int i7 = sequence;
                // (i7 ^ 0x57) + 2(i7 & 0x57) equals i7 + 87.
                int i8 = (i7 ^ 0x57) + ((0x57 & i7) << 1);
                nextSequence = i8 % 128;
                int i9 = i8 % 2;
            }
        });
        int seq = sequence;
        int i = seq & 0x3d;
        // ~-(-(x)) is -x - 1, so i - ~-(-(x)) - 1 is i + x. With i = seq & 0x3d and x = seq |
        // 0x3d, that gives seq + 61.
        int i1 = i - ~-(-(seq ^ 0x3d | i)) - 1;
        nextSequence = i1 % 128;
        if ((i1 % 2 == 0 ? 55 : 32) != 55) {
            return;
        }
        try {
            int i2 = 65 / 0;
            return;
        } catch (Throwable failure) {
            throw failure;
        }
    }

    /**
     * Blocking worker behind both fetch overloads. It converts the pairs to strings, registers a
     * Request for the session and token with OobService, then fetches a Summary for those names,
     * with headers when options are given. Success and both error kinds each come back as an
     * AuthSession instead of being thrown.
     */
    private OobResult fetchResult(@NonNull List<NamePair> list, @Nullable com.welrotec.idp.mobile.oob.c options) {
        try {
            int i = sequence + 29 - 1;
            // ~i + 2i equals i - 1, so with i = sequence + 28, i1 is sequence + 27; sequence 5
            // gives 32.
            int i1 = ~i + ((i & ~0) << 1);
            nextSequence = i1 % 128;
            int i2 = i1 % 2;
            if (EnvironmentCheck.getInstance().isBlocked()) {
                String message = decodeString(null, null, "", 127).intern();
                Object[] args = new Object[0];
                throw new FormatException(message, args);
            }
            // The fetch below blocks, so this guard is called before any session is touched, and
            // calling from the main thread fails here.
            OobHelper.assertOffMainThread();
            // Names are built before the session is fetched. A null list can lead to null names,
            // which are then passed on to fetchSummary.
            List<String> names = toStringList(list);
            AuthSession result;
            done: {
                SessionException sessionError;
                onSessionError: {
                    WrappedException wrapped;
                    onWrapped: {
                        Summary summary;
                        int i3;
                        fetched: {
                            SessionManager session;
                            noOptions: {
                                try {
                                    session = this.connector.getSession();
                                    OobService service = OobService.INSTANCE;
                                    byte[] token = tokenBytes;
                                    // Registration with the shared OobService.INSTANCE happens
                                    // before the fetch. If getSession or register throws, no fetch
                                    // is attempted and the error is mapped like a fetch error.
                                    service.register(new Request(session, token));
                                    if ((options == null ? 46 : 62) != 62) {
                                        break noOptions;
                                    }
                                    Map<String, String> map = OobHelper.toStringMap(options.a());
                                    Headers headers = new Headers.HeadersBuilder(map).build();
                                    summary = session.getSession().fetchSummaryWithHeaders(tokenBytes, names, headers);
                                } catch (SessionException e) {
                                    sessionError = e;
                                    break onSessionError;
                                } catch (WrappedException e) {
                                    wrapped = e;
                                    break onWrapped;
                                }
                                int next = nextSequence;
                                int i4 = next & 0x6d;
                                int i5 = (next ^ 0x6d | i4) << 1;
                                int i6 = -((next | 0x6d) & ~i4);
                                // i5 is 2(next | 0x6d) and i6 is -(next ^ 0x6d). Their sum,
                                // computed by the xor/and form, is next + 109.
                                i3 = (i5 ^ i6) + ((i6 & i5) << 1);
                                sequence = i3 % 128;
                                break fetched;
                            }
                            int seq = sequence;
                            int i4 = seq & 0x6f;
                            int i5 = i4 - ~-(-(seq ^ 0x6f | i4)) - 1;
                            nextSequence = i5 % 128;
                            int i6 = i5 % 2;
                            try {
                                if (false) {
                                    throw (WrappedException) null;
                                }
                                summary = session.getSession().fetchSummary(tokenBytes, names);
                            } catch (SessionException e) {
                                sessionError = e;
                                break onSessionError;
                            } catch (WrappedException e) {
                                wrapped = e;
                                break onWrapped;
                            }
                            int seq2 = sequence;
                            int i7 = seq2 ^ 0x23;
                            int i8 = (seq2 & 0x23 | i7) << 1;
                            int i9 = -i7;
                            // i8 + i9 equals 2(seq | 0x23) - (seq ^ 0x23), which is seq + 35.
                            i3 = (i8 & i9) + (i8 | i9);
                            nextSequence = i3 % 128;
                        }
                        int i4 = i3 % 2;
                        try {
                            if (false) {
                                throw (SessionException) null;
                            }
                            if (false) {
                                throw (WrappedException) null;
                            }
                            // Only a Summary that came back normally reaches this point, and it
                            // becomes the success AuthSession.
                            result = new AuthSession(summary);
                        } catch (SessionException e) {
                            sessionError = e;
                            break onSessionError;
                        } catch (WrappedException e) {
                            wrapped = e;
                            break onWrapped;
                        }
                        int seq = sequence;
                        int i5 = seq & ~0x29 | ~seq & 0x29;
                        int i6 = (seq & 0x29) << 1;
                        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
                        nextSequence = i7 % 128;
                        int i8 = i7 % 2;
                        break done;
                    }
                    // A WrappedException from the session is kept as the AuthSession's error
                    // without further wrapping.
                    result = new AuthSession(wrapped);
                    break done;
                }
                Throwable cause;
                try {
                    Class<SessionException> type = SessionException.class;
                    byte b1 = (byte) 0;
                    byte b2 = (byte) b1;
                    // The cause lookup uses arguments 0, 0 and 0, while the message lookup below
                    // uses 1, 0 and 1. Unlike dispatch, this method builds the WrappedException
                    // from the reflected cause rather than from the SessionException itself.
                    cause = (Throwable) type.getMethod(decodeMethodName(b1, b2, (byte) b2), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                String message;
                try {
                    Class type = SessionException.class;
                    byte b1 = (byte) (keySeed & 7);
                    byte b2 = (byte) (b1 - 1);
                    message = (String) type.getMethod(decodeMethodName(b1, b2, (byte) (b2 + 1)), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                WrappedException wrappedError = new WrappedException(cause, message);
                result = new AuthSession(wrappedError);
            }
            int seq = sequence;
            int i3 = seq & 0x2f;
            int i4 = ((seq ^ 0x2f | i3) << 1) - ((seq | 0x2f) & ~i3);
            nextSequence = i4 % 128;
            // An odd i4 returns the AuthSession built above; i4 is sequence + 47, computed as
            // 2(seq | 0x2f) - (seq ^ 0x2f).
            if ((i4 % 2 == 0 ? 5 : 48) == 48) {
                return result;
            }
            try {
                throw null;
            } catch (Throwable failure) {
                throw failure;
            }
        } catch (Throwable thrown) {
            // Rethrows whatever escaped, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static bridge that lets the envelope callback in sendRequest call the private parseResponse
     * on a given client. 2(next | 0x13) - (next ^ 0x13) sets sequence from next + 19.
     */
    public static ItemProvider buildResponse(OobClient client, Tagged tagged) {
        int next = nextSequence;
        int i = next & 0x13;
        int i1 = ((next ^ 0x13 | i) << 1) - ((next | 0x13) & ~i);
        sequence = i1 % 128;
        int i2 = i1 % 2;
        ItemProvider item = client.parseResponse(tagged);
        int seq = sequence;
        int i3 = (seq ^ 0x1b) + ((seq & 0x1b) << 1);
        nextSequence = i3 % 128;
        int i4 = i3 % 2;
        return item;
    }

    // Decodes an obfuscated string through the character table.
    private static String decodeString(String text, int[] codes, String encoded, int offset) {
        // Three input forms are supported. Bytes of encoded are used when useForward is set,
        // characters of text when useReverse is set, and the int codes otherwise. Each form is
        // read from its last element to its first.
        try {
            Object encodedObject = encoded;
            Object textObject = text;
            // Only an even nextSequence + 9 (an odd nextSequence) reaches the decoding;
            // nextSequence 1 gives 10.
            int i1 = nextSequence + 9;
            sequence = i1 % 128;
            if (i1 % 2 == 0) {
                byte[] bytes = (byte[]) (encoded != null ? encoded.getBytes("") : encodedObject);
                if (text != null) {
                    int i2 = nextSequence + 85;
                    sequence = i2 % 128;
                    if (i2 % 2 != 0) {
                        text.toCharArray();
                        try {
                            throw null;
                        } catch (Throwable failure) {
                            throw failure;
                        }
                    }
                    textObject = text.toCharArray();
                }
                char[] textChars = (char[]) textObject;
                char[] table = alphabet;
                int shift = scale;
                boolean forward = useForward;
                int i2 = 0;
                // Forward mode maps input position length - 1 - i to output i as alphabet[byte +
                // offset] - scale. For three bytes, out[0] comes from bytes[2] and out[2] from
                // bytes[0].
                if (forward) {
                    int length = bytes.length;
                    char[] out = new char[length];
                    int i3 = 0;
                    while (i3 < length) {
                        int i4 = sequence + 119;
                        nextSequence = i4 % 128;
                        if (i4 % 2 == 0) {
                            out[i3] = (char) (table[bytes[length * 0 >> i3] % offset] / shift);
                            i3 += 36;
                            continue;
                        }
                        out[i3] = (char) (table[bytes[length - 1 - i3] + offset] - shift);
                        i3++;
                    }
                    String result = new String(out);
                    int i4 = sequence + 117;
                    nextSequence = i4 % 128;
                    if (i4 % 2 == 0) {
                        try {
                            int i5 = 81 / 0;
                            return result;
                        } catch (Throwable failure) {
                            throw failure;
                        }
                    }
                    return result;
                }
                // The character form subtracts offset before indexing the table, whereas the byte
                // form adds it. A change to offset therefore moves the two forms in opposite
                // directions.
                if ((useReverse ? 0 : 1) != 1) {
                    int length = textChars.length;
                    char[] out = new char[length];
                    for (; i2 < length; i2++) {
                        int i3 = sequence + 115;
                        nextSequence = i3 % 128;
                        int i4 = i3 % 2;
                        out[i2] = (char) (table[textChars[length - 1 - i2] - offset] - shift);
                    }
                    return new String(out);
                }
                // Reached when both flags are false. The int codes follow the same reversed,
                // subtract-offset rule as the text characters, so codes must not be null in this
                // mode.
                int length = codes.length;
                char[] out = new char[length];
                for (; (i2 < length ? 31 : 34) != 34; i2++) {
                    out[i2] = (char) (table[codes[length - 1 - i2] - offset] - shift);
                }
                return new String(out);
            }
            try {
                throw null;
            } catch (Throwable failure) {
                throw failure;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns each NamePair into one string through OobHelper.joinParts, in iteration order, inside
     * a fresh ArrayList. An empty list gives an empty list and duplicates are kept. A null list
     * returns null on the path where i4 is odd.
     */
    private List<String> toStringList(List<NamePair> list) {
        int seq = sequence;
        int i = seq & 0x43;
        int i1 = 1;
        // (~i & (seq | 0x43)) is seq ^ 0x43. Subtracting ~(2i) and then 1 adds 2i, so i2 is seq +
        // 67.
        int i2 = (~i & (seq | 0x43)) - ~-(-(i << 1)) - 1;
        nextSequence = i2 % 128;
        int i3 = i2 % 2;
        if ((list == null ? 0 : 1) != 1) {
            seq += 87;
            int i4 = seq - 1 - 1;
            nextSequence = i4 % 128;
            if ((i4 % 2 == 0 ? 0 : i1) != 0) {
                return null;
            }
            try {
                throw null;
            } catch (Throwable failure) {
                throw failure;
            }
        }
        List<String> names = new ArrayList<>();
        Iterator<NamePair> iterator = list.iterator();
        int i4 = nextSequence + 11 - 1;
        // ((i4 | -1) << 1) is -2 and subtracting ~i4 adds i4 + 1, so i5 is i4 - 1, that is
        // nextSequence + 9.
        int i5 = ((i4 | 0xffffffff) << 1) - ~i4;
        sequence = i5 % 128;
        int i6 = i5 % 2;
        while (true) {
            if ((iterator.hasNext() ? 42 : 43) != 42) {
                int seq2 = sequence;
                int i7 = (seq2 ^ 0xa) + ((seq2 & 0xa) << 1);
                int i8 = ((i7 | 0xffffffff) << 1) - ~i7;
                nextSequence = i8 % 128;
                if ((i8 % 2 == 0 ? 0 : 1) != 1) {
                    try {
                        int i9 = 66 / 0;
                        return names;
                    } catch (Throwable failure) {
                        throw failure;
                    }
                }
                return names;
            }
            int i7 = sequence + 80 - 1;
            nextSequence = i7 % 128;
            int i8 = i7 % 2;
            // Each pair is converted as it is read. A null element or a joinParts failure ends the
            // loop with that exception, and no partial list is returned.
            names.add(OobHelper.joinParts(iterator.next()));
            int seq2 = sequence;
            int i9 = seq2 & 0x39;
            int i10 = -(-(seq2 | 0x39));
            // (i9 ^ i10) + 2(i10 & i9) adds seq & 0x39 and seq | 0x39, giving seq + 57.
            int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
            nextSequence = i11 % 128;
            int i12 = i11 % 2;
        }
    }

    /**
     * Worker for both send overloads. After registering a Request with OobService, it calls notify
     * on the session with the token and an EnvelopeCallback, adding headers when options are
     * given. Asynchronous outcomes are posted to the main thread through notifySuccess. Errors
     * thrown while starting the call are given to the ResultCallback at once as a WrappedFailure.
     */
    private void sendRequest(@NonNull ResultCallback callback, @Nullable com.welrotec.idp.mobile.oob.c options) {
        try {
            int seq = sequence;
            int i = seq & 0x51;
            // 2(seq | 0x51) - (seq ^ 0x51) equals seq + 81, so sequence 0 sets nextSequence to 81.
            int i1 = ((seq ^ 0x51 | i) << 1) - ~-((seq | 0x51) & ~i) - 1;
            nextSequence = i1 % 128;
            int i2 = i1 % 2;
            boolean locked = EnvironmentCheck.getInstance().isBlocked();
            int i3 = 0;
            if (locked) {
                String message = decodeString(null, null, "", 127).intern();
                Object[] args = new Object[0];
                throw new FormatException(message, args);
            }
            StringDecoder.requireAllNonNull(callback);
            done: {
                int i4;
                sent: {
                    WrappedException wrapped;
                    onWrapped: {
                        SessionException sessionError;
                        onSessionError: {
                            SessionManager session;
                            EnvelopeCallback envelopeCallback;
                            noOptions: {
                                try {
                                    session = this.connector.getSession();
                                    OobService service = OobService.INSTANCE;
                                    byte[] token = tokenBytes;
                                    service.register(new Request(session, token));
                                    // As in the other anonymous callbacks, its static counters
                                    // hide OobClient's. The success and error paths both end in
                                    // notifySuccess, so the ResultCallback receives either an
                                    // ItemProvider or a WrappedFailure.
                                    envelopeCallback = new EnvelopeCallback() {
                                        private static int sequence;
                                        private static int nextSequence = 1;

                                        @Override
                                        public void onError(SessionException error) {
                                            try {
                                                // A SessionException reported asynchronously is
                                                // wrapped as it is, with no reflective message
                                                // lookup, unlike the error path used when starting
                                                // the call.
                                                WrappedFailure failure = new WrappedFailure(error);
                                                OobClient.notifySuccess(OobClient.this, callback, failure);
                                                int i8 = sequence + 77 - 1 - 1;
                                                nextSequence = i8 % 128;
                                                int i9 = i8 % 2;
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(Tagged tagged) {
                                            int i8 = nextSequence + 40;
                                            int i9 = ~i8 + ((i8 & ~0) << 1);
                                            sequence = i9 % 128;
                                            if ((i9 % 2 != 0 ? 0 : 1) != 0) {
                                                // The Tagged response is parsed into name/value
                                                // pairs by parseResponse via buildResponse, then
                                                // queued for the main thread.
                                                ItemProvider item = OobClient.buildResponse(OobClient.this, tagged);
                                                OobClient.notifySuccess(OobClient.this, callback, item);
                                            } else {
                                                ItemProvider item = OobClient.buildResponse(OobClient.this, tagged);
                                                OobClient.notifySuccess(OobClient.this, callback, item);
                                                try {
                                                    int i10 = 8 / 0;
                                                } catch (Throwable failure) {
                                                    throw failure;
                                                }
                                            }
                                            int i10 = nextSequence + 57 - 1;
                                            int i11 = (i10 & ~0) + (i10 | 0xffffffff);
                                            sequence = i11 % 128;
                                            int i12 = i11 % 2;
                                        }

                                        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
                                                throws T {
                                            throw (T) thrown;
                                        }
                                    };
                                    // i3 is 0 here, so a null options object yields 0 and leaves
                                    // noOptions for the header-less notify.
                                    if ((options != null ? 1 : i3) == 0) {
                                        break noOptions;
                                    }
                                    Map<String, String> map = OobHelper.toStringMap(options.a());
                                    Headers headers = new Headers.HeadersBuilder(map).build();
                                    session.getSession().notifyWithHeaders(tokenBytes, envelopeCallback, headers);
                                } catch (WrappedException e) {
                                    wrapped = e;
                                    break onWrapped;
                                } catch (SessionException e) {
                                    sessionError = e;
                                    break onSessionError;
                                }
                                int next = nextSequence;
                                int i5 = next & 9;
                                int i6 = -(-(next ^ 9 | i5));
                                i4 = ((i5 | i6) << 1) - (i6 ^ i5);
                                break sent;
                            }
                            int seq2 = sequence;
                            // 2(seq2 | 0x21) - (seq2 ^ 0x21) equals seq2 + 33.
                            int i5 = ((seq2 ^ 0x21 | seq2 & 0x21) << 1) - ~-(~seq2 & 0x21 | seq2 & ~0x21) - 1;
                            nextSequence = i5 % 128;
                            int i6 = i5 % 2;
                            try {
                                if (false) {
                                    throw (WrappedException) null;
                                }
                                session.getSession().notify(tokenBytes, envelopeCallback);
                            } catch (WrappedException e) {
                                wrapped = e;
                                break onWrapped;
                            } catch (SessionException e) {
                                sessionError = e;
                                break onSessionError;
                            }
                            int next = nextSequence;
                            i4 = (next & ~0x2b | ~next & 0x2b) - ~-(-((next & 0x2b) << 1)) - 1;
                            break sent;
                        }
                        // Like dispatch, this builds the WrappedException from the
                        // SessionException itself plus its reflectively read message. The failure
                        // reaches the callback on the calling thread.
                        String message;
                        try {
                            Class type = SessionException.class;
                            byte b2 = (byte) (keySeed & 7);
                            byte b3 = (byte) (b2 - 1);
                            message = (String) type.getMethod(decodeMethodName(b2, b3, (byte) (b3 + 1)), null).invoke(sessionError, null);
                        } catch (Throwable failure) {
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                        WrappedException wrappedError = new WrappedException(sessionError, message);
                        callback.onComplete(new WrappedFailure(wrappedError));
                        break done;
                    }
                    // The WrappedException from starting the call is wrapped in WrappedFailure and
                    // delivered immediately, not posted.
                    callback.onComplete(new WrappedFailure(wrapped));
                    break done;
                }
                // The i4 value from whichever notify path ran decides sequence, which the next two
                // lines then overwrite with nextSequence + 9.
                sequence = i4 % 128;
                int i5 = i4 % 2;
                int next = nextSequence;
                int i6 = (next ^ 9) - ~((next & 9) << 1) - 1;
                sequence = i6 % 128;
                int i7 = i6 % 2;
            }
            int next = nextSequence;
            int i4 = next & 0x6b;
            int i5 = ((next | 0x6b) & ~i4) + (i4 << 1);
            sequence = i5 % 128;
            int i6 = i5 % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static bridge the submit callbacks use to reach the private postCallback on a given client.
     * (next & 0x43) + (next | 0x43) is next + 67, which sets sequence.
     */
    public static void notifyCallback(OobClient client, SuccessCallback callback, AuthSession result) {
        int next = nextSequence;
        int i = next & 0x43;
        int i1 = -(-(next | 0x43));
        int i2 = (i & i1) + (i1 | i);
        sequence = i2 % 128;
        int i3 = i2 % 2 != 0 ? 55 : 9;
        client.postCallback(callback, result);
        if (i3 == 9) {
            return;
        }
        try {
            throw null;
        } catch (Throwable failure) {
            throw failure;
        }
    }

    /**
     * Blocking worker for both query overloads. Instead of registering a Request, it passes the
     * session and token to OobHelper.process, then fetches a Summary with null names. Results and
     * errors become AuthSession values in the same way as in fetchResult.
     */
    private OobResult queryResult(@Nullable com.welrotec.idp.mobile.oob.c options) {
        try {
            int seq = sequence;
            int i = seq ^ 0x29;
            int i1 = (seq & 0x29 | i) << 1;
            int i2 = -i;
            // i1 is 2(seq | 0x29) and i2 is -(seq ^ 0x29); their sum is seq + 41.
            int i3 = (i1 & i2) + (i1 | i2);
            nextSequence = i3 % 128;
            int i4 = i3 % 2;
            if (EnvironmentCheck.getInstance().isBlocked()) {
                String message = decodeString(null, null, "", 127).intern();
                Object[] args = new Object[0];
                throw new FormatException(message, args);
            }
            OobHelper.assertOffMainThread();
            AuthSession result;
            done: {
                SessionException sessionError;
                onSessionError: {
                    WrappedException wrapped;
                    onWrapped: {
                        Summary summary;
                        int i5;
                        parsed: {
                            SessionManager session;
                            noOptions: {
                                try {
                                    session = connector.getSession();
                                    // process runs before the fetch and throws inside the same
                                    // try, so its SessionException or WrappedException is mapped
                                    // like a fetch failure.
                                    OobHelper.process(session, tokenBytes);
                                    if ((options == null ? 0 : 29) == 0) {
                                        break noOptions;
                                    }
                                    Map<String, String> map = OobHelper.toStringMap(options.a());
                                    Headers headers = new Headers.HeadersBuilder(map).build();
                                    // The header variant still passes null as names, so both
                                    // branches ask for the summary without a name filter.
                                    summary = session.getSession().fetchSummaryWithHeaders(tokenBytes, null, headers);
                                } catch (SessionException e) {
                                    sessionError = e;
                                    break onSessionError;
                                } catch (WrappedException e) {
                                    wrapped = e;
                                    break onWrapped;
                                }
                                int next = nextSequence;
                                int i6 = (next ^ 0x7d | next & 0x7d) << 1;
                                int i7 = -(~next & 0x7d | next & ~0x7d);
                                // i6 + i7 equals 2(next | 0x7d) - (next ^ 0x7d), which is next +
                                // 125.
                                i5 = (i6 ^ i7) + ((i7 & i6) << 1);
                                sequence = i5 % 128;
                                break parsed;
                            }
                            int seq2 = sequence;
                            int i6 = (seq2 ^ 0x43 | seq2 & 0x43) << 1;
                            int i7 = -(~seq2 & 0x43 | seq2 & ~0x43);
                            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
                            nextSequence = i8 % 128;
                            int i9 = i8 % 2;
                            fetched: {
                                try {
                                    if (false) {
                                        throw (WrappedException) null;
                                    }
                                    // When i9 is odd, the plain fetchSummary result leaves through
                                    // fetched and goes on to be wrapped in AuthSession.
                                    if ((i9 == 0 ? 1 : 0) != 1) {
                                        summary = session.getSession().fetchSummary(tokenBytes, null);
                                        break fetched;
                                    }
                                    summary = session.getSession().fetchSummary(tokenBytes, null);
                                } catch (SessionException e) {
                                    sessionError = e;
                                    break onSessionError;
                                } catch (WrappedException e) {
                                    wrapped = e;
                                    break onWrapped;
                                }
                                try {
                                    try {
                                        if (false) {
                                            throw (SessionException) null;
                                        }
                                        if (false) {
                                            throw (WrappedException) null;
                                        }
                                        int i10 = 49 / 0;
                                    } catch (SessionException e) {
                                        sessionError = e;
                                        break onSessionError;
                                    } catch (WrappedException e) {
                                        wrapped = e;
                                        break onWrapped;
                                    }
                                } catch (Throwable failure) {
                                    throw failure;
                                }
                            }
                            int seq3 = sequence;
                            int i10 = seq3 | 0x21;
                            // i10 is seq | 0x21 and ~(seq & 0x21) & i10 is seq ^ 0x21. Twice the
                            // first minus the second equals seq + 33.
                            i5 = (i10 << 1) - ~-(~(seq3 & 0x21) & i10) - 1;
                            nextSequence = i5 % 128;
                        }
                        int i6 = i5 % 2;
                        try {
                            if (false) {
                                throw (SessionException) null;
                            }
                            if (false) {
                                throw (WrappedException) null;
                            }
                            result = new AuthSession(summary);
                        } catch (SessionException e) {
                            sessionError = e;
                            break onSessionError;
                        } catch (WrappedException e) {
                            wrapped = e;
                            break onWrapped;
                        }
                        int i7 = nextSequence + 41 - 1;
                        int i8 = ((i7 | 0xffffffff) << 1) - ~i7;
                        sequence = i8 % 128;
                        int i9 = i8 % 2;
                        break done;
                    }
                    result = new AuthSession(wrapped);
                    break done;
                }
                Throwable cause;
                try {
                    Class<SessionException> type = SessionException.class;
                    byte b1 = (byte) 0;
                    byte b2 = (byte) b1;
                    // Same pair of reflective lookups as in fetchResult. The cause uses arguments
                    // 0, 0, 0 and the message uses 1, 0, 1, and the failure is returned, not
                    // thrown.
                    cause = (Throwable) type.getMethod(decodeMethodName(b1, b2, (byte) b2), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                String message;
                try {
                    Class type = SessionException.class;
                    byte b1 = (byte) (keySeed & 7);
                    byte b2 = (byte) (b1 - 1);
                    message = (String) type.getMethod(decodeMethodName(b1, b2, (byte) (b2 + 1)), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                WrappedException wrappedError = new WrappedException(cause, message);
                result = new AuthSession(wrappedError);
            }
            int seq2 = sequence;
            int i5 = seq2 & 5;
            int i6 = -(-(seq2 ^ 5 | i5));
            // (i5 & i6) + (i6 | i5) adds seq & 5 and seq | 5, giving seq + 5.
            int i7 = (i5 & i6) + (i6 | i5);
            nextSequence = i7 % 128;
            int i8 = i7 % 2;
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the ItemProvider for a Tagged response. Each tag is split at the first match of a
     * decoded separator into a NamePair. A null response or null tag list yields no pairs and a
     * null error.
     */
    private ItemProvider parseResponse(Tagged tagged) {
        List<NamePair> pairs = new ArrayList<>();
        String error = null;
        if ((tagged != null ? 61 : 89) != 89) {
            int i = nextSequence + 58 - 1;
            int i1 = i % 128;
            sequence = i1;
            int i2 = i % 2;
            List<String> tags = tagged.tags;
            if ((tags != null ? 1 : 0) == 1) {
                // i6 comes out as i1 + 59, and its parity selects which of the two iterator paths
                // below runs.
                int i3 = i1 ^ 0x3b;
                int i4 = (i1 & 0x3b | i3) << 1;
                int i5 = -i3;
                int i6 = ((i4 | i5) << 1) - (i4 ^ i5);
                nextSequence = i6 % 128;
                if ((i6 % 2 == 0 ? 65 : 9) != 9) {
                    tags.iterator();
                    try {
                        throw null;
                    } catch (Throwable failure) {
                        throw failure;
                    }
                }
                Iterator<String> iterator = tags.iterator();
                while ((iterator.hasNext() ? 0 : 1) == 0) {
                    int next = nextSequence;
                    int i7 = next & ~3 | ~next & 3;
                    int i8 = -(-((next & 3) << 1));
                    int i9 = (i7 & i8) + (i8 | i7);
                    sequence = i9 % 128;
                    int i10 = i9 % 2;
                    String tag = iterator.next();
                    // indexOf finds the first occurrence, so a tag holding the separator more than
                    // once keeps the later ones inside the value.
                    int indexOf = tag.indexOf(decodeString(null, null, "", 127).intern());
                    // A tag without the separator sets the decoded error text and stops the loop.
                    // Pairs parsed before it are kept and tags after it are skipped.
                    if ((indexOf < 0 ? 12 : 10) != 10) {
                        int i11 = sequence + 14;
                        int i12 = ((i11 | 0xffffffff) << 1) - ~i11;
                        nextSequence = i12 % 128;
                        int i13 = i12 % 2;
                        error = decodeString(null, null, "", 127).intern();
                        int next1 = nextSequence;
                        int i14 = (next1 & 0x71) + (next1 | 0x71);
                        sequence = i14 % 128;
                        int i15 = i14 % 2;
                        break;
                    }
                    String name = tag.substring(0, indexOf);
                    // (indexOf ^ 1) + 2(indexOf & 1) equals indexOf + 1. With the match at index
                    // 3, the name is characters 0 to 2 and the value starts at index 4.
                    String value = tag.substring((indexOf ^ 1) + ((indexOf & 1) << 1));
                    pairs.add(new NamePair(name, value));
                    int seq = sequence;
                    int i11 = seq & 0x29;
                    int i12 = seq ^ 0x29 | i11;
                    int i13 = ((i11 | i12) << 1) - (i12 ^ i11);
                    nextSequence = i13 % 128;
                    int i14 = i13 % 2;
                }
            }
        }
        // The response, the collected pairs and the error, possibly null, travel together in one
        // WrappedFailure, which is the returned ItemProvider.
        WrappedFailure failure = new WrappedFailure(tagged, pairs, error);
        int next = nextSequence;
        int i = next & ~0x25 | ~next & 0x25;
        int i1 = (next & 0x25) << 1;
        // (i & i1) + (i1 | i) adds next ^ 0x25 and twice next & 0x25, giving next + 37.
        int i2 = (i & i1) + (i1 | i);
        sequence = i2 % 128;
        int i3 = i2 % 2;
        return failure;
    }

    /**
     * Worker for both submit overloads. It converts the pairs to strings and starts session.update
     * with the token, those names and a SummaryCallback, adding headers when options are given.
     * Callback results go through notifyCallback to the main thread. Errors thrown while starting
     * the call reach the SuccessCallback at once.
     */
    private void submitRequest(@NonNull List<NamePair> list, @NonNull SuccessCallback callback, @Nullable com.welrotec.idp.mobile.oob.c options) {
        try {
            int i = sequence + 85 - 1;
            // i is sequence + 84. ((i | -1) << 1) - ~i equals i - 1, so i1 is sequence + 83. Only
            // an odd i1 runs the request, for example sequence 0, which gives 83.
            int i1 = ((i | 0xffffffff) << 1) - ~i;
            nextSequence = i1 % 128;
            if ((i1 % 2 == 0 ? 13 : 3) == 3) {
                if (EnvironmentCheck.getInstance().isBlocked()) {
                    String message = decodeString(null, null, "", 127).intern();
                    Object[] args = new Object[0];
                    throw new FormatException(message, args);
                }
                StringDecoder.requireAllNonNull(callback);
                OobHelper.processWithoutSession();
                done: {
                    sent: {
                        WrappedException wrapped;
                        onWrapped: {
                            SessionException sessionError;
                            onSessionError: {
                                SessionManager session;
                                List<String> names;
                                SummaryCallback summaryCallback;
                                noOptions: {
                                    try {
                                        session = connector.getSession();
                                        // The names are built inside the try, so an exception
                                        // escaping toStringList is not caught by the
                                        // SessionException and WrappedException handlers.
                                        names = toStringList(list);
                                        summaryCallback = new SummaryCallback() {
                                            private static byte[] table = null;
                                            private static int seed;
                                            private static int sequence;
                                            private static int nextSequence;

                                            static {
                                                initTable();
                                                sequence = 0;
                                                nextSequence = 1;
                                            }

                                            @Override
                                            public void onSuccess(Summary summary) {
                                                AuthSession result = new AuthSession(summary);
                                                // The successful Summary is wrapped and handed to
                                                // notifyCallback, which posts it to the main thread
                                                // for the SuccessCallback.
                                                OobClient.notifyCallback(OobClient.this, callback, result);
                                                int next = nextSequence;
                                                int i10 = next & ~0x25 | ~next & 0x25;
                                                int i11 = -(-((next & 0x25) << 1));
                                                int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
                                                sequence = i12 % 128;
                                                int i13 = i12 % 2;
                                            }

                                            @Override
                                            public void onError(SessionException error) {
                                                try {
                                                    int i10;
                                                    Throwable cause;
                                                    // Reads the cause and message of the session error reflectively.
                                                    try {
                                                        i10 = 0;
                                                        Class<SessionException> type = SessionException.class;
                                                        byte b3 = (byte) 0;
                                                        byte b4 = (byte) (b3 + 1);
                                                        // Cause lookup with start 0, count 1 and index 0.
                                                        // The message lookup below uses seed & 5 with seed
                                                        // 227, which is 1, as the start, with 0 for both the
                                                        // count and the index.
                                                        cause = (Throwable) type.getMethod(decodeName(b3, b4, (byte) (b4 - 1)), null)
                                                                .invoke(error, null);
                                                    } catch (Throwable failure) {
                                                        Throwable inner = failure.getCause();
                                                        if (inner != null) {
                                                            throw inner;
                                                        }
                                                        throw failure;
                                                    }
                                                    String message;
                                                    try {
                                                        Class type = SessionException.class;
                                                        byte b3 = (byte) (seed & 5);
                                                        byte b4 = (byte) (b3 - 1);
                                                        message = (String) type.getMethod(decodeName(b3, b4, (byte) b4), null)
                                                                .invoke(error, null);
                                                    } catch (Throwable failure) {
                                                        Throwable inner = failure.getCause();
                                                        if (inner != null) {
                                                            throw inner;
                                                        }
                                                        throw failure;
                                                    }
                                                    WrappedException wrappedError = new WrappedException(cause, message);
                                                    AuthSession result = new AuthSession(wrappedError);
                                                    // The error result goes through the same main-thread
                                                    // posting as a success, so the callback sees one
                                                    // thread for both outcomes.
                                                    OobClient.notifyCallback(OobClient.this, callback, result);
                                                    int seq = sequence;
                                                    int i11 = seq & 0x77;
                                                    int i12 = -(-(seq ^ 0x77 | i11));
                                                    int i13 = (i11 & i12) + (i12 | i11);
                                                    nextSequence = i13 % 128;
                                                    if ((i13 % 2 != 0 ? 1 : i10) != 0) {
                                                        return;
                                                    }
                                                    try {
                                                        throw null;
                                                    } catch (Throwable failure) {
                                                        throw failure;
                                                    }
                                                } catch (Throwable thrown) {
                                                    throw sneakyThrow(thrown);
                                                }
                                            }

                                            private static void initTable() {
                                                table = new byte[]{};
                                                seed = 227;
                                            }

                                            // Builds a name of 10 - count * 2 bytes. The first
                                            // byte is 103 - index * 4, and the table is read from
                                            // position 13 - start * 9. Each later byte adds the
                                            // table entry and subtracts 9, the opposite sign from
                                            // the decoder in dispatch's callback.
                                            private static String decodeName(int start, int count, int index) {
                                                byte[] data = table;
                                                int i3 = 13 - start * 9;
                                                int i4 = 103 - index * 4;
                                                int i5 = 10 - count * 2;
                                                byte[] bytes = new byte[i5];
                                                int i6 = i5 - 1;
                                                int i7;
                                                if (data == null) {
                                                    i7 = 0;
                                                    i4 = i3++ + i6 - 9;
                                                } else {
                                                    i7 = 0;
                                                }
                                                while (true) {
                                                    bytes[i7] = (byte) i4;
                                                    if (i7 == i6) {
                                                        return new String(bytes, 0);
                                                    }
                                                    i7++;
                                                    byte step = data[i3];
                                                    i3++;
                                                    i4 = i4 + step - 9;
                                                }
                                            }

                                            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
                                                    throws T {
                                                throw (T) thrown;
                                            }
                                        };
                                        // The result of the null test is compared with 56, so only
                                        // non-null options go on to the header variant.
                                        if ((options == null ? 64 : 56) != 56) {
                                            break noOptions;
                                        }
                                        Map<String, String> map = OobHelper.toStringMap(options.a());
                                        Headers headers = new Headers.HeadersBuilder(map).build();
                                        session.getSession().updateWithHeaders(tokenBytes, names, summaryCallback, headers);
                                    } catch (WrappedException e) {
                                        wrapped = e;
                                        break onWrapped;
                                    } catch (SessionException e) {
                                        sessionError = e;
                                        break onSessionError;
                                    }
                                    int next = nextSequence;
                                    int i2 = (next & 0x33) + (next | 0x33);
                                    sequence = i2 % 128;
                                    int i3 = i2 % 2;
                                    break sent;
                                }
                                int seq = sequence;
                                int i2 = (seq | 0x3b) << 1;
                                int i3 = -(~seq & 0x3b | seq & ~0x3b);
                                // i2 + i3 equals 2(seq | 0x3b) - (seq ^ 0x3b), which is seq + 59.
                                int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
                                nextSequence = i4 % 128;
                                int i5 = i4 % 2;
                                try {
                                    if (false) {
                                        throw (WrappedException) null;
                                    }
                                    session.getSession().update(tokenBytes, names, summaryCallback);
                                } catch (WrappedException e) {
                                    wrapped = e;
                                    break onWrapped;
                                } catch (SessionException e) {
                                    sessionError = e;
                                    break onSessionError;
                                }
                                int next = nextSequence;
                                int i6 = next ^ 0x47;
                                int i7 = (next & 0x47) << 1;
                                int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
                                sequence = i8 % 128;
                                int i9 = i8 % 2;
                                break sent;
                            }
                            // As in dispatch, the SessionException becomes the cause together with
                            // its reflectively read message. The SuccessCallback gets the
                            // AuthSession at once on the calling thread.
                            String message;
                            try {
                                Class type = SessionException.class;
                                byte b1 = (byte) (keySeed & 7);
                                byte b2 = (byte) (b1 - 1);
                                message = (String) type.getMethod(decodeMethodName(b1, b2, (byte) (b2 + 1)), null).invoke(sessionError, null);
                            } catch (Throwable failure) {
                                Throwable cause = failure.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw failure;
                            }
                            WrappedException wrappedError = new WrappedException(sessionError, message);
                            callback.onComplete(new AuthSession(wrappedError));
                            break done;
                        }
                        callback.onComplete(new AuthSession(wrapped));
                        break done;
                    }
                    int next = nextSequence;
                    // (next ^ 0x77) - ~(2(next & 0x77)) - 1 equals next + 119.
                    int i2 = (next & ~0x77 | ~next & 0x77) - ~((next & 0x77) << 1) - 1;
                    sequence = i2 % 128;
                    int i3 = i2 % 2;
                }
                int next = nextSequence;
                int i2 = next ^ 0x77;
                int i3 = -(-((next & 0x77) << 1));
                int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
                sequence = i4 % 128;
                int i5 = i4 % 2;
                return;
            }
            EnvironmentCheck.getInstance().isBlocked();
            try {
                throw null;
            } catch (Throwable failure) {
                throw failure;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static bridge the listen callbacks use to reach the private postFailure on a given client.
     * i2 is 2(seq | 0x2b) - (seq ^ 0x2b), which is seq + 43, and its parity sets i3.
     */
    public static void notifyFailure(OobClient client, FailureCallback callback, AuthSession result) {
        int seq = sequence;
        int i = (seq | 0x2b) << 1;
        int i1 = -(seq ^ 0x2b);
        int i2 = (i & i1) + (i1 | i);
        nextSequence = i2 % 128;
        int i3 = i2 % 2 == 0 ? 6 : 25;
        // The result is posted before the counters are updated, so the callback is queued
        // regardless of what follows.
        client.postFailure(callback, result);
        if (i3 == 6) {
            try {
                int i4 = 77 / 0;
            } catch (Throwable failure) {
                throw failure;
            }
        }
        int i4 = nextSequence + 105 - 1;
        // ((i4 | -1) << 1) - ~i4 equals i4 - 1, so sequence ends as nextSequence + 103.
        int i5 = ((i4 | 0xffffffff) << 1) - ~i4;
        sequence = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Queues callback.onComplete(result) on the main Looper, so FailureCallback results from the
     * listen path run on the main thread after this method returns.
     */
    private void postFailure(@NonNull FailureCallback callback, @NonNull AuthSession result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            private static int sequence;
            private static int nextSequence = 1;

            @Override
            public void run() {
                int i2 = sequence + 41;
                nextSequence = i2 % 128;
                if ((i2 % 2 == 0 ? 55 : 58) != 55) {
                    callback.onComplete(result);
                } else {
                    callback.onComplete(result);
                    try {
                        int i3 = 99 / 0;
                    } catch (Throwable failure) {
                        throw failure;
                    }
                }
            }
        });
        // This uses OobClient's own nextSequence, not the Runnable's counters of the same name,
        // which appear only inside run.
        int i = nextSequence + 43;
        sequence = i % 128;
        int i1 = i % 2;
    }

    /**
     * Queues callback.onComplete(result) on the main Looper for the submit path. The Runnable's
     * static counters are its own and do not affect OobClient's.
     */
    private void postCallback(@NonNull SuccessCallback callback, @NonNull AuthSession result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            private static int sequence;
            private static int nextSequence = 1;

            @Override
            public void run() {
                int i2 = sequence;
                // (i2 ^ 0x19) + 2(i2 & 0x19) equals i2 + 25.
                int i3 = (i2 ^ 0x19) + ((i2 & 0x19) << 1);
                nextSequence = i3 % 128;
                int i4 = i3 % 2;
                callback.onComplete(result);
                int i5 = nextSequence;
                int i6 = i5 & 0x53;
                int i7 = i6 - ~-(-(i5 ^ 0x53 | i6)) - 1;
                sequence = i7 % 128;
                int i8 = i7 % 2;
            }
        });
        int seq = sequence;
        // (seq & 0x14) + (seq | 0x14) is seq + 20, minus 1 gives seq + 19; sequence 1 gives 20.
        int i = (seq & 0x14) + (seq | 0x14) - 1;
        nextSequence = i % 128;
        int i1 = i % 2;
    }

    /**
     * Static bridge the send callbacks use to reach the private postSuccess. 2(next | 0x5f) -
     * (next ^ 0x5f) equals next + 95.
     */
    public static void notifySuccess(OobClient client, ResultCallback callback, ItemProvider item) {
        int next = nextSequence;
        int i = ((next | 0x5f) << 1) - (next ^ 0x5f);
        sequence = i % 128;
        int i1 = i % 2;
        client.postSuccess(callback, item);
        int next1 = nextSequence;
        // 2(next1 | 9) - (next1 ^ 9) equals next1 + 9, and that value's parity decides how
        // notifySuccess ends.
        int i2 = ((next1 ^ 9 | next1 & 9) << 1) - ~-(~next1 & 9 | next1 & ~9) - 1;
        sequence = i2 % 128;
        if ((i2 % 2 != 0 ? 99 : 2) != 2) {
            try {
                int i3 = 75 / 0;
                return;
            } catch (Throwable failure) {
                throw failure;
            }
        }
    }

    /**
     * Blocking worker for both fetchMessage overloads. It registers a Request, fetches a Tagged
     * response, with headers when options are given, and parses it through parseResponse. Any
     * SessionException or WrappedException becomes a WrappedFailure, which is returned instead of
     * thrown.
     */
    private ItemProvider fetchResponse(@Nullable com.welrotec.idp.mobile.oob.c options) {
        try {
            int next = nextSequence;
            // (next & 0x61) + (next | 0x61) is next + 97. Only an even result runs the fetch;
            // nextSequence 1 gives 98.
            int i = (next & 0x61) + (next | 0x61);
            sequence = i % 128;
            if ((i % 2 != 0 ? 0 : 1) != 0) {
                if (EnvironmentCheck.getInstance().isBlocked()) {
                    throw new FormatException(decodeString(null, null, "", 127).intern());
                }
                OobHelper.assertOffMainThread();
                ItemProvider item;
                done: {
                    Exception error;
                    onError: {
                        Tagged tagged;
                        fetched: {
                            SessionManager session;
                            noOptions: {
                                try {
                                    session = connector.getSession();
                                    OobService.INSTANCE.register(new Request(session, tokenBytes));
                                    if ((options == null ? 5 : 99) != 99) {
                                        break noOptions;
                                    }
                                    Map<String, String> map = OobHelper.toStringMap(options.a());
                                    Headers headers = new Headers.HeadersBuilder(map).build();
                                    tagged = session.getSession().fetchTaggedWithHeaders(tokenBytes, headers);
                                } catch (SessionException | WrappedException e) {
                                    error = e;
                                    break onError;
                                }
                                int seq = sequence;
                                int i1 = seq & 0x7b;
                                int i2 = (seq | 0x7b) & ~i1;
                                int i3 = -(-(i1 << 1));
                                // (i2 ^ i3) + 2(i2 & i3) adds seq ^ 0x7b and twice seq & 0x7b,
                                // giving seq + 123.
                                int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
                                nextSequence = i4 % 128;
                                int i5 = i4 % 2;
                                break fetched;
                            }
                            int next1 = nextSequence;
                            int i1 = next1 & 0x3b;
                            int i2 = ((next1 | 0x3b) & ~i1) + (i1 << 1);
                            sequence = i2 % 128;
                            int i3 = i2 % 2;
                            try {
                                if (false) {
                                    throw (WrappedException) null;
                                }
                                tagged = session.getSession().fetchTagged(tokenBytes);
                            } catch (SessionException | WrappedException e) {
                                error = e;
                                break onError;
                            }
                            int next2 = nextSequence;
                            int i4 = next2 & 0x65;
                            int i5 = (next2 | 0x65) & ~i4;
                            int i6 = -(-(i4 << 1));
                            int i7 = (i5 & i6) + (i5 | i6);
                            sequence = i7 % 128;
                            int i8 = i7 % 2;
                        }
                        try {
                            if (false) {
                                throw (SessionException) null;
                            }
                            if (false) {
                                throw (WrappedException) null;
                            }
                            // Parsing happens inside the same error routing, so an exception of
                            // either listed type raised here is also turned into a WrappedFailure.
                            item = parseResponse(tagged);
                        } catch (SessionException | WrappedException e) {
                            error = e;
                            break onError;
                        }
                        int i1 = sequence + 91 - 1 - 1;
                        nextSequence = i1 % 128;
                        int i2 = i1 % 2;
                        break done;
                    }
                    // Only the exception is passed here. No response or pairs reach the caller on
                    // this path.
                    item = new WrappedFailure(error);
                }
                int next1 = nextSequence;
                int i1 = (next1 & 0x1f) + (next1 | 0x1f);
                sequence = i1 % 128;
                int i2 = i1 % 2;
                return item;
            }
            EnvironmentCheck.getInstance().isBlocked();
            try {
                throw null;
            } catch (Throwable failure) {
                throw failure;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ItemProvider fetchMessage() {
        // i1 is seq ^ 0x53 and i2 is twice seq & 0x53. The value 2(i1 | i2) - (i1 ^ i2) equals
        // their sum, seq + 83.
        int seq = sequence;
        int i = seq & 0x53;
        int i1 = (seq | 0x53) & ~i;
        int i2 = -(-(i << 1));
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        nextSequence = i3 % 128;
        int i4 = i3 % 2;
        // The no-argument form is fetchResponse with null options, so no headers are sent.
        ItemProvider item = fetchResponse(null);
        int i5 = sequence + 51;
        nextSequence = i5 % 128;
        int i6 = i5 % 2;
        return item;
    }

    @Override
    public OobResult query(com.welrotec.idp.mobile.oob.c options) {
        int next = nextSequence;
        // 2(next | 0x17) - (next ^ 0x17) equals next + 23.
        int i = ((next | 0x17) << 1) - (next ^ 0x17);
        sequence = i % 128;
        int i1 = i % 2;
        OobResult result = queryResult(options);
        int seq = sequence;
        // Likewise seq + 121. The result is returned when that value is odd.
        int i2 = ((seq | 0x79) << 1) - (seq ^ 0x79);
        nextSequence = i2 % 128;
        if ((i2 % 2 == 0 ? 85 : 27) == 27) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable failure) {
            throw failure;
        }
    }

    @Override
    public void listen(FailureCallback callback) {
        int seq = sequence;
        // i is seq + 8, and ((i | -1) << 1) - ~i is i - 1, so nextSequence is seq + 7.
        int i = ((seq | 8) << 1) - (seq ^ 8);
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        nextSequence = i1 % 128;
        int i2 = i1 % 2;
        // With null options, dispatch sends the update without headers. Results arrive later
        // through the FailureCallback.
        dispatch(callback, null);
        int seq2 = sequence;
        int i3 = (seq2 | 0x33) << 1;
        int i4 = -(seq2 ^ 0x33);
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        nextSequence = i5 % 128;
        if ((i5 % 2 == 0 ? 83 : 42) != 83) {
            return;
        }
        try {
            throw null;
        } catch (Throwable failure) {
            throw failure;
        }
    }

    @Override
    public void submit(List<NamePair> list, SuccessCallback callback, com.welrotec.idp.mobile.oob.c options) {
        int seq = sequence;
        int i = seq & ~0xb | ~seq & 0xb;
        int i1 = -(-((seq & 0xb) << 1));
        // (i ^ i1) + 2(i1 & i) adds seq ^ 0xb and twice seq & 0xb, giving seq + 11.
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        nextSequence = i2 % 128;
        int i3 = i2 % 2;
        // Returns once the update has been started. The SuccessCallback receives the outcome later
        // on the main thread, or immediately if starting the call failed.
        submitRequest(list, callback, options);
        int seq2 = sequence;
        int i4 = (seq2 ^ 0x17) + ((seq2 & 0x17) << 1);
        nextSequence = i4 % 128;
        if ((i4 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable failure) {
            throw failure;
        }
    }

    @Override
    public ItemProvider fetchMessage(com.welrotec.idp.mobile.oob.c options) {
        int seq = sequence;
        // (seq ^ 0xf) + 2(seq & 0xf) equals seq + 15. An odd value returns fetchResponse's result
        // directly.
        int i = (seq ^ 0xf) + ((seq & 0xf) << 1);
        nextSequence = i % 128;
        if ((i % 2 != 0 ? 0 : 1) == 0) {
            return fetchResponse(options);
        }
        fetchResponse(options);
        try {
            throw null;
        } catch (Throwable failure) {
            throw failure;
        }
    }

    @Override
    public OobResult fetch(List<NamePair> list) {
        int next = nextSequence;
        int i = next & 0x43;
        int i1 = (next | 0x43) & ~i;
        int i2 = i << 1;
        // i1 + i2 equals next ^ 0x43 plus twice next & 0x43, so sequence becomes next + 67.
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        sequence = i3 % 128;
        int i4 = i3 % 2;
        // fetchResult runs the whole fetch on the calling thread, so this overload blocks until
        // the session answers.
        OobResult result = fetchResult(list, null);
        int i5 = nextSequence + 42 - 1;
        sequence = i5 % 128;
        int i6 = i5 % 2;
        return result;
    }

    @Override
    public void send(ResultCallback callback, com.welrotec.idp.mobile.oob.c options) {
        int seq = sequence;
        // (seq ^ 0x49) + 2(seq & 0x49) equals seq + 73, and its parity sets i1 before sendRequest
        // starts.
        int i = (seq & ~0x49 | ~seq & 0x49) - ~-(-((seq & 0x49) << 1)) - 1;
        nextSequence = i % 128;
        int i1 = i % 2 == 0 ? 1 : 0;
        sendRequest(callback, options);
        if (i1 == 1) {
            try {
                int i2 = 72 / 0;
            } catch (Throwable failure) {
                throw failure;
            }
        }
    }

    @Override
    public void send(ResultCallback callback) {
        int seq = sequence;
        // 2(seq | 0x70) - (seq ^ 0x70) - 1 equals seq + 111.
        int i = ((seq | 0x70) << 1) - (seq ^ 0x70) - 1;
        nextSequence = i % 128;
        int i1 = i % 2;
        // With null options, sendRequest uses the plain notify; the outcome arrives later through
        // the ResultCallback.
        sendRequest(callback, null);
        int seq2 = sequence;
        int i2 = seq2 & ~0x41 | ~seq2 & 0x41;
        int i3 = (seq2 & 0x41) << 1;
        int i4 = (i2 & i3) + (i3 | i2);
        nextSequence = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public void listen(FailureCallback callback, com.welrotec.idp.mobile.oob.c options) {
        int next = nextSequence;
        int i = next & 0x5b;
        // i - ~x - 1 equals i + x, so with i = next & 0x5b and x = next | 0x5b, i1 is next + 91.
        int i1 = i - ~(next ^ 0x5b | i) - 1;
        sequence = i1 % 128;
        int i2 = i1 % 2 != 0 ? 39 : 46;
        dispatch(callback, options);
        if (i2 == 46) {
            return;
        }
        try {
            throw null;
        } catch (Throwable failure) {
            throw failure;
        }
    }

    @Override
    public OobResult fetch(List<NamePair> list, com.welrotec.idp.mobile.oob.c options) {
        int seq = sequence;
        // (seq ^ 0x23) + 2(seq & 0x23) is seq + 35; subtracting ~0 and then 1 leaves it unchanged.
        int i = (seq & ~0x23 | ~seq & 0x23) - ~((seq & 0x23) << 1) - 1;
        nextSequence = i % 128;
        int i1 = i % 2;
        OobResult result = fetchResult(list, options);
        int next = nextSequence;
        int i2 = (next ^ 0x70) + ((next & 0x70) << 1);
        // ~i2 + 2 * i2 equals i2 - 1. With i2 = next + 112, sequence gets next + 111, and an even
        // value returns the result.
        int i3 = ~i2 + ((i2 & ~0) << 1);
        sequence = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 0) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable failure) {
            throw failure;
        }
    }

    @Override
    public void submit(List<NamePair> list, SuccessCallback callback) {
        int next = nextSequence;
        int i = next & 0x75;
        // i + (x | i) with i = next & 0x75 and x = next ^ 0x75 adds next & 0x75 and next | 0x75,
        // giving next + 117.
        int i1 = i + (next ^ 0x75 | i);
        sequence = i1 % 128;
        int i2 = i1 % 2;
        // With null options, submitRequest sends the update without headers.
        submitRequest(list, callback, null);
        int next1 = nextSequence;
        int i3 = next1 & 0x5d;
        int i4 = next1 ^ 0x5d | i3;
        int i5 = (i3 & i4) + (i4 | i3);
        sequence = i5 % 128;
        if ((i5 % 2 != 0 ? 0 : 89) == 89) {
            return;
        }
        try {
            throw null;
        } catch (Throwable failure) {
            throw failure;
        }
    }

    @Override
    public OobResult query() {
        int next = nextSequence;
        // 2(next | 0x49) - (next ^ 0x49) equals next + 73, and its parity picks which queryResult
        // call below runs.
        int i = ((next ^ 0x49 | next & 0x49) << 1) - ~-(~next & 0x49 | next & ~0x49) - 1;
        sequence = i % 128;
        OobResult result;
        if ((i % 2 != 0 ? 97 : 39) != 39) {
            result = queryResult(null);
            try {
                int i1 = 82 / 0;
            } catch (Throwable failure) {
                throw failure;
            }
        } else {
            result = queryResult(null);
        }
        return result;
    }

    /**
     * Runs from the static initializer before any method needs the table. keyBytes feeds
     * decodeMethodName and keySeed feeds the message-lookup arguments.
     */
    private static void initKeys() {
        keyBytes = new byte[]{};
        keySeed = 161;
    }

    // Decodes a reflectively looked-up method name from the key table.
    private static String decodeMethodName(int count, short base, byte index) {
        // Builds a name of count * 2 + 8 bytes. The first byte is 103 - base * 2, and keyBytes is
        // read from position 13 - index * 9. Each later byte is the previous one minus the table
        // entry minus 9; count 2, for instance, gives 12 bytes. The chars come from String(bytes,
        // 0), with the high byte 0.
        int i1 = 103 - base * 2;
        int i2 = count * 2 + 8;
        byte[] data = OobClient.keyBytes;
        int i4 = 13 - index * 9;
        byte[] bytes = new byte[i2];
        int i5;
        if (data == null) {
            i1 = i4 + -i2 - 9;
            i4++;
            i5 = 0;
        } else {
            i5 = 0;
        }
        while (true) {
            int i6 = i5 + 1;
            bytes[i5] = (byte) i1;
            if (i6 == i2) {
                return new String(bytes, 0);
            }
            byte step = data[i4];
            i4++;
            i5 = i6;
            i1 = i1 + -step - 9;
        }
    }

    /**
     * T is inferred as an unchecked type at each call site, so a checked Throwable passes through
     * without a throws clause. The RuntimeException return type lets callers write throw
     * sneakyThrow(x), but the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
