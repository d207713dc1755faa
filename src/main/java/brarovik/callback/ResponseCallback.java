package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous send that returns a tagged result.
 */
public interface ResponseCallback {
    /**
     * Same shape as NotifyCallback but not a subtype, so it can't stand in.
     */
    void onSuccess(Envelopes.Tagged result);

    void onError(SessionException error);
}
