/*
 * Holds the input for activating a certificate: a key id, a one-time password, a client profile
 * and a selector. No field is checked, each is null until set, and each getter returns the stored
 * reference.
 */
package brarovik.dto;

public class CertificateActivation {

    private String certificateKeyId;
    private ClientProfile clientProfile;
    private String otp;

    /**
     * Has the same shape as clientProfile: a boolean for the certificates and per-field flags for
     * the client data.
     */
    private ClientSelector selector;

    public String getCertificateKeyId() {
        return certificateKeyId;
    }

    public ClientProfile getClientProfile() {
        return clientProfile;
    }

    public String getOtp() {
        return otp;
    }

    public ClientSelector getSelector() {
        return selector;
    }

    public void setCertificateKeyId(String certificateKeyId) {
        this.certificateKeyId = certificateKeyId;
    }

    public void setClientProfile(ClientProfile clientProfile) {
        this.clientProfile = clientProfile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setSelector(ClientSelector selector) {
        this.selector = selector;
    }
}
