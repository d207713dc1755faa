package brarovik.token;

/**
 * Settings of an OCRA computation (RFC 6287): the suite and the number of digits.
 */
public class OathSettings {

    /** The suite the SDK names for its OTPs. */
    public static final String DEFAULT_SUITE = "OCRA-1:HOTP-SHA1-6:QN08-T30S";

    /**
     * Digits start at 6 and the suite at DEFAULT_SUITE. Neither setter checks the value it is
     * given.
     */
    private int digits = 6;
    private String suite = DEFAULT_SUITE;

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public int getDigits() {
        return digits;
    }

    /**
     * Protected, so only subclasses such as SoftOathSettings replace the suite.
     */
    protected void setSuite(String suite) {
        this.suite = suite;
    }

    public String getSuite() {
        return suite;
    }
}
