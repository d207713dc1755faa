/*
 * Carries the references of the envelopes to archive. The list is stored and returned by
 * reference, so the caller's later edits to it show through.
 */
package brarovik.dto;

import java.util.List;

/**
 * Body of signEnvelopes/archive: the envelopes to archive.
 */
public class ArchiveSignEnvelopeRequest {
    private List<SignRequesterRef> signEnvelopesToArchive;

    public ArchiveSignEnvelopeRequest() {
    }

    public List<SignRequesterRef> getSignEnvelopesToArchive() {
        return signEnvelopesToArchive;
    }

    public void setSignEnvelopesToArchive(final List<SignRequesterRef> signEnvelopesToArchive) {
        this.signEnvelopesToArchive = signEnvelopesToArchive;
    }
}
