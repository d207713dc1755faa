package brarovik.request;

/**
 * Settings of an OTP session, as handed out by the OTP builder.
 */
public interface OtpParams {
}
