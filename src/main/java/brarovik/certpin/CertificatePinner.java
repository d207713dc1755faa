/*
 * Holds pinned X509 certificates, a set of accepted EpsAuthOptions suites and a timeout in
 * milliseconds. The constructors validate their input up front, rejecting any LEGACY suite and a
 * null or empty certificate array. The no-argument and timeout-only constructors leave both arrays
 * null. isModern and allowsTls11 answer their questions by scanning the suite array through
 * containsSpec.
 */
package brarovik.certpin;

import java.security.cert.X509Certificate;

/**
 * Holds pinned certificates, accepted suites and a timeout.
 */
public final class CertificatePinner {

    /**
     * 30000 ms is 30 seconds; the field initializer applies it to every constructor that takes no
     * timeout.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    private int timeoutMillis =  DEFAULT_TIMEOUT;

    /**
     * Null unless a certificate-taking constructor ran, in which case it is non-empty.
     */
    private X509Certificate[] certificates;

    /**
     * Null for the no-argument and timeout-only constructors; containsSpec treats null as holding
     * no suites.
     */
    private EpsAuthOptions.Suite[] specs;

    public CertificatePinner() {
    }

    public CertificatePinner(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public CertificatePinner(
            X509Certificate[] certificates, EpsAuthOptions.Suite... specs) {

        // Suites are checked before certificates, so a LEGACY suite is reported even when the
        // certificate array is also empty.
        if( specs.length > 0 ) {
            for( EpsAuthOptions.Suite spec : specs ) {
                if (spec.equals(EpsAuthOptions.Suite.LEGACY)) {
                    throw new IllegalArgumentException(decrypt("").intern());
                }
            }
        }

        if (certificates == null || certificates.length <= 0) {
            throw new IllegalArgumentException(decrypt("").intern());
            // cannot specify an empty array for certificates.
        }

        // Both arrays are stored as passed, not copied, so later changes made by the caller show
        // through the getters.
        this.certificates = certificates;
        this.specs = specs;
    }

    public CertificatePinner(
            int timeoutMillis,
            X509Certificate[] certificates, EpsAuthOptions.Suite... specs) {
        // Validation runs first through the delegated constructor, then the default timeout is
        // overwritten.
        this(certificates,specs);
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Takes suites only; certificates stay null and the timeout stays at the default.
     */
    public CertificatePinner(EpsAuthOptions.Suite... specs) {
        if( specs.length > 0 ) {
            for( EpsAuthOptions.Suite spec : specs ) {
                if (spec.equals(EpsAuthOptions.Suite.LEGACY)) {
                    throw new IllegalArgumentException(decrypt("").intern());
                }
            }
        }

        // A call with no arguments stores an empty array, which containsSpec scans as holding no
        // suite.
        this.specs = specs;
    }
    private static long decodeKey = 3079520521592917500L;

    private static int callCount = 0;
    private static int lastState = 1;

    /**
     * Decrypt a string.
     *
     * @param s The desired string.
     * @return An un-obsfuscated string.
     */
    private static String decrypt(String s) {
        Object source = s;
        int count = callCount;
        lastState = (count + 51) % 128;
        if( s != null ) {
            count += 27;
            lastState = count % 128;
            if( count % 2 == 0 ) {
                s.toCharArray();
                throw null;
            }
            source = s.toCharArray();
            lastState = (callCount + 23) % 128;
        }

        final char[] encoded = (char[]) source;
        // The first char is the multiplier for every later position and is not part of the output,
        // so the result is one char shorter than the input.
        final char magic = encoded[0];
        final char[] value = new char[encoded.length - 1];
        for (int i = 1; i < encoded.length; i++) {
            // For position i the char is encoded[i] XOR i times magic XOR decodeKey, and the char
            // cast keeps only the low 16 bits; for i = 2 it uses 2 * magic.
            value[i - 1] = (char) (encoded[i] ^ (i * magic) ^ decodeKey);
        }
        String result = new String(value);
        lastState = (callCount + 33) % 128;
        return result;
    }

    public X509Certificate[] getCertificates() {
        int next = lastState + 17;
        callCount = next % 128;
        if( next % 2 == 0 ) {
            return certificates;
        }
        throw null;
    }

    public EpsAuthOptions.Suite[] getSpecs() {
        int next = lastState + 121;
        callCount = next % 128;
        EpsAuthOptions.Suite[] y = specs;
        if( next % 2 != 0 ) {
            int fault = 41 / 0;
        }
        return y;
    }

    public int getTimeoutMillis() {
        int count = callCount;
        lastState = (count + 75) % 128;
        int y = timeoutMillis;
        int next = count + 91;
        lastState = next % 128;
        if( next % 2 == 0 ) {
            int fault = 72 / 0;
        }
        return y;
    }

    /**
     * Compares with equals and stops at the first match; a null or empty array gives false.
     */
    private boolean containsSpec(EpsAuthOptions.Suite suite ) {
        lastState = (callCount + 123) % 128;
        EpsAuthOptions.Suite[] specs = this.specs;
        if( specs != null ) {
            for( EpsAuthOptions.Suite authSuite : specs ) {
                lastState = (callCount + 123) % 128;
                if( authSuite.equals( suite ) ) {
                    lastState = (callCount + 85) % 128;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when MODERN or TLS11 is present, and TLS11 is checked only when MODERN is absent; specs
     * {TLS11} gives true, null specs give false.
     */
    public boolean isModern() {
        if( !containsSpec(EpsAuthOptions.Suite.MODERN) ) {
            callCount = (lastState + 71) % 128;
            if( !containsSpec(EpsAuthOptions.Suite.TLS11) ) {
                return false;
            }
        }
        callCount = (lastState + 51) % 128;
        return true;
    }

    /**
     * True only when TLS11 itself is present; specs {MODERN} give false here even though isModern
     * returns true.
     */
    public boolean allowsTls11() {
        callCount = (lastState + 89) % 128;
        boolean result = containsSpec(EpsAuthOptions.Suite.TLS11);
        lastState = (callCount + 107) % 128;
        return result;
    }

    public boolean allowsLegacy() {
        int next = callCount + 111;
        lastState = next % 128;
        if( next % 2 != 0 ) {
            return containsSpec(EpsAuthOptions.Suite.LEGACY);
        }
        containsSpec(EpsAuthOptions.Suite.LEGACY);
        throw null;
    }

}
