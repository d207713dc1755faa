package brarovik.otp;

/**
 * An OTP token.
 */
public interface OtpToken extends com.welrotec.idp.mobile.otp.c {
    int getDigits();

    boolean isEnabled();
}
