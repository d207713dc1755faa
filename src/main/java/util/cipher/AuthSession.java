/*
 * Holds key material for one exchange and delegates the cryptographic work to the Authenticator
 * helper. initialize Base64-encodes the request bytes into requestData, has the helper turn them
 * into the token, and only then marks the session ready. deriveKey and verify both read
 * requestData, so they depend on initialize having run first. verify runs a chain of checks,
 * logging and throwing CodedException code 1 at the first that fails; only when every check passes
 * does it store the decoded payload and its text form.
 */
package util.cipher;

import android.util.Base64;

class AuthSession {
    /**
     * Fixed at 32 and only read through getKeySize; nothing in this class uses it.
     */
    private int keySize = 32;
    private brarovik.model.Entry secretKey;
    private brarovik.model.Entry nonce;
    private brarovik.model.Entry salt;
    private brarovik.model.Entry expectedHash;
    private boolean ready = false;
    private String token;
    private brarovik.model.Entry requestData;
    /**
     * Passed unchanged to signRecord by deriveKey.
     */
    private int iterations = 10000;
    /**
     * Passed to deriveKeys in verify as the requested output length.
     */
    private int outputLength = 64;
    private Authenticator helper;
    /**
     * Stays null until verify reaches its last step, so getPayload returns null before then.
     */
    private byte[] payload = null;
    private String plainText;

    public AuthSession(brarovik.model.Entry secretKey, brarovik.model.Entry nonce, brarovik.model.Entry expectedHash, brarovik.model.Entry salt, Authenticator helper) {
        this.secretKey = secretKey;
        this.nonce = nonce;
        this.expectedHash = expectedHash;
        this.salt = salt;
        this.ready = false;
        this.helper = helper;
        plainText = null;
    }

    public void initialize(byte[] data) throws Exception {
        // NO_WRAP keeps the Base64 text on one line, so the same bytes always give the same entry
        // for the helper calls that follow.
        this.requestData = new brarovik.codec5.EncodedText(Base64.encodeToString(data, Base64.NO_WRAP));
        this.token = helper.encryptPayload(salt, requestData, nonce);
        // Set only after encryptPayload returns; if it throws, ready stays false and token keeps
        // its old value.
        this.ready = true;
    }

    public int getKeySize(){
        return keySize;
    }

    public boolean isReady() {
        return ready;
    }

    public String getToken() {
        return token;
    }

    public String deriveKey(brarovik.model.Entry combinedKey, brarovik.model.Entry nonce, brarovik.model.Entry allToCombine) throws Exception {
        // The nonce parameter hides the field, so signRecord gets the caller's nonce, while salt,
        // secretKey and requestData come from the fields.
        return helper.signRecord(combinedKey, nonce, iterations, salt, secretKey, requestData, allToCombine, expectedHash);
    }

    public brarovik.model.Entry getExpectedHash() {
        return expectedHash;
    }

    /**
     * Checks the returned key material against the expected values and stores the decoded payload.
     */
    public void verify(String[] keyB64, brarovik.model.Entry keyE, brarovik.model.Entry hashRequired) throws brarovik.net.CodedException {

        // Checked first, so a missing key array fails before any helper call is made.
        if (keyB64==null){
            brarovik.text.DebugLog.log(true, this.getClass(), decodeChars(42, '\u82fb', 42).intern());
            throw new brarovik.net.CodedException(1,
                    decodeChars(71, '\u810f', 84).intern());
        }
        if (!hashRequired.equals(this.expectedHash)){
            brarovik.text.DebugLog.log(true, this.getClass(), decodeChars(57, '\u4466', 155).intern());
            throw new brarovik.net.CodedException(1,
                    decodeChars(30, '\ucd16', 212).intern());

        }
        // Element 0 feeds the key combination below, and element 1 carries the Base64 payload read
        // further down.
        String[] mix1 = helper.deriveKeys(salt, secretKey, requestData, outputLength, expectedHash);
        brarovik.model.Entry siResult = new brarovik.codec5.EncodedText(helper.combineParts(mix1[0], keyB64, expectedHash));
        // The rebuilt entry must equal the caller's keyE; on a mismatch, payload and plainText
        // keep their previous values.
        if (!siResult.equals(keyE)){
            brarovik.text.DebugLog.log(true, this.getClass(), decodeChars(50, '\0', 242).intern());
            throw new brarovik.net.CodedException(1,
                    decodeChars(36, '\0', 292).intern());
        }
        String payloadDf = mix1[1];
        // A null or empty second part counts as a failure, the same as the earlier checks.
        if (payloadDf!=null && payloadDf.length()>0){
            payload = Base64.decode(payloadDf, Base64.DEFAULT);
            plainText = brarovik.text.TextBytes.fromBytes(payload);
        } else {
            brarovik.text.DebugLog.log(true, this.getClass(), decodeChars(74, '\0', 328).intern());
            throw new brarovik.net.CodedException(1,
                    decodeChars(26, '\0', 402).intern());
        }
    }

    public int getIterations() {
        return iterations;
    }

    public byte[] getPayload() {
        try {
            if (payload!=null){
                // Returns a copy, so callers cannot change the stored bytes.
                return payload.clone();
            }
        } catch (Exception e) {
            String message;
            try {
                // Accessor name is resolved from the encoded byte table
                message = (String) Exception.class.getMethod(decodeString((short) 0, (byte) 0, (short) 0), (Class<?>[]) null).invoke(e, (Object[]) null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                // Rethrows the underlying cause of a failed reflective call unchecked, so the
                // caller sees the original throwable.
                throw sneakyThrow(cause != null ? cause : t);
            }
            brarovik.text.DebugLog.log(true, this.getClass(), decodeChars(42, '\u8eb9', 0).intern() + message);
        }
        return null;
    }

    // Encoded string tables and their decoders
    private static byte[] byteKey; static { initTables(); }
    private static int stateSeed;
    private static long seedMask = 3589566293514782886L;
    private static char[] charKey = new char[] {  };
    /**
     * Runs from the static block next to byteKey; stateSeed has no initializer of its own, so it
     * keeps the 81 set here.
     */
    private static void initTables() { byteKey = new byte[] {  }; stateSeed = 81; }

    private static String decodeString(short n, byte b, short c) {
        // With n and c both 0, the output is 10 bytes long, and table reads start at index 4
        // because i is incremented before each step.
        int i = 3 - c * 3;
        byte[] t = byteKey;
        int b2 = b * 4 + 103;
        int length = 10 - n * 3;
        byte[] r = new byte[length];
        int j = 0;
        if (t == null) {
            b2 = i + -b2 - 7;
        }
        while (true) {
            i++;
            r[j++] = (byte) b2;
            if (j == length) return new String(r, 0);
            // Each later byte is the previous byte minus the next table byte minus 7, truncated to
            // a byte.
            b2 = b2 + -t[i] - 7;
        }
    }

    private static String decodeChars(int n, char b, int s) {
        char[] r = new char[n];
        for (int k = 0; k < n; k++) {
            // XORs a charKey entry with k times seedMask and with b; the cast keeps only the low
            // 16 bits.
            r[k] = (char) (charKey[s + k] ^ (k * seedMask) ^ b);
        }
        return new String(r);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so any throwable escapes without being
        // declared.
        throw (T) thrown;
    }
}
