/*
 * Holds error code 4100, the same second code OtpException passes to its base class.
 */
package brarovik.otp;

public class OtpConstants {
    public final static int errorCode = 4100;
}
