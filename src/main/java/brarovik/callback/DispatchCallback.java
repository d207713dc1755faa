package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous dispatch, a flagged result.
 */
public interface DispatchCallback {
    /**
     * Same shape as FlaggedCallback, yet neither interface extends the other.
     */
    void onSuccess(Envelopes.Flagged result);

    void onError(SessionException error);
}
