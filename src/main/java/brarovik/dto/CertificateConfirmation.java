/*
 * Carries a certificate confirmation: the certificate key id, a context id, a one-time password
 * and the confirm flag, all set without checks.
 */
package brarovik.dto;

public class CertificateConfirmation {
    private String certificateKeyId;
    /**
     * A primitive boolean, so an object whose flag was never set reads as false rather than null.
     */
    private boolean confirm;
    private String contextId;
    private String otp;

    public String getCertificateKeyId() {
        return certificateKeyId;
    }

    public String getContextId() {
        return contextId;
    }

    public String getOtp() {
        return otp;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setCertificateKeyId(String certificateKeyId) {
        this.certificateKeyId = certificateKeyId;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

}
