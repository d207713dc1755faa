/*
 * Starts a session on the shared TokenService instance and then calls a SessionHooks callback.
 * release swallows any failure from the start and calls onRelease, while configure lets a failure
 * propagate and passes onConfigure a string built by transformString. transformString shifts each
 * character by a key minus charOffset, rotates the array left and can reverse it. The static
 * counters flowStep and flowState are rewritten along the way, and their parity selects the shift
 * and key that configure uses.
 */
package util.otp.client;

import java.io.IOException;

import brarovik.session.SessionHooks;
import util.crypto.token.TokenService;

public final class Initializer {

    /** Offset subtracted from every decoded character. */
    private static int charOffset = 81;

    // Control-flow counters
    private static int flowStep;
    private static int flowState = 1;

    /** Starts a token session, ignoring any failure, then notifies the session hooks. */
    public static void release() {
        int state = flowState;
        int both = state & 0x4b;
        int sum = ((state ^ 0x4b | both) << 1) - ((state | 0x4b) & ~both);
        flowStep = sum % 128;
        int parity = sum % 2;
        // Any Throwable from startSession is caught and discarded, so onRelease still runs when
        // the session fails to start.
        try {
            TokenService.instance.startSession();
            int next = flowStep + 19;
            flowState = next % 128;
            int nextParity = next % 2;
        } catch (Throwable ignored) {
        }
        SessionHooks.onRelease();
        int current = flowState;
        int low = current & 0x73;
        int total = low + (current ^ 0x73 | low);
        flowStep = total % 128;
        if (total % 2 == 0) {
            return;
        }
        throw null;
    }

    /** Starts a token session and passes the decoded value to the session hooks. */
    public static void configure() throws IOException {
        int step = flowStep;
        int either = step | 0x19;
        // The sum reduces to flowStep + 25, so an even flowStep selects shift 3 and key 158, and
        // an odd one selects shift 4 and key 30600.
        int sum = (either << 1) - ~-(~(step & 0x19) & either) - 1;
        flowState = sum % 128;
        int shift;
        int key;
        if (sum % 2 != 0) {
            TokenService.instance.startSession();
            shift = 3;
            key = 158;
        } else {
            TokenService.instance.startSession();
            shift = 4;
            key = 30600;
        }
        SessionHooks.onConfigure(transformString(shift, key, 5, "", false).intern());
    }

    /** Decodes a string by offsetting, rotating and optionally reversing its characters. */
    private static String transformString(int shift, int key, int length, String input, boolean reverse) {
        char[] inputChars = input != null ? input.toCharArray() : null;
        char[] result = new char[length];

        for (int i = 0; i < length; ++i) {
            // Char arithmetic wraps modulo 65536. With key 158, each char rises by 158 - 81 = 77,
            // so 65 becomes 142. input must hold at least length chars.
            result[i] = (char) (inputChars[i] + key);
            result[i] -= charOffset;
            int next = flowStep + 97;
            flowState = next % 128;
            int parity = next % 2;
        }

        if (shift > 0) {
            int next = flowState + 17;
            flowStep = next % 128;
            int parity = next % 2;
            char[] cp = new char[length];
            System.arraycopy(result, 0, cp, 0, length);
            // These two copies rotate the array left by shift, so abcde with shift 2 becomes
            // cdeab; shift must not exceed length.
            System.arraycopy(cp, 0, result, length - shift, shift);
            System.arraycopy(cp, shift, result, 0, length - shift);
        }

        if(reverse){

            int next = flowState + 45;
            flowStep = next % 128;
            int parity = next % 2;
            char[] ret = new char[length];

            for(int i=0; i < length; ++i){
                ret[i] = result[length - i - 1];
            }

            result = ret;
        }

        String decoded = new String(result);

        int next = flowStep + 121;
        flowState = next % 128;
        if (next % 2 != 0) {
            return decoded;
        }
        int fault = 8 / 0;
        return decoded;
    }
}
