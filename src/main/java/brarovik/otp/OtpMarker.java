package brarovik.otp;

/**
 * Marker interface.
 */

public interface OtpMarker {
}
