package util.mail;

/**
 * Whether an OTP answers the request.
 */
public enum Acceptance { ABSENT, PRESENT }
