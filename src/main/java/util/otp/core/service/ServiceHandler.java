package util.otp.core.service;

/** Named only in the class list that util.otp.client.OtpManager hands to the integrity check. */
public final class ServiceHandler {
}
