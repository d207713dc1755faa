package brarovik.listener;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Receives the answer for a sent message: the pending envelope, or the session failure.
 */
public interface SendListener extends brarovik.callback.DeliveryCallback {
    /**
     * Narrows the success answer to the pending envelope of a sent message.
     */
    void onSuccess(Envelopes.Pending result);

    void onError(SessionException error);
}
