package brarovik.analytics;

/** Named only in the class list that util.otp.client.OtpManager hands to the integrity check. */
public final class EventTracker {
}
