package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous submit or cancel, a summary.
 */
public interface ResultCallback {
    /**
     * Same shape as BatchCallback, yet neither interface extends the other.
     */
    void onSuccess(Envelopes.Summary result);

    void onError(SessionException error);
}
