package brarovik.dto;

/**
 * The result of a new enrollment: the activation code for provisioning.
 */
public class EnrollmentResponse {
    /**
     * Null until set; stored and returned without any change or check.
     */
    private String activationCode;

    public EnrollmentResponse() {
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(final String activationCode) {
        this.activationCode = activationCode;
    }
}
