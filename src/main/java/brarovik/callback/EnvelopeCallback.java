package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Receives the tagged envelope of an OOB message, or the session failure.
 */
public interface EnvelopeCallback extends NotifyCallback {
    /**
     * Redeclares NotifyCallback's methods unchanged, so every implementation is also a
     * NotifyCallback.
     */
    void onSuccess(Envelopes.Tagged tagged);

    void onError(SessionException error);
}
