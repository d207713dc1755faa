/*
 * Mutable bean for one envelope of a group: its identifier, status, title, Base64 visualization
 * and documents. Each setter stores its argument as given with no copying or checks, and getters
 * return fields unchanged.
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import java.util.List;

/**
 * One sign envelope of a group: its id, status, title, visualization and documents.
 */
public class SignEnvelope {
    /**
     * Identifier of the envelope, kept as a string.
     */
    private String idforSU;
    private SignEnvelopeStatus status;
    private String title;
    /**
     * The visualization bytes as Base64 text, not raw bytes; callers decode it before use.
     */
    private String visualizationBytesBase64;
    /**
     * Info on each signed file in the envelope; the list is kept by reference and is null until
     * set.
     */
    private List<SignedFileInfo> documents;

    public SignEnvelope() {
    }

    public String getIdforSU() {
        return idforSU;
    }

    public SignEnvelopeStatus getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getVisualizationBytesBase64() {
        return visualizationBytesBase64;
    }

    public List<SignedFileInfo> getDocuments() {
        return documents;
    }

    public void setIdforSU(final String idforSU) {
        this.idforSU = idforSU;
    }

    public void setStatus(final SignEnvelopeStatus status) {
        this.status = status;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setVisualizationBytesBase64(final String visualizationBytesBase64) {
        this.visualizationBytesBase64 = visualizationBytesBase64;
    }

    public void setDocuments(final List<SignedFileInfo> documents) {
        this.documents = documents;
    }
}
