package brarovik.listener;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Receives the answer for fetched messages: the flagged envelope, or the session failure.
 */
public interface FetchListener extends brarovik.callback.DispatchCallback {
    /**
     * Narrows the success answer to the flagged envelope of fetched messages.
     */
    void onSuccess(Envelopes.Flagged result);

    void onError(SessionException error);
}
