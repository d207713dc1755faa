package brarovik.otp2;

/**
 * A token handed out by {@link OtpManager}.
 */
public interface RequestInvoker extends com.welrotec.idp.mobile.otp.c {

    /** @return whether the token can make OTPs */
    boolean isReady();

    /** The settings a token is created with. */
    class Options {
    }
}
