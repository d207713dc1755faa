/*
 * Request body with one CertificateOtpRequest per envelope to confirm. The list reference is kept,
 * not copied, so the caller's later edits to it change this request.
 */
package brarovik.dto;

import java.util.List;

/**
 * Body of signEnvelopes/confirm: one confirmation, with its OTP, per envelope.
 */
public class ConfirmSignEnvelopeRequest {
    private List<CertificateOtpRequest> signEnvelopeConfirmations;

    public ConfirmSignEnvelopeRequest() {
    }

    public List<CertificateOtpRequest> getSignEnvelopeConfirmations() {
        return signEnvelopeConfirmations;
    }

    public void setSignEnvelopeConfirmations(final List<CertificateOtpRequest> signEnvelopeConfirmations) {
        this.signEnvelopeConfirmations = signEnvelopeConfirmations;
    }
}
