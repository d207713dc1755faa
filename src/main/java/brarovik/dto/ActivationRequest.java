package brarovik.dto;

/**
 * Body of activation/client: the OTP over the client UUID.
 */
public class ActivationRequest {
    /**
     * The only body field; null until set.
     */
    private String otp;

    public ActivationRequest() {
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(final String otp) {
        this.otp = otp;
    }
}
