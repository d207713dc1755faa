/*
 * Sends, fetches and tracks messages through a SessionManager, and builds outgoing messages,
 * envelopes, error reports and request handles locally for the Operation interface. Each public
 * method updates two static counters, stateIndex and stateCounter, and hands off to a private
 * worker: fetchSession or performRequest to fetch, insert or any to send, request or trackAsync to
 * track. Before any session work, each network worker checks EnvironmentCheck and registers the
 * current session with OobService, and it adds headers only when an options object is given.
 * Synchronous workers return session, wrapped and encoding failures inside their result object.
 * Asynchronous workers give the session a listener whose outcome is posted to the main Looper.
 */
package util.mail;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;
import brarovik.codec5.StringDecoder;
import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.envelope.Envelopes;
import brarovik.error.FormatException;
import brarovik.listener.FetchListener;
import brarovik.listener.SendListener;
import brarovik.listener.TrackListener;
import brarovik.mail.Envelope;
import brarovik.mail.Request;
import brarovik.message.ComposedMessage;
import brarovik.message.ErrorReport;
import brarovik.message.FetchCallback;
import brarovik.message.FetchResult;
import brarovik.message.Handle;
import brarovik.message.MessagePart;
import brarovik.message.Operation;
import brarovik.message.OutgoingRequest;
import brarovik.message.ResponseCallback;
import brarovik.message.ResultCallback;
import brarovik.message.Tracked;
import brarovik.oob.OobException;
import brarovik.oob.OobService;
import brarovik.result.SendResult;
import brarovik.result.TrackResult;
import brarovik.errors.WrappedException;
import brarovik.session.SessionException;
import brarovik.session.SessionManager;
import util.auth.session2.AuthSession;
import util.auth.session2.BaseError;
import util.core.crypto.env.EnvironmentCheck;
import util.headers.Headers;
import util.headers.Packet;
import util.oob.OobHelper;
import util.signing.SessionProvider;

public class OneIdApiClient implements Operation {
    /**
     * Short-valued table that decodeString reads only when keyBytes is null. The static
     * initializer shown here sets keyBytes to a non-null array, so decodeString takes its
     * byte-table branches.
     */
    private static short[] keyShorts;
    /**
     * Byte table behind decodeName. The error handlers also read entries 3, 9, 24 and 26 of it to
     * build decodeName arguments for their reflective lookups. It starts null and initNameKey
     * fills it from the static initializer, before any instance or method can use it.
     */
    private static byte[] nameKey = null;
    private static int nameSeed;
    // Control-flow state shared by the parity checks below.
    private static int stateIndex;
    /**
     * Second half of the shared counter pair. Methods alternately set stateIndex from stateCounter
     * and stateCounter from stateIndex, always reducing with % 128. Both fields are static and
     * unsynchronized, so every instance and every calling thread reads and writes the same pair,
     * and the branch a call takes depends on calls made before it.
     */
    private static int stateCounter;
    /**
     * Main table for decodeString. While it is non-null, the string length and every character
     * delta come from it and not from keyShorts.
     */
    private static byte[] keyBytes;
    /**
     * Added to decodeString's firstChar argument to give the first character of each decoded
     * string. Callers pass large negative firstChar values, and the sum is what becomes the
     * character.
     */
    private static int charOffset;
    /**
     * Added to decodeString's lengthDelta. Every call in this class passes -3, which with this
     * value of 2 gives -1 and sends decodeString down its table-driven length path.
     */
    private static int lengthOffset;
    /**
     * Added to decodeString's start argument to give the table position of the length entry, which
     * is also where the character deltas are read from.
     */
    private static int indexOffset;
    /**
     * Supplies the SessionManager. Every network worker calls getSession again instead of keeping
     * one, and any and insert call it a second time for the actual send.
     */
    private final SessionProvider sessionProvider;
    /**
     * clientId encoded once in the constructor. These bytes identify the client in each OobService
     * registration and in every fetch, send, track and dispatch call made on the session's
     * callbacks.
     */
    private final byte[] clientIdBytes;
    /**
     * Stamped onto the objects created by composeMessage, createErrorReport and createRequest. The
     * reports built by reportError and reportFailure take the credential's hash instead.
     */
    private final String hash;

    static {
        // initNameKey runs first, so nameKey is set before decodeName can be called. stateCounter
        // starts at 1 and stateIndex at 0, which fixes the branches the first calls take;
        // trackMessage shows a traced example.
        initNameKey();
        stateIndex = 0;
        stateCounter = 1;
        keyBytes = new byte[]{};
        charOffset = 810650086;
        lengthOffset = 2;
        indexOffset = 499894277;
    }

    /**
     * Arguments are checked by StringDecoder.requireAllNonNull before any field is assigned. No
     * later method checks the provider, client id or hash again, so construction is the only point
     * where they are validated.
     */
    public OneIdApiClient(SessionProvider sessionProvider, String clientId, String hash) {
        StringDecoder.requireAllNonNull(sessionProvider, clientId, hash);
        this.sessionProvider = sessionProvider;
        try {
            // getBytes(String) takes a charset name, so the decoded string is used as that name,
            // and intern returns its canonical copy. If the charset is not supported, getBytes
            // throws UnsupportedEncodingException, which is handled just below.
            clientIdBytes = clientId.getBytes(decodeString((byte) -40, -3, (short) -59, -499894277, -810650001).intern());
        } catch (UnsupportedEncodingException e) {
            // The checked encoding failure becomes an unchecked IllegalStateException with another
            // decoded message. Construction therefore either gives a client whose clientIdBytes
            // are set or throws.
            throw new IllegalStateException(decodeString((byte) 39, -3, (short) -15, -499894272, -810650001).intern());
        }
        this.hash = hash;
    }

    /**
     * Synchronous tracking worker behind trackMessage and trackMessageWithOptions. It fetches an
     * Envelopes.Summary for the tracking id, with headers when options is non-null, and returns it
     * as an AuthSession. Session and wrapped failures come back inside an AuthSession rather than
     * being thrown. Failures from the environment check, the precondition checks and the
     * reflective calls propagate through rethrow.
     */
    private TrackResult request(@NonNull Tracked tracked, @Nullable2 com.welrotec.idp.mobile.oob.c options) {
        try {
            int counter = stateCounter;
            // Adds 0x29 to stateCounter, because x - ~y - 1 equals x + y and (c ^ 0x29) + ((c &
            // 0x29) << 1) equals c + 0x29. From stateCounter 1 this gives 40 + 2 = 42, which is
            // even, so the tracking path below is taken.
            int next = (counter ^ 0x29) - ~((counter & 0x29) << 1) - 1;
            stateIndex = next % 128;
            if ((next % 2 != 0 ? 1 : 94) == 94) {
                // When EnvironmentCheck reports blocked, tracking stops with a FormatException
                // that has a decoded message and an empty argument array. Nothing has been
                // registered or fetched at that point.
                boolean locked = EnvironmentCheck.getInstance().isBlocked();
                int zero = 0;
                if (locked) {
                    String decoded = decodeString((byte) 84, -3, (short) 54, -499894252, -810650018).intern();
                    Object[] args = new Object[0];
                    throw new FormatException(decoded, args);
                }
                // Precondition checks run before any session work. tracked must be non-null, and
                // the off-main-thread assertion is made because this worker waits for the summary
                // before returning.
                StringDecoder.requireAllNonNull(tracked);
                OobHelper.assertOffMainThread();
                SessionException sessionError;
                // The nested labeled blocks route each outcome. A SessionException breaks out of
                // sessionFailed to the reflective conversion at the bottom. A WrappedException
                // breaks out of wrappedFailed to a direct AuthSession. A fetched summary breaks
                // out of received to the success return.
                sessionFailed: {
                    WrappedException wrapped;
                    wrappedFailed: {
                        Envelopes.Summary summary;
                        received: {
                            SessionManager session;
                            withoutOptions: {
                                try {
                                    // A fresh SessionManager is taken for this call. It is
                                    // registered with OobService.INSTANCE, paired with
                                    // clientIdBytes, before any fetch, so the service holds the
                                    // session the fetch is about to use.
                                    session = this.sessionProvider.getSession();
                                    OobService service = OobService.INSTANCE;
                                    byte[] idBytes = clientIdBytes;
                                    service.register(new brarovik.request.Request(session, idBytes));
                                    // A null options object gives 77, skips the headers path and
                                    // falls to the plain fetchSummary call after the
                                    // withoutOptions block.
                                    if ((options == null ? 77 : 21) == 77) {
                                        break withoutOptions;
                                    }
                                    // The options map is converted to String keys and values and
                                    // built into Headers. The headers variant of the fetch sends
                                    // them with the client bytes and the tracking id.
                                    Map<String, String> map = OobHelper.toStringMap(options.a());
                                    Headers headers = new Headers.HeadersBuilder(map).build();
                                    summary = session.getCallbacks().fetchSummaryWithHeaders(clientIdBytes, tracked.getTrackingId(), headers);
                                } catch (SessionException caught) {
                                    sessionError = caught;
                                    break sessionFailed;
                                } catch (WrappedException caught) {
                                    wrapped = caught;
                                    break wrappedFailed;
                                }
                                // Successful headers fetch: stateCounter becomes stateIndex + 61
                                // reduced with % 128, then control jumps to the success wrapping.
                                int step = stateIndex + 62 - 1;
                                stateCounter = step % 128;
                                int parity = step % 2;
                                break received;
                            }
                            // Plain path. both and only split stateCounter against 0x37 into
                            // shared and exclusive bits, and the carry-add joins them again, so
                            // sum is stateCounter + 55. The parity of sum decides which form of
                            // the call runs.
                            int current = stateCounter;
                            int both = current & 0x37;
                            int only = (current | 0x37) & ~both;
                            int carry = -(-(both << 1));
                            int sum = (only ^ carry) + ((only & carry) << 1);
                            stateIndex = sum % 128;
                            if ((sum % 2 == 0 ? 1 : zero) != 1) {
                                try {
                                    if (false) {
                                        throw (WrappedException) null;
                                    }
                                    session.getCallbacks().fetchSummary(clientIdBytes, tracked.getTrackingId());
                                } catch (SessionException caught) {
                                    sessionError = caught;
                                    break sessionFailed;
                                } catch (WrappedException caught) {
                                    wrapped = caught;
                                    break wrappedFailed;
                                }
                                try {
                                    throw null;
                                } catch (Throwable error) {
                                    throw error;
                                }
                            }
                            try {
                                if (false) {
                                    throw (WrappedException) null;
                                }
                                // The no-headers fetch for an even sum. A SessionException or
                                // WrappedException thrown here goes to the same handlers as the
                                // headers variant.
                                summary = session.getCallbacks().fetchSummary(clientIdBytes, tracked.getTrackingId());
                            } catch (SessionException caught) {
                                sessionError = caught;
                                break sessionFailed;
                            } catch (WrappedException caught) {
                                wrapped = caught;
                                break wrappedFailed;
                            }
                            // mask and rest split stateCounter against 0x5b. ((rest | shifted) <<
                            // 1) - (rest ^ shifted) equals rest + shifted, so stateIndex becomes
                            // stateCounter + 91 reduced with % 128.
                            int latest = stateCounter;
                            int mask = latest & 0x5b;
                            int rest = (latest | 0x5b) & ~mask;
                            int shifted = -(-(mask << 1));
                            int total = ((rest | shifted) << 1) - (rest ^ shifted);
                            stateIndex = total % 128;
                            int parity = total % 2;
                        }
                        AuthSession result;
                        try {
                            if (false) {
                                throw (SessionException) null;
                            }
                            if (false) {
                                throw (WrappedException) null;
                            }
                            // The summary is wrapped into the success result. If building it
                            // fails, the failure is routed to the same two handlers as a failed
                            // fetch.
                            result = new AuthSession(summary);
                        } catch (SessionException caught) {
                            sessionError = caught;
                            break sessionFailed;
                        } catch (WrappedException caught) {
                            wrapped = caught;
                            break wrappedFailed;
                        }
                        // mixed plus carried equals value + 0x11, so stateIndex becomes
                        // stateCounter + 17 reduced with % 128 before the result is returned.
                        int value = stateCounter;
                        int mixed = value ^ 0x11;
                        int carried = (value & 0x11) << 1;
                        int total = (mixed & carried) + (carried | mixed);
                        stateIndex = total % 128;
                        int parity = total % 2;
                        return result;
                    }
                    // A WrappedException from the session is returned unchanged inside an
                    // AuthSession, so callers look for errors in the result instead of catching
                    // them.
                    return new AuthSession(wrapped);
                }
                byte[] key;
                Throwable linked;
                try {
                    Class<SessionException> type = SessionException.class;
                    // Both reflective lookup names come from decodeName, with arguments read from
                    // nameKey. The first method must return a Throwable and the second a String,
                    // and both are called on the caught SessionException.
                    key = nameKey;
                    byte first = (byte) key[9];
                    byte second = (byte) key[26];
                    // getMethod with a null parameter array finds a public no-argument method, and
                    // invoke with null arguments calls it on sessionError. The returned Throwable
                    // becomes the linked Throwable of the new WrappedException.
                    linked = (Throwable) type.getMethod(decodeName(first, second, (byte) second), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    // A failure thrown inside the invoked method arrives wrapped in
                    // InvocationTargetException, so its cause is rethrown to surface the original
                    // exception. A failure with no cause is rethrown as it is.
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                String text;
                try {
                    Class type = SessionException.class;
                    byte first = (byte) key[24];
                    text = (String) type.getMethod(decodeName(first, (byte) (first + 1), (byte) key[26]), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                // The SessionException becomes a WrappedException built from the reflected
                // Throwable and text. Both failure kinds therefore reach the caller in the same
                // AuthSession(WrappedException) form.
                WrappedException wrapped = new WrappedException(linked, text);
                return new AuthSession(wrapped);
            }
            EnvironmentCheck.getInstance().isBlocked();
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Synchronous fetch worker behind fetchMessages, fetchMessage and their options variants. id
     * is null for list fetches, and count is what the caller passes (0 or 1 for single-message
     * fetches). It fetches an Envelopes.Flagged and wraps it in ApiErrorWrapper, and errors are
     * returned inside that wrapper. Encoding and out-of-band failures are also reported through
     * reportError or reportFailure when a Flagged was received.
     */
    private FetchResult fetchSession(int count, String id, @Nullable2 com.welrotec.idp.mobile.oob.c options) {
        try {
            int counter = stateCounter;
            int low = counter & 0x11;
            int high = -(-(counter | 0x11));
            int one = 1;
            // low + high equals stateCounter + 0x11. From stateCounter 1 the sum is 18, which is
            // even, gives branch 22 and takes the fetch path.
            int sum = (low ^ high) + ((high & low) << 1);
            stateIndex = sum % 128;
            int branch = sum % 2 != 0 ? 72 : 22;
            // flagged stays null until a fetch returns, and the encoding and out-of-band handlers
            // check it. A failure during the fetch is returned without a report. A failure while
            // wrapping a received Flagged is reported against that Flagged's credential key.
            Envelopes.Flagged flagged = null;
            if (branch != 72) {
                if (EnvironmentCheck.getInstance().isBlocked()) {
                    String decoded = decodeString((byte) 84, -3, (short) 54, -499894252, -810650018).intern();
                    Object[] args = new Object[0];
                    throw new FormatException(decoded, args);
                }
                OobHelper.assertOffMainThread();
                SessionException sessionError;
                sessionFailed: {
                    UnsupportedEncodingException encodingError;
                    encodingFailed: {
                        OobException oobError;
                        oobFailed: {
                            WrappedException wrapped;
                            wrappedFailed: {
                                received: {
                                    SessionManager session;
                                    withoutOptions: {
                                        try {
                                            if (false) {
                                                throw (UnsupportedEncodingException) null;
                                            }
                                            session = this.sessionProvider.getSession();
                                            OobService service = OobService.INSTANCE;
                                            byte[] idBytes = clientIdBytes;
                                            service.register(new brarovik.request.Request(session, idBytes));
                                            // A null options object gives 41, which is not 40, and
                                            // jumps to the plain fetchFlagged call.
                                            if ((options == null ? 41 : 40) != 40) {
                                                break withoutOptions;
                                            }
                                            Map<String, String> map = OobHelper.toStringMap(options.a());
                                            Headers headers = new Headers.HeadersBuilder(map).build();
                                            // The headers variant takes the client bytes, the id
                                            // (null for list fetches), the count and the headers.
                                            // Its result is kept in flagged so the error handlers
                                            // can use its key.
                                            flagged = session.getCallbacks().fetchFlaggedWithHeaders(clientIdBytes, id, count, headers);
                                        } catch (SessionException caught) {
                                            sessionError = caught;
                                            break sessionFailed;
                                        } catch (UnsupportedEncodingException caught) {
                                            encodingError = caught;
                                            break encodingFailed;
                                        } catch (OobException caught) {
                                            oobError = caught;
                                            break oobFailed;
                                        } catch (WrappedException caught) {
                                            wrapped = caught;
                                            break wrappedFailed;
                                        }
                                        // On the headers path stateIndex becomes stateCounter + 53
                                        // before control falls through to the wrapping step.
                                        int step = stateCounter + 54 - 1;
                                        stateIndex = step % 128;
                                        int parity = step % 2;
                                        break received;
                                    }
                                    int current = stateIndex;
                                    int mixed = current ^ 7;
                                    int carried = (current & 7) << 1;
                                    // ((mixed | carried) << 1) - (carried ^ mixed) equals mixed +
                                    // carried, which is stateIndex + 7. An odd total stores the
                                    // fetched Flagged and continues to the wrapping step.
                                    int total = ((mixed | carried) << 1) - (carried ^ mixed);
                                    stateCounter = total % 128;
                                    int parity = total % 2;
                                    fetched: {
                                        try {
                                            if (false) {
                                                throw (UnsupportedEncodingException) null;
                                            }
                                            if (false) {
                                                throw (OobException) null;
                                            }
                                            if ((parity == 0 ? 30 : 16) == 16) {
                                                flagged = session.getCallbacks().fetchFlagged(clientIdBytes, id, count);
                                                break fetched;
                                            }
                                            session.getCallbacks().fetchFlagged(clientIdBytes, id, count);
                                        } catch (SessionException caught) {
                                            sessionError = caught;
                                            break sessionFailed;
                                        } catch (UnsupportedEncodingException caught) {
                                            encodingError = caught;
                                            break encodingFailed;
                                        } catch (OobException caught) {
                                            oobError = caught;
                                            break oobFailed;
                                        } catch (WrappedException caught) {
                                            wrapped = caught;
                                            break wrappedFailed;
                                        }
                                        try {
                                            throw null;
                                        } catch (Throwable error) {
                                            throw error;
                                        }
                                    }
                                    int latest = stateCounter;
                                    int mask = latest & 0x1d;
                                    int shifted = (latest ^ 0x1d | mask) << 1;
                                    int negated = -((latest | 0x1d) & ~mask);
                                    int result = ((shifted | negated) << 1) - (negated ^ shifted);
                                    stateIndex = result % 128;
                                    int rest = result % 2;
                                }
                                ApiErrorWrapper response;
                                try {
                                    if (false) {
                                        throw (SessionException) null;
                                    }
                                    // The language allows the UnsupportedEncodingException catch
                                    // below only if this constructor can throw it. Such a failure
                                    // reaches the handlers with flagged already set, so the
                                    // received credential is reported.
                                    response = new ApiErrorWrapper(flagged);
                                } catch (SessionException caught) {
                                    sessionError = caught;
                                    break sessionFailed;
                                } catch (UnsupportedEncodingException caught) {
                                    encodingError = caught;
                                    break encodingFailed;
                                } catch (OobException caught) {
                                    oobError = caught;
                                    break oobFailed;
                                } catch (WrappedException caught) {
                                    wrapped = caught;
                                    break wrappedFailed;
                                }
                                int current = stateIndex;
                                int flipped = current & ~0xd | ~current & 0xd;
                                int carried = (current & 0xd) << 1;
                                int total = ((flipped | carried) << 1) - (carried ^ flipped);
                                stateCounter = total % 128;
                                int parity = total % 2;
                                return response;
                            }
                            // A WrappedException is returned inside an ApiErrorWrapper together
                            // with whatever Flagged was received, and that Flagged may be null.
                            return new ApiErrorWrapper(wrapped, flagged);
                        }
                        // Only a received Flagged has a credential to report against. When there
                        // is one, reportFailure sends a code-2 error report for its key before the
                        // error is returned.
                        if (flagged != null) {
                            reportFailure(oobError, flagged.key);
                            int current = stateCounter;
                            int step = ((current | 0x1a) << 1) - (current ^ 0x1a) - 1;
                            stateIndex = step % 128;
                            int parity = step % 2;
                        }
                        // The OobException is returned paired with flagged. The masked
                        // recombination makes total equal stateIndex + 41, and an odd total
                        // returns the wrapper.
                        ApiErrorWrapper response = new ApiErrorWrapper(oobError, flagged);
                        int current = stateIndex;
                        int masked = current & 0x29;
                        int total = ((current | 0x29) & ~masked) + (masked << 1);
                        stateCounter = total % 128;
                        if ((total % 2 == 0 ? 81 : 10) == 10) {
                            return response;
                        }
                        try {
                            throw null;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    // Like out-of-band failures, an encoding failure is reported through
                    // reportError only when a Flagged was received, using its credential.
                    if (flagged != null) {
                        reportError(encodingError, flagged.key);
                        int current = stateCounter;
                        int masked = current & 0x17;
                        int only = (current | 0x17) & ~masked;
                        int carried = masked << 1;
                        int total = (only & carried) + (only | carried);
                        stateIndex = total % 128;
                        int parity = total % 2;
                    }
                    byte[] key;
                    Throwable linked;
                    try {
                        Class<UnsupportedEncodingException> type = UnsupportedEncodingException.class;
                        key = nameKey;
                        byte first = (byte) key[9];
                        byte second = (byte) key[26];
                        // The same reflective pair as in request, applied here to the
                        // UnsupportedEncodingException: one no-argument method returning a
                        // Throwable and one returning a String, each named by decodeName.
                        linked = (Throwable) type.getMethod(decodeName(first, second, (byte) second), null).invoke(encodingError, null);
                    } catch (Throwable failure) {
                        Throwable inner = failure.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw failure;
                    }
                    String text;
                    try {
                        Class type = UnsupportedEncodingException.class;
                        byte first = (byte) key[24];
                        text = (String) type.getMethod(decodeName(first, (byte) (first + 1), (byte) key[26]), null).invoke(encodingError, null);
                    } catch (Throwable failure) {
                        Throwable inner = failure.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw failure;
                    }
                    // The encoding failure becomes a WrappedException and is returned with
                    // flagged, so callers see one error form whether the session or the charset
                    // failed.
                    WrappedException wrapped = new WrappedException(linked, text);
                    ApiErrorWrapper response = new ApiErrorWrapper(wrapped, flagged);
                    int current = stateIndex;
                    int masked = current & 1;
                    int joined = current | 1;
                    int total = ((masked | joined) << 1) - (joined ^ masked);
                    stateCounter = total % 128;
                    if ((total % 2 != 0 ? 0 : one) != 0) {
                        try {
                            int crash = 29 / 0;
                            return response;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    return response;
                }
                byte[] key;
                Throwable linked;
                try {
                    Class<SessionException> type = SessionException.class;
                    key = nameKey;
                    byte first = (byte) key[9];
                    byte second = (byte) key[26];
                    linked = (Throwable) type.getMethod(decodeName(first, second, (byte) second), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                String text;
                try {
                    Class type = SessionException.class;
                    byte first = (byte) key[24];
                    text = (String) type.getMethod(decodeName(first, (byte) (first + 1), (byte) key[26]), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                // A SessionException goes through the same reflective pair and is returned inside
                // the wrapper with flagged, so fetchMessages does not throw it.
                WrappedException wrapped = new WrappedException(linked, text);
                return new ApiErrorWrapper(wrapped, flagged);
            }
            EnvironmentCheck.getInstance().isBlocked();
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Hands a tracking result to the callback on the main thread. The Runnable is posted to a
     * Handler on the main Looper, so onResult runs later, after this method has returned, and
     * posts from one thread run in the order they were made.
     */
    private void deliverResult(ResultCallback callback, TrackResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // These counters belong to this Runnable class alone. run writes only stateIndex, so
            // stateCounter stays 1 and total is always 1 + 0x27 = 40. That value is even, so run
            // returns right after calling onResult once.
            private static int stateIndex;
            private static int stateCounter = 1;

            @Override
            public void run() {
                int step = stateCounter + 127 - 1;
                int next = (step & ~0) + (step | 0xffffffff);
                stateIndex = next % 128;
                int parity = next % 2;
                callback.onResult(result);
                int counter = stateCounter;
                int total = (counter ^ 0x27) + ((counter & 0x27) << 1);
                stateIndex = total % 128;
                if ((total % 2 != 0 ? 8 : 78) == 78) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable error) {
                    throw error;
                }
            }
        });
        // After posting, stateCounter becomes stateIndex + 0x25 reduced with % 128. This runs on
        // the posting thread, not inside the Runnable.
        int current = stateIndex;
        int masked = current & 0x25;
        int total = ((current | 0x25) & ~masked) + (masked << 1);
        stateCounter = total % 128;
        int parity = total % 2;
    }

    /**
     * Posts onFetched to the main Looper in the same way deliverResult posts tracking results.
     * accessDeliverFetchResult uses it for the FetchListener's outcomes.
     */
    private void deliverFetchResult(FetchCallback callback, FetchResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // run writes only stateCounter, so stateIndex keeps its default of 0. step is always
            // 77, which is odd, so run takes the else branch and calls onFetched once.
            private static int stateIndex;
            private static int stateCounter = 1;

            @Override
            public void run() {
                int step = stateIndex + 77;
                stateCounter = step % 128;
                if ((step % 2 == 0 ? 0 : 1) != 1) {
                    callback.onFetched(result);
                    try {
                        int crash = 21 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                } else {
                    callback.onFetched(result);
                }
            }
        });
        int current = stateIndex;
        // (current ^ 0x51) + ((current & 0x51) << 1) equals stateIndex + 0x51, and it is computed
        // on the posting thread after the post.
        int total = (current ^ 0x51) + ((current & 0x51) << 1);
        stateCounter = total % 128;
        if ((total % 2 == 0 ? 0 : 1) != 1) {
            try {
                int crash = 79 / 0;
                return;
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    /**
     * Asynchronous send worker behind sendMessageAsync and sendMessageAsyncWithOptions. It gives
     * the session a SendListener whose outcomes are posted to the main thread through
     * accessDeliverResponse. Failures thrown synchronously by the conversion or the deliver call
     * go to callback.onResponse directly, on the calling thread. Unlike insert, it makes no
     * off-main-thread assertion.
     */
    private void any(@NonNull OutgoingRequest request, @NonNull ResponseCallback callback, @Nullable2 com.welrotec.idp.mobile.oob.c options) {
        try {
            // step is stateCounter + 103. From stateCounter 1 it is 104, which is even, so the
            // environment check runs on the first branch. A blocked result breaks out of guarded
            // to the FormatException at the end of the method.
            int step = stateCounter + 103;
            stateIndex = step % 128;
            guarded: {
                if ((step % 2 != 0 ? 1 : 0) != 1) {
                    if (EnvironmentCheck.getInstance().isBlocked()) {
                        break guarded;
                    }
                } else {
                    boolean lockedNow = EnvironmentCheck.getInstance().isBlocked();
                    try {
                        int crash = 81 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                    if (lockedNow) {
                        break guarded;
                    }
                }
                // request and callback must be non-null. options may be null and only decides
                // whether headers are sent.
                StringDecoder.requireAllNonNull(request, callback);
                finished: {
                    sent: {
                        UnsupportedEncodingException encodingError;
                        encodingFailed: {
                            WrappedException wrapped;
                            wrappedFailed: {
                                SessionException sessionError;
                                sessionFailed: {
                                    SendListener listener;
                                    withoutOptions: {
                                        try {
                                            SessionManager session = this.sessionProvider.getSession();
                                            OobService service = OobService.INSTANCE;
                                            byte[] idBytes = clientIdBytes;
                                            service.register(new brarovik.request.Request(session, idBytes));
                                            // The listener is built before the deliver call so the
                                            // session can report back through it. It captures this
                                            // client and callback, and each of its methods posts a
                                            // BaseError to the main thread instead of calling
                                            // callback itself.
                                            listener = new SendListener() {
                                                private static byte[] keyBytes = null;
                                                private static int seed;
                                                private static int stateIndex;
                                                private static int stateCounter;

                                                static {
                                                    initKeys();
                                                    stateIndex = 0;
                                                    stateCounter = 1;
                                                }

                                                @Override
                                                public void onError(SessionException error) {
                                                    // Turns an asynchronous SessionException into a
                                                    // WrappedException, using method names from this
                                                    // listener's own decode. The result is delivered as
                                                    // a BaseError through accessDeliverResponse, which
                                                    // posts it to the main Looper.
                                                    try {
                                                        OneIdApiClient client = OneIdApiClient.this;
                                                        ResponseCallback target = callback;
                                                        Throwable linked;
                                                        try {
                                                            Class<SessionException> type = SessionException.class;
                                                            byte first = (byte) 0;
                                                            byte second = (byte) first;
                                                            // first and second are both 0, so decode(0, 0, 0)
                                                            // builds an 8-byte name that starts at key index 13
                                                            // - 0 * 9 = 13.
                                                            linked = (Throwable) type.getMethod(decode(first, second, (byte) second), null)
                                                                    .invoke(error, null);
                                                        } catch (Throwable failure) {
                                                            Throwable inner = failure.getCause();
                                                            if (inner != null) {
                                                                throw inner;
                                                            }
                                                            throw failure;
                                                        }
                                                        String text;
                                                        try {
                                                            Class type = SessionException.class;
                                                            // seed is 135 after initKeys, so seed & 1 is 1,
                                                            // second is 0 and the third argument is 1. decode(1,
                                                            // 0, 1) then builds a name of 1 * 2 + 8 = 10 bytes,
                                                            // starting at key index 13 - 9 = 4.
                                                            byte first = (byte) (seed & 1);
                                                            byte second = (byte) (first - 1);
                                                            text = (String) type.getMethod(decode(first, second, (byte) (second + 1)), null)
                                                                    .invoke(error, null);
                                                        } catch (Throwable failure) {
                                                            Throwable inner = failure.getCause();
                                                            if (inner != null) {
                                                                throw inner;
                                                            }
                                                            throw failure;
                                                        }
                                                        WrappedException wrapped = new WrappedException(linked, text);
                                                        OneIdApiClient.accessDeliverResponse(client, target, new BaseError(wrapped));
                                                        int counter = stateCounter;
                                                        int masked = counter & 0x3d;
                                                        int merged = -(-(counter | 0x3d));
                                                        int total = (masked & merged) + (merged | masked);
                                                        stateIndex = total % 128;
                                                        int parity = total % 2;
                                                    } catch (Throwable undeclared) {
                                                        throw rethrow(undeclared);
                                                    }
                                                }

                                                @Override
                                                public void onSuccess(Envelopes.Pending pending) {
                                                    // A pending envelope becomes a successful BaseError
                                                    // and is posted to the main thread in the same way
                                                    // as the error case.
                                                    OneIdApiClient.accessDeliverResponse(OneIdApiClient.this, callback, new BaseError(pending));
                                                    int step = stateCounter + 74 - 1;
                                                    stateIndex = step % 128;
                                                    int parity = step % 2;
                                                }

                                                private static void initKeys() {
                                                    keyBytes = new byte[]{};
                                                    seed = 135;
                                                }

                                                // Decodes an obfuscated method name.
                                                private static String decode(short offset, byte start, short length) {
                                                    // Builds length * 2 + 8 bytes. The first byte is 103
                                                    // - start * 3, and each following byte is the
                                                    // previous one minus key[index] minus 9, with index
                                                    // starting at 13 - offset * 9 and moving forward.
                                                    // new String(bytes, 0) uses each byte as the low
                                                    // eight bits of a char with a zero high byte.
                                                    byte[] key = keyBytes;
                                                    int size = length * 2 + 8;
                                                    int value = 103 - start * 3;
                                                    int index = 13 - offset * 9;
                                                    byte[] bytes = new byte[size];
                                                    int last = size - 1;
                                                    int position;
                                                    if (key == null) {
                                                        index++;
                                                        value = value + -last - 9;
                                                        position = 0;
                                                    } else {
                                                        position = 0;
                                                    }
                                                    while (true) {
                                                        // Each byte is stored before the end test, so
                                                        // exactly size bytes are written and the method
                                                        // returns right after the last one.
                                                        bytes[position] = (byte) value;
                                                        if (position == last) {
                                                            return new String(bytes, 0);
                                                        }
                                                        byte delta = key[index];
                                                        position++;
                                                        index++;
                                                        value = value + -delta - 9;
                                                    }
                                                }

                                                // The listener's own copy of rethrow. It lets
                                                // checked exceptions from the reflective calls leave
                                                // onError, which declares none.
                                                private <T extends Throwable> RuntimeException rethrow(Throwable thrown)
                                                        throws T {
                                                    throw (T) thrown;
                                                }
                                            };
                                            // A null options object gives 22 and jumps to the
                                            // plain deliver call. Otherwise headers built from the
                                            // options are sent with the request.
                                            if ((options == null ? 22 : 70) != 70) {
                                                break withoutOptions;
                                            }
                                            Map<String, String> map = OobHelper.toStringMap(options.a());
                                            Headers headers = new Headers.HeadersBuilder(map).build();
                                            // getRequestParams converts the request into a Packet,
                                            // and the label and hash come from the request. The
                                            // session reports the outcome later through the
                                            // listener.
                                            this.sessionProvider.getSession().getCallbacks().deliverWithHeaders(clientIdBytes, getRequestParams(request), request.getLabel(), request.getHash(), listener, headers);
                                        } catch (UnsupportedEncodingException caught) {
                                            encodingError = caught;
                                            break encodingFailed;
                                        } catch (WrappedException caught) {
                                            wrapped = caught;
                                            break wrappedFailed;
                                        } catch (SessionException caught) {
                                            sessionError = caught;
                                            break sessionFailed;
                                        }
                                        // masked + merged equals stateIndex + 0x6b. It is stored
                                        // in stateCounter once the headers call has returned.
                                        int current = stateIndex;
                                        int masked = current & 0x6b;
                                        int merged = -(-(current ^ 0x6b | masked));
                                        int total = (masked ^ merged) + ((merged & masked) << 1);
                                        stateCounter = total % 128;
                                        int parity = total % 2;
                                        break sent;
                                    }
                                    int current = stateIndex;
                                    // (current ^ 0x31) + ((current & 0x31) << 1) equals stateIndex
                                    // + 49. When it is odd, the plain deliver call runs and the
                                    // send finishes.
                                    int total = (current ^ 0x31) + ((current & 0x31) << 1);
                                    stateCounter = total % 128;
                                    int parity = total % 2;
                                    try {
                                        if ((parity == 0 ? 1 : 0) != 1) {
                                            this.sessionProvider.getSession().getCallbacks().deliver(clientIdBytes, getRequestParams(request), request.getLabel(), request.getHash(), listener);
                                            break sent;
                                        }
                                        this.sessionProvider.getSession().getCallbacks().deliver(clientIdBytes, getRequestParams(request), request.getLabel(), request.getHash(), listener);
                                    } catch (UnsupportedEncodingException caught) {
                                        encodingError = caught;
                                        break encodingFailed;
                                    } catch (WrappedException caught) {
                                        wrapped = caught;
                                        break wrappedFailed;
                                    } catch (SessionException caught) {
                                        sessionError = caught;
                                        break sessionFailed;
                                    }
                                    try {
                                        try {
                                            if (false) {
                                                throw (UnsupportedEncodingException) null;
                                            }
                                            if (false) {
                                                throw (WrappedException) null;
                                            }
                                            if (false) {
                                                throw (SessionException) null;
                                            }
                                            int crash = 37 / 0;
                                            break sent;
                                        } catch (UnsupportedEncodingException caught) {
                                            encodingError = caught;
                                            break encodingFailed;
                                        } catch (WrappedException caught) {
                                            wrapped = caught;
                                            break wrappedFailed;
                                        } catch (SessionException caught) {
                                            sessionError = caught;
                                        }
                                    } catch (Throwable error) {
                                        throw error;
                                    }
                                }
                                // Synchronous session failures are wrapped with the
                                // SessionException itself as the linked Throwable and a reflected
                                // String as the text.
                                String text;
                                try {
                                    Class type = SessionException.class;
                                    byte[] key = nameKey;
                                    byte first = (byte) key[24];
                                    text = (String) type.getMethod(decodeName(first, (byte) (first + 1), (byte) key[26]), null)
                                            .invoke(sessionError, null);
                                } catch (Throwable failure) {
                                    Throwable inner = failure.getCause();
                                    if (inner != null) {
                                        throw inner;
                                    }
                                    throw failure;
                                }
                                WrappedException reported = new WrappedException(sessionError, text);
                                // Called directly on the calling thread, unlike listener outcomes,
                                // which arrive through the main Looper.
                                callback.onResponse(new BaseError(reported));
                                break finished;
                            }
                            // A WrappedException thrown synchronously goes straight to the
                            // callback inside a BaseError, also on the calling thread.
                            callback.onResponse(new BaseError(wrapped));
                            break finished;
                        }
                        byte[] key;
                        Throwable linked;
                        try {
                            Class<UnsupportedEncodingException> type = UnsupportedEncodingException.class;
                            key = nameKey;
                            byte first = (byte) key[9];
                            byte second = (byte) key[26];
                            // Encoding failures, which getRequestParams can raise, get both the
                            // reflected Throwable and the text before they reach the callback.
                            linked = (Throwable) type.getMethod(decodeName(first, second, (byte) second), null).invoke(encodingError, null);
                        } catch (Throwable failure) {
                            Throwable inner = failure.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw failure;
                        }
                        String text;
                        try {
                            Class type = UnsupportedEncodingException.class;
                            byte first = (byte) key[24];
                            text = (String) type.getMethod(decodeName(first, (byte) (first + 1), (byte) key[26]), null).invoke(encodingError, null);
                        } catch (Throwable failure) {
                            Throwable inner = failure.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw failure;
                        }
                        WrappedException reported = new WrappedException(linked, text);
                        callback.onResponse(new BaseError(reported));
                        break finished;
                    }
                    int current = stateIndex;
                    int total = ((current | 0x7e) << 1) - (current ^ 0x7e) - 1;
                    stateCounter = total % 128;
                    int parity = total % 2;
                }
                int current = stateIndex;
                int masked = current & 0x77;
                int shifted = (current ^ 0x77 | masked) << 1;
                int negated = -((current | 0x77) & ~masked);
                int total = (shifted ^ negated) + ((negated & shifted) << 1);
                stateCounter = total % 128;
                int parity = total % 2;
                return;
            }
            // Reached only by breaking out of guarded when the environment is blocked. The decoded
            // message and an empty argument array make up the FormatException, and rethrow passes
            // it on.
            String decoded = decodeString((byte) 84, -3, (short) 54, -499894252, -810650018).intern();
            Object[] args = new Object[0];
            throw new FormatException(decoded, args);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Static bridge that lets code outside this instance, such as the FetchListener, call the
     * private reportError on a given client. Before the call stateIndex becomes stateCounter +
     * 0x69, and after it stateCounter becomes stateIndex + 105.
     */
    public static void accessReportError(OneIdApiClient client, Exception error, Envelopes.Credential credential) {
        int counter = stateCounter;
        int total = (counter & 0x69) + (counter | 0x69);
        stateIndex = total % 128;
        int parity = total % 2;
        client.reportError(error, credential);
        int step = stateIndex + 106 - 1;
        stateCounter = step % 128;
        int rest = step % 2;
    }

    /**
     * Static bridge to the private deliverFetchResult, used by the FetchListener in performRequest
     * so its outcomes are posted to the main thread. ((masked | joined) << 1) - (joined ^ masked)
     * equals stateCounter + 0x3f.
     */
    public static void accessDeliverFetchResult(OneIdApiClient client, FetchCallback callback, FetchResult result) {
        int counter = stateCounter;
        int masked = counter & 0x3f;
        int joined = counter | 0x3f;
        int total = ((masked | joined) << 1) - (joined ^ masked);
        stateIndex = total % 128;
        int parity = total % 2;
        client.deliverFetchResult(callback, result);
        int current = stateIndex;
        int next = ((current | 0xf) << 1) - (current ^ 0xf);
        stateCounter = next % 128;
        if ((next % 2 == 0 ? 67 : 9) != 67) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Static bridge to the private deliverResponse for the SendListener in any. ~step + (step <<
     * 1) equals step - 1, so stateIndex becomes stateCounter + 21. For stateCounter 1 that is 22,
     * which is even and gives branch 1, so the method returns after posting.
     */
    public static void accessDeliverResponse(OneIdApiClient client, ResponseCallback callback, SendResult result) {
        int step = stateCounter + 23 - 1;
        int next = ~step + ((step & ~0) << 1);
        stateIndex = next % 128;
        int branch = next % 2 != 0 ? 0 : 1;
        client.deliverResponse(callback, result);
        if (branch == 0) {
            try {
                int crash = 20 / 0;
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    /**
     * Asynchronous tracking worker behind trackMessageAsync and its options variant. With options
     * it submits the tracking id with headers and a TrackListener; without options it calls the
     * session's cancel with the same id and listener. Listener outcomes are posted to the main
     * thread as AuthSession results. Failures thrown synchronously reach callback.onResult on the
     * calling thread.
     */
    private void trackAsync(@NonNull Tracked tracked, @NonNull ResultCallback callback, @Nullable2 com.welrotec.idp.mobile.oob.c options) {
        try {
            int current = stateIndex;
            int masked = current & 0x67;
            // ((current | 0x67) & ~masked) equals current ^ 0x67, and x - ~y - 1 equals x + y, so
            // next is stateIndex + 0x67. From stateIndex 0 that is 103, which is odd, selects 94
            // and takes the tracking path.
            int next = ((current | 0x67) & ~masked) - ~-(-(masked << 1)) - 1;
            stateCounter = next % 128;
            if ((next % 2 == 0 ? 62 : 94) == 94) {
                if (EnvironmentCheck.getInstance().isBlocked()) {
                    String decoded = decodeString((byte) 84, -3, (short) 54, -499894252, -810650018).intern();
                    Object[] args = new Object[0];
                    throw new FormatException(decoded, args);
                }
                // tracked and callback must be non-null. options may be null.
                StringDecoder.requireAllNonNull(tracked, callback);
                finished: {
                    int pending;
                    sent: {
                        WrappedException wrapped;
                        wrappedFailed: {
                            SessionException sessionError;
                            sessionFailed: {
                                SessionManager session;
                                TrackListener listener;
                                withoutOptions: {
                                    try {
                                        session = this.sessionProvider.getSession();
                                        OobService service = OobService.INSTANCE;
                                        byte[] idBytes = clientIdBytes;
                                        service.register(new brarovik.request.Request(session, idBytes));
                                        // The listener captures this client and callback. Both of
                                        // its methods go through accessDeliverResult, so tracking
                                        // outcomes arrive on the main Looper.
                                        listener = new TrackListener() {
                                            private static byte[] keyBytes = null;
                                            private static int seed;
                                            private static int stateIndex;
                                            private static int stateCounter;

                                            static {
                                                initKeys();
                                                stateIndex = 0;
                                                stateCounter = 1;
                                            }

                                            @Override
                                            public void onSuccess(Envelopes.Summary summary) {
                                                // A received summary becomes a successful
                                                // AuthSession and is posted through
                                                // accessDeliverResult.
                                                OneIdApiClient.accessDeliverResult(OneIdApiClient.this, callback, new AuthSession(summary));
                                                int index = stateIndex;
                                                int total = (index ^ 0x59) + ((index & 0x59) << 1);
                                                stateCounter = total % 128;
                                                if ((total % 2 == 0 ? 0 : 1) == 1) {
                                                    return;
                                                }
                                                try {
                                                    throw null;
                                                } catch (Throwable error) {
                                                    throw error;
                                                }
                                            }

                                            @Override
                                            public void onError(SessionException error) {
                                                // Turns an asynchronous SessionException into a
                                                // WrappedException, using two reflective calls named
                                                // by this listener's decode, and posts it as an
                                                // AuthSession.
                                                try {
                                                    OneIdApiClient client = OneIdApiClient.this;
                                                    ResultCallback target = callback;
                                                    Throwable linked;
                                                    try {
                                                        Class<SessionException> type = SessionException.class;
                                                        byte first = (byte) 0;
                                                        byte second = (byte) first;
                                                        // decode(0, 0, 1) builds 10 - 1 * 2 = 8 bytes,
                                                        // starting at key index 13 - 0 * 9 = 13.
                                                        linked = (Throwable) type.getMethod(decode(first, second, (byte) (second + 1)), null)
                                                                .invoke(error, null);
                                                    } catch (Throwable failure) {
                                                        Throwable inner = failure.getCause();
                                                        if (inner != null) {
                                                            throw inner;
                                                        }
                                                        throw failure;
                                                    }
                                                    String text;
                                                    try {
                                                        Class type = SessionException.class;
                                                        byte first = (byte) 1;
                                                        byte second = (byte) (first - 1);
                                                        // decode(1, 0, 0) builds 10 bytes, starting at key
                                                        // index 13 - 9 = 4.
                                                        text = (String) type.getMethod(decode(first, second, (byte) second), null)
                                                                .invoke(error, null);
                                                    } catch (Throwable failure) {
                                                        Throwable inner = failure.getCause();
                                                        if (inner != null) {
                                                            throw inner;
                                                        }
                                                        throw failure;
                                                    }
                                                    WrappedException wrapped = new WrappedException(linked, text);
                                                    // The error reaches the callback through the same
                                                    // main-thread posting as a success.
                                                    OneIdApiClient.accessDeliverResult(client, target, new AuthSession(wrapped));
                                                    int counter = stateCounter;
                                                    int masked = counter & 9;
                                                    int joined = counter | 9;
                                                    int total = (masked & joined) + (joined | masked);
                                                    stateIndex = total % 128;
                                                    if ((total % 2 != 0 ? 0 : 1) != 1) {
                                                        try {
                                                            int crash = 70 / 0;
                                                            return;
                                                        } catch (Throwable failure) {
                                                            throw failure;
                                                        }
                                                    }
                                                } catch (Throwable undeclared) {
                                                    throw rethrow(undeclared);
                                                }
                                            }

                                            private static void initKeys() {
                                                keyBytes = new byte[]{};
                                                seed = 248;
                                            }

                                            // Decodes an obfuscated method name.
                                            private static String decode(int offset, byte start, byte length) {
                                                // Unlike the SendListener's decode, the size shrinks
                                                // as length grows (10 - length * 2), and each next
                                                // byte adds key[index] and subtracts 9. The bytes
                                                // become chars with a zero high byte.
                                                int size = 10 - length * 2;
                                                int index = 13 - offset * 9;
                                                byte[] key = keyBytes;
                                                int value = start * 2 + 103;
                                                byte[] bytes = new byte[size];
                                                int last = size - 1;
                                                int position;
                                                if (key == null) {
                                                    value = index + last - 9;
                                                    index++;
                                                    position = 0;
                                                } else {
                                                    position = 0;
                                                }
                                                while (true) {
                                                    bytes[position] = (byte) value;
                                                    if (position == last) {
                                                        return new String(bytes, 0);
                                                    }
                                                    byte delta = key[index];
                                                    position++;
                                                    value = value + delta - 9;
                                                    index++;
                                                }
                                            }

                                            private <T extends Throwable> RuntimeException rethrow(Throwable thrown)
                                                    throws T {
                                                throw (T) thrown;
                                            }
                                        };
                                        // A null options object gives 59, which is not 84, and
                                        // jumps to the cancel call below.
                                        if ((options == null ? 59 : 84) != 84) {
                                            break withoutOptions;
                                        }
                                        Map<String, String> map = OobHelper.toStringMap(options.a());
                                        Headers headers = new Headers.HeadersBuilder(map).build();
                                        // submit takes the client bytes, the tracking id, the
                                        // listener and the headers. The tracking result arrives
                                        // later through the listener.
                                        session.getCallbacks().submit(clientIdBytes, tracked.getTrackingId(), listener, headers);
                                    } catch (WrappedException caught) {
                                        wrapped = caught;
                                        break wrappedFailed;
                                    } catch (SessionException caught) {
                                        sessionError = caught;
                                        break sessionFailed;
                                    }
                                    int value = stateIndex;
                                    int flipped = value ^ 0x1f;
                                    // (value & 0x1f | flipped) equals value | 0x1f, and ~-flipped
                                    // equals flipped - 1, so pending is stateIndex + 32. The
                                    // shared step below subtracts 1 from it.
                                    pending = ((value & 0x1f | flipped) << 1) - ~-flipped;
                                    break sent;
                                }
                                int value = stateIndex;
                                int flipped = value ^ 0x47;
                                // 2 * (value | 0x47) - (value ^ 0x47) equals stateIndex + 0x47. It
                                // is stored before the cancel call.
                                int total = ((value & 0x47 | flipped) << 1) - flipped;
                                stateCounter = total % 128;
                                int parity = total % 2;
                                try {
                                    if (false) {
                                        throw (WrappedException) null;
                                    }
                                    // Without options, the session's cancel is called with the
                                    // client bytes, the tracking id and the listener. Synchronous
                                    // failures from it go to the same handlers as those from
                                    // submit.
                                    session.getCallbacks().cancel(clientIdBytes, tracked.getTrackingId(), listener);
                                } catch (WrappedException caught) {
                                    wrapped = caught;
                                    break wrappedFailed;
                                } catch (SessionException caught) {
                                    sessionError = caught;
                                    break sessionFailed;
                                }
                                // Here pending is stateIndex + 116, so the shared step below
                                // stores stateIndex + 115 before stateCounter is computed again.
                                pending = stateIndex + 116;
                                break sent;
                            }
                            String text;
                            try {
                                Class type = SessionException.class;
                                byte[] key = nameKey;
                                byte first = (byte) key[24];
                                text = (String) type.getMethod(decodeName(first, (byte) (first + 1), (byte) key[26]), null).invoke(sessionError, null);
                            } catch (Throwable failure) {
                                Throwable inner = failure.getCause();
                                if (inner != null) {
                                    throw inner;
                                }
                                throw failure;
                            }
                            // Synchronous session failures are wrapped with the SessionException
                            // itself as the linked Throwable and passed to callback.onResult
                            // directly, on the calling thread.
                            WrappedException reported = new WrappedException(sessionError, text);
                            callback.onResult(new AuthSession(reported));
                            break finished;
                        }
                        // A synchronous WrappedException is also delivered as an AuthSession on
                        // the calling thread.
                        callback.onResult(new AuthSession(wrapped));
                        break finished;
                    }
                    int step = pending - 1;
                    stateCounter = step % 128;
                    int parity = step % 2;
                    int value = stateIndex;
                    // common, only and doubled combine to stateIndex + 0x7d, which replaces the
                    // stateCounter value stored just before.
                    int common = value & 0x7d;
                    int only = (value | 0x7d) & ~common;
                    int doubled = common << 1;
                    int total = (only ^ doubled) + ((only & doubled) << 1);
                    stateCounter = total % 128;
                    int rest = total % 2;
                }
                int value = stateIndex;
                int joined = value | 0x67;
                int shifted = joined << 1;
                int negated = -(~(value & 0x67) & joined);
                int total = (shifted & negated) + (negated | shifted);
                stateCounter = total % 128;
                if ((total % 2 == 0 ? 7 : 10) != 10) {
                    try {
                        int crash = 81 / 0;
                        return;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
                return;
            }
            EnvironmentCheck.getInstance().isBlocked();
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(byte mask, int lengthDelta, short shift, int start, int firstChar) {
        // Builds a string from its arguments and the static tables. The length is lengthDelta +
        // lengthOffset, or, when that sum is -1, the table entry at indexOffset + start. The first
        // char is firstChar + charOffset, and each later char adds (table entry + shift) ^ mask to
        // the one before, reading the table backwards.
        StringBuilder builder = new StringBuilder();
        int offset = lengthOffset;
        // With lengthDelta -3, which every caller passes, length is -3 + 2 = -1, and the table
        // path below supplies the real length.
        int length = lengthDelta + offset;
        int position = 1;
        int fromTable;
        if ((length == -1 ? 1 : 0) != 0) {
            fromTable = 1;
        } else {
            // Otherwise length is used as given and fromTable stays 0. On the way, stateCounter
            // becomes stateIndex + 63.
            int step = stateIndex + 63;
            stateCounter = step % 128;
            int parity = step % 2;
            fromTable = 0;
        }
        if (fromTable != 0) {
            byte[] table = keyBytes;
            // With keyBytes set, the parity of stateCounter + 73 decides between shifting the
            // table byte right by lengthOffset and adding lengthOffset to it. The result is cut to
            // a byte, so the length is at most 127.
            if (table != null) {
                int step = stateCounter + 73;
                stateIndex = step % 128;
                length = (byte) (step % 2 != 0 ? table[indexOffset + start] >>> offset : table[indexOffset + start] + offset);
            } else {
                // keyShorts supplies the length only when keyBytes is null, and the sum is cut to
                // a short.
                length = (short) (keyShorts[indexOffset + start] + offset);
            }
        }
        // A length of zero or less gives an empty string, because even the first character is
        // appended only inside this block.
        if (length > 0) {
            // The cursor starts at the last delta and moves toward the length entry. For a table
            // length of 3 at position p, the cursor starts at p + 3 - 2 + 1 = p + 2 and reads p +
            // 2, then p + 1.
            int index = start + length - 2 + indexOffset;
            int extra;
            if ((fromTable != 0 ? 1 : 0) != 0) {
                int step = stateCounter + 61;
                stateIndex = step % 128;
                int parity = step % 2;
                extra = 1;
            } else {
                extra = 0;
            }
            int cursor = index + extra;
            // Casting to char keeps the low 16 bits, and the compound addition below also wraps
            // modulo 65536, so each character stays in char range.
            char current = (char) (firstChar + charOffset);
            builder.append(current);
            // position starts at 1 because the first character has already been appended, so the
            // loop adds length - 1 more characters.
            for (; (position < length ? 58 : 40) == 58; position++) {
                byte[] table = keyBytes;
                int nextCursor;
                short value;
                if ((table != null ? 66 : 0) != 0) {
                    int step = stateCounter + 3;
                    stateIndex = step % 128;
                    int parity = step % 2;
                    nextCursor = cursor - 1;
                    // Here the table byte plus shift is cut to a byte, while the keyShorts branch
                    // cuts it to a short, so the same shift can give different deltas from the two
                    // tables.
                    value = (byte) (table[cursor] + shift);
                } else {
                    short[] shorts = keyShorts;
                    nextCursor = cursor - 1;
                    value = (short) (shorts[cursor] + shift);
                }
                // Each character is the previous one plus the masked delta. Compound assignment
                // casts the int sum back to char.
                current += value ^ mask;
                cursor = nextCursor;
                builder.append(current);
            }
        }
        return builder.toString();
    }

    /**
     * Synchronous send worker behind sendMessage and sendMessageWithOptions. It converts the
     * request to a Packet and asks the session for an Envelopes.Pending with the request's label
     * and hash, with headers when options is non-null, then returns it as a BaseError. Conversion,
     * session and wrapped failures are returned inside a BaseError instead of being thrown.
     */
    private SendResult insert(@NonNull OutgoingRequest request, @Nullable2 com.welrotec.idp.mobile.oob.c options) {
        try {
            int current = stateIndex;
            int joined = current | 0x21;
            // (joined << 1) - (~(current & 0x21) & joined) equals 2 * (current | 0x21) - (current
            // ^ 0x21), which is stateIndex + 0x21. From stateIndex 0 that is 33, which is odd, so
            // the environment is checked on the first branch.
            int next = (joined << 1) - (~(current & 0x21) & joined);
            stateCounter = next % 128;
            guarded: {
                if ((next % 2 == 0 ? 0 : 1) != 0) {
                    if (EnvironmentCheck.getInstance().isBlocked()) {
                        break guarded;
                    }
                } else {
                    boolean lockedNow = EnvironmentCheck.getInstance().isBlocked();
                    try {
                        int crash = 67 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                    if (lockedNow) {
                        break guarded;
                    }
                }
                // The off-main-thread assertion and the null check on request both come before the
                // conversion. options may be null.
                OobHelper.assertOffMainThread();
                StringDecoder.requireAllNonNull(request);
                Packet packet;
                try {
                    // getRequestParams casts the request to ArchiveLoader. A request of any other
                    // type fails here with ClassCastException, which none of the handlers below
                    // catch, so it leaves through the outer rethrow.
                    packet = getRequestParams(request);
                } catch (UnsupportedEncodingException encodingError) {
                    Throwable linked;
                    try {
                        Class<UnsupportedEncodingException> type = UnsupportedEncodingException.class;
                        byte first = (byte) nameKey[9];
                        byte second = (byte) nameKey[26];
                        linked = (Throwable) type.getMethod(decodeName(first, second, (byte) second), null).invoke(encodingError, null);
                    } catch (Throwable failure) {
                        Throwable inner = failure.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw failure;
                    }
                    String text;
                    try {
                        Class type = UnsupportedEncodingException.class;
                        byte first = (byte) nameKey[24];
                        text = (String) type.getMethod(decodeName(first, (byte) (first + 1), (byte) nameKey[26]), null).invoke(encodingError, null);
                    } catch (Throwable failure) {
                        Throwable inner = failure.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw failure;
                    }
                    WrappedException wrapped = new WrappedException(linked, text);
                    // An encoding failure during conversion is returned at once as a BaseError
                    // wrapping the reflected cause and text, and the session is never asked for
                    // anything.
                    return new BaseError(wrapped);
                } catch (WrappedException wrapped) {
                    // A WrappedException from conversion is also returned before any session work,
                    // so no OobService registration happens for a request that cannot be
                    // converted.
                    return new BaseError(wrapped);
                }
                int value = stateIndex;
                int masked = value & 0x15;
                // masked and merged combine to 2 * (stateIndex | 0x15) - (stateIndex ^ 0x15),
                // which is stateIndex + 0x15, stored in stateCounter.
                int merged = -(-(value | 0x15));
                int total = ((masked | merged) << 1) - (merged ^ masked);
                stateCounter = total % 128;
                int parity = total % 2;
                SessionException sessionError;
                sessionFailed: {
                    WrappedException wrapped;
                    wrappedFailed: {
                        Envelopes.Pending pending;
                        int shifted;
                        int flipped;
                        received: {
                            withoutOptions: {
                                try {
                                    SessionManager session = this.sessionProvider.getSession();
                                    OobService service = OobService.INSTANCE;
                                    byte[] idBytes = clientIdBytes;
                                    service.register(new brarovik.request.Request(session, idBytes));
                                    // A null options object gives 77 and takes the plain
                                    // fetchPending call. Both variants get the session from
                                    // sessionProvider again instead of reusing the one just
                                    // registered.
                                    if ((options == null ? 77 : 71) == 77) {
                                        break withoutOptions;
                                    }
                                    Map<String, String> map = OobHelper.toStringMap(options.a());
                                    Headers headers = new Headers.HeadersBuilder(map).build();
                                    pending = this.sessionProvider.getSession().getCallbacks().fetchPendingWithHeaders(clientIdBytes, packet, request.getLabel(), request.getHash(), headers);
                                } catch (SessionException caught) {
                                    sessionError = caught;
                                    break sessionFailed;
                                } catch (WrappedException caught) {
                                    wrapped = caught;
                                    break wrappedFailed;
                                }
                                // shifted and flipped are prepared on both paths so that shifted -
                                // flipped below gives stateIndex + 45 on this path and stateIndex
                                // + 61 on the plain path. For stateIndex 10 that is 94 - 39 = 55,
                                // or 126 - 55 = 71.
                                int index = stateIndex;
                                int common = index & 0x2d;
                                shifted = (index ^ 0x2d | common) << 1;
                                flipped = (index | 0x2d) & ~common;
                                break received;
                            }
                            int counter = stateCounter;
                            int xored = counter ^ 3;
                            int carried = -(-((counter & 3) << 1));
                            // xored and carried combine to stateCounter + 3, stored in stateIndex
                            // before the plain fetch.
                            int sum = (xored ^ carried) + ((carried & xored) << 1);
                            stateIndex = sum % 128;
                            int rest = sum % 2;
                            try {
                                pending = this.sessionProvider.getSession().getCallbacks().fetchPending(clientIdBytes, packet, request.getLabel(), request.getHash());
                            } catch (SessionException caught) {
                                sessionError = caught;
                                break sessionFailed;
                            } catch (WrappedException caught) {
                                wrapped = caught;
                                break wrappedFailed;
                            }
                            int index = stateIndex;
                            shifted = (index | 0x3d) << 1;
                            flipped = index ^ 0x3d;
                        }
                        int result = shifted - flipped;
                        stateCounter = result % 128;
                        int remainder = result % 2;
                        BaseError response;
                        try {
                            if (false) {
                                throw (SessionException) null;
                            }
                            if (false) {
                                throw (WrappedException) null;
                            }
                            // The pending envelope becomes the successful result. If building it
                            // fails, the failure goes to the same handlers as a failed fetch.
                            response = new BaseError(pending);
                        } catch (SessionException caught) {
                            sessionError = caught;
                            break sessionFailed;
                        } catch (WrappedException caught) {
                            wrapped = caught;
                            break wrappedFailed;
                        }
                        int counter = stateCounter;
                        int common = counter & 0x37;
                        int others = counter ^ 0x37 | common;
                        int sum = (common ^ others) + ((others & common) << 1);
                        stateIndex = sum % 128;
                        int rest = sum % 2;
                        return response;
                    }
                    // A WrappedException from the session is returned inside a BaseError without
                    // further conversion.
                    return new BaseError(wrapped);
                }
                byte[] key;
                Throwable linked;
                try {
                    Class<SessionException> type = SessionException.class;
                    key = nameKey;
                    byte first = (byte) key[9];
                    byte second = (byte) key[26];
                    linked = (Throwable) type.getMethod(decodeName(first, second, (byte) second), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                String text;
                try {
                    Class type = SessionException.class;
                    byte first = (byte) key[24];
                    text = (String) type.getMethod(decodeName(first, (byte) (first + 1), (byte) key[26]), null).invoke(sessionError, null);
                } catch (Throwable failure) {
                    Throwable inner = failure.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw failure;
                }
                WrappedException wrapped = new WrappedException(linked, text);
                // A SessionException is turned into a WrappedException through the reflective
                // Throwable and String pair and returned, so sendMessage does not throw it.
                return new BaseError(wrapped);
            }
            // Reached only when the environment is blocked. Nothing has been converted or sent at
            // that point.
            String decoded = decodeString((byte) 84, -3, (short) 54, -499894252, -810650018).intern();
            Object[] args = new Object[0];
            throw new FormatException(decoded, args);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Converts an OutgoingRequest into the Packet sent by insert and any, by casting it to
     * ArchiveLoader and calling load. UnsupportedEncodingException and WrappedException from load
     * propagate to the caller's handlers.
     */
    private Packet getRequestParams(OutgoingRequest request) throws UnsupportedEncodingException, WrappedException {
        int step = stateIndex + 59 - 1;
        // ~step + (step << 1) equals step - 1, so next is stateIndex + 57. When that is odd, the
        // loaded packet is returned directly.
        int next = ~step + ((step & ~0) << 1);
        stateCounter = next % 128;
        int branch = next % 2 == 0 ? 67 : 14;
        ArchiveLoader clientRequest = (ArchiveLoader) request;
        if (branch == 14) {
            return clientRequest.load();
        }
        clientRequest.load();
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Asynchronous fetch worker behind the async fetch methods. It dispatches a fetch for id (null
     * for list fetches) and count with a FetchListener, adding headers when options is non-null.
     * The listener posts each outcome to the main Looper and reports encoding and out-of-band
     * failures against the received credential. Failures thrown synchronously by the dispatch
     * reach callback.onFetched on the calling thread.
     */
    private void performRequest(int count, String id, FetchCallback callback, @Nullable2 com.welrotec.idp.mobile.oob.c options) {
        try {
            int counter = stateCounter;
            int masked = counter & 0x63;
            // x - ~y - 1 equals x + y, and y here is stateCounter | 0x63. So next is (stateCounter
            // & 0x63) + (stateCounter | 0x63), which equals stateCounter + 0x63.
            int next = masked - ~-(-(counter ^ 0x63 | masked)) - 1;
            stateIndex = next % 128;
            int parity = next % 2;
            if (EnvironmentCheck.getInstance().isBlocked()) {
                String decoded = decodeString((byte) 84, -3, (short) 54, -499894252, -810650018).intern();
                Object[] args = new Object[0];
                throw new FormatException(decoded, args);
            }
            // Only callback is checked here. id is null for list fetches, and the environment
            // check above runs whatever the counter's parity.
            StringDecoder.requireAllNonNull(callback);
            finished: {
                done: {
                    WrappedException wrapped;
                    wrappedFailed: {
                        SessionException sessionError;
                        sessionFailed: {
                            SessionManager session;
                            FetchListener listener;
                            withoutOptions: {
                                try {
                                    session = this.sessionProvider.getSession();
                                    OobService service = OobService.INSTANCE;
                                    byte[] idBytes = clientIdBytes;
                                    service.register(new brarovik.request.Request(session, idBytes));
                                    // The listener captures this client and callback. Both
                                    // outcomes go through accessDeliverFetchResult, so fetch
                                    // results are posted to the main thread.
                                    listener = new FetchListener() {
                                        private static byte[] keyBytes = null;
                                        private static int seed;
                                        private static int stateIndex;
                                        private static int stateCounter;

                                        static {
                                            initKeys();
                                            stateIndex = 0;
                                            stateCounter = 1;
                                        }

                                        @Override
                                        public void onError(SessionException error) {
                                            // An asynchronous SessionException becomes a
                                            // WrappedException built from the reflected cause and
                                            // text, and is posted as an ApiErrorWrapper with no
                                            // Flagged.
                                            try {
                                                OneIdApiClient client = OneIdApiClient.this;
                                                FetchCallback target = callback;
                                                byte first;
                                                Throwable linked;
                                                try {
                                                    Class<SessionException> type = SessionException.class;
                                                    first = (byte) 0;
                                                    byte second = (byte) (first + 1);
                                                    // decode(0, 1, 1) builds 10 - 1 * 2 = 8 bytes,
                                                    // starting at key index 1 * 9 + 4 = 13.
                                                    linked = (Throwable) type.getMethod(decode(first, second, (byte) second), null)
                                                            .invoke(error, null);
                                                } catch (Throwable failure) {
                                                    Throwable inner = failure.getCause();
                                                    if (inner != null) {
                                                        throw inner;
                                                    }
                                                    throw failure;
                                                }
                                                String text;
                                                try {
                                                    Class type = SessionException.class;
                                                    byte second = (byte) first;
                                                    // decode(0, 0, 0) builds 10 bytes, starting at key
                                                    // index 0 * 9 + 4 = 4.
                                                    text = (String) type.getMethod(decode(first, second, (byte) second), null)
                                                            .invoke(error, null);
                                                } catch (Throwable failure) {
                                                    Throwable inner = failure.getCause();
                                                    if (inner != null) {
                                                        throw inner;
                                                    }
                                                    throw failure;
                                                }
                                                WrappedException wrapped = new WrappedException(linked, text);
                                                OneIdApiClient.accessDeliverFetchResult(client, target, new ApiErrorWrapper(wrapped));
                                                int counter = stateCounter;
                                                int masked = counter & 0x35;
                                                int merged = -(-(counter ^ 0x35 | masked));
                                                int total = (masked & merged) + (merged | masked);
                                                stateIndex = total % 128;
                                                int parity = total % 2;
                                            } catch (Throwable undeclared) {
                                                throw rethrow(undeclared);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(Envelopes.Flagged flagged) {
                                            // The handled block gives each way that wrapping the
                                            // received Flagged can fail its own reporting and
                                            // delivery. Every path then leaves through the parity
                                            // step after the block.
                                            try {
                                                handled: {
                                                    try {
                                                        // Building the ApiErrorWrapper from the Flagged is
                                                        // what can fail here. On success the wrapped result
                                                        // is posted to the main thread.
                                                        OneIdApiClient.accessDeliverFetchResult(OneIdApiClient.this, callback, new ApiErrorWrapper(flagged));
                                                    } catch (UnsupportedEncodingException encodingError) {
                                                        // The encoding failure is first reported against the
                                                        // Flagged's credential, then converted and posted
                                                        // together with the Flagged.
                                                        OneIdApiClient.accessReportError(OneIdApiClient.this, encodingError, flagged.key);
                                                        OneIdApiClient client = OneIdApiClient.this;
                                                        FetchCallback target = callback;
                                                        byte first;
                                                        Throwable linked;
                                                        try {
                                                            Class<UnsupportedEncodingException> type = UnsupportedEncodingException.class;
                                                            first = (byte) 0;
                                                            byte second = (byte) (first + 1);
                                                            linked = (Throwable) type.getMethod(decode(first, second, (byte) second), null)
                                                                    .invoke(encodingError, null);
                                                        } catch (Throwable failure) {
                                                            Throwable inner = failure.getCause();
                                                            if (inner != null) {
                                                                throw inner;
                                                            }
                                                            throw failure;
                                                        }
                                                        String text;
                                                        try {
                                                            Class type = UnsupportedEncodingException.class;
                                                            byte second = (byte) first;
                                                            text = (String) type.getMethod(decode(first, second, (byte) second), null)
                                                                    .invoke(encodingError, null);
                                                        } catch (Throwable failure) {
                                                            Throwable inner = failure.getCause();
                                                            if (inner != null) {
                                                                throw inner;
                                                            }
                                                            throw failure;
                                                        }
                                                        WrappedException wrapped = new WrappedException(linked, text);
                                                        // The converted error is posted together with the
                                                        // Flagged, so the callback still receives the
                                                        // envelope that could not be wrapped.
                                                        OneIdApiClient.accessDeliverFetchResult(client, target, new ApiErrorWrapper(wrapped, flagged));
                                                        break handled;
                                                    } catch (OobException oobError) {
                                                        // Out-of-band failures are reported through
                                                        // reportFailure with the credential, then posted as
                                                        // an error wrapper that holds the Flagged.
                                                        OneIdApiClient.this.reportFailure(oobError, flagged.key);
                                                        OneIdApiClient.accessDeliverFetchResult(OneIdApiClient.this, callback, new ApiErrorWrapper(oobError, flagged));
                                                        break handled;
                                                    } catch (WrappedException wrapped) {
                                                        // A WrappedException is also reported with
                                                        // reportFailure, not reportError, before it is
                                                        // posted with the Flagged.
                                                        OneIdApiClient.this.reportFailure(wrapped, flagged.key);
                                                        OneIdApiClient.accessDeliverFetchResult(OneIdApiClient.this, callback, new ApiErrorWrapper(wrapped, flagged));
                                                        break handled;
                                                    }
                                                    int step = stateCounter + 67 - 1;
                                                    int next = ~step + ((step & ~0) << 1);
                                                    stateIndex = next % 128;
                                                    int parity = next % 2;
                                                }
                                                int step = stateIndex + 58 - 1;
                                                stateCounter = step % 128;
                                                if ((step % 2 == 0 ? 64 : 73) == 73) {
                                                    return;
                                                }
                                                try {
                                                    throw null;
                                                } catch (Throwable error) {
                                                    throw error;
                                                }
                                            } catch (Throwable undeclared) {
                                                throw rethrow(undeclared);
                                            }
                                        }

                                        // Decodes an obfuscated method name.
                                        private static String decode(short offset, byte length, short start) {
                                            // index starts at start * 9 + 4, and the first byte is
                                            // offset * 2 + 103. position begins at -1 and is
                                            // incremented before each store, so element 0 receives
                                            // the first byte.
                                            int index = start * 9 + 4;
                                            byte[] key = keyBytes;
                                            int size = 10 - length * 2;
                                            int initial = offset * 2 + 103;
                                            byte[] bytes = new byte[size];
                                            int position = -1;
                                            int last = size - 1;
                                            int value;
                                            if (key == null) {
                                                position = -1;
                                                value = index++ + last - 9;
                                            } else {
                                                value = initial;
                                            }
                                            while (true) {
                                                position++;
                                                bytes[position] = (byte) value;
                                                if (position == last) {
                                                    return new String(bytes, 0);
                                                }
                                                byte delta = key[index];
                                                index++;
                                                value = value + delta - 9;
                                            }
                                        }

                                        private static void initKeys() {
                                            keyBytes = new byte[]{};
                                            seed = 178;
                                        }

                                        private <T extends Throwable> RuntimeException rethrow(Throwable thrown)
                                                throws T {
                                            throw (T) thrown;
                                        }
                                    };
                                    // A null options object gives 70 and jumps to the plain
                                    // dispatch call.
                                    if ((options == null ? 70 : 46) == 70) {
                                        break withoutOptions;
                                    }
                                    Map<String, String> map = OobHelper.toStringMap(options.a());
                                    Headers headers = new Headers.HeadersBuilder(map).build();
                                    // dispatchWithHeaders takes the client bytes, id, count,
                                    // listener and headers. Its outcome arrives through the
                                    // listener.
                                    session.getCallbacks().dispatchWithHeaders(clientIdBytes, id, count, listener, headers);
                                } catch (WrappedException caught) {
                                    wrapped = caught;
                                    break wrappedFailed;
                                } catch (SessionException caught) {
                                    sessionError = caught;
                                    break sessionFailed;
                                }
                                int current = stateIndex;
                                // The left term is 2 * (stateIndex | 0x55) and the right term is
                                // stateIndex ^ 0x55, so stateCounter becomes stateIndex + 0x55.
                                int total = ((current ^ 0x55 | current & 0x55) << 1) - (~current & 0x55 | current & ~0x55);
                                stateCounter = total % 128;
                                int rest = total % 2;
                                break done;
                            }
                            int current = stateCounter;
                            // (current & 9) + (current | 9) equals stateCounter + 9. An even sum
                            // dispatches without headers and finishes.
                            int total = (current & 9) + (current | 9);
                            stateIndex = total % 128;
                            int rest = total % 2;
                            try {
                                if (false) {
                                    throw (WrappedException) null;
                                }
                                if ((rest != 0 ? 14 : 57) == 57) {
                                    session.getCallbacks().dispatch(clientIdBytes, id, count, listener);
                                    break done;
                                }
                                session.getCallbacks().dispatch(clientIdBytes, id, count, listener);
                            } catch (WrappedException caught) {
                                wrapped = caught;
                                break wrappedFailed;
                            } catch (SessionException caught) {
                                sessionError = caught;
                                break sessionFailed;
                            }
                            try {
                                throw null;
                            } catch (Throwable error) {
                                throw error;
                            }
                        }
                        String text;
                        try {
                            Class type = SessionException.class;
                            byte[] key = nameKey;
                            byte first = (byte) key[24];
                            text = (String) type.getMethod(decodeName(first, (byte) (first + 1), (byte) key[26]), null).invoke(sessionError, null);
                        } catch (Throwable failure) {
                            Throwable inner = failure.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw failure;
                        }
                        WrappedException reported = new WrappedException(sessionError, text);
                        // Synchronous session failures are wrapped with the SessionException
                        // itself as the linked Throwable and passed to onFetched on the calling
                        // thread, not posted.
                        callback.onFetched(new ApiErrorWrapper(reported));
                        break finished;
                    }
                    // A synchronous WrappedException also goes straight to onFetched on the
                    // calling thread.
                    callback.onFetched(new ApiErrorWrapper(wrapped));
                    break finished;
                }
                int current = stateCounter;
                int common = current & 0x65;
                // common + (current ^ 0x65 | common) equals (stateCounter & 0x65) + (stateCounter
                // | 0x65), which is stateCounter + 0x65.
                int total = common + (current ^ 0x65 | common);
                stateIndex = total % 128;
                int rest = total % 2;
            }
            int current = stateCounter;
            int total = (current ^ 0x35) + ((current & 0x35) << 1);
            stateIndex = total % 128;
            int rest = total % 2;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Sends an ApiError with code 1 about a failure tied to a received credential. The message is
     * a decoded string, the detail is a String read reflectively from error, and the label and
     * hash come from the credential. The send goes through sendMessageAsync, and the callback
     * drops its SendResult.
     */
    private void reportError(Exception error, Envelopes.Credential credential) {
        try {
            String decoded = decodeString((byte) -126, -3, (short) -117, -499894194, -810650017).intern();
            String text;
            try {
                Class type = Exception.class;
                byte[] key = nameKey;
                byte first = (byte) (key[3] + 1);
                byte second = (byte) key[26];
                // The lookup runs on Exception.class, so the named method must be public and
                // declared by Exception or a superclass. Its String result becomes the report's
                // detail.
                text = (String) type.getMethod(decodeName(first, second, (byte) (second - 1)), null).invoke(error, null);
            } catch (Throwable failure) {
                Throwable inner = failure.getCause();
                if (inner != null) {
                    throw inner;
                }
                throw failure;
            }
            // ApiError is passed to sendMessageAsync as an OutgoingRequest. It therefore also goes
            // through getRequestParams and must pass that method's cast to ArchiveLoader.
            ApiError apiError = new ApiError(1, decoded, text, null, null);
            // credential.alias becomes the report's label and credential.hash its hash, so the
            // report refers to the flagged message rather than to this client's hash.
            apiError.label = credential.alias;
            apiError.hash = credential.hash;
            // The callback only advances its own counters and does not use the SendResult.
            sendMessageAsync(apiError, new ResponseCallback() {
                private static int stateIndex;
                private static int stateCounter = 1;

                @Override
                public void onResponse(SendResult result) {
                    int counter = stateCounter;
                    int total = ((counter | 3) << 1) - (counter ^ 3);
                    stateIndex = total % 128;
                    int parity = total % 2;
                }
            });
            // ~step + (step << 1) equals step - 1, so stateIndex becomes stateCounter + 29.
            int step = stateCounter + 30;
            int next = ~step + ((step & ~0) << 1);
            stateIndex = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                throw null;
            } catch (Throwable failure) {
                throw failure;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Posts onResponse to the main Looper. accessDeliverResponse uses it for SendListener
     * outcomes.
     */
    private void deliverResponse(ResponseCallback callback, SendResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // run writes only stateCounter, so stateIndex stays 0. flipped is 0x59, carried is 0
            // and total is 89, which is odd, so run takes the first branch, calls onResponse once
            // and returns.
            private static int stateIndex;
            private static int stateCounter = 1;

            @Override
            public void run() {
                int index = stateIndex;
                int flipped = index & ~0x59 | ~index & 0x59;
                int carried = -(-((index & 0x59) << 1));
                int total = (flipped & carried) + (carried | flipped);
                stateCounter = total % 128;
                if ((total % 2 == 0 ? 94 : 51) == 51) {
                    callback.onResponse(result);
                    int latest = stateIndex;
                    int next = (latest & 0x31) - ~-(-(latest | 0x31)) - 1;
                    stateCounter = next % 128;
                    int parity = next % 2;
                    return;
                }
                callback.onResponse(result);
                try {
                    throw null;
                } catch (Throwable error) {
                    throw error;
                }
            }
        });
        // On the posting thread, stateIndex becomes stateCounter + 94 - 1, reduced with % 128.
        int step = stateCounter + 94;
        int next = ~step + ((step & ~0) << 1);
        stateIndex = next % 128;
        int parity = next % 2;
    }

    /**
     * Static bridge to the private deliverResult for the TrackListener in trackAsync. stateIndex
     * becomes stateCounter + 85; from stateCounter 1 that is 86, which is even, gives branch 0 and
     * returns after posting.
     */
    public static void accessDeliverResult(OneIdApiClient client, ResultCallback callback, TrackResult result) {
        int step = stateCounter + 86 - 1;
        stateIndex = step % 128;
        int branch = step % 2 == 0 ? 0 : 1;
        client.deliverResult(callback, result);
        if (branch == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Public counterpart of reportError. It sends code 2 with a different decoded message, fills
     * the detail, label and hash in the same way, and again drops the response. fetchSession and
     * the FetchListener call it for out-of-band and wrapped failures of a received Flagged.
     */
    public void reportFailure(Exception error, Envelopes.Credential credential) {
        try {
            String decoded = decodeString((byte) -56, -3, (short) -25, -499894235, -810650017).intern();
            String text;
            try {
                Class type = Exception.class;
                byte[] key = nameKey;
                byte first = (byte) (key[3] + 1);
                byte second = (byte) key[26];
                text = (String) type.getMethod(decodeName(first, second, (byte) (second - 1)), null).invoke(error, null);
            } catch (Throwable failure) {
                Throwable inner = failure.getCause();
                if (inner != null) {
                    throw inner;
                }
                throw failure;
            }
            // Code 2 separates these reports from reportError's code 1. The constructor's last two
            // arguments are left null.
            ApiError apiError = new ApiError(2, decoded, text, null, null);
            apiError.label = credential.alias;
            apiError.hash = credential.hash;
            sendMessageAsync(apiError, new ResponseCallback() {
                private static int stateIndex;
                private static int stateCounter = 1;

                @Override
                public void onResponse(SendResult result) {
                    int index = stateIndex;
                    int masked = index & 0x43;
                    int joined = index | 0x43;
                    int total = (masked ^ joined) + ((joined & masked) << 1);
                    stateCounter = total % 128;
                    int parity = total % 2;
                }
            });
            int counter = stateCounter;
            // After the report has been handed off, stateIndex becomes stateCounter + 7.
            int total = (counter ^ 7) + ((counter & 7) << 1);
            stateIndex = total % 128;
            int parity = total % 2;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Asynchronous list fetch: id is null and there are no options, so performRequest dispatches
     * without headers and the callback is reached as performRequest describes.
     */
    @Override
    public void fetchMessagesAsync(int count, FetchCallback callback) {
        int index = stateIndex;
        int total = (index & 0x2d) + (index | 0x2d);
        stateCounter = total % 128;
        int parity = total % 2;
        performRequest(count, null, callback, null);
        int step = stateCounter + 56 - 1;
        stateIndex = step % 128;
        int rest = step % 2;
    }

    /**
     * Synchronous list fetch without options. The result, including any error, comes back inside
     * the FetchResult from fetchSession.
     */
    @Override
    public FetchResult fetchMessages(int count) {
        int counter = stateCounter;
        int masked = counter & 0x73;
        // (counter & 0x73) + (counter | 0x73) equals stateCounter + 0x73.
        int total = masked + (counter ^ 0x73 | masked);
        stateIndex = total % 128;
        int parity = total % 2;
        FetchResult result = fetchSession(count, null, null);
        int step = stateCounter + 126 - 1;
        stateIndex = step % 128;
        int rest = step % 2;
        return result;
    }

    /**
     * Synchronous send with options, passed on to insert. Errors are returned inside the
     * SendResult.
     */
    @Override
    public SendResult sendMessageWithOptions(OutgoingRequest request, com.welrotec.idp.mobile.oob.c options) {
        int counter = stateCounter;
        int masked = counter & 0x5d;
        int total = masked + (counter ^ 0x5d | masked);
        stateIndex = total % 128;
        int parity = total % 2;
        SendResult result = insert(request, options);
        int index = stateIndex;
        int joined = index | 0x6f;
        int shifted = joined << 1;
        int negated = -(~(index & 0x6f) & joined);
        int sum = ((shifted | negated) << 1) - (negated ^ shifted);
        stateCounter = sum % 128;
        int rest = sum % 2;
        return result;
    }

    /**
     * Asynchronous send with options through any. (flipped | carried) << 1 minus (carried ^
     * flipped) equals stateCounter + 0x2f; from stateCounter 1 that is 48, which is even, gives
     * branch 0 and returns.
     */
    @Override
    public void sendMessageAsyncWithOptions(OutgoingRequest request, ResponseCallback callback, com.welrotec.idp.mobile.oob.c options) {
        int counter = stateCounter;
        int flipped = counter ^ 0x2f;
        int carried = -(-((counter & 0x2f) << 1));
        int total = ((flipped | carried) << 1) - (carried ^ flipped);
        stateIndex = total % 128;
        int branch = total % 2 == 0 ? 0 : 1;
        any(request, callback, options);
        if (branch == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Builds a MailMessage2 locally without any session call. Only messageId, body, sender,
     * contentType and entry are null-checked, so date, subject, recipient, replyTo, parts and
     * extras may be null.
     */
    @Override
    public ComposedMessage composeMessage(String messageId, Date date, ByteSource body, String subject, String sender, String recipient,
            String replyTo, String contentType, Entry entry, MessagePart[] parts, Map extras) {
        StringDecoder.requireAllNonNull(messageId, body, sender, contentType, entry);
        MailMessage2 mailMessage2 = new MailMessage2(messageId, date, entry, subject, sender, recipient, replyTo, contentType, body, parts, extras);
        // The client's hash is stamped onto the message after construction, so every message
        // composed here carries it.
        mailMessage2.hash = hash;
        int index = stateIndex;
        int joined = index | 0xb;
        int total = (joined << 1) - (~(index & 0xb) & joined);
        stateCounter = total % 128;
        int parity = total % 2;
        return mailMessage2;
    }

    /**
     * Synchronous list fetch with options. stateCounter becomes stateIndex + 0x5b before
     * fetchSession runs, and stateIndex becomes stateCounter + 119 after it.
     */
    @Override
    public FetchResult fetchMessagesWithOptions(int count, com.welrotec.idp.mobile.oob.c options) {
        int index = stateIndex;
        int total = ((index | 0x5b) << 1) - (index ^ 0x5b);
        stateCounter = total % 128;
        int parity = total % 2;
        FetchResult result = fetchSession(count, null, options);
        int step = stateCounter + 119;
        stateIndex = step % 128;
        if ((step % 2 != 0 ? 48 : 61) == 61) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Asynchronous send without options. stateIndex becomes stateCounter + 0x5d before any runs.
     */
    @Override
    public void sendMessageAsync(OutgoingRequest request, ResponseCallback callback) {
        int counter = stateCounter;
        int total = (counter ^ 0x5d) + ((counter & 0x5d) << 1);
        stateIndex = total % 128;
        int parity = total % 2;
        any(request, callback, null);
        int step = stateIndex + 96 - 1;
        stateCounter = step % 128;
        int rest = step % 2;
    }

    /**
     * Synchronous tracking without options. From the initial state (stateIndex 0, stateCounter 1),
     * 2 * (0 | 0x33) - (0 ^ 0x33) is 51, so stateCounter becomes 51. request then computes 51 +
     * 0x29 = 92, which is even, and takes its tracking path.
     */
    @Override
    public TrackResult trackMessage(Tracked tracked) {
        int index = stateIndex;
        int total = ((index | 0x33) << 1) - (index ^ 0x33);
        stateCounter = total % 128;
        int parity = total % 2;
        TrackResult result = request(tracked, null);
        int counter = stateCounter;
        int sum = (counter ^ 0x39) + ((counter & 0x39) << 1);
        stateIndex = sum % 128;
        int rest = sum % 2;
        return result;
    }

    /**
     * Asynchronous tracking without options, so trackAsync calls the session's cancel with the
     * tracking id and listener. total is stateCounter + 0x11, rebuilt from shared and exclusive
     * bits; from stateCounter 1 it is 18, which is even and gives branch 32.
     */
    @Override
    public void trackMessageAsync(Tracked tracked, ResultCallback callback) {
        int counter = stateCounter;
        int masked = counter & 0x11;
        int only = (counter | 0x11) & ~masked;
        int carried = masked << 1;
        int total = ((only | carried) << 1) - (only ^ carried);
        stateIndex = total % 128;
        int branch = total % 2 != 0 ? 87 : 32;
        trackAsync(tracked, callback, null);
        if (branch == 87) {
            try {
                int crash = 15 / 0;
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    /**
     * Synchronous send without options through insert. A SendResult is returned both for success
     * and for converted failures.
     */
    @Override
    public SendResult sendMessage(OutgoingRequest request) {
        int counter = stateCounter;
        int total = ((counter | 0x75) << 1) - (counter ^ 0x75);
        stateIndex = total % 128;
        int parity = total % 2;
        SendResult result = insert(request, null);
        int index = stateIndex;
        int sum = (index & 0x25) - ~-(-(index | 0x25)) - 1;
        stateCounter = sum % 128;
        if ((sum % 2 == 0 ? 1 : 0) != 1) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Synchronous tracking with options. 2 * (stateCounter | 0x31) - (stateCounter ^ 0x31) equals
     * stateCounter + 0x31, and an even sum returns request's result directly.
     */
    @Override
    public TrackResult trackMessageWithOptions(Tracked tracked, com.welrotec.idp.mobile.oob.c options) {
        int counter = stateCounter;
        int masked = counter & 0x31;
        int total = ((counter ^ 0x31 | masked) << 1) - ((counter | 0x31) & ~masked);
        stateIndex = total % 128;
        if ((total % 2 != 0 ? 64 : 81) == 81) {
            return request(tracked, options);
        }
        request(tracked, options);
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Wraps a ByteSource, a name and an entry into an Envelope locally. source, name and entry are
     * null-checked, while extras may be null.
     */
    @Override
    public MessagePart createEnvelope(ByteSource source, String name, Entry entry, Map<String, String> extras) {
        StringDecoder.requireAllNonNull(source, name, entry);
        Envelope envelope = new Envelope(source, name, entry, extras);
        int index = stateIndex;
        int masked = index & 0x69;
        int total = ((index | 0x69) & ~masked) + (masked << 1);
        stateCounter = total % 128;
        if ((total % 2 != 0 ? 0 : 1) != 0) {
            try {
                int crash = 59 / 0;
                return envelope;
            } catch (Throwable error) {
                throw error;
            }
        }
        return envelope;
    }

    /**
     * Builds an ApiError locally. Only text is null-checked, code goes through
     * ApiError.validateErrorCode before construction, and the client's hash is stamped on the
     * result.
     */
    @Override
    public ErrorReport createErrorReport(int code, String text, String detail, String extra, Map<String, String> extras) {
        StringDecoder.requireAllNonNull(text);
        ApiError.validateErrorCode(code);
        ApiError apiError = new ApiError(code, text, detail, extra, extras);
        apiError.hash = hash;
        int index = stateIndex;
        int flipped = index ^ 0x23;
        int carried = -(-((index & 0x23) << 1));
        int total = (flipped ^ carried) + ((carried & flipped) << 1);
        stateCounter = total % 128;
        int parity = total % 2;
        return apiError;
    }

    /**
     * Creates a Request handle for name and entry, both null-checked, and stamps the client's hash
     * without any session call. total is stateCounter + 0x76 - 1; an odd stateCounter gives an
     * even total, which returns the request.
     */
    @Override
    public Handle createRequest(String name, Entry entry) {
        StringDecoder.requireAllNonNull(name, entry);
        Request request = new Request(name, entry);
        request.hash = hash;
        int counter = stateCounter;
        int total = (counter ^ 0x76) + ((counter & 0x76) << 1) - 0 - 1;
        stateIndex = total % 128;
        if ((total % 2 == 0 ? 1 : 0) == 1) {
            return request;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Asynchronous single-message fetch with options. count is fixed at 0, and id is passed on
     * without a null check here.
     */
    @Override
    public void fetchMessageAsyncWithOptions(String id, FetchCallback callback, com.welrotec.idp.mobile.oob.c options) {
        int counter = stateCounter;
        int masked = counter & 0x5b;
        int total = masked - ~(counter ^ 0x5b | masked) - 1;
        stateIndex = total % 128;
        if (total % 2 != 0) {}
        performRequest(0, id, callback, options);
    }

    /**
     * Asynchronous tracking with options through trackAsync, which submits the tracking id with
     * headers.
     */
    @Override
    public void trackMessageAsyncWithOptions(Tracked tracked, ResultCallback callback, com.welrotec.idp.mobile.oob.c options) {
        int counter = stateCounter;
        int masked = counter & 1;
        int shifted = (counter ^ 1 | masked) << 1;
        int negated = -((counter | 1) & ~masked);
        int total = ((shifted | negated) << 1) - (negated ^ shifted);
        stateIndex = total % 128;
        int parity = total % 2;
        trackAsync(tracked, callback, options);
        int step = stateIndex + 4;
        // (step | -1) is -1, so ((step | -1) << 1) - ~step equals -2 + step + 1, which is
        // stateIndex + 3.
        int next = ((step | 0xffffffff) << 1) - ~step;
        stateCounter = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Synchronous single-message fetch with options. total is stateCounter + 0x63; an even total
     * fetches with count 0 and an odd one with count 1. From stateCounter 1 the total is 100, so
     * count 0 is used.
     */
    @Override
    public FetchResult fetchMessageWithOptions(String id, com.welrotec.idp.mobile.oob.c options) {
        int counter = stateCounter;
        int total = (counter ^ 0x63) + ((counter & 0x63) << 1);
        stateIndex = total % 128;
        FetchResult result = (total % 2 != 0 ? 0 : 1) != 0 ? fetchSession(0, id, options) : fetchSession(1, id, options);
        int index = stateIndex;
        int next = (index ^ 0x64) + ((index & 0x64) << 1) - 0 - 1;
        stateCounter = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * Builds an error report whose detail is the string StringDecoder.stackTraceToString returns
     * for error. text is null-checked here and again in createErrorReport.
     */
    @Override
    public ErrorReport createErrorReportFromException(int code, String text, Exception error, String extra, Map<String, String> extras) {
        int index = stateIndex;
        int total = (index ^ 0x4b) + ((index & 0x4b) << 1);
        stateCounter = total % 128;
        int parity = total % 2;
        StringDecoder.requireAllNonNull(text);
        // Delegating to createErrorReport means code is validated and the client's hash is stamped
        // in the same way as for a plain report.
        ErrorReport report = createErrorReport(code, text, StringDecoder.stackTraceToString(error), extra, extras);
        int latest = stateIndex;
        int flipped = latest & ~3 | ~latest & 3;
        int carried = -(-((latest & 3) << 1));
        int sum = (flipped & carried) + (carried | flipped);
        stateCounter = sum % 128;
        int rest = sum % 2;
        return report;
    }

    /**
     * Synchronous single-message fetch without options. id is null-checked here before
     * fetchSession, which is always given count 0 on this path.
     */
    @Override
    public FetchResult fetchMessage(String id) {
        int index = stateIndex;
        int doubled = ((index | 0x18) << 1) - (index ^ 0x18);
        int total = ~doubled + ((doubled & ~0) << 1);
        stateCounter = total % 128;
        int parity = total % 2;
        StringDecoder.requireAllNonNull(id);
        FetchResult result = fetchSession(0, id, null);
        int latest = stateIndex;
        int sum = (latest ^ 0x71) - ~((latest & 0x71) << 1) - 1;
        stateCounter = sum % 128;
        int rest = sum % 2;
        return result;
    }

    /**
     * Asynchronous list fetch with options. sum is stateCounter + 0x78, and ((sum | -1) << 1) -
     * ~sum equals sum - 1, so stateIndex becomes stateCounter + 119.
     */
    @Override
    public void fetchMessagesAsyncWithOptions(int count, FetchCallback callback, com.welrotec.idp.mobile.oob.c options) {
        int counter = stateCounter;
        int sum = (counter & 0x78) + (counter | 0x78);
        int total = ((sum | 0xffffffff) << 1) - ~sum;
        stateIndex = total % 128;
        int parity = total % 2;
        performRequest(count, null, callback, options);
        int latest = stateCounter;
        int masked = latest & 0x11;
        int merged = -(-(latest ^ 0x11 | masked));
        int next = (masked ^ merged) + ((merged & masked) << 1);
        stateIndex = next % 128;
        if ((next % 2 != 0 ? 49 : 11) == 11) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Asynchronous single-message fetch without options. total is stateCounter + 0x49; an even
     * total dispatches with count 0 and an odd one with count 1, so from stateCounter 1 the total
     * 74 gives count 0. id is null-checked on both branches.
     */
    @Override
    public void fetchMessageAsync(String id, FetchCallback callback) {
        int counter = stateCounter;
        int masked = counter & 0x49;
        int merged = counter ^ 0x49 | masked;
        int one = 1;
        int total = ((masked | merged) << 1) - (merged ^ masked);
        stateIndex = total % 128;
        if ((total % 2 != 0 ? 79 : 32) != 79) {
            StringDecoder.requireAllNonNull(id);
            performRequest(0, id, callback, null);
        } else {
            StringDecoder.requireAllNonNull(id);
            performRequest(1, id, callback, null);
        }
        int index = stateIndex;
        int next = ((index ^ 0x27 | index & 0x27) << 1) - (~index & 0x27 | index & ~0x27);
        stateCounter = next % 128;
        if ((next % 2 == 0 ? 0 : one) != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Sets nameKey to an empty array and nameSeed to 32. It is called once, from the static
     * initializer.
     */
    private static void initNameKey() {
        nameKey = new byte[]{};
        nameSeed = 32;
    }

    // Decodes an obfuscated method name used for reflective lookups.
    private static String decodeName(byte offset, short length, int start) {
        // Builds 10 - length * 2 bytes. The first is 116 - start * 13, and each next one adds the
        // following nameKey entry and subtracts 8, with the first entry read at offset + 5. The
        // bytes become chars with a zero high byte, and the string names the public no-argument
        // method looked up by the error handlers.
        int index = offset + 4;
        int value = 116 - start * 13;
        // A length of 0 gives 10 bytes and a length of 1 gives 8. A length above 5 makes the size
        // negative, and the allocation throws NegativeArraySizeException.
        int size = 10 - length * 2;
        byte[] key = nameKey;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int position;
        if (key == null) {
            value = last + index - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // The byte is stored before the end test, and index moves on first, so the loop writes
            // exactly size bytes and reads one nameKey entry for each byte after the first.
            bytes[position] = (byte) value;
            index++;
            if (position == last) {
                return new String(bytes, 0);
            }
            position++;
            value = value + key[index] - 8;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original exception object
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // rethrow(e), so the compiler treats that path as ended.
        throw (T) thrown;
    }
}
