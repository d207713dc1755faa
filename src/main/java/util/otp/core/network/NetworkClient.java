package util.otp.core.network;

/** Named only in the class list that util.otp.client.OtpManager hands to the integrity check. */
public final class NetworkClient {
}
