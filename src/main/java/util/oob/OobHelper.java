/*
 * Reads the mode of the OOB configuration held by the session singleton. Depending on the mode and
 * on index checks over a buffer filled by the token service, it either submits a request to the
 * OOB service or falls through to a mode-based dispatch that ends by throwing RootPolicyException.
 * It also offers null checks that throw OobException, a guard against the main thread, a
 * conversion of metadata to strings, and a joiner for name pairs. Every message and separator text
 * comes from the private decoding routine, which reads its input back to front through a static
 * table and shift.
 */
package util.oob;

import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import brarovik.metadata.Entry;
import brarovik.oob2.NamePair;
import brarovik.oob.OobConfig;
import brarovik.oob.OobException;
import brarovik.oob.OobService;
import brarovik.policy.RootPolicyException;
import brarovik.request.Request;
import brarovik.session.SessionException;
import brarovik.session.SessionManager;
import util.crypto.token.TokenService;

public final class OobHelper {
    /**
     * Subtracted from each looked-up table entry to give the output char.
     */
    private static int decodeShift = 276;
    /**
     * Looked up at each input code plus or minus the offset.
     */
    private static char[] decodeTable = {};
    /**
     * Together with useCharInput, picks the input that decodeAndIntern reads: bytes if set,
     * otherwise chars, otherwise the int array.
     */
    private static boolean useByteInput = true;
    private static boolean useCharInput = true;

    /**
     * Both the submitted request and the dispatch receive null; with a null session, the J0 case
     * skips the summary fetch.
     */
    public static void processWithoutSession() {
        process(null, null);
    }

    public static void process(SessionManager sessionManager, final byte[] smsResponse) {
        // The cast assumes the looked-up entry is an OobConfig.
        com.welrotec.idp.mobile.oob.a.b mode = ((OobConfig) util.crypto.token.SessionManager.getInstance()
                .getEntry(decodeAndIntern(null, null, "", 127).intern())).getMode();
        // For mode H0, the method returns without submitting or dispatching anything.
        if (mode == com.welrotec.idp.mobile.oob.a.b.H0) {
            return;
        }

        // encodeBlock fills this 128-byte buffer, and its return value is read as three indices
        // into it.
        byte[] buffer = new byte[128];
        byte[] decodeResult = TokenService.instance.encodeBlock(buffer,
                decodeAndIntern(null, null, "", 127).intern(), false);
        // Three zero indices hand the request straight to the OOB service
        if (decodeResult != null && decodeResult.length == 3
                && decodeResult[0] == 0 && decodeResult[1] == 0 && decodeResult[2] == 0) {
            OobService.INSTANCE.submit(new Request(sessionManager, smsResponse), false);
            return;
        }

        // Otherwise the result holds three distinct indices into the buffer
        if (decodeResult != null && decodeResult.length == 3
                && decodeResult[0] >= 0 && decodeResult[1] >= 0 && decodeResult[2] >= 0
                && decodeResult[0] != decodeResult[1] && decodeResult[1] != decodeResult[2]
                && decodeResult[0] != decodeResult[2]) {
            byte first = buffer[decodeResult[0]];
            byte second = buffer[decodeResult[1]];
            byte third = buffer[decodeResult[2]];
            // For example, values 10, 50, 30 pass, because the first is below the second, all lie
            // in 0..100 and the third is at least the first; values 40, 20, 60 fail, because the
            // first is not below the second.
            if (first < second && first >= 0 && first <= 100
                    && second >= 0 && second <= 100
                    && third >= 0 && third <= 100
                    && third >= first) {
                OobService.INSTANCE.submit(new Request(sessionManager, smsResponse), false);
                return;
            }
        }

        // Reached when the result is null, its length is not 3, or any of the checks above fails.
        dispatchOperation(mode, sessionManager, smsResponse);
    }

    private static void dispatchOperation(final com.welrotec.idp.mobile.oob.a.b mode, final SessionManager sessionManager, final byte[] smsResponse) {

        // Only J0 with a non-null session does any work, and a SessionException from it is
        // swallowed; every path then reaches the throw.
        switch (mode) {
            case J0:
                if (sessionManager != null) {
                    try {
                        sessionManager.getTokenService().fetchSummary(smsResponse);
                    } catch (SessionException exception) {
                        break;
                    }
                }
                break;
            default:
                break;
        }
        throw new RootPolicyException();
    }


    public static void requireNonNull(Object obj, String fieldName) throws OobException {
        if (obj == null) {
            // The message is a decoded prefix followed by the field name.
            throw new OobException(decodeAndIntern(null, null, "", 127).intern() + fieldName);
        }
    }

    /**
     * Requires that obj is not null. If obj is null, throws OobException with additional context.
     *
     * @param obj       the object to check
     * @param fieldName the name of the field being checked
     * @param context   additional context information
     * @throws OobException if obj is null
     */
    public static void requireNonNullWithContext(Object obj, String fieldName, String context)
            throws OobException {
        if (obj == null) {
            // The message joins a decoded prefix, the field name, a second decoded piece and the
            // context.
            throw new OobException(decodeAndIntern(null, null, "", 127).intern() + fieldName
                    + decodeAndIntern(null, null, "", 127).intern() + context);
        }
    }

    /**
     * Asserts that the calling thread is not the main (UI) thread.
     *
     * @throws IllegalStateException if called on the main thread
     */
    public static void assertOffMainThread() {
        // On a thread without a looper, myLooper returns null, which never equals the main looper,
        // so such threads pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(decodeAndIntern(null, null, "", 127).intern());
        }
    }

    /**
     * Builds a HashMap, so the order of the source map is not kept; each value is stored as its
     * toString.
     */
    public static Map<String, String> toStringMap(final Map<String, Entry> rawMetadata) {
        Map<String, String> metadataMap = new HashMap<>();
        Iterator<Map.Entry<String, Entry>> iterator = rawMetadata.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Entry> entry = iterator.next();
            metadataMap.put(entry.getKey(), entry.getValue().toString());
        }
        return metadataMap;
    }

    public static String joinParts(final NamePair namePair) {

        // The result is the namespace, then a decoded separator, then the value.
        String joined = new StringBuilder(namePair.getNamespace())
                .append(decodeAndIntern(null, null, "", 127).intern())
                .append(namePair.getValue())
                .toString();
        return joined;
    }

    // Reads the encoded input back to front and maps each entry through the decode table
    private static String decodeAndIntern(final String encodedInput, final int[] encodedCodes, final String encodedBytes, final int offset) {
        try {
            byte[] byteInput = encodedBytes != null ? encodedBytes.getBytes("") : null;
            char[] charInput = encodedInput != null ? encodedInput.toCharArray() : null;
            char[] currentDecodeTable = decodeTable;
            int currentDecodeShift = decodeShift;
            if (useByteInput) {
                // The byte branch adds the offset to each code; the char and int branches subtract
                // it. With an offset of 127, a byte of -5 reads table index 122, and the output
                // char is that entry minus decodeShift.
                int length = byteInput.length;
                char[] decoded = new char[length];
                for (int index = 0; index < length; index++) {
                    decoded[index] = (char) (currentDecodeTable[byteInput[length - 1 - index] + offset] - currentDecodeShift);
                }
                return new String(decoded);
            }
            if (useCharInput) {
                int length = charInput.length;
                char[] decoded = new char[length];
                for (int index = 0; index < length; index++) {
                    decoded[index] = (char) (currentDecodeTable[charInput[length - 1 - index] - offset] - currentDecodeShift);
                }
                return new String(decoded);
            }
            int length = encodedCodes.length;
            char[] decoded = new char[length];
            for (int index = 0; index < length; index++) {
                decoded[index] = (char) (currentDecodeTable[encodedCodes[length - 1 - index] - offset] - currentDecodeShift);
            }
            return new String(decoded);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves the method unchecked, so the signature
            // needs no throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception escape. The RuntimeException return type
     * only lets callers write throw before the call; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
