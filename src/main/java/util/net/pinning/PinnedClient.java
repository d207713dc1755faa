/*
 * Holds the settings of a client anchored to a server public key; instances come only from the
 * nested Builder. The Builder constructor checks the mandatory inputs (a non-null key, RSA keys
 * with exponent, modulus and a modulus of at least 2048 bits, a context of a class looked up by
 * name, and non-empty pin, domain and nonce), while optional values are added through chained
 * setters. build() hands the Builder to the private constructor, which pulls every field through
 * the Builder's static accessor methods. The getters then return the stored values, except that
 * getRetries substitutes a default and getLabel computes its string on each call.
 */
package util.net.pinning;

import android.app.Activity;
import android.content.Context;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import brarovik.codec.RequestContext;
import brarovik.session.KeyProvider;
import brarovik.session.SessionException;
import brarovik.tls.CertificateVerifier;
import brarovik.transport.Request;
import brarovik.transport.ResponseHandler;
import util.crypto.keystore.Algorithm;

/**
 * Holds the configuration of a client that is anchored to a server public key.
 * This class can only be instantiated using the nested Builder class.
 */
public class PinnedClient {
    private final PublicKey publicKey;
    private final Algorithm policy;
    private final Context context;
    private final KeyProvider listener;
    private final String pin;
    private final String nonce;
    private final String domain;
    private final String hostTag;
    private final List<String> pins;
    private final List<String> hosts;
    private final CertificateVerifier verifier;
    private final int retries;
    private final X509TrustManager trustManager;
    private final Request request;
    private final ResponseHandler handler;
    private static final int CHAR_OFFSET = 9;

    /**
     * Called only from Builder.build(); values are taken by reference, so the lists and other
     * objects stay shared with the Builder.
     */
    private PinnedClient(Builder builder) {
        publicKey = Builder.publicKeyOf(builder);
        context = Builder.contextOf(builder);
        domain = Builder.domainOf(builder);
        hostTag = Builder.userTagOf(builder);
        pin = Builder.pinOf(builder);
        listener = Builder.listenerOf(builder);
        request = Builder.requestOf(builder);
        handler = Builder.handlerOf(builder);
        nonce = Builder.nonceOf(builder);
        verifier = Builder.verifierOf(builder);
        trustManager = Builder.trustManagerOf(builder);
        pins = Builder.pinsOf(builder);
        hosts = Builder.hostsOf(builder);
        policy = Builder.policyOf(builder);
        retries = Builder.retriesOf(builder);
    }

    // Decodes an obfuscated string: shifts each char, optionally rotates and reverses the result.
    private static String decrypt(boolean reverse, int key, int rotation, int length, String encoded) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;

        char[] decodedChars;
        decodedChars = new char[length];

        for (int i = 0; i < length; i++) {
            // The char cast keeps only the low 16 bits, so the sum wraps instead of overflowing
            // into an int.
            decodedChars[i] = (char) (chars[i] + key);
            decodedChars[i] -= CHAR_OFFSET;
        }

        // Left rotation: with length 5 and rotation 2, "abcde" has "ab" copied to positions 3..4
        // and "cde" to 0..2, giving "cdeab".
        if (rotation > 0) {
            char[] tmp = new char[length];
            System.arraycopy(decodedChars, 0, tmp, 0, length);
            System.arraycopy(tmp, 0, decodedChars, length - rotation, rotation);
            System.arraycopy(tmp, rotation, decodedChars, 0, length - rotation);
        }

        // Reversal runs after the rotation, so the order matters: "abcde" with rotation 2 and
        // reverse set yields "baedc", not a rotation of "edcba".
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = decodedChars[length - i - 1];
            }

            decodedChars = reversed;
        }

        String s = new String(decodedChars);

        return s;
    }

    public Request getRequest() {
        return request;
    }

    public String getDomain() {
        return domain;
    }

    public KeyProvider getListener() {
        return listener;
    }

    public CertificateVerifier getVerifier() {
        return verifier;
    }

    @SuppressWarnings("unused")
    public PublicKey getPublicKey() {
        return publicKey;
    }

    @SuppressWarnings("unused")
    public String getLabel() {
        // The string is rebuilt on every call, and intern() returns the canonical instance so
        // repeated results are the same object.
        return decrypt(true, 114, 3, 7, "").intern();
    }

    public ResponseHandler getHandler() {
        return handler;
    }

    public String getPin() {
        return pin;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public String getNonce() {
        return nonce;
    }

    public Algorithm getPolicy() {
        return policy;
    }

    public String getHostTag() {
        return hostTag;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public List<String> getPins() {
        return pins;
    }

    // Falls back to 3 retries when no positive value was configured.
    public int getRetries() {
        // A stored value of 0 or -1 yields 3, while 5 is returned unchanged, so callers never see
        // a non-positive count.
        if (retries > 0) {
            return retries;
        }
        return 3;
    }

    @SuppressWarnings("unused")
    public Context getContext() {
        return context;
    }

    /**
     * Builder for PinnedClient.
     */
    public static class Builder {
        private PublicKey publicKey;
        private String pin;
        private String nonce;
        private Context context;
        private KeyProvider listener;
        private Request request;
        private ResponseHandler handler;
        private String domain;
        private String userTag;
        private List<String> pins;
        private List<String> hosts;
        private Algorithm policy;
        private X509TrustManager trustManager;
        private CertificateVerifier verifier;
        /**
         * Starts at 3, the same value getRetries falls back to.
         */
        private int retries = 3;
        /**
         * Shared by every Builder; filled by initTable in the static initializer and read by the
         * constructor at index 8 and by decodeTable.
         */
        private static byte[] nameTable = null;
        private static int tableMarker;
        /**
         * decodeChars XORs these three constants into each output character; the zero int and char
         * leave the value unchanged, and only the low 16 bits of the long survive the char cast.
         */
        private static final long XOR_KEY = 6125048629113708078L;
        private static final int XOR_INT = 0;
        private static final char XOR_CHAR = '\0';

        static {
            // Runs once when the class is initialized, so nameTable is set before any constructor
            // reads it.
            initTable();
        }

        /**
         * Constructor: Takes mandatory parameters.
         *
         * @param context Context for Android framework to employ
         * @param nonce   Nonce to be used in request
         * @param pubKey  PublicKey of the server to anchor the Authenticity
         * @param pin     PIN to be used with the Authenticator
         * @param domain  domain for which the Client will interact.
         */
        public Builder(Context context, String pin, PublicKey pubKey, String domain, String nonce) throws SessionException {
            // Every failure, including checked reflection exceptions, is passed through rethrow,
            // so it leaves the constructor unchanged even though only SessionException is
            // declared.
            try {
                if (pubKey == null)
                    throw new IllegalArgumentException(decodeChars("", 0, '\0', "", "").intern());
                // Only RSA keys get the exponent, modulus and size checks; other key types pass
                // with just the null check.
                if (pubKey instanceof RSAPublicKey) {
                    RSAPublicKey rsaKey = (RSAPublicKey) pubKey;
                    if (rsaKey.getPublicExponent() == null)
                        throw new IllegalArgumentException(decodeChars("", 0, '\0', "", "").intern());
                    if (rsaKey.getModulus() == null)
                        throw new IllegalArgumentException(decodeChars("", 1532750139, '\u053c', "", "").intern());
                    // toByteArray gives a two's-complement form with a leading zero byte when the
                    // top bit is set, and bitLength ignores that sign byte, so a full 2048-bit
                    // modulus still measures 2048.
                    BigInteger modulus = new BigInteger(rsaKey.getModulus().toByteArray());
                    if (modulus.bitLength() < 2048)
                        throw new IllegalArgumentException(decodeChars("", 0, '\0', "", "").intern());
                }
                if (context == null)
                    throw new IllegalArgumentException(decodeChars("", 0, '\0', "", "").intern());
                // For an Activity, the class named by decodeTable is loaded and a no-argument
                // method named by decodeTable is invoked on the context, and its result replaces
                // the context that is stored.
                if (context instanceof Activity) {
                    try {
                        // The three arguments derive from one table byte: first = nameTable[8] -
                        // 1, second = first - 1, and size = second + 1 = first, each wrapping
                        // within a byte.
                        byte first = (byte) (nameTable[8] - 1);
                        byte second = (byte) (first - 1);
                        final Class<?> contextClass = Class.forName(decodeTable(first, second, (byte) (second + 1)));
                        byte third = (byte) 0;
                        byte fourth = (byte) (third + 1);
                        context = (Context) contextClass.getMethod(decodeTable(third, fourth, (byte) (fourth - 1)), (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable e) {
                        // Method.invoke wraps an exception thrown by the invoked method in
                        // InvocationTargetException, so the cause is rethrown when present and the
                        // original otherwise.
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                } else {
                    // Any other context must be an instance of the same named class, or
                    // construction fails.
                    byte first = (byte) (nameTable[8] - 1);
                    byte second = (byte) (first - 1);
                    if (!Class.forName(decodeTable(first, second, (byte) (second + 1))).isInstance(context)) {
                        throw new IllegalArgumentException(decodeChars("", 0, '\0', "", "").intern());
                    }
                }
                // Stored before the string checks, but if they fail the exception means no Builder
                // is returned.
                this.context = context;
                // All three strings must be non-null and non-empty; for example, an empty domain
                // throws even when pin and nonce are valid.
                if (pin != null && pin.length() != 0 && domain != null && domain.length() != 0 && nonce != null && nonce.length() != 0) {
                    this.nonce = nonce;
                    this.publicKey = pubKey;
                    this.pin = pin;
                    this.domain = domain;
                } else
                    throw new IllegalArgumentException(decodeChars("", 0, '\0', "", "").intern());
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Decodes an obfuscated string with a keystream derived from the two key arrays.
        private static String decodeChars(String base, int extra, char modifier, String trans, String input) {
            // trans must hold at least four characters and base at least three, because the loop
            // reads b[(s + 3) % 4] and the setup writes w[2].
            char[] i = input != null ? input.toCharArray() : null;
            char[] q = trans != null ? trans.toCharArray() : null;
            char[] a = base != null ? base.toCharArray() : null;

            char[] b = q.clone();
            char[] w = a.clone();
            // The modifier is folded into the first trans character and extra added to the third
            // base character before any output is produced.
            b[0] = (char) (modifier ^ b[0]);
            w[2] += (char) extra;

            int mn = i.length;
            char[] sj = new char[mn];
            for (int s = 0; s < mn; s++) {
                // RequestContext.advance receives both working arrays and the position before each
                // character is produced, so every position depends on all earlier steps.
                RequestContext.advance(b, w, s);
                // The key index runs one slot ahead cyclically: position 0 reads b[3], position 1
                // reads b[0], position 4 reads b[3] again.
                sj[s] = (char) (int) (i[s] ^ b[(s + 3) % 4] ^ XOR_KEY ^ XOR_INT ^ XOR_CHAR);
            }
            return new String(sj);
        }

        // Fills the lookup table used by decodeTable.
        private static void initTable() {
            nameTable = new byte[]{};
            tableMarker = 82;
        }

        // Builds an obfuscated name byte by byte from the lookup table.
        private static String decodeTable(byte offset, short seed, byte size) {
            final byte[] table = nameTable;
            // The start index and first value are linear in the arguments: offset 1 starts reading
            // at index 3, seed 0 starts at 97, and the output holds size * 2 + 21 bytes.
            int i = 25 - offset * 22;
            int l = seed * 6 + 97;
            final byte[] chars = new byte[size * 2 + 21];
            int index = 0;
            if (table == null) {
                l = i + l - 8;
            }
            for (; ; ) {
                i++;
                // The low 8 bits of the running value are stored before the next table byte (minus
                // 8) is added, and i is advanced first, so the first table byte read is at the
                // start index plus one.
                chars[index++] = (byte) l;
                if (index == chars.length) {
                    // This String constructor builds each char from a zero high byte and the
                    // byte's unsigned value, so bytes map to chars 0 through 255.
                    return new String(chars, 0);
                }
                l = l + table[i] - 8;
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(final Throwable x) throws T {
            // The cast to T is erased at run time, so the throwable escapes as is; the
            // RuntimeException return type lets callers write throw rethrow(x) so the statement is
            // treated as always throwing.
            throw (T) x;
        }

        /**
         * These static accessors are the channel through which the PinnedClient constructor reads
         * the Builder's fields.
         */
        public static PublicKey publicKeyOf(Builder builder) {
            return builder.publicKey;
        }

        public static String nonceOf(Builder builder) {
            return builder.nonce;
        }

        public static Context contextOf(Builder builder) {
            return builder.context;
        }

        public static X509TrustManager trustManagerOf(Builder builder) {
            return builder.trustManager;
        }

        public Builder setRequest(Request request) {
            this.request = request;
            return this;
        }

        public static Request requestOf(Builder builder) {
            return builder.request;
        }

        /**
         * Verifier and trust manager are set together; calling again replaces both.
         */
        public Builder withVerifierAndTrust(CertificateVerifier verifier, X509TrustManager trustManager) {
            this.trustManager = trustManager;
            this.verifier = verifier;
            return this;
        }

        /**
         * Performs no further checks; each call creates a new PinnedClient sharing the same object
         * references.
         */
        public PinnedClient build() throws SessionException {
            final PinnedClient state = new PinnedClient(this);
            return state;
        }

        public Builder setUserTag(String userTag) {
            this.userTag = userTag;
            return this;
        }

        public Builder setListener(KeyProvider listener) {
            this.listener = listener;
            return this;
        }

        public static ResponseHandler handlerOf(Builder builder) {
            return builder.handler;
        }

        public static String userTagOf(Builder builder) {
            return builder.userTag;
        }

        /**
         * The list is stored without copying, so later changes to it are seen by clients built
         * from this Builder.
         */
        public Builder setPins(List<String> pins) {
            this.pins = pins;
            return this;
        }

        public static String pinOf(Builder builder) {
            return builder.pin;
        }

        /**
         * Returns a raw List, which the PinnedClient constructor assigns to List<String> through
         * an unchecked conversion.
         */
        public static List pinsOf(Builder builder) {
            return builder.pins;
        }

        public static String domainOf(Builder builder) {
            return builder.domain;
        }

        public static CertificateVerifier verifierOf(Builder builder) {
            return builder.verifier;
        }

        public static Algorithm policyOf(Builder builder) {
            return builder.policy;
        }

        public static int retriesOf(Builder builder) {
            return builder.retries;
        }

        public static List hostsOf(Builder builder) {
            return builder.hosts;
        }

        public static KeyProvider listenerOf(Builder builder) {
            return builder.listener;
        }
    }
}
