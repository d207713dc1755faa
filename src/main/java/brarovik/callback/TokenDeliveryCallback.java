package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous token delivery, a summary.
 */
public interface TokenDeliveryCallback {
    void onSuccess(Envelopes.Summary result);

    /**
     * Receives the session failure in place of a summary.
     */
    void onError(SessionException error);
}
