/*
 * Base type holding one idForSU string, inherited by CertificateOtpRequest.
 */
package brarovik.dto;

public class SignRequesterRef {
    private String idForSU;

    public String getIdForSU() {
        return idForSU;
    }

    public void setIdForSU(String idForSU) {
        this.idForSU = idForSU;
    }

}
