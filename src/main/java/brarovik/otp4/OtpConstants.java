/*
 * Shared constant; OtpTimeoutException passes DEFAULT_PORT, 0x1068 (4200), to its superclass.
 */
package brarovik.otp4;

public class OtpConstants {
	public static final int DEFAULT_PORT = 0x1068;
}
