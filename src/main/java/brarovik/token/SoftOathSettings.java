package brarovik.token;

import brarovik.secure.ConfigEntry;

/**
 * Settings of the plain PIN OTP: the suite comes from a secret entry, and the digits of the OTP
 * and of its hash are set apart.
 */
public class SoftOathSettings extends OathSettings {

    private int hashDigits = 6;
    private int iterations = 1;

    public void setOtpDigits(int digits) {
        // OTP digits are the inherited digits, so getDigits returns them.
        setDigits(digits);
    }

    public void setHashDigits(int hashDigits) {
        this.hashDigits = hashDigits;
    }

    public void setIterations(int iterations) {
        this.iterations = iterations;
    }

    public void setSpec(ConfigEntry spec) {
        // The suite becomes the entry's toString() text.
        setSuite(spec.toString());
    }
}
