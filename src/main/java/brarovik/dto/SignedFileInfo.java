/*
 * Final bean describing a signed file: its name, size in bytes, signature type, an
 * immediate-download choice and the original document's hash as Base64 text. Every field is a
 * boxed type or a string and starts null.
 */
package brarovik.dto;

public final class SignedFileInfo {

    private String fileName;
    /**
     * An Integer, so sizes above 2147483647 bytes cannot be held, and null means not set.
     */
    private Integer fileSizeBytes;
    private Boolean immediateDownload;
    private String originalDocumentHashBytesBase64;
    private String signatureType;

    public SignedFileInfo() {
    }

    public String getFileName() {
        return fileName;
    }

    public Integer getFileSizeBytes() {
        return fileSizeBytes;
    }

    public String getOriginalDocumentHashBytesBase64() {
        return originalDocumentHashBytesBase64;
    }

    public String getSignatureType() {
        return signatureType;
    }

    /**
     * Returns a Boolean that may be null. Using it directly as a condition unboxes it and throws
     * NullPointerException when unset.
     */
    public Boolean isImmediateDownload() {
        return immediateDownload;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setFileSizeBytes(final Integer fileSizeBytes) {
        this.fileSizeBytes = fileSizeBytes;
    }

    public void setImmediateDownload(final Boolean immediateDownload) {
        this.immediateDownload = immediateDownload;
    }

    public void setOriginalDocumentHashBytesBase64(final String originalDocumentHashBytesBase64) {
        this.originalDocumentHashBytesBase64 = originalDocumentHashBytesBase64;
    }

    public void setSignatureType(final String signatureType) {
        this.signatureType = signatureType;
    }
}
