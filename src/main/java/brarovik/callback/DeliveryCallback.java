package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous delivery, a pending result.
 */
public interface DeliveryCallback {
    /**
     * Same shape as PendingCallback, yet neither interface extends the other.
     */
    void onSuccess(Envelopes.Pending result);

    void onError(SessionException error);
}
