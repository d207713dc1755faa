/*
 * Serializable holder that pairs a client's PersonalInfo with a list of CertificateInfo entries.
 */
package brarovik.dto;

import java.io.Serializable;
import java.util.List;

public class ClientProfile implements Serializable {
    /**
     * Java serialization compares this id, and a mismatch stops older serialized forms from being
     * read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as the caller's reference, so later changes to that list show here.
     */
    private List<CertificateInfo> certificates;
    private PersonalInfo client;

    public List<CertificateInfo> getCertificates() {
        return certificates;
    }

    public PersonalInfo getClient() {
        return client;
    }

    public void setCertificates(List<CertificateInfo> certificates) {
        this.certificates = certificates;
    }

    public void setClient(PersonalInfo client) {
        this.client = client;
    }
}
