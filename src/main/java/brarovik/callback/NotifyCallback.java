package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous notify, a tagged result.
 */
public interface NotifyCallback {
    /**
     * EnvelopeCallback extends this interface, so a change here reaches it too.
     */
    void onSuccess(Envelopes.Tagged result);

    void onError(SessionException error);
}
