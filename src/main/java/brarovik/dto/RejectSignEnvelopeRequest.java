/*
 * Request body listing the envelope references to reject. The list is kept by reference, not
 * copied, and is null until set.
 */
package brarovik.dto;

import java.util.List;

/**
 * Body of signEnvelopes/reject: the envelopes to reject.
 */
public class RejectSignEnvelopeRequest {
    private List<SignRequesterRef> signEnvelopeRejections;

    public RejectSignEnvelopeRequest() {
    }

    public List<SignRequesterRef> getSignEnvelopeRejections() {
        return signEnvelopeRejections;
    }

    public void setSignEnvelopeRejections(final List<SignRequesterRef> signEnvelopeRejections) {
        this.signEnvelopeRejections = signEnvelopeRejections;
    }
}
