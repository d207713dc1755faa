package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous update, a summary.
 */
public interface UpdateCallback {
    /**
     * Same shape as TokenDeliveryCallback but a separate type, so the two do not substitute for
     * each other.
     */
    void onSuccess(Envelopes.Summary result);

    void onError(SessionException error);
}
