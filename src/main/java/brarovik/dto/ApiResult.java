/*
 * Immutable response envelope holding a numeric status code, a message, an optional payload and an
 * optional count of remaining OTP verification attempts. Every constructor and factory funnels
 * into the four-argument constructor, which reads the integer code from the given StatusCode; the
 * payload-only forms and both factories use StatusCode.OK and its message. DocumentListResponse
 * reuses that constructor to add its own field.
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.consts.StatusCode;

public class ApiResult<T> {
	
/**
 * Holds the integer from StatusCode.getCode(), not the StatusCode object.
 */
private final int code;
    
    private final String message;
    
    private final T payload;
    
    /**
     * Null when no count applies; 0 is kept as a real count, since only values below 0 are
     * dropped.
     */
    private final Integer otpVerificationRemainingAttempts;

    public ApiResult(final StatusCode code) {
        // Uses the status's own message and leaves both payload and attempts null.
        this(code, code.getMessage());
    }

    public static <T> ApiResult<T> createOKWithPayload(final T payload) {
        return createOKWithPayloadAndRemainingAttempts(payload, null);
    }

    public static <T> ApiResult<T> createOKWithPayloadAndRemainingAttempts(
            final T payload,
            final Integer otpVerificationRemainingAttempts) {
        return new ApiResult<>(StatusCode.OK, StatusCode.OK.getMessage(), payload,
                otpVerificationRemainingAttempts);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Integer getOtpVerificationRemainingAttempts() {
        return otpVerificationRemainingAttempts;
    }

    public T getPayload() {
        return payload;
    }
    

    public ApiResult(final T payload) {
        this(StatusCode.OK, StatusCode.OK.getMessage(), payload, null);
    }

    public ApiResult(final T payload, final Integer otpVerificationRemainingAttempts) {
        this(StatusCode.OK, StatusCode.OK.getMessage(), payload, otpVerificationRemainingAttempts);
    }

    public ApiResult(final StatusCode code, final String message) {
        this(code, message, null, null);
    }

    public ApiResult(final StatusCode code, final T payload,
            final Integer otpVerificationRemainingAttempts) {
        this(code, code.getMessage(), payload, otpVerificationRemainingAttempts);
    }

    public ApiResult(final StatusCode code, final String message, final T payload,
            final Integer otpVerificationRemainingAttempts) {
        super();
        this.code = code.getCode();
        this.message = message;
        this.payload = payload;
        this.otpVerificationRemainingAttempts = otpVerificationRemainingAttempts == null ||
                otpVerificationRemainingAttempts >= 0 ? otpVerificationRemainingAttempts : null; // a negative value
                // is stored as null
    }
}
