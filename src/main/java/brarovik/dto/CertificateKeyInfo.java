/*
 * Mutable pairing of a certificate key id with its CertificateInfo, usable as a bean through the
 * no-argument constructor and setters, or built in one step. Equality and hashing combine both
 * fields, so equality of the nested info follows CertificateInfo.equals over all its fields.
 */
package brarovik.dto;

import java.util.Objects;

public class CertificateKeyInfo {
    private String certificateKeyId;
    private CertificateInfo certificateInfo;

    public CertificateKeyInfo() {
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class check: a subclass instance never equals a base instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CertificateKeyInfo other = (CertificateKeyInfo) obj;
        return Objects.equals(certificateKeyId, other.certificateKeyId) &&
                Objects.equals(certificateInfo, other.certificateInfo);
    }
    //---------------------------------------- Simple Setters/Getters ----------------------------------------

    public CertificateInfo getCertificateInfo() {
        return certificateInfo;
    }

    public String getCertificateKeyId() {
        return certificateKeyId;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping the hash consistent with it.
        return Objects.hash(certificateKeyId, certificateInfo);
    }

    public void setCertificateInfo(CertificateInfo certificateInfo) {
        this.certificateInfo = certificateInfo;
    }

    public void setCertificateKeyId(String certificateKeyId) {
        this.certificateKeyId = certificateKeyId;
    }

    public CertificateKeyInfo(String certificateKeyId, CertificateInfo certificateInfo) {
        this.certificateKeyId = certificateKeyId;
        this.certificateInfo = certificateInfo;
    }
}
