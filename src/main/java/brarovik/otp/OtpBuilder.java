/*
 * Turns an enabled OTP token into an OtpOperations by building a fresh connection profile and
 * wrapping the token and that profile in a RemoteClient. createSession checks the token, then
 * calls newContext and createSessionWith in that order. Every method, the string helper included,
 * writes the static decodeCounter/decodeOffset pair, so those values are shared by all instances
 * and change on each call; each update uses % 128, keeping them in 0–127.
 */
package brarovik.otp;

import brarovik.cipher2.CharMixer;
import brarovik.codec5.StringDecoder;
import brarovik.request.OtpParams;
import brarovik.request.OtpRequest;
import brarovik.runtime.CodedException;
import util.link.ConnectionProfile;
import util.link.RemoteClient;
import util.link.Session;

public final class OtpBuilder {
    private static long xorKey;
    private static int intKey;
    private static char charKey = '\u461b';
    private static int decodeCounter;
    private static int decodeOffset = 1;

    public final OtpParams newContext() {
        ConnectionProfile params = new ConnectionProfile();
        // Example: decodeCounter 100 gives (100 + 69) % 128 = 41.
        decodeOffset = (decodeCounter + 69) % 128;
        if (decodeOffset % 2 == 0) {
            // deliberate ArithmeticException on an even counter
            int fault = 7 / 0;
        }
        return params;
    }

    public final OtpOperations createSession(OtpToken token) throws CodedException {
        decodeOffset = (decodeCounter + 111) % 128;
        StringDecoder.requireAllNonNull(token);
        if (!token.isEnabled()) {
            throw new IllegalArgumentException(decode(0, "", '\u42c7', "", "").intern());
        }
        // The cast needs the token to also implement OtpRequest, or it throws ClassCastException;
        // each session gets its own new context.
        OtpOperations operations = this.createSessionWith((OtpRequest) token, this.newContext());
        decodeOffset = (decodeCounter + 117) % 128;
        return operations;
    }

    public final OtpOperations createSessionWith(OtpRequest request, OtpParams params) throws CodedException {
        StringDecoder.requireAllNonNull(request);
        StringDecoder.requireAllNonNull(params);
        // The request must be a Session and params a ConnectionProfile for these casts; the client
        // is handed back as the OtpOperations.
        RemoteClient client = new RemoteClient((Session) request, (ConnectionProfile) params);
        decodeOffset = (decodeCounter + 61) % 128;
        if (decodeOffset % 2 == 0) {
            // deliberate ArithmeticException on an even counter
            int fault = 61 / 0;
        }
        return client;
    }

    private static String decode(int offset, String seed, char mask, String data, String key) {
        char[] keyChars = null;
        if (key != null) {
            decodeOffset = (decodeCounter + 51) % 128;
            keyChars = key.toCharArray();
            decodeCounter = (decodeOffset + 13) % 128;
        }
        char[] dataChars = null;
        if (data != null) {
            decodeOffset = (decodeCounter + 123) % 128;
            dataChars = data.toCharArray();
        }
        char[] seedChars = null;
        if (seed != null) {
            decodeCounter = (decodeOffset + 87) % 128;
            seedChars = seed.toCharArray();
        }
        char[] state = seedChars.clone();
        char[] keyState = keyChars.clone();
        state[0] = (char) (mask ^ state[0]);
        // keyState needs at least three chars; offset is added to the third, wrapping modulo 65536
        // as char arithmetic does.
        keyState[2] += (char) offset;
        char[] result = new char[dataChars.length];

        for (int index = 0; index < dataChars.length; index++) {
            CharMixer.mix(state, keyState, index);
            // Index 0 reads state[3], index 1 reads state[0], cycling over four slots, so state
            // needs at least four chars; XOR with the long xorKey widens to long and the char cast
            // keeps only the low 16 bits.
            result[index] = (char) (int) (dataChars[index] ^ state[(index + 3) % 4] ^ xorKey ^ intKey ^ charKey);
        }

        String decoded = new String(result);
        decodeCounter = (decodeOffset + 11) % 128;
        if (decodeCounter % 2 != 0) {
            // deliberate NullPointerException on an odd counter
            throw null;
        }
        return decoded;
    }
}
