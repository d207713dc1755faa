/*
 * Maps each envelope id to the result of processing it. The map is kept and returned as given, so
 * a lookup for an id that is absent returns null.
 */
package brarovik.dto;

import java.util.Map;

/**
 * The outcome of an envelope operation, per envelope id.
 */
public class SignEnvelopeResponse {
    private Map<String, SignEnvelopeProcessingResult> signEnvelopeProcessingResults;

    public SignEnvelopeResponse() {
    }

    public Map<String, SignEnvelopeProcessingResult> getSignEnvelopeProcessingResults() {
        return signEnvelopeProcessingResults;
    }

    public void setSignEnvelopeProcessingResults(final Map<String, SignEnvelopeProcessingResult> signEnvelopeProcessingResults) {
        this.signEnvelopeProcessingResults = signEnvelopeProcessingResults;
    }
}
