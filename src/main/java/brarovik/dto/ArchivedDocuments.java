/*
 * Adds a list of archived signing requests to BaseResponse's fields; the list is kept as given and
 * is null until set.
 */
package brarovik.dto;

import java.util.List;

/**
 * The archived documents.
 */
public class ArchivedDocuments extends BaseResponse {
    private List<SigningRequest> documents;

    public ArchivedDocuments() {
    }

    public List<SigningRequest> getDocuments() {
        return documents;
    }

    public void setDocuments(final List<SigningRequest> documents) {
        this.documents = documents;
    }
}
