package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous batch send that returns a summary.
 */
public interface BatchCallback {
    /**
     * Same shape as ResultCallback, yet neither interface extends the other.
     */
    void onSuccess(Envelopes.Summary result);

    void onError(SessionException error);
}
