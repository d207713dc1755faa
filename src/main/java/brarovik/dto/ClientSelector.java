/*
 * Serializable flags: one boolean for certificates and a ProfileFieldFlags for the client fields,
 * matching the two parts of ClientProfile.
 */
package brarovik.dto;

import java.io.Serializable;

public class ClientSelector implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it defaults to false, while client stays null until set.
     */
    private boolean certificate;
    private ProfileFieldFlags client;

    public ProfileFieldFlags getClient() {
        return client;
    }

    public boolean isCertificate() {
        return certificate;
    }

    public void setCertificate(boolean certificate) {
        this.certificate = certificate;
    }

    public void setClient(ProfileFieldFlags client) {
        this.client = client;
    }
}
