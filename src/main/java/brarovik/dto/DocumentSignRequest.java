/*
 * Describes one document to sign: its content as a Base64 string, its file name, the signature
 * profile and type as free strings, and an optional visible signature position. No field is
 * validated, so a bad Base64 string or an unknown type passes through this bean unchanged.
 */
package brarovik.dto;

public class DocumentSignRequest {

    /**
     * Stored still encoded, and nothing here decodes or checks it.
     */
    private String documentContentBase64;
    private String documentFileName;

    private String signatureProfile;
    private String signatureType;
    /**
     * Null when no visible position was set.
     */
    private SignaturePosition visibleSignaturePosition;

    public String getDocumentContentBase64() {
        return documentContentBase64;
    }

    public String getDocumentFileName() {
        return documentFileName;
    }

    public String getSignatureProfile() {
        return signatureProfile;
    }

    public String getSignatureType() {
        return signatureType;
    }

    public SignaturePosition getVisibleSignaturePosition() {
        return visibleSignaturePosition;
    }

    public void setDocumentContentBase64(final String documentContentBase64) {
        this.documentContentBase64 = documentContentBase64;
    }

    public void setDocumentFileName(final String documentFileName) {
        this.documentFileName = documentFileName;
    }

    public void setSignatureProfile(final String signatureProfile) {
        this.signatureProfile = signatureProfile;
    }

    public void setSignatureType(final String signatureType) {
        this.signatureType = signatureType;
    }

    public void setVisibleSignaturePosition(final SignaturePosition visibleSignaturePosition) {
        this.visibleSignaturePosition = visibleSignaturePosition;
    }

}
