/*
 * Builds an OTP manager only after the session manager's store verifies the access flag, then
 * hands out a new session factory or token store on each request. Two static counters,
 * FactoryFactory and Settings, are shared by every method here: each update adds a constant to one
 * and stores the sum modulo 128 in the other, and decodeString, getSession and getTokenStore
 * branch on that sum's parity. decodeString builds the refusal message text by reading character
 * pairs against a character table through IntOps.
 */
package brarovik.otp3;

import brarovik.cipher2.IntOps;
import brarovik.codec5.StringDecoder;
import brarovik.runtime.FormattedException;
import brarovik.signing.SigningFlags;
import brarovik.token.TokenManager;
import util.crypto.token.SessionManager;

/**
 * Hands out session factories and token stores.
 */
public class OtpManager {
    /**
     * Paired with Settings; each is always set to a sum modulo 128, so both stay within 0..127.
     */
    private static int FactoryFactory = 0;
    private static int Settings = 1;
    /**
     * decodeString copies its output characters from this table, at indexes that IntOps computes
     * from a row and a column.
     */
    private static char[] charTable = {};
    /**
     * Passed as the last argument to every IntOps call in decodeString.
     */
    private static char version = 5;

    private OtpManager(com.welrotec.idp.mobile.otp.b tokenStore) {
        // Refuses construction unless the session manager allows this flag.
        if (!SessionManager.getStore2().verify(SigningFlags.ACCESS_FLAG)) {
            // The message is interned, so identical messages share one String instance.
            throw new FormattedException(decodeString((byte) 26, 59, "").intern());
        }
    }

    /**
     * Creates instance.
     *
     * @param tokenStore must not be null
     * @return the new manager
     */
    public static OtpManager create(com.welrotec.idp.mobile.otp.b tokenStore) {
        StringDecoder.requireAllNonNull(tokenStore);
        OtpManager environment = new OtpManager(tokenStore);
        // Advances the shared counters; with FactoryFactory at 0, start is 103 and Settings
        // becomes 103 % 128 = 103.
        int start = FactoryFactory + 103;
        Settings = start % 128;
        int m2 = start % 2;
        return environment;
    }

    /**
     * Restores an obfuscated string by substituting character pairs through the character table.
     *
     * @param K      offset subtracted from single characters
     * @param length length of the result
     * @param s      the obfuscated string
     * @return the restored string
     */
    private static String decodeString(byte K, int length, String s) {
        Object source = s;
        int offset = FactoryFactory + 111;
        Settings = offset % 128;
        int parity = offset % 2;
        if (parity == 0) {
            int trap = 11 / 0;
            if (s != null) {
                source = s.toCharArray();
            }
        } else if (s != null) {
            source = s.toCharArray();
        }

        char[] src = (char[]) source;
        char[] alphabet = charTable;
        char p = version;
        char[] dest = new char[length];
        // An odd length leaves a last character with no partner; it is decoded alone by
        // subtracting K, and length drops by one so the pair loop stops before it. Example: length
        // 5 decodes index 4 here, then pairs (0,1) and (2,3) below.
        if (length % 2 != 0) {
            length--;
            dest[length] = (char) (src[length] - K);
        }

        // The loop steps by two, reading src[i] and src[i + 1] as one pair.
        if (length > 1) {
            int iOff = Settings + 73;
            FactoryFactory = iOff % 128;
            int m2 = iOff % 2;
            for (int i = 0; i < length; i = i + 2) {

                char c1 = src[i];
                int i2 = i + 1;
                char c2 = src[i2];

                // Equal characters skip the table lookup; in the even-parity branch both have K
                // subtracted.
                if (c1 == c2) {

                    iOff = Settings + 55;
                    FactoryFactory = iOff % 128;
                    if (iOff % 2 != 0) {
                        dest[i] = (char)(c1 % K);
                        dest[i + 0] = (char)(c2 + K);
                    } else {

                        dest[i] = (char) (c1 - K);
                        dest[i2] = (char) (c2 - K);
                    }
                } else {
                    // Distinct characters are each split into a row and a column, then rebuilt by
                    // one of three rules, depending on whether they share a column, share a row,
                    // or share neither.
                    int d1 = IntOps.rowOf(c1, p);
                    int d2 = IntOps.columnOf(c1, p);
                    int d3 = IntOps.rowOf(c2, p);
                    int d4 = IntOps.columnOf(c2, p);

                    if (d2 != d4) {
                        // Same row: each column is moved by IntOps.shift, and the row is kept.
                        if (d1 == d3) {
                            iOff = FactoryFactory + 31;
                            Settings = iOff % 128;
                            int m3 = iOff % 2;
                            int h0x = IntOps.shift(d2, p);
                            int h0y = IntOps.shift(d4, p);
                            int g0 = IntOps.indexOf(d1, h0x, p);
                            int g1 = IntOps.indexOf(d3, h0y, p);
                            dest[i] = alphabet[g0];
                            dest[i2] = alphabet[g1];
                        } else {
                            int g0 = IntOps.indexOf(d1, d4, p);
                            int g1 = IntOps.indexOf(d3, d2, p);
                            dest[i] = alphabet[g0];
                            dest[i2] = alphabet[g1];
                        }
                    } else {
                        // Same column: each row is moved by IntOps.shift, and the column is kept.
                        int h0x = IntOps.shift(d1, p);
                        int h0y = IntOps.shift(d3, p);
                        int g0 = IntOps.indexOf(h0x, d2, p);
                        int g1 = IntOps.indexOf(h0y, d4, p);
                        dest[i] = alphabet[g0];
                        dest[i2] = alphabet[g1];
                    }
                }
            }
        }

        String s2 = new String(dest);

        int soff6 = FactoryFactory + 23;
        Settings = soff6 % 128;
        if (soff6 % 2 != 0) return s2;
        throw new NullPointerException();
    }

    /**
     * Creates a new session factory.
     *
     * @return the new session factory
     */
    private OtpSessionFactory newSessionState() {
        OtpSessionFactory state = new OtpSessionFactory();
        int next = Settings + 7;
        FactoryFactory = next % 128;
        int n2 = next % 2;
        return state;
    }

    /**
     * Creates an instance of {@code OtpTokenStore}.
     *
     * @return the new token store
     */
    private OtpTokenStore newTokenStore() {
        // Each call builds a separate TokenManager, which serves as the OtpTokenStore, and nothing
        // is cached.
        TokenManager synchronousTokenStore = new TokenManager();
        int next = Settings + 99;
        FactoryFactory = next % 128;
        int flag = next % 2;
        return synchronousTokenStore;
    }

    /**
     * Returns a new session factory.
     *
     * @return the new session factory
     */
    public OtpSessionFactory getSession() {
        int min = FactoryFactory + 95;
        Settings = min % 128;
        if (min % 2 != 0) {
            OtpSessionFactory state = newSessionState();
            int end = Settings + 7;
            FactoryFactory = end % 128;
            if (end % 2 == 0) {
                return state;
            }
            throw new NullPointerException();
        }
        newSessionState();
        throw new NullPointerException();
    }

    /**
     * Returns a new {@code OtpTokenStore}.
     *
     * @return the new token store
     */
    public OtpTokenStore getTokenStore() {
        int iOff = Settings + 3;
        FactoryFactory = iOff % 128;
        int mod = iOff % 2;
        // newTokenStore changes FactoryFactory, which the parity check below reads, so this call
        // must come before soff is computed.
        OtpTokenStore result = newTokenStore();

        int soff = FactoryFactory + 97;
        Settings = soff % 128;
        if (soff % 2 != 0) return result;
        throw new NullPointerException();
    }
}
