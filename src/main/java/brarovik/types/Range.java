/*
 * Holds the digit counts of an OTP and its hash as a Token; release zeroes both.
 */
package brarovik.types;

/**
 * The digits of an OTP and of its hash.
 */
public class Range implements Token {

    private int otpDigits;
    private int hashDigits;

    public Range(int otpDigits, int hashDigits) {
        this.otpDigits = otpDigits;
        this.hashDigits = hashDigits;
    }

    /**
     * Gives the OTP digits, not a computed maximum; getMin likewise gives the hash digits.
     */
    public int getMax() {
        return otpDigits;
    }

    public int getMin() {
        return hashDigits;
    }

    @Override
    public void release() {
        otpDigits = 0;
        hashDigits = 0;
    }
}
