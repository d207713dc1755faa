/*
 * Runs three kinds of session request, each as a packet with a signed payload, and hands back the
 * typed envelope the dispatcher returns. The three are data requests, which return a Summary; call
 * requests, which return a Flagged; and entity requests, which return a Pending. Each request
 * first checks its arguments, then asks the session manager to confirm the session is open and to
 * verify the caller's data. It then builds a Packet, attaches the filtered headers, fills the
 * payload with a serialized AuthRequest and dispatches it. If the session manager's response check
 * returns true, it rebuilds the payload and dispatches once more. Synchronous callers get the
 * envelope or an exception; asynchronous callers get a task queued on the session manager's
 * executor that reports to a callback. Two static counters are read and rewritten on almost every
 * call and are shared by every instance.
 */
package util.net.session;

import java.io.UnsupportedEncodingException;
import brarovik.callback.DispatchCallback;
import brarovik.callback.DeliveryCallback;
import brarovik.callback.ResultCallback;
import brarovik.cipher.BlockCipher;
import brarovik.common2.ByteArrays;
import brarovik.common2.Checks;
import brarovik.envelope.Envelopes;
import brarovik.session.SessionCallbacks;
import brarovik.session.SessionException;
import util.headers.Headers;
import util.net.pinning.PinnedClient;
import util.session.response.AuthRequest;

/**
 * Each request kind has a synchronous form with and without headers and an asynchronous form with
 * and without headers; all of them end in fetchData, fetchInfo or fetchEntity, whose results are
 * returned or passed to a callback.
 */
public final class RequestExecutor implements SessionCallbacks {

    // Counters whose parity steers the dummy branches spread through this class.
    private static int branchState;
    /**
     * Starts at 1, while branchState starts at 0. The counter updates below are written three
     * ways: (x ^ k) + ((x & k) << 1), (x & k) + (x | k) and ((x | k) << 1) - (x ^ k). All three
     * equal x + k, so each update adds a constant and keeps the sum modulo 128, and the sum's
     * parity then picks a branch.
     */
    private static int branchSeed = 1;
    /**
     * Key material for decryptString. Each call clones it, so any change BlockCipher.transform
     * makes to its key argument stays off this shared array.
     */
    private static int[] cipherKey = {};
    /**
     * Supplies the nonce for every AuthRequest built here and is handed to every Packet.
     */
    private PinnedClient client;
    /**
     * Provides everything a request needs besides the caller's arguments: the open-session and
     * data checks, the signing connection, header filtering, response checking and the executor
     * for asynchronous work.
     */
    private SessionManager sessionManager;

    /**
     * Only stores the two collaborators. Neither is checked, so a null one shows up only when a
     * request first uses it.
     */
    public RequestExecutor(PinnedClient client, SessionManager sessionManager) {
        this.client = client;
        this.sessionManager = sessionManager;
    }

    /**
     * Static bridge that the worker queued by submit uses to reach the private fetchData of a
     * given executor. With branchSeed at 1, the first sum is 32, so branchState becomes 32. The
     * second sum is 1 + 13 = 14, which is even, picks 67 and reaches the return.
     */
    public static Envelopes.Summary requestData(RequestExecutor executor, byte[] data, String messageId, Headers headers)
            throws SessionException {
        int i = branchSeed + 32 - 1;
        branchState = i % 128;
        int i1 = i % 2;
        Envelopes.Summary summary = executor.fetchData(data, messageId, headers);
        int i2 = branchSeed + 14 - 1;
        branchState = i2 % 128;
        if ((i2 % 2 != 0 ? 17 : 67) != 67) {
            try {
                int i3 = 75 / 0;
                return summary;
            } catch (Throwable e) {
                throw e;
            }
        }
        return summary;
    }

    /**
     * Static bridge that the worker queued by dispatchWithHeaders uses to reach fetchInfo. The
     * first update is state + 105. For example, state 32 gives 137, branchSeed becomes 9, and the
     * odd sum sets i3 to 91, so the check after the fetch is passed over.
     */
    public static Envelopes.Flagged requestInfo(RequestExecutor executor, byte[] data, String message, int delay, Headers headers)
            throws SessionException {
        int state = branchState;
        int i1 = 1;
        int i2 = (state ^ 0x69) + ((state & 0x69) << 1);
        branchSeed = i2 % 128;
        int i3 = i2 % 2 == 0 ? 2 : 91;
        Envelopes.Flagged flagged = executor.fetchInfo(data, message, delay, headers);
        if (i3 != 91) {
            try {
                int i4 = 29 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        // The Flagged result is returned only when seed + 0x13 is even.
        int seed = branchSeed;
        int i4 = (seed ^ 0x13) + ((seed & 0x13) << 1);
        branchState = i4 % 128;
        if ((i4 % 2 == 0 ? 47 : i1) == 47) {
            return flagged;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Static bridge for the worker queued by deliverWithHeaders. Its counter updates do not steer
     * anything, so it always returns what fetchEntity gives.
     */
    public static Envelopes.Pending requestEntity(RequestExecutor executor, byte[] data, util.headers.Packet content, String verb, String name,
            Headers headers) throws SessionException {
        int i = branchSeed + 99;
        branchState = i % 128;
        int i1 = i % 2;
        Envelopes.Pending pending = executor.fetchEntity(data, content, verb, name, headers);
        int i2 = branchSeed + 2 - 1;
        branchState = i2 % 128;
        int i3 = i2 % 2;
        return pending;
    }

    /**
     * Builds the signed payload for a CALL packet from the protocol version, the operation code,
     * the client's nonce and the packet's own timestamp. The caller's data is stored as the
     * credential and is also what the connection signs, so the signature covers the same bytes
     * that fetchInfo verified. The payload must be set before each dispatch, and it is rebuilt,
     * with a fresh getNonce call, before a retry.
     */
    private void sendCall(byte[] data, Packet packet, int delay, String message) throws SessionException {
        AuthRequest request = new AuthRequest(SessionManager.getProtocolVersion(), Operation.CALL.getCode(),
                decryptString(new int[]{}, 5).intern(), client.getNonce(), packet.getTimestamp());
        // Message and delay reach the request only here; fetchInfo does not check them.
        request.setMessageAndDelay(message, delay);
        request.setCredentials(data, sessionManager.getConnection().sign(data));
        // Serialization comes after every setter, so the payload includes all fields set above.
        packet.setPayload(request.serialize());
        int state = branchState;
        int i1 = (state ^ 0x23) + ((state & 0x23) << 1);
        branchSeed = i1 % 128;
        // Normal return needs state + 0x23 to be odd.
        if ((i1 % 2 == 0 ? 89 : 75) != 89) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Needs a non-empty messageId and non-empty data, and otherwise throws
     * IllegalArgumentException with the same message fetchInfo and fetchEntity use. On success it
     * dispatches a DATA packet at most twice and returns the last Summary.
     */
    private Envelopes.Summary fetchData(byte[] data, String messageId, Headers headers) throws SessionException {
        int seed = branchSeed;
        // The sum is seed + 47. Its parity only chooses which pair of strings goes to
        // Checks.requireValid; both branches then apply the same messageId test, so the outcome
        // for the caller does not depend on it.
        int i = (seed & 0x2f) + (seed | 0x2f);
        branchState = i % 128;
        int i1 = i % 2 != 0 ? 26 : 5;
        int i2 = 0;
        // Any break out of this block ends in the IllegalArgumentException after it; the success
        // path returns from inside.
        checks: {
            if (i1 != 26) {
                Checks.requireValid(decryptString(new int[]{}, 14).intern(),
                        decryptString(new int[]{}, 40).intern());
                if ((!ByteArrays.isNullOrEmpty(messageId) ? 40 : 3) != 40) {
                    break checks;
                }
            } else {
                Checks.requireValid(decryptString(new int[]{}, 13).intern(),
                        decryptString(new int[]{}, 25).intern());
                if ((!ByteArrays.isNullOrEmpty(messageId) ? 0 : 83) != 0) {
                    break checks;
                }
            }
            // Empty data falls out of the block to the same exception as an empty messageId.
            if (!ByteArrays.isEmpty(data)) {
                // The open-session check and data verification run before a packet exists, so if
                // either throws, nothing is sent.
                sessionManager.ensureOpen();
                sessionManager.verify(data);
                Packet packet = new Packet(Operation.DATA, client, data);
                // Headers are optional. When present, the packet's entries are the header list
                // after excludeNames has filtered it; when null, the packet keeps the entries it
                // was built with.
                if ((headers != null ? 1 : 0) != 0) {
                    int state = branchState;
                    int i3 = (state ^ 0x21) + ((state & 0x21) << 1);
                    branchSeed = i3 % 128;
                    if ((i3 % 2 == 0 ? 1 : i2) == 1) {
                        packet.setEntries(sessionManager.excludeNames(headers.getHeaders()));
                        try {
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    packet.setEntries(sessionManager.excludeNames(headers.getHeaders()));
                }
                sendData(data, packet, messageId);
                // The cast assumes the dispatcher answers a DATA packet with a Summary; any other
                // type raises ClassCastException.
                Envelopes.Summary summary = (Envelopes.Summary) Dispatcher.dispatch(sessionManager, packet);
                // A true check triggers one retry. sendData runs again first, so the packet
                // carries a newly built and newly signed AuthRequest. The retry's result is
                // returned without being checked again.
                if ((sessionManager.checkResponse(summary, data, headers) ? 36 : 49) == 36) {
                    int i3 = branchSeed + 29;
                    branchState = i3 % 128;
                    int i4 = i3 % 2;
                    sendData(data, packet, messageId);
                    summary = (Envelopes.Summary) Dispatcher.dispatch(sessionManager, packet);
                }
                return summary;
            }
        }
        // Shared failure for a missing messageId or empty data.
        throw new IllegalArgumentException(decryptString(new int[]{}, 48).intern());
    }

    /**
     * Needs non-null content with non-empty data and a non-empty contentType, non-empty caller
     * data, and either a verb or a name. Any other failure throws the shared
     * IllegalArgumentException at the end. It then dispatches an ENTITY packet at most twice, in
     * the same send, check and retry pattern as fetchData.
     */
    private Envelopes.Pending fetchEntity(byte[] data, util.headers.Packet content, String verb, String name, Headers headers)
            throws SessionException {
        int seed = branchSeed;
        int i = 65;
        // The sum is seed + 65. The value 65 held in i is reused further down as the value that
        // never equals 56.
        int i1 = ((seed | 0x41) << 1) - (seed ^ 0x41);
        branchState = i1 % 128;
        int i2 = i1 % 2;
        Checks.requireValid(decryptString(new int[]{}, 14).intern(),
                decryptString(new int[]{}, 33).intern());
        // Null content skips every check and lands on the final exception.
        if ((content != null ? 51 : 87) == 51) {
            int i3 = branchSeed + 59;
            int i4 = i3 % 128;
            branchState = i4;
            if ((i3 % 2 != 0 ? 1 : 0) != 0) {
                byte[] contentData = content.data;
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            byte[] contentData = content.data;
            // An empty data array is rejected the same way as a null one.
            if (contentData != null && (contentData.length != 0 ? 31 : 54) == 31) {
                String contentType = content.contentType;
                if (contentType != null) {
                    // Builds on i4, the value just stored in branchState, plus 0x67.
                    int i5 = (i4 ^ 0x67) + ((i4 & 0x67) << 1);
                    branchSeed = i5 % 128;
                    int i6 = i5 % 2;
                    if (contentType.length() != 0) {
                        int seed1 = branchSeed;
                        int i7 = ((seed1 | 0x49) << 1) - (seed1 ^ 0x49);
                        branchState = i7 % 128;
                        int i8 = i7 % 2;
                        if (!ByteArrays.isEmpty(data)) {
                            // A missing verb is only accepted together with a name.
                            if ((ByteArrays.isNullOrEmpty(verb) ? 91 : 4) != 4) {
                                int seed2 = branchSeed;
                                int i9 = (seed2 ^ 0x41) + ((seed2 & 0x41) << 1);
                                branchState = i9 % 128;
                                if (i9 % 2 != 0) {
                                    ByteArrays.isNullOrEmpty(name);
                                    try {
                                        throw null;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                }
                                // This is the only case with its own message, distinct from the
                                // shared one.
                                if (ByteArrays.isNullOrEmpty(name)) {
                                    throw new IllegalArgumentException(decryptString(new int[]{}, 89).intern());
                                }
                            }
                            sessionManager.ensureOpen();
                            sessionManager.verify(data);
                            Packet packet = new Packet(Operation.ENTITY, client, data);
                            // When headers is null the test compares 65 with 56, so no entries are
                            // set.
                            if ((headers != null ? 56 : i) == 56) {
                                packet.setEntries(sessionManager.excludeNames(headers.getHeaders()));
                            }
                            // sendEntity reads content.data and content.contentType, both already
                            // checked non-empty above.
                            sendEntity(data, packet, name, verb, content);
                            Envelopes.Pending pending = (Envelopes.Pending) Dispatcher.dispatch(sessionManager, packet);
                            // Same one-retry rule as fetchData: the payload is rebuilt, dispatched
                            // again, and the second Pending is returned unchecked.
                            if (sessionManager.checkResponse(pending, data, headers)) {
                                int i9 = branchState + 93;
                                branchSeed = i9 % 128;
                                int i10 = i9 % 2;
                                sendEntity(data, packet, name, verb, content);
                                pending = (Envelopes.Pending) Dispatcher.dispatch(sessionManager, packet);
                                int seed2 = branchSeed;
                                int i11 = (seed2 & 0x7d) + (seed2 | 0x7d);
                                branchState = i11 % 128;
                                int i12 = i11 % 2;
                            }
                            return pending;
                        }
                    }
                }
            }
        }
        throw new IllegalArgumentException(decryptString(new int[]{}, 48).intern());
    }

    // Decodes an encrypted string, two chars per int, cut to the given length.
    private static String decryptString(int[] encoded, int length) {
        int i1 = branchState + 23;
        branchSeed = i1 % 128;
        int i2 = i1 % 2;
        // One cipher block: the high and low halves of two consecutive ints.
        char[] block = new char[4];
        char[] result = new char[encoded.length << 1];
        int[] key = (int[]) cipherKey.clone();
        int i3 = 0;
        while ((i3 < encoded.length ? 87 : 64) == 87) {
            int i4 = branchState + 81;
            branchSeed = i4 % 128;
            int i5 = i4 % 2;
            // Shifting by 16 keeps bits 16 to 31 and the plain cast keeps bits 0 to 15. For
            // example, 0x00410042 yields 0x0041 then 0x0042.
            block[0] = (char) (encoded[i3] >> 16);
            block[1] = (char) encoded[i3];
            int i6 = i3 + 1;
            block[2] = (char) (encoded[i6] >> 16);
            block[3] = (char) encoded[i6];
            // Transforms the block in place with the cloned key, and the transformed chars are
            // copied out below.
            BlockCipher.transform(block, key, false);
            // Pair index i3 maps to output offset 2 * i3; for example, the pair starting at int 2
            // fills chars 4 to 7.
            int i7 = i3 << 1;
            result[i7] = block[0];
            result[i7 + 1] = block[1];
            result[i7 + 2] = block[2];
            result[i7 + 3] = block[3];
            i3 += 2;
            int i8 = branchState + 17;
            branchSeed = i8 % 128;
            int i9 = i8 % 2;
        }
        return new String(result, 0, length);
    }

    /**
     * Only data is checked here; message and delay go straight into the CALL payload. Like
     * fetchData, it sends at most twice and returns the last Flagged.
     */
    private Envelopes.Flagged fetchInfo(byte[] data, String message, int delay, Headers headers) throws SessionException {
        int state = branchState;
        // The sum is state + 15. Its parity picks one of two requireValid argument pairs, and both
        // branches apply the same empty-data test.
        int i1 = (state ^ 0xf) + ((state & 0xf) << 1);
        branchSeed = i1 % 128;
        int i2 = i1 % 2 == 0 ? 0 : 1;
        int i3 = 30;
        checks: {
            if (i2 != 1) {
                Checks.requireValid(decryptString(new int[]{}, 17).intern(),
                        decryptString(new int[]{}, 70).intern());
                if (ByteArrays.isEmpty(data)) {
                    break checks;
                }
            } else {
                Checks.requireValid(decryptString(new int[]{}, 14).intern(),
                        decryptString(new int[]{}, 30).intern());
                if (ByteArrays.isEmpty(data)) {
                    break checks;
                }
            }
            // The open-session check and data verification happen before the packet is built, so a
            // failure in either sends nothing.
            sessionManager.ensureOpen();
            sessionManager.verify(data);
            Packet packet = new Packet(Operation.CALL, client, data);
            // Headers are optional; only the names excludeNames keeps become packet entries.
            if ((headers != null ? 64 : 57) == 64) {
                int seed = branchSeed;
                int i4 = (seed ^ 0x11) + ((seed & 0x11) << 1);
                branchState = i4 % 128;
                int i5 = i4 % 2;
                packet.setEntries(sessionManager.excludeNames(headers.getHeaders()));
                int seed1 = branchSeed;
                int i6 = (seed1 ^ 0x2d) + ((seed1 & 0x2d) << 1);
                branchState = i6 % 128;
                int i7 = i6 % 2;
            }
            sendCall(data, packet, delay, message);
            // Assumes the dispatcher answers a CALL packet with a Flagged.
            Envelopes.Flagged flagged = (Envelopes.Flagged) Dispatcher.dispatch(sessionManager, packet);
            if (sessionManager.checkResponse(flagged, data, headers)) {
                int seed = branchSeed;
                int i4 = (seed & 0x69) + (seed | 0x69);
                branchState = i4 % 128;
                // The sum is seed + 0x69. An even sum takes the plain branch, which rebuilds the
                // payload with sendCall and dispatches once more.
                if ((i4 % 2 == 0 ? 75 : i3) != 75) {
                    sendCall(data, packet, delay, message);
                    flagged = (Envelopes.Flagged) Dispatcher.dispatch(sessionManager, packet);
                    try {
                        int i5 = 53 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    sendCall(data, packet, delay, message);
                    flagged = (Envelopes.Flagged) Dispatcher.dispatch(sessionManager, packet);
                }
            }
            // Normal return needs seed + 15 to be even.
            int seed = branchSeed;
            int i4 = ((seed | 0xf) << 1) - (seed ^ 0xf);
            branchState = i4 % 128;
            if ((i4 % 2 != 0 ? 62 : 54) == 54) {
                return flagged;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        // Shared failure for empty data.
        throw new IllegalArgumentException(decryptString(new int[]{}, 48).intern());
    }

    /**
     * Builds the DATA payload: the caller's data as the credential with its signature, plus the
     * messageId. It is called again before a retry, so each dispatch carries a freshly built
     * request.
     */
    private void sendData(byte[] data, Packet packet, String messageId) throws SessionException {
        AuthRequest request = new AuthRequest(SessionManager.getProtocolVersion(), Operation.DATA.getCode(),
                decryptString(new int[]{}, 5).intern(), client.getNonce(), packet.getTimestamp());
        request.setCredentials(data, sessionManager.getConnection().sign(data));
        request.setMessageId(messageId);
        packet.setPayload(request.serialize());
        int seed = branchSeed;
        int i = (seed & 7) + (seed | 7);
        branchState = i % 128;
        // Normal return needs seed + 7 to be even.
        if ((i % 2 != 0 ? 0 : 1) == 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Builds the ENTITY payload from the name, verb, content bytes and content type. Content must
     * be non-null, which fetchEntity makes sure of before calling. No parity test follows, so it
     * returns normally unless one of the calls throws.
     */
    private void sendEntity(byte[] data, Packet packet, String name, String verb, util.headers.Packet content)
            throws SessionException {
        AuthRequest request = new AuthRequest(SessionManager.getProtocolVersion(), Operation.ENTITY.getCode(),
                decryptString(new int[]{}, 5).intern(), client.getNonce(), packet.getTimestamp());
        request.setCredentials(data, sessionManager.getConnection().sign(data));
        request.setContent(name, verb, content.data, content.contentType);
        packet.setPayload(request.serialize());
        int seed = branchSeed;
        int i = ((seed | 0x17) << 1) - (seed ^ 0x17);
        branchState = i % 128;
        int i1 = i % 2;
    }

    /**
     * Asynchronous entity request with no headers; the null callback check and all reporting
     * happen in deliverWithHeaders.
     */
    @Override
    public void deliver(byte[] data, util.headers.Packet content, String verb, String name, DeliveryCallback callback) {
        int state = branchState;
        int i = (state & 1) + (state | 1);
        branchSeed = i % 128;
        int i1 = i % 2;
        deliverWithHeaders(data, content, verb, name, callback, null);
        int i2 = branchSeed + 60 - 1;
        branchState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Synchronous entity request with no headers; argument errors surface here as
     * IllegalArgumentException.
     */
    @Override
    public Envelopes.Pending fetchPending(byte[] data, util.headers.Packet content, String verb, String name) throws SessionException {
        int i = branchState + 116 - 1;
        branchSeed = i % 128;
        int i1 = i % 2;
        Envelopes.Pending pending = fetchEntity(data, content, verb, name, null);
        int i2 = branchState + 22 - 1;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
        return pending;
    }

    /**
     * Synchronous call request with no headers.
     */
    @Override
    public Envelopes.Flagged fetchFlagged(byte[] data, String message, int delay) throws SessionException {
        int i1 = branchSeed + 26 - 1;
        branchState = i1 % 128;
        int i2 = i1 % 2;
        Envelopes.Flagged flagged = fetchInfo(data, message, delay, null);
        int state = branchState;
        int i3 = ((state | 0xf) << 1) - (state ^ 0xf);
        branchSeed = i3 % 128;
        int i4 = i3 % 2;
        return flagged;
    }

    /**
     * Both branches call dispatchWithHeaders exactly once; the parity of state + 29 only picks
     * which follows. Normal return needs that sum to be odd and seed + 0x75 to be even.
     */
    @Override
    public void dispatch(byte[] data, String message, int delay, DispatchCallback callback) {
        int state = branchState;
        int i1 = (state & 0x1d) + (state | 0x1d);
        branchSeed = i1 % 128;
        if ((i1 % 2 == 0 ? 3 : 81) != 3) {
            dispatchWithHeaders(data, message, delay, callback, null);
            int seed = branchSeed;
            int i2 = (seed ^ 0x75) + ((seed & 0x75) << 1);
            branchState = i2 % 128;
            if ((i2 % 2 != 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        dispatchWithHeaders(data, message, delay, callback, null);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Synchronous data request with no headers.
     */
    @Override
    public Envelopes.Summary fetchSummary(byte[] data, String messageId) throws SessionException {
        int i = branchState + 105;
        branchSeed = i % 128;
        int i1 = i % 2;
        Envelopes.Summary summary = fetchData(data, messageId, null);
        int seed = branchSeed;
        int i2 = ((seed | 1) << 1) - (seed ^ 1);
        branchState = i2 % 128;
        int i3 = i2 % 2;
        return summary;
    }

    /**
     * A null callback is the only error thrown to the caller; it is an IllegalArgumentException.
     * Otherwise the work is queued and the method returns at once, and every argument or session
     * error from fetchData later reaches callback.onError.
     */
    @Override
    public void submit(byte[] data, String messageId, ResultCallback callback, Headers headers) {
        int state = branchState;
        int i = (state ^ 0x6b) + ((state & 0x6b) << 1);
        branchSeed = i % 128;
        dispatch: {
            // The sum is state + 0x6b; an odd sum takes the branch that goes straight to the
            // callback check.
            if ((i % 2 == 0 ? 93 : 15) != 93) {
                if (callback == null) {
                    break dispatch;
                }
            } else {
                try {
                    int i1 = 11 / 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (callback == null) {
                    break dispatch;
                }
            }
            // The task captures data, messageId, headers, callback and this executor, and runs on
            // whatever thread the session manager's executor uses.
            sessionManager.getExecutor().execute(new Runnable() {
                // These static fields belong to the task class, not to each task, and the static
                // block sets them once when that class is first loaded.
                private static byte[] keyBytes = null;
                private static int keySize;
                private static int innerState;
                private static int innerSeed;
                private static char[] charTable;

                static {
                    initKey();
                    innerState = 0;
                    innerSeed = 1;
                    charTable = new char[]{};
                }

                // Builds text in four steps. It copies a slice of charTable, optionally applies a
                // bit-driven running transform, optionally rotates and reverses the result, and
                // optionally subtracts a shift. params holds the slice start, the length, the
                // shift and the rotation, in that order.
                private static String decodeLogText(String text, int[] params, boolean reverse)
                        throws UnsupportedEncodingException {
                    byte[] bits = (byte[]) (text != null ? text.getBytes("") : text);
                    int i = 0;
                    int start = params[0];
                    int i2 = 1;
                    int length = params[1];
                    int shift = params[2];
                    int rotation = params[3];
                    char[] table = charTable;
                    char[] chars = new char[length];
                    // charTable must hold at least start + length chars, or arraycopy throws.
                    System.arraycopy(table, start, chars, 0, length);
                    if ((bits != null ? 16 : 41) != 41) {
                        int i6 = innerState + 37;
                        innerSeed = i6 % 128;
                        int i7 = i6 % 2;
                        char[] decoded = new char[length];
                        char previous = '\0';
                        for (int i8 = 0; i8 < length; i8++) {
                            if (bits[i8] == 1) {
                                // Each output char is twice the table char plus its bit, minus the
                                // previous output char. For example, table char 3, bit 1 and
                                // previous 2 give 6 + 1 - 2 = 5.
                                decoded[i8] = (char) ((chars[i8] << 1) + 1 - previous);
                            } else {
                                decoded[i8] = (char) ((chars[i8] << 1) - previous);
                            }
                            previous = decoded[i8];
                        }
                        chars = decoded;
                    }
                    // Rotates left by rotation. For example, with length 5 and rotation 2, "abcde"
                    // becomes "cdeab".
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        int i6 = length - rotation;
                        System.arraycopy(copy, 0, chars, i6, rotation);
                        System.arraycopy(copy, rotation, chars, 0, i6);
                    }
                    if (reverse) {
                        int i6 = innerSeed + 61;
                        innerState = i6 % 128;
                        int i7 = i6 % 2;
                        char[] reversed = new char[length];
                        for (int i8 = 0; i8 < length; i8++) {
                            reversed[i8] = chars[length - i8 - 1];
                        }
                        chars = reversed;
                    }
                    // Because i2 is 1, the test is true only when shift is positive, and then
                    // params[2] is subtracted from every char.
                    if ((shift > 0 ? 0 : i2) == 0) {
                        for (; (i < length ? 75 : 46) == 75; i++) {
                            chars[i] -= params[2];
                        }
                    }
                    return new String(chars);
                }

                @Override
                public void run() {
                    try {
                        int i3 = innerSeed + 33;
                        innerState = i3 % 128;
                        int i4 = i3 % 2;
                        delivery: {
                            try {
                                // An IllegalArgumentException from this check is handled by the
                                // same catch as one from requestData.
                                Checks.requireValid(decodeLogText("",
                                        new int[]{}, true).intern(),
                                        decodeLogText("",
                                        new int[]{}, false).intern());
                                // On success the Summary goes to onSuccess, and neither error
                                // handler runs.
                                Envelopes.Summary summary = RequestExecutor.requestData(RequestExecutor.this, data, messageId, headers);
                                callback.onSuccess(summary);
                            } catch (SessionException exception) {
                                ResultCallback target = callback;
                                String message;
                                try {
                                    Class exceptionClass = SessionException.class;
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    // A null parameter-type array means a method with no
                                    // parameters, and a null argument array invokes it with none.
                                    message = (String) exceptionClass.getMethod(decodeMethodName(b1, b2, (byte) b2), null)
                                            .invoke(exception, null);
                                } catch (Throwable e2) {
                                    // If the reflective read fails, the exception's cause is
                                    // rethrown when there is one, or the exception itself when
                                    // not. Either escapes to the outer catch, so onError is not
                                    // called in that case.
                                    Throwable cause = e2.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e2;
                                }
                                Object[] args = new Object[0];
                                target.onError(new SessionException(message, args));
                                break delivery;
                            } catch (IllegalArgumentException exception) {
                                ResultCallback target = callback;
                                String message;
                                try {
                                    Class exceptionClass = IllegalArgumentException.class;
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    message = (String) exceptionClass.getMethod(decodeMethodName(b1, b2, (byte) b2), null)
                                            .invoke(exception, null);
                                } catch (Throwable e3) {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                }
                                Object[] args = new Object[0];
                                target.onError(new SessionException(message, args));
                                break delivery;
                            }
                            int i5 = innerSeed + 15;
                            innerState = i5 % 128;
                            int i6 = i5 % 2;
                        }
                        int i5 = innerState + 121;
                        innerSeed = i5 % 128;
                        if ((i5 % 2 == 0 ? 74 : 20) != 74) {
                            return;
                        }
                        try {
                            throw null;
                        } catch (Throwable e2) {
                            throw e2;
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                }

                // Called first in the static block, so keyBytes and keySize are set before the
                // counters.
                private static void initKey() {
                    keyBytes = new byte[]{};
                    keySize = 58;
                }

                // Builds its output one byte at a time. The first byte comes from seed * 4 + 103,
                // lowered by length + 7 when the key is null. Each later byte is the previous one
                // minus a key byte minus 7. The output is lengthHint * 2 + 10 bytes long.
                private static String decodeMethodName(int seed, int lengthHint, byte offset) {
                    int current = seed * 4 + 103;
                    int index = 3 - offset * 3;
                    byte[] key = keyBytes;
                    int length = lengthHint * 2 + 10;
                    byte[] out = new byte[length];
                    int position;
                    if (key == null) {
                        current = current + -length - 7;
                        position = 0;
                    } else {
                        position = 0;
                    }
                    while (true) {
                        int next = position + 1;
                        out[position] = (byte) current;
                        // The index is advanced before each read, so with offset 0 the index
                        // starts at 3 and the first key byte read is at 4.
                        index++;
                        if (next == length) {
                            // The String(byte[], int hibyte) constructor puts hibyte in the high 8
                            // bits of each char; with 0, each byte becomes a char from 0 to 255.
                            return new String(out, 0);
                        }
                        current = current + -key[index] - 7;
                        position = next;
                    }
                }

                // The cast to T is erased at run time, so any Throwable, checked or not, leaves
                // the method as is. The declared return type lets callers write throw at the call
                // site.
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            int i1 = branchState + 65;
            branchSeed = i1 % 128;
            int i2 = i1 % 2;
            return;
        }
        throw new IllegalArgumentException(decryptString(new int[]{}, 16).intern());
    }

    /**
     * Same as submit without headers, so a null callback is rejected here too. Normal return needs
     * state + 41 to be odd; for example, state 0 gives 41.
     */
    @Override
    public void cancel(byte[] data, String messageId, ResultCallback callback) {
        int state = branchState;
        int i = ((state | 0x29) << 1) - (state ^ 0x29);
        branchSeed = i % 128;
        int i1 = i % 2 == 0 ? 0 : 1;
        submit(data, messageId, callback, null);
        if (i1 != 0) {
            int seed = branchSeed;
            int i2 = (seed ^ 0x21) + ((seed & 0x21) << 1);
            branchState = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Synchronous call request with headers, forwarded to fetchInfo.
     */
    @Override
    public Envelopes.Flagged fetchFlaggedWithHeaders(byte[] data, String message, int delay, Headers headers) throws SessionException {
        int i1 = branchSeed + 21;
        branchState = i1 % 128;
        int i2 = i1 % 2;
        Envelopes.Flagged flagged = fetchInfo(data, message, delay, headers);
        int seed = branchSeed;
        int i3 = (seed ^ 0x6f) + ((seed & 0x6f) << 1);
        branchState = i3 % 128;
        int i4 = i3 % 2;
        return flagged;
    }

    /**
     * Synchronous entity request with headers. Normal return needs state + 71 to be odd.
     */
    @Override
    public Envelopes.Pending fetchPendingWithHeaders(byte[] data, util.headers.Packet content, String verb, String name, Headers headers)
            throws SessionException {
        int seed = branchSeed;
        int i = (seed & 0x41) + (seed | 0x41);
        branchState = i % 128;
        int i1 = i % 2;
        Envelopes.Pending pending = fetchEntity(data, content, verb, name, headers);
        int i2 = branchState + 71;
        branchSeed = i2 % 128;
        if ((i2 % 2 == 0 ? 30 : 38) == 38) {
            return pending;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Synchronous data request with headers, forwarded to fetchData.
     */
    @Override
    public Envelopes.Summary fetchSummaryWithHeaders(byte[] data, String messageId, Headers headers) throws SessionException {
        int seed = branchSeed;
        int i = (seed ^ 0x2b) + ((seed & 0x2b) << 1);
        branchState = i % 128;
        int i1 = i % 2;
        Envelopes.Summary summary = fetchData(data, messageId, headers);
        int i2 = branchSeed + 59;
        branchState = i2 % 128;
        int i3 = i2 % 2;
        return summary;
    }

    /**
     * The callback is checked before anything is queued, so a null callback throws
     * IllegalArgumentException at once. Every other failure, including fetchEntity's argument
     * checks, reaches the callback as a SessionException on the executor's thread.
     */
    @Override
    public void deliverWithHeaders(byte[] data, util.headers.Packet content, String verb, String name, DeliveryCallback callback, Headers headers) {
        int state = branchState;
        int i = (state & 5) + (state | 5);
        branchSeed = i % 128;
        int i1 = i % 2;
        if (callback == null) {
            throw new IllegalArgumentException(decryptString(new int[]{}, 16).intern());
        }
        // The task captures the caller's arguments and this executor and calls requestEntity once.
        sessionManager.getExecutor().execute(new Runnable() {
            private static byte[] keyBytes = null;
            private static int keySize;
            private static int innerState;
            private static int innerSeed;
            private static long xorKey;

            static {
                initKey();
                innerState = 0;
                innerSeed = 1;
                // Only the low 16 bits survive the char cast in decodeLogText.
                xorKey = -8397045954758720154L;
            }

            // The first character acts as a key for the rest, so the output is one character
            // shorter than the input.
            private static String decodeLogText(String text) {
                char[] chars = (char[]) ((text != null ? 84 : 39) == 84 ? text.toCharArray() : text);
                char first = chars[0];
                char[] out = new char[chars.length - 1];
                for (int i = 1; (i < chars.length ? 3 : 8) != 8; i++) {
                    int i1 = innerSeed + 31;
                    innerState = i1 % 128;
                    int i2 = i1 % 2;
                    // Each output char is the input char XOR its position times the first char XOR
                    // xorKey. For example, position 2 uses 2 * first.
                    out[i - 1] = (char) (int) (chars[i] ^ i * first ^ xorKey);
                }
                String result = new String(out);
                int i = innerSeed + 91;
                innerState = i % 128;
                int i1 = i % 2;
                return result;
            }

            @Override
            public void run() {
                try {
                    int i3 = innerSeed;
                    int i4 = ((i3 | 0x4d) << 1) - (i3 ^ 0x4d);
                    innerState = i4 % 128;
                    int i5 = i4 % 2;
                    delivery: {
                        try {
                            Checks.requireValid(decodeLogText("")
                                    .intern(),
                                    decodeLogText("")
                                    .intern());
                            // On success the Pending goes to onSuccess, and neither error handler
                            // runs.
                            Envelopes.Pending pending = RequestExecutor.requestEntity(RequestExecutor.this, data, content, verb, name, headers);
                            callback.onSuccess(pending);
                        } catch (SessionException exception) {
                            DeliveryCallback target = callback;
                            String message;
                            try {
                                Class exceptionClass = SessionException.class;
                                byte b2 = (byte) 0;
                                byte b3 = (byte) b2;
                                message = (String) exceptionClass.getMethod(decodeMethodName(b2, b3, (byte) b3), null)
                                        .invoke(exception, null);
                            } catch (Throwable e2) {
                                Throwable cause = e2.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e2;
                            }
                            Object[] args = new Object[0];
                            target.onError(new SessionException(message, args));
                            break delivery;
                        } catch (IllegalArgumentException exception) {
                            DeliveryCallback target = callback;
                            String message;
                            try {
                                Class exceptionClass = IllegalArgumentException.class;
                                byte b2 = (byte) 0;
                                byte b3 = (byte) b2;
                                message = (String) exceptionClass.getMethod(decodeMethodName(b2, b3, (byte) b3), null)
                                        .invoke(exception, null);
                            } catch (Throwable e3) {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            }
                            Object[] args = new Object[0];
                            target.onError(new SessionException(message, args));
                            break delivery;
                        }
                        int i6 = innerSeed;
                        int i7 = (i6 ^ 0x15) + ((i6 & 0x15) << 1);
                        innerState = i7 % 128;
                        int i8 = i7 % 2;
                    }
                    int i6 = innerSeed;
                    int i7 = (i6 ^ 0x69) + ((i6 & 0x69) << 1);
                    innerState = i7 % 128;
                    int i8 = i7 % 2;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            // Builds bytes starting from step * 2 + 103, with the key index starting at seed * 4 +
            // 4 and an output length of lengthHint * 3 + 10. Between writes it adds the key byte
            // and subtracts 7, where the submit task subtracts the key byte.
            private static String decodeMethodName(int seed, byte step, byte lengthHint) {
                int index = seed * 4 + 4;
                int length = lengthHint * 3 + 10;
                byte[] key = keyBytes;
                int current = step * 2 + 103;
                byte[] out = new byte[length];
                int position = -1;
                int last = length - 1;
                if (key == null) {
                    // With a null key, the old index minus 7 is added to the start value, and the
                    // index moves on by one.
                    current = index++ + current - 7;
                }
                while (true) {
                    position++;
                    out[position] = (byte) current;
                    // The loop stops right after writing the last position, so exactly length
                    // bytes are produced.
                    if (position == last) {
                        return new String(out, 0);
                    }
                    byte delta = key[index];
                    index++;
                    current = current + delta - 7;
                }
            }

            // Called first in the static block, before the counters and xorKey are set.
            private static void initKey() {
                keyBytes = new byte[]{};
                keySize = 154;
            }

            // Erasure lets any Throwable pass through untouched, as in the other tasks.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        // Normal return needs state + 29 to be odd.
        int state1 = branchState;
        int i2 = (state1 & 0x1d) + (state1 | 0x1d);
        branchSeed = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void dispatchWithHeaders(byte[] data, String message, int delay, DispatchCallback callback, Headers headers) {
        int i1 = branchState + 60 - 1;
        branchSeed = i1 % 128;
        if ((i1 % 2 == 0 ? 68 : 44) != 68) {
            // As in the other asynchronous methods, a null callback is the only error thrown to
            // the caller.
            if (callback == null) {
                throw new IllegalArgumentException(decryptString(new int[]{}, 16).intern());
            }
            // The task calls requestInfo once and routes the Flagged or the failure to the
            // callback.
            sessionManager.getExecutor().execute(new Runnable() {
                private static byte[] keyBytes = null;
                private static int keySize;
                private static int innerState;
                private static int innerSeed;
                private static char[] charTable;
                // Subtracted from every table char that decodeLogText returns.
                private static int charShift;
                // These two flags choose which input decodeLogText reads: bytes when
                // decodeFromBytes is set, codes when decodeFromChars is clear, and chars
                // otherwise.
                private static boolean decodeFromBytes;
                private static boolean decodeFromChars;

                static {
                    initKey();
                    innerState = 0;
                    innerSeed = 1;
                    charTable = new char[]{};
                    charShift = 54;
                    decodeFromBytes = true;
                    decodeFromChars = true;
                }

                // Maps each input value to a table char minus charShift and reads the input from
                // its last element to its first. Byte input adds offset to the index, while int
                // and char input subtract it.
                private static String decodeLogText(int[] codes, String chars, int offset, String bytes)
                        throws UnsupportedEncodingException {
                    Object byteSource = bytes;
                    Object charSource = chars;
                    if (bytes != null) {
                        int i1 = innerSeed + 109;
                        innerState = i1 % 128;
                        int i2 = i1 % 2;
                        byteSource = bytes.getBytes("");
                        int i3 = innerState + 9;
                        innerSeed = i3 % 128;
                        int i4 = i3 % 2;
                    }
                    byte[] bits = (byte[]) byteSource;
                    int i1 = 0;
                    if ((chars != null ? 1 : 0) == 1) {
                        int i2 = innerSeed + 91;
                        innerState = i2 % 128;
                        if ((i2 % 2 != 0 ? 1 : 0) == 1) {
                            chars.toCharArray();
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        charSource = chars.toCharArray();
                    }
                    char[] source = (char[]) charSource;
                    char[] table = charTable;
                    int i2 = charShift;
                    if (decodeFromBytes) {
                        int length = bits.length;
                        char[] out = new char[length];
                        for (; i1 < length; i1++) {
                            // Output position i1 uses the input element length - 1 - i1. For
                            // example, with three bytes the first output char comes from the last
                            // byte.
                            out[i1] = (char) (table[bits[length - 1 - i1] + offset] - i2);
                        }
                        return new String(out);
                    }
                    if ((decodeFromChars ? 80 : 55) != 80) {
                        int length = codes.length;
                        char[] out = new char[length];
                        for (; i1 < length; i1++) {
                            // Code values must lie in the range offset to offset + table length -
                            // 1, or the table lookup throws.
                            out[i1] = (char) (table[codes[length - 1 - i1] - offset] - i2);
                        }
                        return new String(out);
                    }
                    int length = source.length;
                    char[] out = new char[length];
                    for (; (i1 < length ? 57 : 31) == 57; i1++) {
                        // Same reversed lookup over the chars of the chars argument.
                        out[i1] = (char) (table[source[length - 1 - i1] - offset] - i2);
                    }
                    return new String(out);
                }

                @Override
                public void run() {
                    try {
                        int i = innerSeed + 71;
                        innerState = i % 128;
                        int i4 = i % 2;
                        delivery: {
                            try {
                                // Both strings are decoded in byte mode, since decodeFromBytes is
                                // set and a bytes argument is passed, with an offset of 127.
                                Checks.requireValid(decodeLogText(null, null, 127,
                                        "").intern(),
                                        decodeLogText(null, null, 127,
                                        "")
                                        .intern());
                                // On success the Flagged goes to onSuccess.
                                Envelopes.Flagged flagged = RequestExecutor.requestInfo(RequestExecutor.this, data, message, delay, headers);
                                callback.onSuccess(flagged);
                            } catch (SessionException exception) {
                                DispatchCallback target = callback;
                                String text;
                                try {
                                    Class exceptionClass = SessionException.class;
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    text = (String) exceptionClass.getMethod(decodeMethodName(b1, b2, (byte) b2), null)
                                            .invoke(exception, null);
                                } catch (Throwable e2) {
                                    Throwable cause = e2.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e2;
                                }
                                Object[] args = new Object[0];
                                target.onError(new SessionException(text, args));
                                break delivery;
                            } catch (IllegalArgumentException exception) {
                                DispatchCallback target = callback;
                                String text;
                                try {
                                    Class exceptionClass = IllegalArgumentException.class;
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    text = (String) exceptionClass.getMethod(decodeMethodName(b1, b2, (byte) b2), null)
                                            .invoke(exception, null);
                                } catch (Throwable e3) {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                }
                                Object[] args = new Object[0];
                                target.onError(new SessionException(text, args));
                                break delivery;
                            }
                            int i5 = innerState;
                            int i6 = ((i5 | 0x57) << 1) - (i5 ^ 0x57);
                            innerSeed = i6 % 128;
                            int i7 = i6 % 2;
                        }
                        int i5 = innerState;
                        int i6 = (i5 ^ 0x5d) + ((i5 & 0x5d) << 1);
                        innerSeed = i6 % 128;
                        int i7 = i6 % 2;
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                }

                // Called first in the static block, before the counters, table, shift and flags
                // are set.
                private static void initKey() {
                    keyBytes = new byte[]{};
                    keySize = 210;
                }

                // Builds bytes starting from step * 2 + 103, with the key index starting at 4 -
                // start * 2 and an output length of lengthHint * 4 + 10. Between writes it adds
                // the key byte and subtracts 7.
                private static String decodeMethodName(byte step, byte start, short lengthHint) {
                    byte[] key = keyBytes;
                    int current = step * 2 + 103;
                    int index = 4 - start * 2;
                    int length = lengthHint * 4 + 10;
                    byte[] out = new byte[length];
                    int last = length - 1;
                    int position;
                    if (key == null) {
                        // With a null key, last - 7 is added to the start value and the index
                        // moves on by one.
                        current = last + current - 7;
                        index++;
                        position = 0;
                    } else {
                        position = 0;
                    }
                    while (true) {
                        out[position] = (byte) current;
                        int next = position + 1;
                        // The stop test uses the position just written, so exactly length bytes
                        // are produced.
                        if (position == last) {
                            return new String(out, 0);
                        }
                        current = current + key[index] - 7;
                        index++;
                        position = next;
                    }
                }

                // Erasure lets any Throwable pass through untouched, as in the other tasks.
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Runs after the task is queued, so the counter update happens whether or not the task
            // has started.
            int i2 = branchState + 66 - 1;
            branchSeed = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
