package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous token dispatch, a detailed result.
 */
public interface TokenDispatchCallback {
    /**
     * Gets the detailed result, unlike the summary of the delivery and update callbacks.
     */
    void onSuccess(Envelopes.Detailed result);

    void onError(SessionException error);
}
