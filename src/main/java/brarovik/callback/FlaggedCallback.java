package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous session call that returns a flagged result.
 */
public interface FlaggedCallback {
    /**
     * Same shape as DispatchCallback, yet neither interface extends the other.
     */
    void onSuccess(Envelopes.Flagged result);

    void onError(SessionException error);
}
