package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous session call that returns a pending result.
 */
public interface PendingCallback {
    /**
     * Same shape as DeliveryCallback, yet neither interface extends the other.
     */
    void onSuccess(Envelopes.Pending result);

    void onError(SessionException error);
}
