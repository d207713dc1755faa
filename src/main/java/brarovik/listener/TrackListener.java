package brarovik.listener;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Receives the answer for a tracked message: the envelope summary, or the session failure.
 */
public interface TrackListener extends brarovik.callback.ResultCallback {
    /**
     * Narrows the success answer to the envelope summary of a tracked message.
     */
    void onSuccess(Envelopes.Summary result);

    void onError(SessionException error);
}
