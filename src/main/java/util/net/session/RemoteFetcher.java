/*
 * Implements a token service that builds request packets, sends them through Dispatcher over a
 * shared SessionManager, and returns Summary or Detailed envelopes. Summary calls go through
 * doFetch, which signs the public id and may resend once, while detailed calls go through
 * doFetchList, which attaches the action type, pin and key. The header-taking and header-free
 * public methods differ only in whether a Headers object is passed down. The callback-based
 * methods run the same work on the session's executor and report the outcome to the callback
 * instead of throwing.
 */
package util.net.session;

import java.util.List;

import brarovik.callback.TokenDispatchCallback;
import brarovik.callback.TokenDeliveryCallback;
import brarovik.cipher.PairCipher;
import brarovik.session.SessionException;
import brarovik.session.TokenService;
import brarovik.envelope.Envelopes.Detailed;
import brarovik.envelope.Envelopes.Summary;
import brarovik.common2.ByteArrays;
import brarovik.common2.Checks;
import util.headers.Headers;
import util.sdk.core.pinning.info.InfoType;
import util.session.response.AuthRequest;

public final class RemoteFetcher implements TokenService {

    /**
     * Subtracted from every character in decode after the shift is added, so each character
     * changes by shift minus this value; it is static and not final, so reassigning it changes
     * every later decoded string.
     */
    private static int decodeOffset = 14;

    /**
     * Supplies the nonce, pin, label and host tag copied into each request.
     */
    private util.net.pinning.PinnedClient settings;
    /**
     * Shared session that checks connection state, signs ids, filters headers, supplies the
     * executor and is handed to Dispatcher on every send.
     */
    private SessionManager session;

    public RemoteFetcher(util.net.pinning.PinnedClient settings, SessionManager session) {
        this.settings = settings;
        this.session = session;
    }

    /**
     * Stores the serialized request as the packet payload, replacing any earlier one, which lets
     * doFetch call this again on the same packet before resending.
     */
    private void sendRequest(byte[] publicId, Packet packet) throws SessionException {
        AuthRequest request = new AuthRequest(SessionManager.getProtocolVersion(), Operation.SUMMARY.getCode(),
                decode(91, 1, "", true, 5).intern(), settings.getNonce(), packet.getTimestamp());

        // The credentials pair the raw public id with its signature from the session's connection.
        request.setCredentials(
                publicId, session.getConnection().sign(publicId));
        packet.setPayload(request.serialize());
    }

    private Summary doFetch(byte[] publicId, Headers reqHeaders) throws SessionException {
        Checks.requireValid(decode(110, 3, "", false, 15).intern(),
                decode(112, 12, "", false, 28).intern());

        // An empty id is rejected here, before the session is touched.
        if (ByteArrays.isEmpty(publicId))
            throw new IllegalArgumentException(decode(108, 41, "", true, 48).intern());

        // The session is checked as open and the id verified before any packet is built, so
        // failures there surface as SessionException with nothing sent.
        session.ensureOpen();
        session.verify(publicId);

        Packet packet = new Packet(Operation.SUMMARY, settings, publicId);

        // Without headers the packet keeps the entries its constructor gave it; with headers, only
        // the names the session does not exclude are copied in.
        if (reqHeaders != null) {
            packet.setEntries(session.excludeNames(reqHeaders.getHeaders()));
        }

        sendRequest(publicId, packet);

        // The cast assumes Dispatcher returns a Summary for a SUMMARY packet.
        Summary response = (Summary) Dispatcher.dispatch(session, packet);
        // The session may ask for the request to be built and sent once more
        if (session.checkResponse(response, publicId, reqHeaders)) {
            // No loop surrounds this, so at most two dispatches happen per call and the second
            // response is returned without being checked again.
            sendRequest(publicId, packet);
            response = (Summary) Dispatcher.dispatch(session, packet);
        }
        return response;
    }

    // Reverses the build-time obfuscation of string constants
    private static String decode(int shift, int rotation, String encoded, boolean reverse, int length) {
        // Each output character is the input character plus shift minus decodeOffset, computed as
        // a char, so it wraps modulo 65536.
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            result[index] = (char) (source[index] + shift);
            result[index] -= decodeOffset;
        }
        // Rotates left by rotation places: with length 5 and rotation 2, a b c d e becomes c d e a
        // b, because the first rotation characters go to the tail and the rest move to the front.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int tail = length - rotation;
            System.arraycopy(copy, 0, result, tail, rotation);
            System.arraycopy(copy, rotation, result, 0, tail);
        }
        // Reversal is applied after rotation, so swapping the two steps would give a different
        // string.
        if (reverse) {
            char[] reversed = new char[length];
            for (int index = 0; index < length; index++) {
                reversed[index] = result[length - index - 1];
            }
            result = reversed;
        }
        return new String(result);
    }

    @Override
    public Summary fetchSummary(byte[] publicId)
            throws SessionException {
        // Null headers make doFetch skip header filtering.
        return doFetch(publicId, null);
    }

    @Override
    public Detailed fetchDetailed(InfoType actionType, byte[] publicId, byte[] encryptionKey,
                              List<String> projectDetail) throws SessionException {
        // Null headers make doFetchList skip header filtering.
        return doFetchList(actionType, publicId, encryptionKey, projectDetail, null);
    }

    private Detailed doFetchList(InfoType actionType, byte[] publicId, byte[] encryptionKey,
                                 List<String> projectDetail, Headers reqHeaders) throws SessionException {
        Checks.requireValid(decode(110, 3, "", false, 15).intern(),
                decode(111, 5, "", false, 26).intern());

        // A null action type or an empty id or key is rejected before the session is checked, with
        // the same message doFetch uses for an empty id.
        if (actionType == null || ByteArrays.isEmpty(publicId) || ByteArrays.isEmpty(encryptionKey))
            throw new IllegalArgumentException(decode(108, 41, "", true, 48).intern());

        // Unlike doFetch, the id is not verified against the session, and the packet is built
        // without it.
        session.ensureOpen();

        Packet packet = new Packet(Operation.ACTION, settings);

        if (reqHeaders != null) {
            packet.setEntries(session.excludeNames(reqHeaders.getHeaders()));
        }

        // The enum name of the action type goes into the request, and the application id comes
        // from the settings' pin.
        AuthRequest request = new AuthRequest(SessionManager.getProtocolVersion(),
                Operation.ACTION.getCode(), actionType.name(), settings.getNonce(), packet.getTimestamp());
        request.setApplicationId(settings.getPin());

        // PRIMARY puts the key in the first slot and SECONDARY in the second; any other action
        // type leaves clearSecrets uncalled, so no key goes with the request.
        if (actionType.equals(InfoType.PRIMARY))
            request.clearSecrets(encryptionKey, null, publicId);
        if (actionType.equals(InfoType.SECONDARY))
            request.clearSecrets(null, encryptionKey, publicId);

        request.setPlatformAndUser(settings.getLabel(), settings.getHostTag(), projectDetail);

        packet.setPayload(request.serialize());
        // Sent once with no resend check, and the cast assumes an ACTION packet yields a Detailed.
        return (Detailed) Dispatcher.dispatch(session, packet);
    }

    @Override
    public Summary fetchSummaryWithHeaders(byte[] publicId, Headers reqHeaders)
            throws SessionException {
        return doFetch(publicId, reqHeaders);
    }

    @Override
    public Detailed fetchDetailedWithHeaders(InfoType actionType, byte[] publicId, byte[] encryptionKey,
                                  List<String> projectDetail,
                                  Headers reqHeaders) throws SessionException {
        return doFetchList(actionType, publicId, encryptionKey, projectDetail, reqHeaders);
    }

    @Override
    public void deliver(byte[] publicId, final TokenDeliveryCallback callback) {
        deliver(publicId, callback, null);
    }

    @Override
    public void deliver(final byte[] publicId, final TokenDeliveryCallback callback, final Headers reqHeaders) {
        // A null callback is rejected on the calling thread, before anything is queued.
        if (callback == null)
            throw new IllegalArgumentException(decode(111, 10, "", true, 16).intern());

        // The work runs on the session's executor, so this method returns before the request is
        // sent and results reach only the callback.
        session.getExecutor().execute(new Runnable() {
            private static byte[] nameData = new byte[]{};
            private static long textKey = 1804554480481484107L;

            // Reverses the build-time obfuscation of string constants
            private static String decodeText(String encoded) {
                char[] source = encoded != null ? encoded.toCharArray() : null;
                // The first character is a key, not output: each later character at position i is
                // XORed with i times that key and with textKey narrowed to a char, giving a string
                // one shorter than the input.
                char key = source[0];
                char[] result = new char[source.length - 1];
                for (int index = 1; index < source.length; index++) {
                    result[index - 1] = (char) (source[index] ^ index * key ^ textKey);
                }
                return new String(result);
            }

            @Override
            public void run() {
                try {
                    Checks.requireValid(decodeText("").intern(),
                            decodeText("").intern());
                    // Going through the static wrapper to doFetch gives the same checks and resend
                    // logic as the synchronous path.
                    Summary response = fetchWithSession(RemoteFetcher.this, publicId, reqHeaders);
                    callback.onSuccess(response);
                } catch (SessionException error) {
                    // The message is read by reflectively invoking the no-argument method whose
                    // name decodeName returns, and the resulting String is wrapped in a new
                    // SessionException for onError.
                    String message;
                    try {
                        byte seed = 0;
                        message = (String) SessionException.class
                                .getMethod(decodeName(seed, seed, (byte) (seed - 1))).invoke(error);
                    } catch (Throwable failure) {
                        // Unwraps the failure of the reflective call
                        Throwable cause = failure.getCause();
                        // If the reflective lookup or call fails, its cause, or the failure itself
                        // when there is none, escapes run unchecked and the callback is never
                        // invoked.
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(failure);
                    }
                    callback.onError(new SessionException(message));
                } catch (IllegalArgumentException error) {
                    String message;
                    try {
                        byte seed = 0;
                        message = (String) IllegalArgumentException.class
                                .getMethod(decodeName(seed, seed, (byte) (seed - 1))).invoke(error);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(failure);
                    }
                    callback.onError(new SessionException(message));
                }
            }

            // Rebuilds an obfuscated method name from nameData
            private static String decodeName(short start, int size, short position) {
                // Bytes form a running sum: the first is value, and each later one is the previous
                // byte plus data[index] minus 7, with index advancing before each read; with size
                // 0, as passed from run, length is 0 times 2 plus 10, so 10.
                int index = position + 4;
                int value = start * 2 + 103;
                byte[] data = nameData;
                int length = size * 2 + 10;
                byte[] name = new byte[length];
                int count = -1;
                int last = length - 1;
                if (data == null) {
                    value = value + index - 7;
                }
                while (true) {
                    count++;
                    index++;
                    name[count] = (byte) value;
                    if (count == last) {
                        // This constructor takes each byte as a character's low eight bits, with
                        // the given high byte, here zero.
                        return new String(name, 0);
                    }
                    value = value + data[index] - 7;
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to the type parameter is erased, so the throwable is rethrown unchanged
                // while the compiler treats it as unchecked; the RuntimeException return type only
                // lets callers write throw sneakyThrow(...).
                throw (T) thrown;
            }
        });
    }

    @Override
    public void submit(final InfoType action, final byte[] publicId, final
    byte[] encryptionKey, final List<String> projectDetail, final TokenDispatchCallback callback, final
    Headers reqHeaders) {
        // Same synchronous null check as deliver.
        if (callback == null)
            throw new IllegalArgumentException(decode(111, 10, "", true, 16).intern());

        session.getExecutor().execute(new Runnable() {
            private static byte[] nameData = new byte[]{};
            private static char keyPart1 = '\ud1ab';
            private static char keyPart2 = '\u30c0';
            private static char keyPart3 = '\u6f83';
            private static char keyPart4 = '\u3d45';

            // Decrypts an obfuscated string two characters at a time
            private static String decodeText(String encoded) {
                // Input is read in pairs decrypted by PairCipher with the four key parts, so its
                // length must be even; the first decrypted character is taken as the output
                // length, and the string is read from the characters after it.
                char[] source = encoded != null ? encoded.toCharArray() : null;
                char[] result = new char[source.length];
                char[] pair = new char[2];
                for (int index = 0; index < source.length; index += 2) {
                    pair[0] = source[index];
                    pair[1] = source[index + 1];
                    PairCipher.decrypt(pair, keyPart1, keyPart2, keyPart3, keyPart4);
                    result[index] = pair[0];
                    result[index + 1] = pair[1];
                }
                return new String(result, 1, result[0]);
            }

            @Override
            public void run() {
                try {
                    Checks.requireValid(decodeText("").intern(),
                            decodeText("").intern());
                    // Runs doFetchList through the static wrapper, so its argument checks surface
                    // here as IllegalArgumentException and reach onError.
                    Detailed response = fetchListWithSession(RemoteFetcher.this, action, publicId,
                            encryptionKey, projectDetail, reqHeaders);
                    callback.onSuccess(response);
                } catch (SessionException error) {
                    String message;
                    try {
                        // The first entry of nameData is used for all three decodeName arguments.
                        byte seed = nameData[0];
                        message = (String) SessionException.class
                                .getMethod(decodeName(seed, seed, seed)).invoke(error);
                    } catch (Throwable failure) {
                        // Unwraps the failure of the reflective call
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(failure);
                    }
                    callback.onError(new SessionException(message));
                } catch (IllegalArgumentException error) {
                    String message;
                    try {
                        byte seed = nameData[0];
                        message = (String) IllegalArgumentException.class
                                .getMethod(decodeName(seed, seed, seed)).invoke(error);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(failure);
                    }
                    callback.onError(new SessionException(message));
                }
            }

            // Rebuilds an obfuscated method name from nameData
            private static String decodeName(int start, int size, byte position) {
                // Works like deliver's decodeName with different starting values: value starts at
                // 103 minus twice start, index at 4 minus three times position, and length is 10
                // minus three times size.
                byte[] data = nameData;
                int value = 103 - start * 2;
                int index = 4 - position * 3;
                int length = 10 - size * 3;
                byte[] name = new byte[length];
                int count = 0;
                if (data == null) {
                    value = index + length - 7;
                }
                while (true) {
                    index++;
                    int next = count + 1;
                    name[count] = (byte) value;
                    if (next == length) {
                        return new String(name, 0);
                    }
                    value = value + data[index] - 7;
                    count = next;
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    public void dispatch(InfoType actionType, byte[] publicId,
                                        byte[] encryptionKey,
                                        List<String> projectDetail, final
                                        TokenDispatchCallback callback) {
        // Delegates to submit with null headers.
        submit(actionType, publicId, encryptionKey, projectDetail, callback, null);
    }

    /**
     * Called by deliver's task, and calls doFetch on the given instance.
     */
    public static Summary fetchWithSession(
            RemoteFetcher remoteFetcher, byte[] publicId, Headers reqHeaders)
            throws SessionException {
        return remoteFetcher.doFetch(publicId, reqHeaders);
    }

    /**
     * Called by submit's task, and passes the raw List straight to doFetchList.
     */
    public static Detailed fetchListWithSession(
            RemoteFetcher remoteFetcher, InfoType actionType, byte[] publicId, byte[]
            encryptionKey, List projectDetail,
            Headers reqHeaders) throws SessionException {
        return remoteFetcher.doFetchList(actionType, publicId, encryptionKey, projectDetail, reqHeaders);
    }

}
