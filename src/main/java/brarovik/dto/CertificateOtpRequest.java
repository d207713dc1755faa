/*
 * Adds a certificate key id and a one-time password to the idForSU inherited from
 * SignRequesterRef, so one object carries all three, unchecked.
 */
package brarovik.dto;

public class CertificateOtpRequest extends SignRequesterRef {
    private String certificateKeyId;
    private String otp;

    public String getCertificateKeyId() {
        return certificateKeyId;
    }

    public String getOtp() {
        return otp;
    }

    public void setCertificateKeyId(String certificateKeyId) {
        this.certificateKeyId = certificateKeyId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

}
